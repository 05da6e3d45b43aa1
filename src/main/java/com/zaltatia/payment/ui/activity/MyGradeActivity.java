/*
 * Shows the signed-in user's level and the fee rates per payment channel, using data stored
 * through SpManager. initview must run first: it reads the rate list and the profile and looks up
 * rateContainer. addFeeRateViews then fills rateContainer with one inflated card per run of
 * consecutive entries sharing a ptid, and each row shows a fee rate as a percentage.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.info.fee_rateInfo;
import com.leon.commons.imgutil.Logger;
import com.syh.pay.R;

import java.util.ArrayList;

public class MyGradeActivity extends BaseActivity2 implements View.OnClickListener
{

	private User_profile user_profile;
	private TextView currentLevelTv;
	private TextView head_text_title;
	private ArrayList<fee_rateInfo> feeRates;
	private LinearLayout rateContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_level_activity);
		initview();
		addFeeRateViews(feeRates,rateContainer);
	}

	private void initview()
	{
		feeRates= (ArrayList) SpManager.getInstance(this).getRateData().getList();
		user_profile=SpManager.getInstance(this).getLoginData().getProfile();
		findViewById(R.id.head_img_left).setOnClickListener(this);
		head_text_title=(TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("我的级别");
		currentLevelTv=(TextView)findViewById(R.id.current_level_tv);
		// An outsidere value of "1" puts outside_name and the word for overseas before the level
		// name; any other value shows the level name alone.
		if (user_profile.getOutsidere().equals("1")) {
			currentLevelTv.setText(user_profile.getOutside_name()+"境外"+	user_profile.getLevel().getName());
		}else{
			currentLevelTv.setText(user_profile.getLevel().getName());
		}
		rateContainer=(LinearLayout)findViewById(R.id.my_u_linear_add);
	}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId()) {
		case R.id.head_img_left:
			finish();
			break;

		default:
			break;
		}
	}
		/**
		 * Entries must arrive grouped by ptid: each change of ptid starts a new card, so the same
		 * ptid in two separate runs gives two cards. A finished card is added to view only when
		 * its ptid parses to a positive integer; cards with a zero or negative ptid are built but
		 * never shown. For ptids 1, 1, 2, card A starts at i=0, gets a second row at i=1 and is
		 * added at i=2 when card B starts; B is added after the last item.
		 */
		void addFeeRateViews(ArrayList<fee_rateInfo> fee_rateInfos,LinearLayout view)
		{
			
			// Sentinel value so the first entry always starts a new card, unless its own ptid is
			// "-100".
			String ptid="-100";
			View view_3 = null;
			LinearLayout currentLayout = null;
			for (int i = 0; i < fee_rateInfos.size(); i++)
			{
				fee_rateInfo info=fee_rateInfos.get(i);

				// 通道变化时把上一组加入容器
				if (ptid.equals(info.getPtid())||i==0)
				{
					
				}
				else if(i!=0&&Integer.parseInt(fee_rateInfos.get(i-1).getPtid())>0)
				{
					// Adds the previous card once its run ends; view_3 still points to it because
					// a new card is assigned to it only below.
					view.addView(view_3);
				}
				
				if (!ptid.equals(info.getPtid()))
				{	View view_2  = LayoutInflater.from(this).inflate(R.layout.fee_rate, null);;
					ImageView fee_rate_img_logo = (ImageView) view_2.findViewById(R.id.fee_rate_img_logo);
					fee_rate_img_logo.setBackgroundResource(R.drawable.ic_launcher);
					TextView fee_rate_text_ptname = (TextView) view_2.findViewById(R.id.fee_rate_text_ptname);
					LinearLayout my_fee_rate_linear = (LinearLayout) view_2.findViewById(R.id.fee_fate_linear_add);
					fee_rate_text_ptname.setText(info.getPt_name());
					if (info.getPt_name().equals("扫码付")||info.getPt_name().equals("一码付"))
					{
						fee_rate_img_logo.setBackgroundResource(R.drawable.weixin);
					}
					
					View ct_view = LayoutInflater.from(this).inflate(R.layout.ct, null);
					TextView ct_text_ctname= (TextView) ct_view.findViewById(R.id.ct_text_ctname);
					TextView ct_text_ctfee = (TextView) ct_view.findViewById(R.id.ct_text_ctfee);
					ct_text_ctname.setText(info.getCt_name());
					// The rate is a fraction: 0.0038, plus an outsidere_rate of 0.001 when
					// outsidere is "1", becomes 0.0048 and is shown as "0.48%"; a non-numeric
					// value makes Float.parseFloat throw NumberFormatException.
					float fee_rate=Float.parseFloat(info.getFee_rate());
		        	if (user_profile.getOutsidere().equals("1")) {
		        		fee_rate=fee_rate+Float.parseFloat(user_profile.getOutsidere_rate());
		        	}
					ct_text_ctfee.setText("费率："+String.format("%.2f", fee_rate*100)+"%");
					my_fee_rate_linear.addView(ct_view);
					currentLayout=my_fee_rate_linear;
					view_3=view_2;
				}
				else
				{
					View ct_view  = LayoutInflater.from(this).inflate(R.layout.ct, null);
					TextView ct_text_ctname= (TextView) ct_view.findViewById(R.id.ct_text_ctname);
					TextView ct_text_ctfee = (TextView) ct_view.findViewById(R.id.ct_text_ctfee);
					ct_text_ctname.setText(info.getCt_name());
					float fee_rate=Float.parseFloat(info.getFee_rate());
		        	if (user_profile.getOutsidere().equals("1")) {
		        		fee_rate=fee_rate+Float.parseFloat(user_profile.getOutsidere_rate());
		        	}
		        	ct_text_ctfee.setText("费率："+String.format("%.2f", fee_rate*100)+"%");
					// Continues the current run by appending a row to the card started for this
					// ptid.
					currentLayout.addView(ct_view);
				}
				
				ptid=info.getPtid();
				Logger.error(i+"="+"s"+info.getPtid());
				// The last card has no following ptid change to trigger its addition, so it is
				// added here under the same positive-ptid rule; an empty list never reaches this
				// point.
				if (i==fee_rateInfos.size()-1&&Integer.parseInt(info.getPtid())>0)
				{
					Logger.error("cming");
					view.addView(view_3);
				}
			}
			
		}

	
}
