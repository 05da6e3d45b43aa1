/*
 * Keeps two kinds of image state: a local path picked in this session, and a remote URL that is
 * either already on the shop or has just been uploaded. Submitting runs a callback chain in which
 * each upload step skips itself when its path is null, and every end point dismisses the progress
 * dialog. Edit and create share the form but write different ShopInfo fields and post to different
 * URLs.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ResultUrl;
import com.zaltatia.payment.ui.info.ShopInfo;
import com.zaltatia.payment.ui.info.UploadFile;
import com.zaltatia.payment.ui.util.BitmapCompressor;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 创建店铺：填写店名、微信号，选择店铺头像和背景图，上传图片后提交创建，
 * 成功后去添加第一件商品（AddGoodActivity，type=8，createshop=true）。
 * 以 flag=1 打开时为编辑店铺：从已保存的店铺信息填入，提交修改后返回 RESULT_OK。
 */
public class CreateShopActivity extends BaseActivity2 implements View.OnClickListener {

	private Context mContext;
	private EditText shopNameEt, weixinEt;
	private ImageView logoIv, backgroundIv;
	private TextView right_tv;
	private DialogHelper mDialogUtil;

	private boolean editMode = false;
	/**
	 * Request body for submitShop: the saved shop in edit mode, otherwise a new ShopInfo. Fields
	 * that submitShop does not set keep the values loaded here.
	 */
	private ShopInfo shopInfo;
	// 本地选择的图片（未选则为 null）
	private String logoPath, backgroundPath;
	// 已上传（或原有）的图片地址
	private String logoUrl = "", backgroundUrl = "";

