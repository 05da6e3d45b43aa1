/*
 * Home screen that shows a header, an advert gallery, a grid of menu icons and an income summary,
 * and sends each tap to another screen. onCreate builds the views through initView, requests
 * adverts and checks for updates. onResume reloads the login profile and the account totals, so
 * the figures stay current after the user comes back from other screens. Grid taps go through
 * handleMenuItem, keyed by the icon's drawable id, while header, income panel and side-menu taps
 * go through onClick. The static currentActivity holds the live instance and is cleared in
 * onDestroy.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.ImageGridAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.AD_DataInfo;
import com.zaltatia.payment.ui.info.Account_Data;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.User_account_paytypeInfo;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.RemoteClient.ResultCallback2;
import com.zaltatia.payment.ui.util.UpdateChecker;
import com.obdavio.pay.data.AD_DataParam;
import com.obdavio.pay.data.Main_Index_FinancialData;
import com.leon.commons.widget.MyAdGallery;
import com.syh.pay.R;

import java.util.ArrayList;

public class NewMainActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Static reference to the running instance, used as the launch context by most grid entries;
	 * set in onCreate and reset in onDestroy.
	 */
	public static Activity currentActivity;
	public static ArrayList<Main_Index_FinancialData> financialList;
	
	private SpManager mSpConing;

	private MainGridView mainGridView;
	private ImageGridAdapter mainGridAdapter;
	
	private LinearLayout rootLayout;
	private LinearLayout incomeLayout;

	private TextView totalIncomeTv;
	private TextView accountBalanceTv;
	
	/**
	 * Last account response, replaced on each successful loadAccountData call.
	 */
	private Account_Data accountData;
	
	private MyAdGallery mAdGallery;
	private LinearLayout mAdLayout;
	
	private ImageView mTopDefaultImg;
	/**
	 * Advert entries from the last successful advert request; the gallery click handler indexes
	 * into this list by position.
	 */
	private ArrayList<AD_DataInfo> mAdList;

	/**
	 * Profile from the stored login data, re-read on every resume; the QR and upgrade side-menu
	 * actions read it.
	 */
	private User_profile user_profile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		setContentView(R.layout.activity_new_main);
		rootLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.activity_new_main, null);
		
		// Must be set before initView, because initIncomeView reads the login data through it.
		mSpConing = SpManager.getInstance(NewMainActivity.this);
		initView();
		getAD_Data();
		UpdateChecker.getInstance().checkUpdate(NewMainActivity.this, false);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume so that a profile changed on another screen shows here.
		user_profile=mSpConing.getLoginData().getProfile();
		loadAccountData();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int height = wm.getDefaultDisplay().getHeight();
		@SuppressWarnings("deprecation")
		int width  = wm.getDefaultDisplay().getWidth();
		// Sizes the grid so every cell is square. The row count is the item count divided by the
		// column count, rounded up, and the total height is the screen width times the rows over
		// the columns. With 9 items, 3 columns and a 1080 px width, that gives 3 rows, a height of
		// 1080 and items 360 px tall.
		if(mainGridAdapter!=null){
			// Despite its name, this holds the row count.
			int columns = mainGridAdapter.getCount() / mainGridView.getNumColumns();
			if(mainGridAdapter.getCount() % mainGridView.getNumColumns() != 0){
				columns++;
			}
			ViewGroup.LayoutParams params = mainGridView.getLayoutParams();
			params.height = width*columns/mainGridView.getNumColumns();
			mainGridView.setLayoutParams(params);
			mainGridView.setItemHeight(width/mainGridView.getNumColumns());
		}
	} 
	
	private void initView(){
		initHeader();
		initAdGallery();
		initGridView();
		initIncomeView();
	}
	
	private void initHeader(){
		TextView titleTv =(TextView)findViewById(R.id.head_text_title);
		titleTv.setText(R.string.app_name);
		((ImageView)findViewById(R.id.head_img_left)).setVisibility(View.GONE);
		((ImageView)findViewById(R.id.head_img_right)).setVisibility(View.GONE);
		TextView leftTv =(TextView)findViewById(R.id.left_tv);
		leftTv.setText(R.string.main_menu);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(this);
		TextView rightTv =(TextView)findViewById(R.id.right_tv);
		rightTv.setText(R.string.message);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setOnClickListener(this);
	}
	
	private void initGridView(){
		mainGridView = (MainGridView)findViewById(R.id.main_gridview);
		mainGridAdapter = new ImageGridAdapter(this);
		setGridData(mainGridAdapter);
		mainGridView.setAdapter(mainGridAdapter);
		mainGridView.setSelector(R.drawable.main_gridview_item_selector);
		mainGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Adapter items are the drawable ids set in setGridData, so the icon id doubles as
				// the menu key.
				int resId = (Integer)mainGridAdapter.getItem(position);
				handleMenuItem(resId);
			}
		});
	}
	
	
	/**
	 * Wires the income panel to open IncomeActivity and finds the two total fields before the
	 * first account load, which writes into them.
	 */
	private void initIncomeView(){
		LinearLayout llayout = (LinearLayout)getLayoutInflater().inflate(R.layout.activity_income, null);
		ListView lv=(ListView) llayout.findViewById(R.id.income_list);
		incomeLayout = (LinearLayout)findViewById(R.id.my_income_ll);
		incomeLayout.setOnClickListener(this);
		
		totalIncomeTv = (TextView)findViewById(R.id.total_income_tv);
		accountBalanceTv = (TextView)findViewById(R.id.accountBalance_tv);

		user_profile=mSpConing.getLoginData().getProfile();
		loadAccountData();
	}
	
	/**
	 * Called from initIncomeView and again from each onResume; on failure the server's message is
	 * shown as a toast.
	 */
	private void loadAccountData(){
		RequestParam reqData = new RequestParam(ApiUrls.AccountUrl, "", this, 3);
		RemoteClient.getInstance().request(reqData, new ResultCallback2() {
			
			@Override
			public void onSuccess(Object resultData) {
				accountData = (Account_Data)resultData;
				// Total income is the sum of the shop, ftf, split and commission totals, each of
				// which must parse as a float; for example 10.5 + 2 + 0 + 0.25 gives 12.75.
				Float totalSumProfit = Float.parseFloat(accountData.getTotal().getShop_total())
									+ Float.parseFloat(accountData.getTotal().getFtf_total())
									+ Float.parseFloat(accountData.getTotal().getSplit_total())
									+ Float.parseFloat(accountData.getTotal().getCommission_total());
				Float total = 0f;
				// Balance adds each pay type's money to the usable split and commission amounts;
				// an empty pay type list contributes 0.
				ArrayList<User_account_paytypeInfo> list=(ArrayList<User_account_paytypeInfo>) accountData.getPaytype();
				for (int i = 0; i < list.size(); i++) {
					 total=total+Float.parseFloat(list.get(i).getMoney());
				}
				
				Float accountSumBalance = total
											+ Float.parseFloat(accountData.getTotal().getSplit_usable())
											+ Float.parseFloat(accountData.getTotal().getCommission_usable())
											;
				// Both figures are rounded to two decimals, so 3.456 is shown as "3.46".
				totalIncomeTv.setText(String.format("%.2f", totalSumProfit));
				accountBalanceTv.setText(String.format("%.2f", accountSumBalance));
			}
			
			@Override
			public void onFailure(String resultData) {
				Toast.makeText(getApplicationContext(), resultData, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Builds the grid from two parallel lists, so the nth icon pairs with the nth label and a
	 * reorder must change both lists together.
	 */
	private void setGridData(ImageGridAdapter imageGridAdapter){
		ArrayList<Integer> imageList = new ArrayList<Integer>();
		imageList.add(R.drawable.main_cash_counter);//收款
		imageList.add(R.drawable.main_my_bill);//账单
		imageList.add(R.drawable.main_my_store);
		imageList.add(R.drawable.main_brand_discount);//名品折扣
		imageList.add(R.drawable.main_promotion_branch);//推广与分公司
		imageList.add(R.drawable.main_my_branch);//我的分公司
		imageList.add(R.drawable.main_order_management);//订单管理
		imageList.add(R.drawable.main_msg_center);
		imageList.add(R.drawable.main_obdavio_financial);//金融
		
		ArrayList<Integer> textList = new ArrayList<Integer>();
		textList.add(R.string.main_cash_counter);
		textList.add(R.string.main_my_bill);
		textList.add(R.string.main_my_store);
		textList.add(R.string.main_brand_discount);
		textList.add(R.string.main_promotion_branch);
		textList.add(R.string.main_my_branch);
		textList.add(R.string.main_order_management);
		textList.add(R.string.main_my_market);
		textList.add(R.string.main_obdavio_financial);
		
		// Both lists must be the same length; on a mismatch the adapter gets no data and a toast
		// is shown instead.
		if(imageList.size() != textList.size()){
			Toast.makeText(this, "获取数据有误", Toast.LENGTH_LONG).show();
			return;
		}
		
		imageGridAdapter.setImageIds(imageList); 
		imageGridAdapter.setTextIds(textList);
	}
	
	private void initAdGallery(){
		mAdLayout = (LinearLayout)findViewById(R.id.linear_ad);
		mAdGallery = (MyAdGallery)findViewById(R.id.gallery_ad);
		mTopDefaultImg=(ImageView)findViewById(R.id.img_top_default);	
		
		mAdGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {

			@Override
			public void onItemClick(int pos) {
				// The URL is trimmed first; an empty one does nothing.
				String url = mAdList.get(pos).getUrl().trim();
				if (!"".equals(url)) {
					
					if (!url.startsWith("http")) {
						url = "http://" + url;
					}
					Uri uri = Uri.parse(url);
					Intent it = new Intent();
					it.setData(uri);
					// Hands the URL to whichever app handles ACTION_VIEW, such as a browser.
					it.setAction("android.intent.action.VIEW");
					startActivity(it);

				}
			}
		});	
		
		
	}
	/**
	 * Maps the tapped icon's drawable id to a target screen; an id with no case here does nothing,
	 * so a new grid icon also needs a case.
	 */
	private void handleMenuItem(int resId){
		switch(resId){
		case R.drawable.main_brand_discount:
			startIntent(currentActivity, SupplierMainActivity.class);
			break;
		case R.drawable.main_cash_counter:
			startIntent(currentActivity, YunPayActivity.class);
			break;
		case R.drawable.main_obdavio_financial:
			startIntent(currentActivity, T0_ListMatActivity.class);
			break;
		case R.drawable.main_msg_center:
			startIntent(currentActivity, IndividualMarketActivity.class);
			break;
		case R.drawable.main_my_bill:
			startIntent(NewMainActivity.this, BillFragmentActivity.class);
			break;
		case R.drawable.main_my_branch:
			startIntent(currentActivity, MyBranchOfficeActivity.class);
			break;
		case R.drawable.main_my_store:
			openMyShop();
			break;
		case R.drawable.main_order_management:
			startIntent(currentActivity, Order_Select_Activity.class);
			break;
		case R.drawable.main_promotion_branch: //"推广与分公司":
			startIntent(currentActivity, AddBusicessPhoneActivity.class);
			break;
		}
	}
	
	/**
	 * Handles header, income panel and side-menu taps by view id; ids not listed are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_income_ll:
			startIntent(NewMainActivity.this, IncomeActivity.class);
			break;
		case R.id.right_tv: //消息
			startIntent(NewMainActivity.this, MessageCenterActivity.class);
			break;
		case R.id.sliding_menu_my://我的等级
			startIntent(NewMainActivity.this, MyGradeActivity.class);
			break;
		case R.id.sliding_menu_info://我的信息
			startIntent(NewMainActivity.this, PersonalInformationActivity.class);
			break;
		case R.id.sliding_menu_qr: //二维码
			String nihao=mSpConing.getLoginData().getProfile().getMobile();
			Bundle mBundle = new Bundle();
			mBundle.putString("url", user_profile.getInvite_reg_url());
			mBundle.putInt("source",1);
			startIntentPost(NewMainActivity.this, QRImageActivity.class,mBundle);
			break;
        case R.id.sliding_menu_upgrade_now: //升级
        case R.id.sliding_menu_myupgrade_layout: //升级
			// A status of "0" or "3" blocks the upgrade screen and shows the pending-identity
			// toast instead.
			if ("0".equals(user_profile.getStatus())||"3".equals(user_profile.getStatus())) {
				Toast.makeText(NewMainActivity.this, getResources().getString(R.string.identify_pending), Toast.LENGTH_SHORT).show();
				return;
			}

        	startIntent(NewMainActivity.this, New_MyUpdateActivity.class);
            break;
        case R.id.sliding_menu_branch_layout: //我的分公司
        	startIntent(NewMainActivity.this, MyBranchOfficeActivity.class);
		    break;
        case R.id.sliding_menu_client_layout: //我的客户
        	startIntent(NewMainActivity.this, MyCustomerActivity.class);
        	break;
        case R.id.sliding_menu_colletion_layout: //我的收藏
        	startIntent(NewMainActivity.this, CollectActivity.class);
        	break;
        case R.id.sliding_menu_psw_layout: //修改密码
        	Intent intent=new Intent(NewMainActivity.this, RegisterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("register",2);//修改密码字段
			intent.putExtras(bundle);
			startActivity(intent);
        	break;
        case R.id.sliding_menu_version_layout: //版本更新
        	startIntent(NewMainActivity.this, UpdataAppActivity.class);
            break;
        case R.id.sliding_menu_setting_layout: //系统设置
        	startIntent(NewMainActivity.this, SystemSettingActivity.class);
        	break;
        case R.id.sliding_menu_help_layout: //新手帮助
        	gotoWebView(ApiUrls.helpUrl,"新手帮助");
            break;
        case R.id.sliding_menu_exit: //退出帐号
        	ExitDialog();
        	break;
		}
	}
	/**
	 * Reads the login data afresh and opens the shop screen if status_shop is "1", otherwise the
	 * shop creation screen.
	 */
	private void openMyShop() {
		LoginData info=SpManager.getInstance(getApplicationContext()).getLoginData();
		LogUtil.info("loging:"+info.getProfile().getName()+","+info.getProfile().getStatus_shop());
		
		if ("1".equals(info.getProfile().getStatus_shop())) {
			startActivity(new Intent(this, MyShopActivity.class));	
		} else {
			startActivity(new Intent(this, CreateShopActivity.class));
		}
	}
	
	/**
	 * Requests adverts of type "1". On success the gallery starts rotating every 3000 ms, with
	 * on/off indicator drawables placed in mAdLayout, and the placeholder image is hidden. A
	 * failure or a null list leaves the placeholder visible.
	 */
	void  getAD_Data(){// 广告图片
		AD_DataParam adDataParam = new AD_DataParam();
		adDataParam.setAdType("1");
		RequestParam param = new RequestParam(ApiUrls.msgAdListUrl,
				adDataParam, this, 39);
			RemoteClient.getInstance().request(param, new ResultCallback2() {
				@Override
				public void onSuccess(Object resultData) {
					mAdList = (ArrayList<AD_DataInfo>)resultData;
					if (mAdList != null) {
						mAdGallery.start(NewMainActivity.this,  mAdList, 3000,mAdLayout, R.drawable.ad_gallery_on, R.drawable.ad_gallery_off);
						mTopDefaultImg.setVisibility(View.GONE);
					}
				}
				@Override
				public void onFailure(String desc) {
				}
			});
			
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Opens the in-app web view with the given URL and title; an empty or null URL does nothing,
	 * and a null title becomes an empty string.
	 */
	private void gotoWebView(String url ,String title){
		if(!TextUtils.isEmpty(url)){
			String titleNew = title;
			if(title == null){
				titleNew = "";
			}
			Bundle mBundle = new Bundle();
			mBundle.putString("url", url);
			mBundle.putString("title", titleNew);
			startIntentPost(NewMainActivity.this, MyWeiViewActivity.class,mBundle);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so destroying an older
		// instance does not drop a newer one.
		if (currentActivity == this) {
			currentActivity = null;
		}
		super.onDestroy();
	}
}
