/*
 * Shows a delivery address passed in through intent extras, lets the user pick a region from a
 * city picker shown in a dialog, and lets the user type a street. On save it returns all four
 * values with RESULT_OK. The province, city and area fields are shared by initView, the picker's
 * confirm callback and validateInput, so the region last confirmed in the picker is the one that
 * gets checked and returned.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.selectcity.CityPicker;
import com.leon.commons.util.StringUtil;
import com.syh.pay.R;

/**
 * 店铺发货地址：显示传入的省、市、区、街道地址（intent 参数 province/city/area/address），
 * 可重新选择地区、填写街道，保存后以同样的四个键返回（RESULT_OK）。省市区保存的是名称。
 */
public class DeliveryAddressActivity extends BaseActivity2 implements View.OnClickListener {

	private TextView head_text_title, areaText, right_tv;
	private EditText addressInput;
	private RelativeLayout areaLayout;
	/**
	 * These hold region names as plain text. initView turns missing values into "", and only the
	 * picker's confirm callback replaces them afterwards.
	 */
	private String province, city, area;
	private DialogHelper dialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_address);
		initView();
	}

	private void initView() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("发货地址");

		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setText("保存");
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setOnClickListener(this);

		areaLayout = (RelativeLayout) findViewById(R.id.area_rl);
		areaLayout.setOnClickListener(this);
		areaText = (TextView) findViewById(R.id.area_tv);
		addressInput = (EditText) findViewById(R.id.address_et);

		// getExtras gives null when the starting intent has no extras, which leaves the three
		// region fields null until the checks below.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			province = extras.getString("province", "");
			city = extras.getString("city", "");
			area = extras.getString("area", "");
			addressInput.setText(extras.getString("address", ""));
		}
		// These checks cover the no-extras case, so the joined text below shows nothing instead of
		// "null".
		if (province == null)
			province = "";
		if (city == null)
			city = "";
		if (area == null)
			area = "";
		// The three names are joined with no separator between them.
		areaText.setText(province + city + area);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.area_rl:
			getAreaDialog();
			break;
		case R.id.right_tv:
			// Until validateInput passes, no result is set and the screen stays open.
			if (validateInput()) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("province", province);
				bundle.putString("city", city);
				bundle.putString("area", area);
				// The street is trimmed the same way validateInput trims it, so the returned value
				// is the one that was checked.
				bundle.putString("address", addressInput.getText().toString().trim());
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	/**
	 * 验证输入是否有效
	 */
	private boolean validateInput() {
		StringUtil stringUtil = StringUtil.getInstance();
		// The region is checked before the street, so when both are missing only the region prompt
		// appears.
		if (stringUtil.isEmpty(province) || stringUtil.isEmpty(city)
				|| stringUtil.isEmpty(area)) {
			Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
			return false;
		} else if (stringUtil.isEmpty(addressInput.getText().toString().trim())) {
			Toast.makeText(this, "请填写街道地址", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void getAreaDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.citypicker, null);
		final CityPicker citypicker = (CityPicker) view.findViewById(R.id.citypicker);

		// Each tap builds a new picker and dialog and stores the dialog in dialogUtil. Both
		// callbacks dismiss through that field.
		dialogUtil = new DialogHelper(this, "选择地区", 2, new DialogHelper.OnDialogClickListener() {

			@Override
			public void confirm() {
				// All three names are taken together on confirm. Cancel leaves the previous region
				// untouched.
				province = citypicker.getProvinceText();
				city = citypicker.getCityText();
				area = citypicker.getAreaText();
				areaText.setText(province + city + area);
				dialogUtil.dismiss();
			}

			@Override
			public void cancle() {
				dialogUtil.dismiss();
			}
		});
		dialogUtil.addContentView(view);
	}
}
