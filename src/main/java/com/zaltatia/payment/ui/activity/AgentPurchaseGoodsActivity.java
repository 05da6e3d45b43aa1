/*
 * Builds a purchase order for one good passed in extras as "goodobject" with quantity
 * "currentNumber", showing its name, price and total (price × quantity). A collapsible delivery
 * section, toggled by statusImage, holds a send quantity capped at the purchase quantity and a
 * location picked from a dialog plus a typed address. startPayment checks the delivery fields only
 * while that section is expanded, then bundles the order and opens SelectPayMethodActivity. The
 * latest created instance is also exposed through a public static field.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.selectcity.CityPicker;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.text.DecimalFormat;

public class AgentPurchaseGoodsActivity extends BaseActivity2 implements
		View.OnClickListener {

	private Context mContext;
	private TextView right_tv, head_text_title;
	private ImageView statusImage;
	/**
	 * Set in onCreate, so it holds the most recently created instance.
	 */
	public static Activity activity;

	private TextView goodNameText, numberText, salePriceText, provinceText,
			cityText, areaText, totalText, immediateStockText;
	private ImageView thumbImage;
	private EditText addressInput, sendNumberInput;

	private GoodListInfo goodInfo;
	private LinearLayout infoLayout;
	/**
	 * Tracks whether the delivery section is visible, and decides whether startPayment requires
	 * and sends delivery data.
	 */
	private boolean expanded = false;

	private DialogHelper dialogUtil;
	/**
	 * Location names, not ids, set by the picker's confirm; startPayment resets them to "" when
	 * delivery is collapsed.
	 */
	private String province, city, area;
	private ProgressDialog pbDialog;
	/**
	 * Purchase quantity and upper bound for the send quantity; it stays 0 if the intent has no
	 * extras.
	 */
	private int currentNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_purchase_goods_activity);

		pbDialog = new ProgressDialog(this);
		pbDialog.setCancelable(false);
		pbDialog.setMessage("正在生成订单...");

		mContext = this;
		activity = this;
		initview();
	}

	private void initview() {

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			goodInfo = (GoodListInfo) extras.getSerializable("goodobject");
			// Defaults to 50 when the key is absent.
			currentNumber = extras.getInt("currentNumber", 50);
		}

		findViewById(R.id.head_img_left).setOnClickListener(this);

		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("进货");

		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setText("库存");
		right_tv.setOnClickListener(this);

		thumbImage = (ImageView) findViewById(R.id.thumb_iv);
		goodNameText = (TextView) findViewById(R.id.good_name_tv);
		salePriceText = (TextView) findViewById(R.id.sale_price_tv);
		numberText = (TextView) findViewById(R.id.number_tv);
		statusImage = (ImageView) findViewById(R.id.agent_purchase_status_iv);
		infoLayout = (LinearLayout) findViewById(R.id.agent_purchase_linear_info);
		statusImage.setOnClickListener(this);

		findViewById(R.id.province_ll).setOnClickListener(this);
		provinceText = (TextView) findViewById(R.id.province_tv);

		findViewById(R.id.city_ll).setOnClickListener(this);
		cityText = (TextView) findViewById(R.id.city_tv);

		findViewById(R.id.area_ll).setOnClickListener(this);
		areaText = (TextView) findViewById(R.id.area_tv);

		totalText = (TextView) findViewById(R.id.total_tv);

		immediateStockText = (TextView) findViewById(R.id.immediate_stock_tv);
		immediateStockText.setOnClickListener(this);

		sendNumberInput = (EditText) findViewById(R.id.send_number_et);
		addressInput = (EditText) findViewById(R.id.address_et);

		sendNumberInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String string = s.toString();
				// Typing more than currentNumber shows a toast and resets the text, e.g. 60 with a
				// limit of 50 becomes "50". The reset fires the watcher again, but the new value
				// is not above the limit, so it stops there. Empty text is skipped.
				if (!StringUtil.getInstance().isEmpty(string)
						&& Integer.parseInt(s.toString()) > currentNumber) {
					Toast.makeText(mContext, "配送数量不能大于购买数量",
							Toast.LENGTH_SHORT).show();
					sendNumberInput.setText("" + currentNumber);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		if (goodInfo != null) {
			ImageLoader.getInstance().load(
					UrlUtil.normalizeUrl(goodInfo.getThumb()), 50, 50,
					thumbImage, 2);

			// Up to two decimals with trailing zeros dropped: 12.50 gives "12.5" and 3.0 gives
			// "3".
			DecimalFormat dFormat = new DecimalFormat("#.##");

			goodNameText.setText(goodInfo.getName());

			if (StringUtil.getInstance().isEmpty(goodInfo.getSale_price())) {
				// An empty price shows the literal "0.0", while the total below treats it as 0.
				salePriceText.setText("0.0");
			} else {
				Double sale_price = Double.parseDouble(goodInfo.getSale_price());
				salePriceText.setText("" + dFormat.format(sale_price));
			}

			numberText.setText("" + currentNumber);

			// 无售价时按 0 计算总价
			Float sale_price = StringUtil.getInstance().isEmpty(goodInfo.getSale_price())
					? 0f : Float.parseFloat(goodInfo.getSale_price());
			// Float price times int quantity, e.g. "9.99" × 50 gives 499.5, formatted as "499.5".
			totalText.setText(""
					+ dFormat.format(sale_price.floatValue() * currentNumber));
		}
	}

	private void getAreaDialog() {

		View view = LayoutInflater.from(this).inflate(R.layout.citypicker, null);
		final com.zaltatia.payment.ui.util.selectcity.CityPicker citypicker = (com.zaltatia.payment.ui.util.selectcity.CityPicker) view
				.findViewById(R.id.citypicker);

		dialogUtil = new DialogHelper(this, "选择地区", 2,
				new DialogHelper.OnDialogClickListener() {

					@Override
					public void confirm() {
						// All three location rows open this same picker, and confirm fills all
						// three text views and fields at once from the picker's name texts.
						provinceText.setText(citypicker.getProvinceText());
						cityText.setText(citypicker.getCityText());
						areaText.setText(citypicker.getAreaText());

						province = citypicker.getProvinceText();
						city = citypicker.getCityText();
						area = citypicker.getAreaText();
						dialogUtil.dismiss();
					}

					@Override
					public void cancle() {
						dialogUtil.dismiss();
					}

				});
		dialogUtil.addContentView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.agent_purchase_status_iv:

			// Flips expanded, swaps the icon and shows or hides the delivery section, all in one
			// step.
			if (expanded) {
				expanded = false;
				statusImage.setImageResource(R.drawable.glsp_icon_wdg);

				infoLayout.setVisibility(View.GONE);
			} else {
				expanded = true;
				statusImage.setImageResource(R.drawable.glsp_icon_dg);

				infoLayout.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.province_ll:
		case R.id.city_ll:
		case R.id.area_ll:

			getAreaDialog();

			break;

		case R.id.immediate_stock_tv:

			startPayment();

			break;

		case R.id.right_tv:

			Intent intent = new Intent(mContext, ManageGoodsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 5);
			intent.putExtras(bundle);
			startActivity(intent);

			break;

		case R.id.head_img_left:
			finish();
			break;

		}
	}

	public String startPayment() {

		String sendNumberString = null;
		String addressString = addressInput.getText().toString();
		String provinceString = provinceText.getText().toString();
		String cityString = cityText.getText().toString();
		String areaString = areaText.getText().toString();

		StringUtil stringUtil = StringUtil.getInstance();

		// When expanded, the send quantity must be non-empty and non-zero, and the address and all
		// three location texts must be filled.
		if (expanded) {
			sendNumberString = sendNumberInput.getText().toString();

			if (StringUtil.getInstance().isEmpty(sendNumberString) || Integer.parseInt(sendNumberString) == 0) {
				ShowToast(this, "请填写配送数量");
				return null;
			}

			if (stringUtil.isEmpty(addressString)
					|| stringUtil.isEmpty(provinceString)
					|| stringUtil.isEmpty(cityString)
					|| stringUtil.isEmpty(areaString)) {
				ShowToast(this, "请完善送货地址");
				return null;
			}
		} else {
			// When collapsed, earlier picks are cleared from both the fields and the text views,
			// so no stale location is sent; the send quantity goes as 0.
			addressString = province = city = area = "";
			provinceText.setText("");
			cityText.setText("");
			areaText.setText("");
		}

		Bundle bundle = new Bundle();
		bundle.putSerializable("goodobject", goodInfo);
		// sendNumberString is parsed only when expanded, the only path where it was read and
		// checked for empty.
		bundle.putInt("sendNumber", expanded ? Integer.parseInt(sendNumberString) : 0);
		bundle.putString("province", province);
		bundle.putString("city", city);
		bundle.putString("area", area);
		bundle.putString("address", addressString);
		// The total is passed as the formatted display text, not as a number.
		bundle.putString("total", totalText.getText().toString());
		bundle.putInt("currentNumber", currentNumber);

		SpManager.getInstance(this).getLoginData()
				.getProfile().getLevel().getId();
		Intent intent = new Intent(mContext, SelectPayMethodActivity.class);

		intent.putExtras(bundle);
		startActivity(intent);

		// Every path returns null; the click handler ignores the value.
		return null;
	}
}
