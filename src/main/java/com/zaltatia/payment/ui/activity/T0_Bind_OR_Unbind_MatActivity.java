/*
 * Lets the user bind or unbind a merchant number, chosen by the "flag" extra, below an advertising
 * gallery. onCreate wires the gallery, starts the ad request and then sets up the form. The ad
 * callback later fills mAdList, which the gallery click handler reads by index. On submit,
 * validateInput gates the request and the flag picks the bind or unbind endpoint.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.AD_DataInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.T0_BindOrUnbindMat_Info;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.data.AD_DataParam;
import com.leon.commons.util.StringUtil;
import com.leon.commons.widget.MyAdGallery;
import com.syh.pay.R;

import java.util.ArrayList;

public class T0_Bind_OR_Unbind_MatActivity extends BaseActivity implements View.OnClickListener{

	private EditText nameEdit;
	private EditText numberEdit;
	private EditText passwordEdit;
	private TextView bindButton;
	private TextView markinView;
	private TextView titleView;
	/**
	 * 1 means bind and is the default when the extra is absent, and 2 means unbind; any other
	 * value gets the bind layout from initView but the unbind request from submitBind.
	 */
	private int flag;
	
	private MyAdGallery mAdGallery;
	private LinearLayout mAdLayout;
	private ImageView mTopDefaultImg;
	private ArrayList<AD_DataInfo> mAdList;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_t0_bind_mat);
		initAdViews();
		getAD_Data();
		initView();
	}
	private void initAdViews() {

		mAdLayout = (LinearLayout) this.findViewById(R.id.linear_ad);
		mAdGallery = (MyAdGallery) this.findViewById(R.id.gallery_ad);
		mTopDefaultImg = (ImageView) this.findViewById(R.id.img_top_default);
		// The click handler indexes into mAdList, and start is called only after the ad request
		// returns a non-null list, so the gallery has items to click only once that list is set.
		mAdGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
			@Override
			public void onItemClick(int index) {
				// 得到网址
				String url = mAdList.get(index).getUrl().trim();
				Bundle bundle = new Bundle();
				bundle.putString("url", mAdList.get(index).getUrl().trim());
				bundle.putString("title", "详情");
				BaseActivity.startIntentPost(T0_Bind_OR_Unbind_MatActivity.this, GoodsWeiViewActivity.class, bundle);
			}
		});
	}

	private void getAD_Data() {
		AD_DataParam dataParam = new AD_DataParam();
		// Requests ad type "2", the same type the merchant list screen requests.
		dataParam.setAdType("2");
		RequestParam param = new RequestParam(ApiUrls.msgAdListUrl, dataParam,
				this, 39);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object result) {
				mAdList = (ArrayList<AD_DataInfo>) result;
				// A null result leaves the default top image visible; otherwise the gallery is
				// started on mAdList with the on/off indicator drawables in mAdLayout, and the
				// default image is hidden.
				if (mAdList != null) {
					
					mAdGallery.start(T0_Bind_OR_Unbind_MatActivity.this, mAdList, 3000, mAdLayout, R.drawable.ad_gallery_on, R.drawable.ad_gallery_off);
					mTopDefaultImg.setVisibility(View.GONE);
				}

			}

			// Ad failures are ignored, which leaves the default image in place.
			@Override
			public void onFailure(String result) {
			}
		});

	}
	private void initView() {
		
		nameEdit = (EditText)findViewById(R.id.mat_name_et);
		numberEdit = (EditText)findViewById(R.id.mat_num_et);
		passwordEdit = (EditText)findViewById(R.id.mat_psw_et);
		bindButton = (TextView)findViewById(R.id.mat_bind_tv);
		
		markinView = (TextView)findViewById(R.id.mat_markin_tv);
		bindButton.setOnClickListener(this);
		markinView.setOnClickListener(this);
		markinView.setVisibility(View.GONE);
		
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.head_text_title);
		
		// In unbind mode the merchant number is prefilled from the "mchtNo" extra; the name field
		// is hidden in both modes.
		flag = getIntent().getIntExtra("flag",1);
		
		if(flag == 2){
			titleView.setText(R.string.t0_unbind_mat);
			bindButton.setText(R.string.t0_unbind_mat);
			nameEdit.setVisibility(View.GONE);
			numberEdit.setText(getIntent().getStringExtra("mchtNo"));
		}else{
			titleView.setText(R.string.t0_bind_mat);
			nameEdit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.head_img_left:
			finish();
			break;
		case R.id.mat_bind_tv:
			submitBind();
			break;
		}
	}

	/**
	 * 提交绑定信息
	 */
	private void submitBind() {
		
	   if(validateInput()){
		   RequestParam param = null;
		   T0_BindOrUnbindMat_Info parmaInfo = new T0_BindOrUnbindMat_Info();
		   parmaInfo.setMchtNo(numberEdit.getText().toString());
		   parmaInfo.setPassword(passwordEdit.getText().toString());
		   // The mobile number is read from the "username" entry of the stored account map.
		   parmaInfo.setMobile(SpManager.getInstance(this).getAccountInfo().get("username"));
		   // Only the bind request carries a name; any flag other than 1 sends the unbind request.
		   if(flag == 1){
			   parmaInfo.setName(nameEdit.getText().toString());
			   param = new RequestParam(ApiUrls.posT0BindUrl, parmaInfo,this,83);
		   }else{
			   param = new RequestParam(ApiUrls.posT0UnbindUrl, parmaInfo,this,86);
		   }
		   RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			
				@Override
				public void onSuccess(Object result) {
					
					// The server's result text is shown in a dialog; confirming closes this screen
					// and also the trade query screen when T0_TradQueryActivity.activity is
					// non-null.
					new DialogHelper(T0_Bind_OR_Unbind_MatActivity.this,result.toString() , 
							1, new DialogHelper.OnDialogClickListener() {

						@Override
						public void confirm() {
							
						    T0_Bind_OR_Unbind_MatActivity.this.finish();
						    if(T0_TradQueryActivity.activity != null)
						    T0_TradQueryActivity.activity.finish();
						    
						}

						@Override
						public void cancle() {							
						}
					});
				}

				@Override
				public void onFailure(String result) {
					// Failure text is shown as a toast and the form stays open for another try.
					ShowToast(T0_Bind_OR_Unbind_MatActivity.this,result);
				}
			});
	   }
		
	}

	/**
	 * 验证输入信息
	 */
	private boolean validateInput() {

		StringUtil stringUtil = StringUtil.getInstance();
		
		// The checks run in order and stop at the first empty field, so only that field's message
		// is shown.
		if(stringUtil.isEmpty(numberEdit.getText().toString())){
			Toast.makeText(this, getResources().getString(R.string.t0_mat_num_null), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(stringUtil.isEmpty(passwordEdit.getText().toString())){
			Toast.makeText(this, getResources().getString(R.string.t0_mat_psw_null), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
