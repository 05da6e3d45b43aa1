/*
 * Collects feedback text, an optional phone number and one of five categories, then posts them to
 * the opinion endpoint together with the user's stored profile name. Row clicks go through
 * selectType, which records the category code in type and shows only the chosen row's check image.
 * When the submit text is tapped, commit reads type, the two inputs and the profile. The screen
 * closes on success and stays open on failure.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.FeedBack;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.StringUtil;
import com.syh.pay.R;

public class FeedbackActivity extends BaseActivity2 implements View.OnClickListener{
	private ImageView head_img_left;
	private TextView head_text_title,rightText;
	private Context mContext;
	private EditText contentEdit,phoneEdit;
	private ImageView zeroImage,oneImage,twoImage,threeImage,fourImage;
	/**
	 * Category code sent with the feedback. It starts as "1", the same code the first row sets.
	 */
	private String type="1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		mContext=this;
		initview();
	}

	/**
	 * Points the five category rows, the back image and the submit text at onClick.
	 */
	private void initview() {
		head_img_left=(ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setImageResource(R.drawable.previous);
		head_img_left.setOnClickListener(this);
		head_text_title=(TextView) findViewById(R.id.head_text_title);
		head_text_title.setText(getResources().getString(R.string.feedback));	
		contentEdit=(EditText) findViewById(R.id.content_et);
		phoneEdit=(EditText) findViewById(R.id.phone_et);
		
		zeroImage=(ImageView) findViewById(R.id.feeback_img_zero);
		oneImage=(ImageView) findViewById(R.id.feeback_img_one);
		twoImage=(ImageView) findViewById(R.id.feeback_img_two);
		threeImage=(ImageView) findViewById(R.id.feeback_img_three);
		fourImage=(ImageView) findViewById(R.id.feeback_img_four);
		findViewById(R.id.feeback_rela_zero).setOnClickListener(this);
		findViewById(R.id.feeback_rela_one).setOnClickListener(this);
		findViewById(R.id.feeback_rela_two).setOnClickListener(this);
		findViewById(R.id.feeback_rela_three).setOnClickListener(this);
		findViewById(R.id.feeback_rela_four).setOnClickListener(this);
		
		
		rightText=(TextView) findViewById(R.id.right_tv);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("提交");
		findViewById(R.id.right_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All five rows go through selectType, each with its own view id.
		case R.id.feeback_rela_zero:
			selectType(v.getId());
			break;
		case R.id.feeback_rela_one:
			selectType(v.getId());
			break;
		case R.id.feeback_rela_two:
			selectType(v.getId());
			break;
		case R.id.feeback_rela_three:
			selectType(v.getId());
			break;
		case R.id.feeback_rela_four:
			selectType(v.getId());
			break;
		case R.id.right_tv:
			commit();
			break;
		case R.id.head_img_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Rows zero to three map to codes "1" to "4", and row four maps to "0". Each case hides the
	 * other four check images, so only one is visible at a time.
	 */
	void selectType(int id)
	{
		switch (id) {
		case R.id.feeback_rela_zero:
			type="1";
			zeroImage.setVisibility(View.VISIBLE);
			oneImage.setVisibility(View.GONE);
			twoImage.setVisibility(View.GONE);
			threeImage.setVisibility(View.GONE);
			fourImage.setVisibility(View.GONE);
			break;
		case R.id.feeback_rela_one:
			type="2";
			zeroImage.setVisibility(View.GONE);
			oneImage.setVisibility(View.VISIBLE);
			twoImage.setVisibility(View.GONE);
			threeImage.setVisibility(View.GONE);
			fourImage.setVisibility(View.GONE);
			break;
		case R.id.feeback_rela_two:
			type="3";
			zeroImage.setVisibility(View.GONE);
			oneImage.setVisibility(View.GONE);
			twoImage.setVisibility(View.VISIBLE);
			threeImage.setVisibility(View.GONE);
			fourImage.setVisibility(View.GONE);
			break;
		case R.id.feeback_rela_three:
			type="4";
			zeroImage.setVisibility(View.GONE);
			oneImage.setVisibility(View.GONE);
			twoImage.setVisibility(View.GONE);
			threeImage.setVisibility(View.VISIBLE);
			fourImage.setVisibility(View.GONE);
			break;
		case R.id.feeback_rela_four:
			type="0";
			zeroImage.setVisibility(View.GONE);
			oneImage.setVisibility(View.GONE);
			twoImage.setVisibility(View.GONE);
			threeImage.setVisibility(View.GONE);
			fourImage.setVisibility(View.VISIBLE);
			break;
		}
	}
	private void commit(){
		String content=contentEdit.getText().toString();
		// Blank content stops here with a toast, and no request is sent.
		if(StringUtil.getInstance().isEmpty(content))
		{
			Toast.makeText(this,getResources().getString(R.string.content_notnull),Toast.LENGTH_SHORT).show();
			return;
		}else
		{
			// Reads the logged-in profile, which supplies the fallback mobile number and the
			// sender name.
			User_profile profile=SpManager.getInstance(this).getLoginData().getProfile();
			FeedBack data=new FeedBack();
			data.setContent(content);
			String phone=phoneEdit.getText().toString();
			// fall back to the account's mobile when the entered number is missing or not 11 digits long
			if(StringUtil.getInstance().isEmpty(phone)||phone.length()!=11)
			{
				data.setMobile(profile.getMobile());
			}else
			{
				data.setMobile(phone);
			}
			
			data.setName(profile.getName());
			data.setTitle("反馈意见");
			// Uses the code from the last row tapped, or "1" if no row was tapped.
			data.setType(type);
			RequestParam param=new RequestParam(ApiUrls.msgOpinionAddUrl,data,this,34);
			RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
				
				@Override
				public void onSuccess(Object data) {
					// The success payload is cast to String and shown as the server's message
					// before the screen closes.
					Toast.makeText(mContext,(String)data,Toast.LENGTH_SHORT).show();
					finish();
				}
				
				@Override
				public void onFailure(String msg) {
					// The activity does not finish here, so the entered text stays and the user
					// can submit again.
					Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();

				}
			});
		}
	}
}