	/**
	 * Request codes that tell onActivityResult which image the picker result is for.
	 */
	private final int REQUEST_LOGO = 1;
	private final int REQUEST_BACKGROUND = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_shop);
		mContext = this;
		initView();
	}

	private void initView() {
		Bundle extras = getIntent().getExtras();
		// No extras, or any flag other than 1, means create mode.
		editMode = extras != null && extras.getInt("flag", 0) == 1;

		findViewById(R.id.head_img_left).setOnClickListener(this);
		TextView head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText(editMode ? "编辑店铺" : "创建店铺");
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText(editMode ? "保存" : "下一步");
		right_tv.setOnClickListener(this);

		shopNameEt = (EditText) findViewById(R.id.create_shop_name_et);
		weixinEt = (EditText) findViewById(R.id.create_shop_weixin_et);
		logoIv = (ImageView) findViewById(R.id.create_shop_logo_iv);
		backgroundIv = (ImageView) findViewById(R.id.create_shop_background_iv);
		findViewById(R.id.create_shop_logo_rl).setOnClickListener(this);
		findViewById(R.id.create_shop_background_rl).setOnClickListener(this);

		if (editMode) {
			shopInfo = SpManager.getInstance(mContext).getShopInfo();
		}
		// In edit mode with nothing saved, the form starts blank but still saves through the
		// update request.
		if (shopInfo == null) {
			shopInfo = new ShopInfo();
		} else {
			shopNameEt.setText(shopInfo.getName());
			weixinEt.setText(shopInfo.getWeixin());
			// With no saved logo, logoUrl stays empty and validateInput demands a new pick.
			if (shopInfo.getLogo() != null) {
				logoUrl = shopInfo.getLogo();
				ImageLoader.getInstance().load(UrlUtil.normalizeUrl(logoUrl),
						200, 200, logoIv, 2);
			}
			if (shopInfo.getBackground() != null) {
				backgroundUrl = shopInfo.getBackground();
				ImageLoader.getInstance().load(
						UrlUtil.normalizeUrl(backgroundUrl), 800, 400,
						backgroundIv, 2);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.create_shop_logo_rl:
			pickImage(REQUEST_LOGO);
			break;
		case R.id.create_shop_background_rl:
			pickImage(REQUEST_BACKGROUND);
			break;
		case R.id.right_tv:
			if (validateInput()) {
				// A fresh dialog is created for each submit; it is dismissed by the chain's
				// failure callbacks and by submitShop's success.
				mDialogUtil = new DialogHelper(mContext);
				mDialogUtil.show();
				uploadLogo();
			}
			break;
		}
	}

	private void pickImage(int requestCode) {
		Intent intent = new Intent(mContext, GetImageFromMobile.class);
		Bundle bundle = new Bundle();
		bundle.putInt("number", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty pick returns early and keeps the earlier selection.
		if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
			return;
		}
		ArrayList<String> paths = data.getExtras().getStringArrayList("data");
		if (paths == null || paths.size() == 0) {
			return;
		}
		String path = paths.get(0);
		// The compressed bitmap is only a preview; uploadImage later sends the file at path
		// itself.
		Bitmap bitmap = BitmapCompressor.getSmallBitmap(path);
		switch (requestCode) {
		case REQUEST_LOGO:
			logoPath = path;
			// A null bitmap still records the path, so the upload happens even without a preview.
			if (bitmap != null)
				logoIv.setImageBitmap(bitmap);
			break;
		case REQUEST_BACKGROUND:
			backgroundPath = path;
			if (bitmap != null)
				backgroundIv.setImageBitmap(bitmap);
			break;
		}
	}

	/**
	 * 验证输入
	 */
	private boolean validateInput() {
		StringUtil stringUtil = StringUtil.getInstance();
		// The name is trimmed, so a name of only spaces fails; weixin and background are optional.
		if (stringUtil.isEmpty(shopNameEt.getText().toString().trim())) {
			Toast.makeText(mContext, "请输入店铺名称", Toast.LENGTH_SHORT).show();
			return false;
		}
		// A logo must exist either as a new pick or as a URL already on the shop.
		if (logoPath == null && stringUtil.isEmpty(logoUrl)) {
			Toast.makeText(mContext, "请选择店铺头像", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	// 先传头像，再传背景，最后提交店铺信息
	private void uploadLogo() {
		// Nothing new was picked, so the existing logoUrl is kept and the chain moves on.
		if (logoPath == null) {
			uploadBackground();
			return;
		}
		uploadImage(logoPath, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object result) {
				logoUrl = ((ResultUrl) result).getUrl();
				// Clearing the path means a retry after a later failure skips this finished
				// upload.
				logoPath = null;
				uploadBackground();
			}

			@Override
			public void onFailure(String errorMsg) {
				// A failure ends the chain with the paths kept, so the next tap retries from this
				// step.
				mDialogUtil.dismiss();
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void uploadBackground() {
		if (backgroundPath == null) {
			submitShop();
			return;
		}
		uploadImage(backgroundPath, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object result) {
				backgroundUrl = ((ResultUrl) result).getUrl();
				backgroundPath = null;
				submitShop();
			}

			@Override
			public void onFailure(String errorMsg) {
				mDialogUtil.dismiss();
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void uploadImage(String path, RemoteClient.ResultCallback2 callback) {
		UploadFile uploadFile = new UploadFile();
		uploadFile.setType("image");
		uploadFile.setFile(new File(path));
		RequestParam requestParam = new RequestParam(ApiUrls.fileUploadUrl,
				uploadFile, mContext, 23);
		RemoteClient.getInstance().request(requestParam, callback);
	}

	private void submitShop() {
		// The text is read at submit time, so edits made while the uploads ran are included.
		shopInfo.setName(shopNameEt.getText().toString().trim());
		shopInfo.setWeixin(weixinEt.getText().toString().trim());
		RequestParam param;
		// Edit mode writes setLogo and setBackground for the update URL; create mode writes
		// setLogoURL and setBackgroundURL for the add URL.
		if (editMode) {
			shopInfo.setLogo(logoUrl);
			shopInfo.setBackground(backgroundUrl);
			param = new RequestParam(ApiUrls.shopUpdateUrl, shopInfo, mContext, 35);
		} else {
			shopInfo.setLogoURL(logoUrl);
			shopInfo.setBackgroundURL(backgroundUrl);
			param = new RequestParam(ApiUrls.shopAddUrl, shopInfo, mContext, 7);
		}
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object result) {
				mDialogUtil.dismiss();
				// The success payload is cast to String and shown as the toast.
				Toast.makeText(mContext, (String) result, Toast.LENGTH_SHORT).show();
				if (editMode) {
					// Only edit mode reports RESULT_OK; create mode opens AddGoodActivity instead,
					// and both then finish.
					setResult(RESULT_OK);
				} else {
					// 店铺建好后添加第一件商品
					Intent intent = new Intent(mContext, AddGoodActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type", 8);
					bundle.putBoolean("createshop", true);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				finish();
			}

			@Override
			public void onFailure(String errorMsg) {
				mDialogUtil.dismiss();
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
