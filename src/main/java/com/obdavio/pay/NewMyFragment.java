package com.obdavio.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.activity.AddBusicessPhoneActivity;
import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.activity.BillFragmentActivity;
import com.zaltatia.payment.ui.activity.FeedbackActivity;
import com.zaltatia.payment.ui.activity.IncomeActivity;
import com.zaltatia.payment.ui.activity.MyBranchOfficeActivity;
import com.zaltatia.payment.ui.activity.MyGradeActivity;
import com.zaltatia.payment.ui.activity.MyWeiViewActivity;
import com.zaltatia.payment.ui.activity.New_MyUpdateActivity;
import com.zaltatia.payment.ui.activity.OrderFragmengActivity;
import com.zaltatia.payment.ui.activity.PersonalInformationActivity;
import com.zaltatia.payment.ui.activity.QRImageActivity;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.Account_Data;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.User_authInfo;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.data.NewApi;
import com.obdavio.pay.data.Restrictions_Info;
import com.leon.commons.imgutil.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import com.syh.pay.R;

public class NewMyFragment extends Fragment implements OnClickListener {
	private final static int PENDING = 0; // 待审核
	private final static int NORMAL = 1; // 已实名认证
	private final static int NOTPERFECT = 2; // 资料未完善
	private final static int BANK_CARD = 3;
	private final static int IDENTIFY = 4;
	private final static int ADDRESS = 5;
	private final static int EXAMPLE = 6;
	private final static int FREEZE = -1;//冻结
	private ImageView ismyset;
	private TextView mMessage_tv;
	private TextView tv;
	private TextView my_tv_level;
	private TextView head_tv;
	private TextView wenhou;
	private TextView my_amount_tv;
	private TextView my_balance_tv;
	private TextView my_rebate_tv;
	private TextView my_commision_tv;
	private TextView my_split_tv;
	private TextView my_cash_tv;
	private Button btn_yue;
	private Button btn;
	private LinearLayout ll;
	private LinearLayout my_ll_fenxiang;
	private LinearLayout my_ll_upgrade;
	private ImageView set;
	private ImageView shengji;
	private String time;
	private String str;
	private String bankname;
	private Activity activity;
	private ImageView backimg;
	private android.content.SharedPreferences sp;
	private ImageView my_img_zhifus;
	private ImageView my_img_tongcheng;
	private ImageView my_img_dianshang;
	private SpManager mSPConfig;
	private DialogHelper dialogUtil;
	private RoundProgressBar mRoundBar;
	private DialogHelper mDialogUtil;
	private SwipeRefreshLayout swipeRefreshLayout;

	private ImageView tilte_img;
	private LoginData loginData;
	private User_profile user_profile;
	private User_authInfo user_authInfo;
	
