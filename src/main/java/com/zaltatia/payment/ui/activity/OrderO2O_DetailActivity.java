/*
 * Shows one face-to-face order fetched by the sn passed in the launching intent and, in ship mode,
 * lets the merchant pick a courier and enter a tracking number to ship it. onCreate builds the
 * progress dialog, then init binds views and, when the "isSend" extra is true, starts
 * loadLogisticsList; getData then requests the order and fillData renders it and stores sn.
 * Shipping depends on state from both requests: the courier popup reads logisticsOptions filled by
 * loadLogisticsList, and checkShipInput and submitShipment read sn, which only fillData sets.
 * Until the detail request succeeds, shipping is refused. A successful shipment sets
 * OrderManagementActivity.needReload and closes the screen.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.LogistcsList;
import com.zaltatia.payment.ui.info.OrderFtfDataInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.sendInfo;
import com.zaltatia.payment.ui.util.ListPopupHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.DateUtil;
import com.syh.pay.R;

import java.util.ArrayList;

public class OrderO2O_DetailActivity extends BaseActivity2 {

	private ImageView backButton;
	private TextView goodsNameText, orderNoText;
	private TextView rightButton;
	private LinearLayout msgLayout, logisticsLayout;
	private EditText logisticsNoEdit;
	private TextView statusText, logisticsFeeText, telText, logisticsText, addressText, remarkText;
	private TextView payTimeText, overTimeText;
	private TextView totalPriceText;
	private ImageView img_content;
	private TextView text_title, text_gonyin, text_num, text_name;
	private String emptyString = "";
	private TextView text_price;
	private LinearLayout linear_load;
	private RelativeLayout rela_no_network, rela_no_data;

	OrderFtfDataInfo orderInfo;
	private ProgressDialog pbDialog;
	private String sn;

	private String[] logisticsOptions;
	private ListPopupHelper optionPopup;
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// Created once here and not cancelable; it is shown only while submitShipment's request is
		// in flight, and both of that request's callbacks dismiss it.
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("正在发货...");
		pbDialog.setCancelable(false);
		init();
		getData();
	}

	void init() {
		logisticsLayout = (LinearLayout) findViewById(R.id.order_detail_linear_logistics);
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		backButton = (ImageView) findViewById(R.id.head_img_left);
		text_title = (TextView) findViewById(R.id.head_text_title);
		rightButton = (TextView) findViewById(R.id.right_tv);
		img_content = (ImageView) findViewById(R.id.order_detail_img_content);
		orderNoText = (TextView) findViewById(R.id.order_detail_no);
		goodsNameText = (TextView) findViewById(R.id.order_detail_text_title);
		text_price = (TextView) findViewById(R.id.order_detail_text_price);
		totalPriceText = (TextView) findViewById(R.id.order_detail_allprice);
		text_num = (TextView) findViewById(R.id.order_detail_text_num);
		statusText = (TextView) findViewById(R.id.order_detail_state);
		text_name = (TextView) findViewById(R.id.order_detail_shopname);
		logisticsFeeText = (TextView) findViewById(R.id.order_detail_logistics_fee);
		telText = (TextView) findViewById(R.id.order_detail_tel);
		addressText = (TextView) findViewById(R.id.order_detail_address);
		remarkText = (TextView) findViewById(R.id.order_detail_remark);
		payTimeText = (TextView) findViewById(R.id.order_detail_paytime);
		overTimeText = (TextView) findViewById(R.id.order_detail_overtime);
		logisticsText = (TextView) findViewById(R.id.order_detail_text_logistics);
		logisticsNoEdit = (EditText) findViewById(R.id.order_detail_edit_logistics_no);
		msgLayout = (LinearLayout) findViewById(R.id.order_liner_msg);

		// The message block and this label are hidden in both view mode and ship mode.
		msgLayout.setVisibility(View.GONE);
		text_gonyin = (TextView) findViewById(R.id.order_item_text_gon);
		text_gonyin.setVisibility(View.GONE);
		img_content.setBackgroundResource(R.drawable.wdsz_icon_tx);

		// getExtras() is used without a check, so the launching intent must carry an extras
		// bundle, which must also hold "sn" for getData. In ship mode the courier list request
		// starts here, so it can finish before the user opens the popup.
		if (getIntent().getExtras().getBoolean("isSend", false)) {
			logisticsLayout.setVisibility(View.VISIBLE);
			text_title.setText("发 货");
			rightButton.setText("发 货");
			rightButton.setVisibility(View.VISIBLE);
			loadLogisticsList();
		} else {
			logisticsLayout.setVisibility(View.GONE);
			text_title.setText("订单详情");
		}
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// submitShipment runs only when sn, courier and tracking number are all non-blank.
				if (checkShipInput()) {
					submitShipment();
				}
			}
		});
		telText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Taps are ignored until getData's success callback has set orderInfo.
				if (orderInfo == null) {
					return;
				}
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderInfo.getMobile()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

		});
		logisticsText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new helper is built on every tap, so it uses logisticsOptions as loaded at
				// that moment. Picking a row copies that name into logisticsText, which
				// checkShipInput and submitShipment later read.
				optionPopup = new ListPopupHelper(OrderO2O_DetailActivity.this, logisticsOptions,
						new ListPopupHelper.OnItemSelectListener() {

							@Override
							public void onItemClick(int position) {

								logisticsText.setText(logisticsOptions[position]);
								optionPopup.dismiss();
							}
						});
				popupWindow = optionPopup.getPopupWindow();
				// Width matches the field, and height is one field height per row, capped at 10
				// rows. With 15 couriers and a 40 px field the height is 400 px; with
				// logisticsOptions still null it is 0.
				popupWindow.setWidth(logisticsText.getWidth());
				// show at most 10 rows
				popupWindow.setHeight(logisticsText.getHeight()
						* (logisticsOptions == null ? 0 : (logisticsOptions.length <= 10 ? logisticsOptions.length : 10)));
				popupWindow.showAsDropDown(logisticsText, 0, 5);
			}
		});
	}

	void getData() {
		// The loading overlay stays visible until either callback hides it.
		linear_load.setVisibility(View.VISIBLE);
		Order_baseInfo info = new Order_baseInfo();
		info.setSn(getIntent().getExtras().getString("sn"));
		// The request body carries only the sn from the launching intent.
		RequestParam param = new RequestParam(ApiUrls.orderFtfInfoUrl, info, this, 14);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object obj) {

				// The result is cast to OrderFtfDataInfo and kept in orderInfo for the phone tap
				// handler; fillData also sets sn for shipping.
				orderInfo = (OrderFtfDataInfo) obj;
				fillData(orderInfo);
				linear_load.setVisibility(View.GONE);
				rela_no_data.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String error) {

				linear_load.setVisibility(View.GONE);
				// On failure, orderInfo and sn stay null, so phone taps do nothing and shipping is
				// refused.
				rela_no_data.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Fills logisticsOptions for the company popup.
	 */
	void loadLogisticsList() {
		// No request body is sent; the response is a list of couriers.
		RequestParam param = new RequestParam(ApiUrls.expressListsUrl, null, this, 49);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object obj) {

				// Names are copied in list order, so a popup row position indexes the same entry.
				// An empty list gives a zero-length array and a zero-height popup.
				ArrayList<LogistcsList> logisticsList = (ArrayList<LogistcsList>) obj;
				logisticsOptions = new String[logisticsList.size()];
				for (int i = 0; i < logisticsList.size(); i++) {
					logisticsOptions[i] = logisticsList.get(i).getName();
				}
			}

			@Override
			public void onFailure(String error) {

				// logisticsOptions stays null after a failure, so the popup opens with zero
				// height.
				ShowToast(OrderO2O_DetailActivity.this, error);
			}
		});
	}

	void fillData(OrderFtfDataInfo info) {
		sn = info.getSn();
		// This assignment is the only place sn is set, and shipping cannot proceed without it.
		orderNoText.setText(Html.fromHtml("订单号：<font color=#FF6766>" + sn + "</font>"));
		text_price.setText("售价：￥" + info.money);
		// Fee and quantity are fixed text and are not read from info.
		logisticsFeeText.setText("运费：￥0.00");
		text_num.setText("规格：x1");
		// An empty name falls back to a label built from the amount. getName, getMai_name and
		// getMai_address must not return null because equals is called on them.
		goodsNameText.setText(info.getName().equals("") ? "价格" + info.getMoney() : info.getName());
		totalPriceText.setText(Html.fromHtml("订单金额：<font color=#FF6766>￥" + info.getMoney() + "</font>"));
		// Status must be a numeric string. For -2, -1 and 0, only the order time is shown and
		// overTimeText is hidden. For 1, the pay time is shown first and the order time second.
		// Any other number shows a placeholder and leaves both time fields unchanged.
		switch (Integer.parseInt(info.getStatus())) {
		case -2:
			statusText.setText("已关闭");
			payTimeText.setText("下单时间：" + DateUtil.formatTimestamp(info.getAddtime()));
			overTimeText.setVisibility(View.GONE);
			break;
		case -1:
			statusText.setText("付款失败");
			payTimeText.setText("下单时间：" + DateUtil.formatTimestamp(info.getAddtime()));
			overTimeText.setVisibility(View.GONE);
			break;
		case 0:
			statusText.setText("待付款");
			payTimeText.setText("下单时间：" + DateUtil.formatTimestamp(info.getAddtime()));
			overTimeText.setVisibility(View.GONE);
			break;
		case 1:
			statusText.setText("已完成");
			payTimeText.setText("付款时间：" + DateUtil.formatTimestamp(info.getPaytime()));
			overTimeText.setText("下单时间：" + DateUtil.formatTimestamp(info.getAddtime()));
			break;
		default:
			statusText.setText("状态：暂无信息请稍候查询");
			break;
		}
		text_name.setText("收货人：" + (info.getMai_name().equals("") ? "好友" : info.getMai_name()));
		// A fetch type of 1 shows in-store pickup; every other value shows home delivery.
		telText.setText("收货方式：" + (info.getMai_fetch_type() == 1 ? "到店提货" : "送货上门"));
		addressText.setText("收货地址：" + (info.getMai_address().equals("") ? "无" : info.getMai_address()));
	}

	void submitShipment() {
		// Because the dialog is non-cancelable, it blocks repeat taps until a callback dismisses
		// it.
		pbDialog.show();
		sendInfo info = new sendInfo();
		info.setSn(sn);
		// These are the same trimmed values that checkShipInput has just validated.
		info.setLogistics(logisticsText.getText().toString().trim());
		info.setLogistics_no(logisticsNoEdit.getText().toString().trim());

		RequestParam param = new RequestParam(ApiUrls.orderShopSendUrl, info, this, 51);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object arg0) {
				pbDialog.dismiss();
				// Before finishing, this sets the static flag on OrderManagementActivity,
				// recording that an order has changed state.
				OrderManagementActivity.needReload = true;
				ShowToast(OrderO2O_DetailActivity.this, "发货成功!");
				finish();
			}

			@Override
			public void onFailure(String arg0) {

				// On failure the screen stays open with the inputs kept, so the user can retry.
				ShowToast(OrderO2O_DetailActivity.this, arg0);
				pbDialog.dismiss();
			}
		});
	}

	boolean checkShipInput() {

		// Fields are checked in order, and only the first empty one is reported.
		if (sn == null || sn.equals("")) {
			ShowToast(this, "订单号不能为空");
		} else if (logisticsText.getText().toString().trim().equals("")) {
			ShowToast(this, "物流公司不能为空");
		} else if (logisticsNoEdit.getText().toString().trim().equals("")) {
			ShowToast(this, "运单号不能为空");
		} else {
			return true;
		}
		return false;
	}
}
