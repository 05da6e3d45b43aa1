/*
 * Collects a quantity and a delivery address for one upgrade good and submits the order to
 * upgradeGoodsUrl. It reads id, price, stock and pf_num from the extras, and pf_num becomes the
 * starting quantity. A text watcher recomputes the money string on every edit and caps the
 * quantity at stock. The region comes from a CityPicker dialog that is built on first use and then
 * reused. After validateInput passes, submitOrder posts the form and opens UpdatePayTypeActivity
 * with the returned order number and the last computed money.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.AddOrderInfo;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.selectcity.CityPicker;
import com.loopj.android.http.RequestParams;
import com.leon.commons.util.StringUtil;
import com.syh.pay.R;

import java.text.DecimalFormat;

public class PurchaseUpgradeOrderActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private TextView right_tv;

	private EditText purchaseNumberEt;
	private TextView moneyTv;
	/**
	 * Last total formatted by the text watcher; this string, not a fresh calculation, is what is
	 * sent to the payment screen.
	 */
	private String money = "0";

	private TextView provinceTv, cityTv, areaTv;
	private String province, city, area;
	private EditText addressEt;
	private DialogHelper dialogUtil;
	private ProgressDialog pbDialog;
	private String goodsId;
	private int minNumber=1;
	private int stock;
	private float unitPrice;
	public static Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_upgrade_order);
		mContext = this;
		activity = this;
		initview();
		pbDialog = new ProgressDialog(this);
		pbDialog.setCancelable(false);
		pbDialog.setMessage("正在生成订单...");
	}

	private void initview() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			goodsId = bundle.getString("id", "");
			// The price is parsed from a String, and a missing key gives 0, so every total is then
			// 0.
			unitPrice = Float.parseFloat(bundle.getString("price", "0.00"));
			stock = bundle.getInt("stock", 0);
			minNumber=bundle.getInt("pf_num", 1);
		}
		((TextView) findViewById(R.id.head_text_title)).setText("送货地址");
		findViewById(R.id.head_img_left).setOnClickListener(this);
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setText("提交");
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setOnClickListener(this);
		purchaseNumberEt = (EditText) findViewById(R.id.purchase_number_et);
		moneyTv = (TextView) findViewById(R.id.moeny_tv);
		purchaseNumberEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String numberString = s.toString();
				if (!StringUtil.getInstance().isEmpty(numberString)) {
					int number = Integer.parseInt(numberString);
					DecimalFormat decimalFormat = new DecimalFormat("#.##");
					// The total is computed before the stock check. For example, a quantity of 3
					// at a unit price of 12.5 gives "37.5".
					money = decimalFormat.format(((float) number * unitPrice)).toString();
					if (number <= stock) {
						moneyTv.setText("￥ " + money);
					} else {
						Toast.makeText(mContext, "库存为" + stock + ",最多只能购买" + stock, 0).show();
						// Setting the text re-enters onTextChanged with the capped value, which
						// overwrites money. For example, with stock 5, unit price 2 and 8 typed,
						// money is first "16", then the nested call sets it to "10", so both
						// displays show 10.
						purchaseNumberEt.setText(stock + "");
						moneyTv.setText("￥ " + money);
					}

				} else {
					// money keeps its previous value here; validateInput blocks submission while
					// the field is empty.
					moneyTv.setText("￥ " + "0.00");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		findViewById(R.id.province_rl).setOnClickListener(this);
		findViewById(R.id.city_rl).setOnClickListener(this);
		findViewById(R.id.area_rl).setOnClickListener(this);
		provinceTv = (TextView) findViewById(R.id.province_tv);
		cityTv = (TextView) findViewById(R.id.city_tv);
		areaTv = (TextView) findViewById(R.id.area_tv);
		addressEt = (EditText) findViewById(R.id.address_et);
		
		// Setting the text fires the watcher, so the money line is filled from the start.
		purchaseNumberEt.setText(minNumber+"");
	}

	/**
	 * Builds the region dialog once; confirm copies the picker's province, city and area into both
	 * the views and the fields that submitOrder sends.
	 */
	private void getAreaDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View wheelMain = inflater.inflate(R.layout.citypicker, null);
		final CityPicker citypicker = (CityPicker) wheelMain.findViewById(R.id.citypicker);
		dialogUtil = new DialogHelper(this, "选择地区", 2, new DialogHelper.OnDialogClickListener() {

			@Override
			public void confirm() {
				provinceTv.setText(citypicker.getProvinceText());
				cityTv.setText(citypicker.getCityText());
				areaTv.setText(citypicker.getAreaText());
				province = citypicker.getProvinceText();
				city = citypicker.getCityText();
				area = citypicker.getAreaText();
				LogUtil.info("provinceId=" + citypicker.getProvinceId() + "cityId=" + citypicker.getCityId() + "areaId=" + citypicker.getAreaId());
				dialogUtil.dismiss();
			}

			@Override
			public void cancle() {
				dialogUtil.dismiss();

			}
		});
		dialogUtil.addContentView(wheelMain);

	}

	/**
	 * Checks run in order and only the first failure shows a toast. The region check fails only
	 * when all three parts are null, which holds until the first confirm sets them together.
	 */
	private boolean validateInput() {
		boolean result = false;
		StringUtil util = StringUtil.getInstance();
		if (util.isEmpty(purchaseNumberEt.getText().toString())) {
			Toast.makeText(mContext, "请填写购买数量", 0).show();
		} else if (Integer.parseInt(purchaseNumberEt.getText().toString()) == 0) {
			Toast.makeText(mContext, "请填写购买数量", 0).show();
		} else if (province == null && city == null && area == null) {
			Toast.makeText(mContext, "请填写省市区", 0).show();
		} else if (util.isEmpty(addressEt.getText().toString())) {
			Toast.makeText(mContext, "请填写详细地址", 0).show();
		} else {
			result = true;
		}

		return result;
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.area_rl:
		case R.id.province_rl:
		case R.id.city_rl:

			// Reusing the dialog keeps the picker's last selection between openings.
			if (dialogUtil == null) {
				getAreaDialog();
			} else {
				dialogUtil.show();
			}

			break;
		case R.id.right_tv:
			if (validateInput()) {
				submitOrder();
			}
			break;
		case R.id.head_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	public void submitOrder() {
		pbDialog.show();
		RequestParams params = new RequestParams();
		params.put("gsid", goodsId);
		// num is sent as the field's raw text, which the watcher has already capped at stock.
		params.put("num", purchaseNumberEt.getText().toString());
		params.put("province", province);
		params.put("city", city);
		params.put("area", area);
		params.put("address", addressEt.getText().toString());
		JsonHttpClient<AddOrderInfo> client = new JsonHttpClient<AddOrderInfo>(PurchaseUpgradeOrderActivity.this, AddOrderInfo.class);
		client.postRequest(ApiUrls.upgradeGoodsUrl, params, new JsonHttpClient.JsonCallback() {

			@Override
			public void onSuccess(Object o) {
				handleResult((AddOrderInfo) o);
			}

			public void handleResult(AddOrderInfo result) {
				pbDialog.dismiss();
				if (result.getResult().getCode() == 10000) {
					String no = result.getData().getSn();
					Bundle bundle = new Bundle();
					bundle.putString("no", no);
					bundle.putString("money", money);
					bundle.putString("title", "店铺升级");
					bundle.putString("type_name", "购买商品升级");
					bundle.putInt("update_type", 2);
					// On code 10000 the returned sn travels as "no" together with money, under
					// update_type 2.
					startIntentPost(PurchaseUpgradeOrderActivity.this, UpdatePayTypeActivity.class, bundle);
				} else {
					ShowToast(PurchaseUpgradeOrderActivity.this, result.getResult().getMsg());
				}

			}

			@Override
			public void onFailure(String paramString) {
				pbDialog.dismiss();
				ShowToast(PurchaseUpgradeOrderActivity.this, paramString);

			}

		});

	}
}
