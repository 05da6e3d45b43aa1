/*
 * Shows a fixed-title page and, once per creation, fetches shop info through RemoteClient with a
 * null params object. It writes name, owner, mobile and address into four labels, each after a
 * fixed prefix. initView must run before loadShopInfo, because the success callback writes to the
 * views that initView looks up.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ShopInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.syh.pay.R;

/**
 * 店铺授权书：取店铺信息（店名、店主、手机、店铺地址），显示本店的经营授权。
 */
public class WarrantActivity extends BaseActivity2 {

	private ImageView backButton;
	private TextView text_title, shopNameText, ownerText, mobileText, wapText;
	private DialogHelper mDialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warrant);
		initView();
		loadShopInfo();
	}

	void initView() {
		backButton = (ImageView) findViewById(R.id.head_img_left);
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("店铺授权书");
		shopNameText = (TextView) findViewById(R.id.warrant_shop_name);
		ownerText = (TextView) findViewById(R.id.warrant_owner);
		mobileText = (TextView) findViewById(R.id.warrant_mobile);
		wapText = (TextView) findViewById(R.id.warrant_wap);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void loadShopInfo() {
		// A new DialogHelper is created for each load; both callbacks dismiss it before touching
		// the views.
		mDialogUtil = new DialogHelper(this);
		mDialogUtil.show();
		// Passes null in place of a params object for this request.
		RequestParam param = new RequestParam(ApiUrls.shopInfoUrl, null, this,
				28);
		RemoteClient.getInstance().request(param,
				new RemoteClient.ResultCallback2() {
					@Override
					public void onSuccess(Object obj) {
						mDialogUtil.dismiss();
						// Assumes the payload is a ShopInfo; a null field prints as "null" through
						// string concatenation.
						ShopInfo shopInfo = (ShopInfo) obj;
						shopNameText.setText("店铺名称：" + shopInfo.getName());
						ownerText.setText("店主：" + shopInfo.getUs_name());
						mobileText.setText("手机号码：" + shopInfo.getMobile());
						wapText.setText("店铺地址：" + shopInfo.getWap());
					}

					@Override
					public void onFailure(String errorMsg) {
						// On failure the labels keep their layout text and only a toast shows.
						mDialogUtil.dismiss();
						ShowToast(WarrantActivity.this, errorMsg);
					}
				});
	}
}