	private Account_Data A_info;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_my, null);
		mSPConfig = SpManager.getInstance(activity);
		initView(view);
		getDataof();
		getData();
		return view;
	}

	private void initView(View view) {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
				getDataof();
				getData();
				DeinitView();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        })	;
		mSPConfig = SpManager.getInstance(activity);
		loginData = mSPConfig.getLoginData();
		user_profile = loginData.getProfile();
		my_tv_level = (TextView) view.findViewById(R.id.my_tv_level);
		if(user_profile.getOutsidere().equals("1"))
			{
				my_tv_level.setText(user_profile.getOutside_name()+"境外"+user_profile.getLevel().getName());
			}
			else{
				my_tv_level.setText(user_profile.getLevel().getName());
			}
		head_tv = (TextView) view.findViewById(R.id.head_text_title);
		head_tv.setText("我的信息");
		view.findViewById(R.id.head_img_left).setVisibility(View.GONE);

		time = ifTime();
		wenhou = (TextView) view.findViewById(R.id.wode_tv_wenhou);

		btn_yue = (Button) view.findViewById(R.id.wode_tv_mun);
		btn_yue.setOnClickListener(this);
		btn_yue = (Button) view.findViewById(R.id.my_btn_bill);
		btn_yue.setOnClickListener(this);
		ismyset = (ImageView) view.findViewById(R.id.my_img_message);
		ismyset.setOnClickListener(this);
		mMessage_tv = (TextView) view.findViewById(R.id.my_tv_message);
		set = (ImageView) view.findViewById(R.id.my_img_qr);
		set.setOnClickListener(this);
		btn = (Button) view.findViewById(R.id.my_btn_over);
		btn.setOnClickListener(this);
		wenhou.setText(mSPConfig.getLoginData().getProfile().getName());
		ll = (LinearLayout) view.findViewById(R.id.my_ll_fuwu);
		ll.setOnClickListener(this);
		ll = (LinearLayout) view.findViewById(R.id.my_ll_feedback);
		ll.setOnClickListener(this);
		
		my_ll_fenxiang = (LinearLayout)view.findViewById(R.id.my_ll_fenxiang_);
		my_ll_fenxiang.setOnClickListener(this);
		
		my_ll_upgrade = (LinearLayout)view.findViewById(R.id.my_ll_upgrade);
		my_ll_upgrade.setOnClickListener(this);
		ll = (LinearLayout) view.findViewById(R.id.wode_ll_wdfd_);
		ll.setOnClickListener(this);
		ll = (LinearLayout) view.findViewById(R.id.wode_ll_wodedingdan);
		ll.setOnClickListener(this);
		ll = (LinearLayout) view.findViewById(R.id.my_ll_levelinfo);
		ll.setOnClickListener(this);
		
		my_amount_tv = (TextView)view.findViewById(R.id.my_amount_tv);
		my_balance_tv = (TextView)view.findViewById(R.id.my_balance_tv);
		mRoundBar = (RoundProgressBar) view.findViewById(R.id.my_roundBar);
		my_rebate_tv = (TextView)view.findViewById(R.id.my_rebate_tv);
		my_commision_tv = (TextView)view.findViewById(R.id.my_commision_tv);
		my_split_tv = (TextView)view.findViewById(R.id.my_split_tv);
		my_cash_tv = (TextView)view.findViewById(R.id.my_cash_tv);
		
		view.findViewById(R.id.my_ll_xsbz_).setOnClickListener(this);
		view.findViewById(R.id.head_img_right).setOnClickListener(this);
		view.findViewById(R.id.head_img_right).setVisibility(View.VISIBLE);
		tilte_img = (ImageView) view.findViewById(R.id.head_img_right);
		tilte_img.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(R.drawable.myset));

		my_img_zhifus = (ImageView)view.findViewById(R.id.my_img_zhifus);
		my_img_dianshang = (ImageView)view.findViewById(R.id.my_img_dianshang);
		my_img_tongcheng = (ImageView)view.findViewById(R.id.my_img_tongcheng);
		ArrayList<Restrictions_Info> restrictions = user_profile.getRestrictions();
	
		if(restrictions==null)
			{}
		else{
			for (int i = 0; i < restrictions.size(); i++) {
				Log.e("test", "restrictions="+restrictions.get(i).getStatus());
				switch (Integer.parseInt(restrictions.get(i).getType())) {
				case 1:
					if(restrictions.get(i).getStatus().equals("0"))
						my_img_dianshang.setVisibility(View.GONE);
					break;

				case 2:
					if(restrictions.get(i).getStatus().equals("0"))
						my_img_tongcheng.setVisibility(View.GONE);
					break;

				case 3:
					if(restrictions.get(i).getStatus().equals("0"))
						my_img_zhifus.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}
			}
		DeinitView();
		seleteShowView();

	}
	private void initContent()
	{	Log.e("test", "Integer.parseInt(user_profile.getStatus())="+Integer.parseInt(user_profile.getStatus()));
		switch (Integer.parseInt(user_profile.getStatus())) {
		case PENDING:
			ismyset.setBackgroundDrawable(getResources().getDrawable(R.drawable.dsh));
			mMessage_tv.setText("待审核");
			break;

		case BANK_CARD:
			ismyset.setBackgroundDrawable(getResources().getDrawable(R.drawable.cstg));
			mMessage_tv.setText("资料未完善");
			break;
			
		case NORMAL:
			ismyset.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc));
			mMessage_tv.setText("已实名认证");
			break;
			
		case NOTPERFECT:
			ismyset.setBackgroundDrawable(getResources().getDrawable(R.drawable.zlwws));
			mMessage_tv.setText("资料未完善");
			break;
			
		case FREEZE:
			ismyset.setBackgroundDrawable(getResources().getDrawable(R.drawable.dj));
			mMessage_tv.setText("冻结");
			break;
		}
	}
	private void seleteShowView()
	{
		Log.e("test","getLevel="+user_profile.getLevel().getId());
		
	}
	
	private void DeinitView()
	{
		my_rebate_tv.setText(mSPConfig.getRebate());
		my_commision_tv.setText(mSPConfig.getMyCommission());
		my_split_tv.setText(mSPConfig.getMySplit());
		my_cash_tv.setText(mSPConfig.getMyRebate());
		my_amount_tv.setText(mSPConfig.getMyAmount());
		my_balance_tv.setText(mSPConfig.getMyBalance());

		float rebate = Float.parseFloat(mSPConfig.getRebate());
		float commision = Float.parseFloat(mSPConfig.getMyCommission());
		float split = Float.parseFloat(mSPConfig.getMySplit());
		float cash = Float.parseFloat(mSPConfig.getMyRebate());

		float total = rebate + commision + split + cash;

		mRoundBar.setMax((int) (total * 100));

		if (total == 0 && rebate == 0 && commision == 0 && split == 0
				&& cash == 0) {
			mRoundBar.setSecondaryProgress(100);
		} else {
			mRoundBar.setnewProgress((int) (cash*100));
			mRoundBar.setProgress((int) ((cash+commision) * 100));
			mRoundBar.setSecondaryProgress((int) ((rebate+commision+cash) * 100));
		}
	}

	private void getData() {
		mDialogUtil = new DialogHelper(activity);
		HashMap<String, String> map = SpManager.getInstance(getActivity()).getAccountInfo();
		String username = map.get("username");
		String password = map.get("password");
		RegisterInfo info = new RegisterInfo();
		info.setMobile(username);
		info.setPassword(password);
		RequestParam param = new RequestParam(ApiUrls.loginUrl, info, activity,2);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object data) {
				loginData = (LoginData)data;
				mSPConfig.saveLoginData(loginData);
				my_tv_level.setText(mSPConfig.getLoginData().getProfile().getLevel().getName());
				Log.e("test", mSPConfig.getLoginData().getProfile().getLevel().getId());
				if(mSPConfig.getLoginData().getProfile().getLevel().getId().equals("4"))
					{
						my_ll_upgrade.setVisibility(View.GONE);
					}
				mDialogUtil.dismiss();
			}
			@Override
			public void onFailure(String msg) {
				LogUtil.error("message=" + msg);
				mDialogUtil.dismiss();
			}
		});

	}
	/*
	 * 获取账户余额信息
	 */
	private void getDataof() {

		RequestParam param = new RequestParam(NewApi. AccountUrl, "",
				activity,3);
		RemoteClient.getInstance().request(param,
				new RemoteClient.ResultCallback2() {

					@Override
					public void onSuccess(Object data) {
						A_info = (Account_Data) data;
						setData(A_info);
					}

					@Override
					public void onFailure(String msg) {
						BaseActivity2.ShowToast(activity, msg);
					}
				});
	}

	private String ifTime() {
		long currentTime = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(currentTime);
		int apm = mCalendar.get(Calendar.AM_PM);
		if (apm == 0) {
			time = "上午";
		} else {
			time = "下午";
		}
		return time;
	}
	protected void setData(Account_Data info) {

		my_balance_tv.setText(info.getTotal().getTotal());
		my_amount_tv.setText(info.getTotal().getUsable());

		float rebate = Float.parseFloat(info.getTotal().getRebate_total());
		float commision = Float.parseFloat(info.getTotal().getCommission_total());
		float split = Float.parseFloat(info.getTotal().getSplit_total());
		float cash = Float.parseFloat(info.getTotal().getFtf_total()) + Float.parseFloat(info.getTotal().getShop_total());
		float total = rebate + commision + split + cash;
		my_rebate_tv.setText(info.getTotal().getRebate_total());
		my_commision_tv.setText(info.getTotal().getCommission_total());
		my_split_tv.setText(info.getTotal().getSplit_total());
		my_cash_tv.setText(info.getTotal().getPt_total());
		mSPConfig.setRebate(info.getTotal().getRebate_total());
		mSPConfig.setMyCommission(info.getTotal().getCommission_total());
		mSPConfig.setMySplit(info.getTotal().getSplit_total());
		mSPConfig.setMyRebate(info.getTotal().getPt_total());
		mSPConfig.setMyAmount(info.getTotal().getUsable());
		mSPConfig.setMyBalance(info.getTotal().getTotal());
		
		LogUtil.error("cash:"+cash);

		mRoundBar.setMax((int) (total * 100));

		if (total == 0 && rebate == 0 && commision == 0 && split == 0
				&& cash == 0) {
			mRoundBar.setSecondaryProgress(100);
		} else {
			mRoundBar.setnewProgress((int) (cash*100));
			mRoundBar.setProgress((int) ((cash+commision) * 100));
			mRoundBar.setSecondaryProgress((int) ((rebate+commision+cash) * 100));
		}
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.my_img_qr:
			Bundle bundle1 = new Bundle();
			bundle1.putString("url",user_profile.getInvite_reg_url());
			BaseActivity2.startIntentPost(activity, QRImageActivity.class, bundle1);
			break;
		case R.id.my_ll_levelinfo:
			BaseActivity2.startIntent(activity, MyGradeActivity.class);
			break;
		case R.id.my_img_message:
			BaseActivity2.startIntent(activity, PersonalInformationActivity.class);
			break;
		case R.id.my_ll_upgrade:
			
			if ("0".equals(user_profile.getStatus()) || 
					"3".equals(user_profile.getStatus())) {
				Toast.makeText(activity, getResources().getString(R.string.identify_pending), Toast.LENGTH_SHORT).show();
			} else {
				BaseActivity2.startIntent(activity, New_MyUpdateActivity.class);
			}
			break;
			
		case R.id.wode_tv_mun:
			BaseActivity2.startIntent(activity, IncomeActivity.class);
			break;
			
		case R.id.my_btn_bill:
			BaseActivity2.startIntent(activity, BillFragmentActivity.class);
			break;
			
		case R.id.wode_ll_wodedingdan:
			BaseActivity2.startIntent(activity, OrderFragmengActivity.class);
			break;
			
		case R.id.wode_ll_wdfd_:
			BaseActivity2.startIntent(activity, MyBranchOfficeActivity.class);
			break;
			
		case R.id.my_ll_fenxiang_:
			BaseActivity2.startIntent(activity, AddBusicessPhoneActivity.class);
			break;
			
		case R.id.my_ll_xsbz_:
			gotoWebView(ApiUrls.helpUrl, "新手帮助");
			break;
			
		case R.id.my_ll_feedback:
			BaseActivity2.startIntent(activity, FeedbackActivity.class);
			break;
			
		case R.id.my_ll_fuwu:
		case R.id.head_img_right:
			BaseActivity2.startIntent(activity, MyMoreInfoMeActivity.class);
			break;

		case R.id.my_btn_over:
			ExitDialog();
			break;

		default:
			break;
		}

	}
	private void gotoWebView(String webUrl, String webTitle) {
		if (!TextUtils.isEmpty(webUrl)) {
			webTitle = (webTitle == null ? "" : webTitle);
			Bundle bundle = new Bundle();
			bundle.putString("url", webUrl);
			bundle.putString("title", webTitle);
			startIntentPost(getActivity(), MyWeiViewActivity.class, bundle);
		}
	}
	private void startIntentPost(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	private void ExitDialog() {
		dialogUtil = new DialogHelper(activity, "退出当前账号",
				2, new DialogHelper.OnDialogClickListener() {

					@Override
					public void confirm() {
						dialogUtil.dismiss();
						activity.finish();
					}

					@Override
					public void cancle() {

					}

				});
		TextView view = new TextView(activity);
		view.setText("确定退出吗？");
		dialogUtil.addTextView(view);
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.e("test", "onResume.......");
		initContent();
	}
}
