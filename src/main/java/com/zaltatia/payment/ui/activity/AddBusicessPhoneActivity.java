/*
 * Shows a promotion screen with a scaled explanatory image and a bottom share sheet that spreads
 * the logged-in user's invite registration URL together with the stored share title. The activity
 * is the click listener for both its own header views and the share-sheet rows, and the
 * IUiListener that receives the QQ share result. Sharing runs through the Tencent SDK, ShareHelper
 * (scenes 0 and 1 and a send-text intent) or WeiboShareHelper. onActivityResult passes every
 * result on to the Tencent instance and to WeiboShareHelper's static SSO handler so their flows
 * can finish.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.ShareHelper;
import com.zaltatia.payment.ui.util.WeiboShareHelper;
import com.syh.pay.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class AddBusicessPhoneActivity extends BaseActivity2 implements View.OnClickListener, IUiListener {
	
	/**
	 * Created in onCreate before initview; used by shareToQq and by onActivityResult, which
	 * null-checks it.
	 */
	private Tencent tencent;
	private User_profile user_profile;
	private String mobile;
	
	private ImageView head_img_left,declareImage;
	private TextView head_text_title,right_tv;
	/**
	 * Replaced by a new Dialog on each showShareDialog call; the share-row click cases dismiss it,
	 * so they depend on the sheet having been opened first.
	 */
	private Dialog dialog;

	/**
	 * Default text only; initview overwrites it with the share title stored by SpManager.
	 */
	private String content = "一起来免费开店赚钱！只要分享,就能赚钱！";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_busicess_activity);

		tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());

		initview();
	}
	

	@Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       // The SDK needs the result forwarded here to finish its flow and call back onComplete,
       // onError or onCancel.
       if (tencent != null) {
           tencent.onActivityResult(requestCode, resultCode, data);
       }
       // The static handler is null-checked because it may not be set when no Weibo flow has run.
       if(WeiboShareHelper.ssoHandler != null){
    	   WeiboShareHelper.ssoHandler.a(requestCode, resultCode, data);
       }
   }

	private void initview() {

		// The profile comes from persisted login data; getLoginData() is dereferenced directly, so
		// login data must already be stored.
		user_profile = SpManager.getInstance(getApplicationContext())
				.getLoginData().getProfile();

		if (user_profile != null) {

			mobile = user_profile.getMobile();
		}
		content=SpManager.getInstance(this).getShareTitle();

		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setImageResource(R.drawable.previous);
		head_img_left.setOnClickListener(this);
		
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText(R.string.main_promotion_branch);
		
		right_tv=(TextView)findViewById(R.id.right_tv);
		right_tv.setText("新增商户");
		// The level id is a string parsed as an int, and the add-merchant link shows only above 2:
		// id "3" shows it, "2" hides it. A non-numeric id throws NumberFormatException.
		if( Integer.parseInt(user_profile.getLevel().getId()) > 2){
			right_tv.setVisibility(View.VISIBLE);
		}else{
			right_tv.setVisibility(View.GONE);
		}
		
		right_tv.setOnClickListener(this);
		
		declareImage = (ImageView) findViewById(R.id.declare_iv);
		// Runs after declareImage is looked up, because the method sets that view's layout params.
		resizeDeclareImage();
		
		findViewById(R.id.next_tv).setOnClickListener(this);
	}
	
	
	
	/**
	 * 调整提示信息布局中图片的大小（填满布局的宽度）
	 */
	private void resizeDeclareImage() {
		// The whole bitmap is decoded only to read its width and height for the aspect ratio.
		Bitmap declareBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ysbl);
		int oldWidth = declareBitmap.getWidth();
		int oldHeitht = declareBitmap.getHeight();
		
		double ratio = (double)oldHeitht/(double)oldWidth;
		
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		int newWidth = windowManager.getDefaultDisplay().getWidth();
		// Takes 50 raw pixels off the screen width. Example: a 600x900 image gives ratio 1.5, and
		// a 1080 px screen gives 1030 x 1545.
		newWidth = newWidth - 50;
		
		int newHeight = (int)(newWidth * ratio);
		
		// LinearLayout.LayoutParams is used, so the image's parent must be a LinearLayout.
		declareImage.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_tv:
			showShareDialog();
			break;
			
		case R.id.right_tv:
			
			startActivity(new Intent(this, AddBusicessActivity.class));
			
			break;
			
			
			
		case R.id.head_img_left:
			finish();
			break;
			
		// This case and those below come from views in the share sheet, which route their clicks
		// here through showShareDialog.
		case R.id.cancle_iv:
			dialog.dismiss();
			break;
			
		case R.id.qq_share_ll:
			shareToQq();
			dialog.dismiss();
			break;
			
		case R.id.weixin_share_ll: 
			// Scene 0 here and scene 1 in the friend case are the only difference between the two
			// ShareHelper.shareWebpage calls.
			ShareHelper.getInstance().shareWebpage(0,user_profile.getInvite_reg_url(),getResources().getString(R.string.app_name),content,"APP_IMG", this);
			dialog.dismiss();
			break;
			
		// The braces scope the local content, which shadows the field but holds the same value.
		case R.id.sina_space_share_ll: {
			dialog.dismiss();
			
			String url = user_profile.getInvite_reg_url();
			String title = getResources().getString(R.string.app_name);
			String content = this.content;
			new WeiboShareHelper(this).shareWebpage(this,
					null,
					title,
					content,
					url,
					1);
			break;
		}
			
		case R.id.friend_share_ll:
			ShareHelper.getInstance().shareWebpage(1,user_profile.getInvite_reg_url(),getResources().getString(R.string.app_name),  content,"APP_IMG", this);
			dialog.dismiss();
			break;
			
		case R.id.phone_share_ll:
			Intent i = ShareHelper.getInstance().buildSendTextIntent(content, user_profile.getInvite_reg_url());
	        // Request code 1002 comes back through onActivityResult, which only forwards it to the
	        // SDK handlers.
	        startActivityForResult(i,1002);
			dialog.dismiss();
			break;

		}
	}

	/**
	 * 分享到QQ
	 */
	private void shareToQq() {
		LogUtil.info("shareurl=" + user_profile.getInvite_reg_url());
		// The app name is used both as the title and as the last argument; the launcher icon is
		// decoded as the share image.
		Bundle params = ShareHelper.getInstance().buildQqImageParams(user_profile.getInvite_reg_url(),
				BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_launcher),
				getResources().getString(R.string.app_name),
				content,
				getResources().getString(R.string.app_name));
		
		// Passing this as the listener routes the result to onComplete, onError or onCancel below.
		tencent.shareToQQ(this, params, this);
		dialog.dismiss();
	}

	
	private void showShareDialog() {
		// 创建dialog
		dialog = new Dialog(this, R.style.MyDialgoStyle);
		Window window = dialog.getWindow();
		View view = LayoutInflater.from(this).inflate(
				R.layout.select_share_dialog, null);

		view.findViewById(R.id.qq_share_ll).setOnClickListener(this);
		view.findViewById(R.id.phone_share_ll).setOnClickListener(this);
		view.findViewById(R.id.weixin_share_ll).setOnClickListener(this);
		view.findViewById(R.id.friend_share_ll).setOnClickListener(this);
		view.findViewById(R.id.sina_space_share_ll).setOnClickListener(this);
		
		
		// INVISIBLE rather than GONE keeps the empty space of the save-QR and copy-link rows, so
		// the sheet layout does not shift.
		LinearLayout saveQrLL = (LinearLayout)view.findViewById(R.id.save_qr_ll);
		saveQrLL.setVisibility(View.INVISIBLE);
		LinearLayout copyLineLL = (LinearLayout)view.findViewById(R.id.copy_line_ll);
		copyLineLL.setVisibility(View.INVISIBLE);
		
		view.findViewById(R.id.cancle_iv).setOnClickListener(this);

		window.setContentView(view);
		// Full width, content height and bottom gravity make the dialog sit as a sheet along the
		// bottom of the screen.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);

		dialog.show();
	}
	
	
	/*回调监听*/
		@Override
		public void onCancel() {
			// These callbacks are reached only through shareToQq, the one place the activity is
			// passed as an IUiListener.
			LogUtil.info("分享取消");
			Toast.makeText(AddBusicessPhoneActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError arg0) {
			LogUtil.info("onError:code:" + arg0.errorCode + ", msg:"
	                + arg0.errorMessage + ", detail:" + arg0.errorDetail);
			Toast.makeText(AddBusicessPhoneActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
			
		}

		@Override
		public void onComplete(Object arg0) {
			LogUtil.info("分享成功");
			Toast.makeText(AddBusicessPhoneActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			
		}

}
