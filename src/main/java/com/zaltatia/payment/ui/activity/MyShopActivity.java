/*
 * Shows the seller's shop screen: a header with the shop's name, link, logo and three counters
 * sits above a paged list of goods, with dialogs for adding goods and for sharing. onResume
 * fetches the shop through RemoteClient into shopInfo and the header views. loadGoodList fetches
 * one page of goods at a time, and each result reaches the handler as a Message about one second
 * later; the handler then fills goodList and the adapter. pageNo and isfinish are shared by the
 * scroll listener, loadGoodList and the handler, so a new page is requested only after a full one
 * has arrived. Share targets are routed through ShareClickListener, and results from child screens
 * come back through onActivityResult, which reloads the shop or the list.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.GoodListAdapter2;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.AppConfig;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.GoodsData;
import com.zaltatia.payment.ui.info.Level_feeInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ShopInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageCache2;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.ShareHelper;
import com.zaltatia.payment.ui.util.WeiboShareHelper;
import com.obdavio.pay.data.NewApi;
import com.leon.commons.imgutil.ImageCache;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.widget.RoundImageView;
import com.syh.pay.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the header, the add goods dialog and the share dialog's close
 * button, and as the QQ share listener passed to shareToQQ.
 */
public class MyShopActivity extends BaseActivity2 implements View.OnClickListener,IUiListener{

	private Context mContext;
	private ImageView head_img_left;
	
	private RelativeLayout shopRl;
	private LinearLayout addGoodLl;
	private ListView goodListView;
	private TextView head_text_title;
	private RoundImageView photoIv;
	private TextView shopNameTv;
	private TextView shopWebTv;
	
	private TextView waitingOrderTv;
	private TextView usableIncomeTv;
	private TextView usableCommissionTv;
	
	private LinearLayout manageGoodLl;
	private Dialog addGoodsDialog;
	private Level_feeInfo levelFee;
	private ShopInfo shopInfo = null;
	
	private Dialog cancelDialog;
	/**
	 * Next page to request: it is reset to 1 for a full reload, and the handler raises it after
	 * each successful response, so a response for page 1 clears goodList before adding to it.
	 */
	private int pageNo = 1;
	
	private Dialog dialog;
	private DialogHelper deleteDialogUtil;
	private DialogHelper dialogUtil;
	
	private LinearLayout ll;
	private View headerView;
	private View footerView;
	
	private GoodListAdapter2 goodListAdapter;
	String[] addMenuTitles = {"新增商品","店铺二维码","分享" };
	int[] addMenuIcons = {R.drawable.icon_shop_add,R.drawable.icon_shop_qr,R.drawable.icon_shop_share};
	
	private List<GoodListInfo> goodList = new ArrayList<GoodListInfo>();
	
    private ClipboardManager clipboardManager;
    
    private final int typeAll=0;
    private final int typeOnSale=1;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on requestAdd,
	 * requestShopEdit, requestManage and requestQr.
	 */
	private final int requestAdd = 3;
	private final int requestShopEdit = 4;
	private final int requestShare = 5;
	private final int requestOrder = 6;
	private final int requestIncome = 7;
	private final int requestCommission = 8;
	private final int ASC = 9;
	private final int DESC = 10;
	private final int requestManage = 11;
	private final int requestQr = 12;
	
	private DialogHelper loadDialog;
	/**
	 * Last successful goods response; its count goes to the manage and shop QR screens, and "0" is
	 * sent before any page has loaded.
	 */
	private GoodsData goodsData;
	
	/**
	 * Set to 0 by the shop share button and passed on as the share flag, where 0 means the shop
	 * and 1 a single good.
	 */
	private int shareType = -1;
	
	private SpManager spConfig;
	
	private boolean pendingAdd = false;
	private boolean shopEdited = false;
	/**
	 * True only after a page arrives with exactly 20 goods; the scroll listener clears it before
	 * requesting, so one page request is in flight at a time and a short or failed page ends
	 * paging.
	 */
	private boolean isfinish = false;
	private boolean firstLoad = false;
	private boolean hasNoData = true;
	
	/**
	 * Static, so it is shared by every instance; it is set before the add or edit screen is
	 * launched and cleared on its first RESULT_OK, which alone reloads the list.
	 */
	public static boolean isFirstAdd = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shop);
		// shareApi must exist before any QQ share; onActivityResult forwards results to it.
		shareApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mContext = this;
		// initview needs mContext already set, since it inflates views and builds dialogs with it.
		initview();
		spConfig = SpManager.getInstance(this);
		
	}
	
	@Override
	protected void onResume() {
		// Runs each time the screen comes back to the front, so the header counters refresh after
		// a child screen closes.
		loadShopInfo();
		super.onResume();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//腾讯分享
		if(shareApi!=null){
			// Forwarded before the result code is checked, whatever that code is, so the QQ SDK
			// can deliver its outcome to this activity's IUiListener callbacks.
			shareApi.onActivityResult(requestCode, resultCode, data);
		}
		if(resultCode == RESULT_OK){
			// Only the first RESULT_OK after an add or edit launch reloads from page 1; clearing
			// isFirstAdd makes a later result with the same code do nothing until it is set again.
			if(requestCode == requestAdd && isFirstAdd){
				pageNo = 1;
				firstLoad = true;
				isFirstAdd = false;
				// The handler dismisses this loading dialog when the page arrives.
				if(!loadDialog.isShowing()){
					loadDialog.show();
				}
				loadGoodList();
			}else if(requestCode == requestShopEdit){
				shopEdited = true;
				loadShopInfo();
			}else if(requestCode == requestManage || requestCode == requestQr){
				pageNo = 1;
				if(!loadDialog.isShowing()){
					loadDialog.show();
				}
				loadGoodList();
			}
		}
		//新浪微博分享
		if(WeiboShareHelper.ssoHandler != null){
			WeiboShareHelper.ssoHandler.a(requestCode, resultCode, data);
		}
	}
	
	private void initview() {
		// levelFee must be read before initAddDialog, which parses its id with Integer.parseInt
		// and throws NumberFormatException if the id is not an integer string.
		levelFee=SpManager.getInstance(MyShopActivity.this).getLoginData().getProfile().getLevel();
		
		initAddDialog();
		
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText(getResources().getString(R.string.main_my_store));
		
		// Both are inflated without a parent: the header holds the shop summary, and the footer is
		// the loading row shown while a further page is fetched.
		headerView = LayoutInflater.from(mContext).inflate(R.layout.goodlist_header, null);
		footerView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_footer, null);
		
		headerView.findViewById(R.id.order_waiting_ll).setOnClickListener(this);
		headerView.findViewById(R.id.cash_enable_ll).setOnClickListener(this);
		headerView.findViewById(R.id.cash_commision_ll).setOnClickListener(this);
		
		usableIncomeTv = (TextView) headerView.findViewById(R.id.myshophome_ketiyinshou);
		usableCommissionTv = (TextView) headerView.findViewById(R.id.myshophome_ketiyongjin);
		waitingOrderTv = (TextView) headerView.findViewById(R.id.myshophome_daifa);
		
		addGoodLl = (LinearLayout) headerView.findViewById(R.id.add_good_ll);
		addGoodLl.setOnClickListener(this);
		shopRl = (RelativeLayout) headerView.findViewById(R.id.shop_rl);
		shopRl.setOnClickListener(this);
		manageGoodLl = (LinearLayout) headerView.findViewById(R.id.manage_good_ll);
		manageGoodLl.setOnClickListener(this);
		
		headerView.findViewById(R.id.share_good).setOnClickListener(this);
		
		photoIv = (RoundImageView) headerView.findViewById(R.id.photo_iv);
		shopNameTv = (TextView) headerView.findViewById(R.id.shopname_tv);
		shopWebTv = (TextView) headerView.findViewById(R.id.shopweb_tv);
		
		// ll is reused for each row view; only the click listener set on each row matters.
		ll=(LinearLayout) headerView.findViewById(R.id.myshop_ll_syinxiao);
		ll.setOnClickListener(this);
		ll=(LinearLayout) headerView.findViewById(R.id.myshop_ll_dingdan);
		ll.setOnClickListener(this);
		ll=(LinearLayout) headerView.findViewById(R.id.myshop_ll_set);
		ll.setOnClickListener(this);
		ll=(LinearLayout) headerView.findViewById(R.id.myshop_ll_shouhou);
		ll.setOnClickListener(this);
		ll=(LinearLayout) headerView.findViewById(R.id.myshop_ll_kehu);
		ll.setOnClickListener(this);
		
		goodListView = (ListView) findViewById(R.id.goodlist_lv);
		// The header takes list position 0, so item positions are one higher than goodList
		// indexes.
		goodListView.addHeaderView(headerView);
		
		goodListAdapter = new GoodListAdapter2(goodList, this,goodListView);
		
		// The footer is added before setAdapter and removed right after so the scroll listener can
		// add it again later; on older Android versions addFooterView cannot be called after an
		// adapter has been set unless a footer was present at that time.
		goodListView.addFooterView(footerView);
		goodListView.setAdapter(goodListAdapter);
		goodListView.removeFooterView(footerView);
		
		goodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header and a position past the goods can be the footer, so
				// only positions 1 to size map to a good at position-1; for example, position 3
				// opens goodList.get(2).
				if(position>0 && position-1 < goodList.size()){
					Bundle mBundle = new Bundle();
					mBundle.putString("url", goodList.get(position-1).getWap());
					mBundle.putString("title", "商品详情");
					startIntentPost(MyShopActivity.this, GoodsWeiViewActivity.class, mBundle);
				}
			}
		});
		
		// Created before the first loadGoodList because the handler dismisses it whenever a
		// response arrives.
		loadDialog = new DialogHelper(mContext);
		
		goodListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
				// Fires when the last row is visible and isfinish allows it; for example, after a
				// full 20-item first page, the next scroll to the bottom sends one request for
				// pageNo 2.
				if((firstVisibleItem + visibleItemCount == totalItemCount) && isfinish){
					if(totalItemCount > 0){
						// Cleared first so further scroll events during the load send no duplicate
						// requests.
						isfinish = false;
						
						// The blocking dialog is used only for a first page; later pages show the
						// footer row instead.
						if(!loadDialog.isShowing() && pageNo==1){
							loadDialog.show();
						}
						loadGoodList();
						goodListView.addFooterView(footerView);
					}
					
				}
				
			}
		});
		
		// First page load; isfinish is still false, so scrolling cannot request more until this
		// page comes back full.
		loadGoodList();
			
	}
	private void loadShopInfo() {
		
		// On success the result is cast to ShopInfo, saved through SpManager and bound to the
		// header views; on failure the error message is shown as a toast.
		RequestParam param = new RequestParam(NewApi.my_Shop,null,this,28);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object result) {			
				shopInfo = (ShopInfo) result;
				SpManager.getInstance(MyShopActivity.this).saveShopInfo(shopInfo);
				
				shopNameTv.setText(shopInfo.getName());
				shopWebTv.setText(shopInfo.getWap());
				waitingOrderTv.setText(shopInfo.getOrdershop_count());
				usableIncomeTv.setText(shopInfo.getShop_total());
				usableCommissionTv.setText(shopInfo.getCommission_usable());
				// The logo is loaded at 180 by 180, the same size the share code uses when it
				// looks the logo up in ImageCache2.
				ImageLoader.getInstance().load(UrlUtil.normalizeUrl(shopInfo.getLogo()),180,180,photoIv, 2);
				if (!shopEdited) {
					shopEdited = false;
				}
				
			}
			
			@Override
			public void onFailure(String errMsg) {
				Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		
		// All header rows, the add goods dialog rows and the share dialog's close button register
		// this activity, so this one switch dispatches them by view id.
		switch (v.getId()) {		
		case R.id.dismiss_iv:
			addGoodsDialog.dismiss();
			break;
		case R.id.supplier_ll:
			addGoodsDialog.dismiss();
			startActivity(new Intent(mContext, SupplierSearchActivity.class));
			break;
		case R.id.self_good_ll:
			addGoodsDialog.dismiss();
			isFirstAdd = true;
			Intent add_it = new Intent(mContext, AddGoodActivity.class);
			Bundle add_bundle = new Bundle();
			add_bundle.putInt("type",8);
			add_it.putExtras(add_bundle);
			startActivityForResult(add_it,requestAdd );
			break;
		case R.id.person_ll:
			addGoodsDialog.dismiss();
			// A RESULT_OK from this screen reloads the goods list through onActivityResult.
			startActivityForResult(new Intent(mContext, IndividualMarketActivity.class), requestQr);
			break;
			
		case R.id.direct_supply_ll:
			addGoodsDialog.dismiss();
			Intent it = new Intent(mContext, ShopDirectSupplyListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("resource", 0);
			it.putExtras(bundle);
			startActivity(it);
			break;

		case R.id.cancle_tv:
			cancelDialog.dismiss();
			break;
		case R.id.edit_shop_tv:
			cancelDialog.dismiss();
			Intent intent = new Intent(MyShopActivity.this, CreateShopActivity.class);
			Bundle bundles = new Bundle();
			bundles.putInt("flag", 1);
			intent.putExtras(bundles);
			startActivityForResult(intent,requestShopEdit);
			break;

		case R.id.shop_rl: 
			// The header can be tapped before loadShopInfo returns, so a null shopInfo shows a
			// toast instead of opening the page.
			if(shopInfo == null){
				Toast.makeText(MyShopActivity.this, "店铺数据异常", Toast.LENGTH_LONG).show();
				break;
			}
			Bundle mBundle = new Bundle();
			mBundle.putString("url", shopInfo.getWap());
			mBundle.putString("title", "我的店铺");
			startIntentPost(MyShopActivity.this, GoodsWeiViewActivity.class, mBundle);
			break;

		case R.id.order_waiting_ll:
			Bundle bundle2 = new Bundle();
			bundle2.putBoolean("isFromShop", true);
			startIntentPost(MyShopActivity.this, OrderFragmengActivity.class,bundle2);
			break;
		case R.id.cash_enable_ll:
			startIntent(MyShopActivity.this, IncomeActivity.class);
			break;

		case R.id.cash_commision_ll:
			startIntent(MyShopActivity.this, CommissionFragmengActivity.class);
			break;

		case R.id.add_good_ll:
			addGoodsDialog.show();
			break;

		case R.id.manage_good_ll:
			Intent intent2 = new Intent(mContext, ManageGoodsActivity.class);
			Bundle mBundles = new Bundle();
			// shopInfo is put in the bundle as it is, even when still null.
			mBundles.putSerializable("shopInfo", shopInfo); 
			if (goodsData!=null) {
				mBundles.putString("count", goodsData.getCount()); 
			}else{
				mBundles.putString("count", "0"); 
			}
			intent2.putExtras(mBundles);
			startActivityForResult(intent2, requestManage);
			break;
		case R.id.myshop_ll_dingdan:
			startIntent(MyShopActivity.this, OrderFragmengActivity.class);//商品订单
			break;
		case R.id.myshop_ll_syinxiao:
			Toast.makeText(mContext,"即将开放",Toast.LENGTH_SHORT).show();
			break;
		case R.id.myshop_ll_set:
			startIntent(MyShopActivity.this, ShopSettingActivity.class);//店铺设置
			break;
		case R.id.myshop_ll_kehu:
			startIntent(mContext, MyBranchOfficeActivity.class);
			break;
		case R.id.share_good:
			// A shop share uses flag 0 and position -1, since no good is involved.
			shareType = 0;
			showShareDialog(shareType,-1);
			break;	
		case R.id.myshop_ll_shouhou:
			startIntent(mContext, IndividualMarketActivity.class);//售后管理
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.cancle_iv:
			dialog.dismiss();
			break;
		default:
			break;
		}		
	}


	private void loadGoodList(){
        // Asks for goods with status "1" on page pageNo, with the page number sent as a string.
        GoodListInfo goodsInfo=new GoodListInfo();
        goodsInfo.setStatus("1");
        goodsInfo.setP(pageNo+"");
        RequestParam param = new RequestParam(ApiUrls.goodsListsUrl,goodsInfo,this,9);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(final Object result) {
				// A worker thread delays delivery by about one second and then posts to handler,
				// which runs on the main thread because it was created there, so every list and
				// view update happens on the UI thread.
				new Thread(new Runnable() {
   				 public void run() {
   					 try {
							Thread.sleep(1000);
							Message msg = handler.obtainMessage(1);
							msg.obj = result;
							handler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
   				 }
   			 }).start();
			}
			@Override
			public void onFailure(String errMsg) {
				// Failure posts message 0 after the same delay; that only dismisses the dialog and
				// the footer, and since isfinish stays false, paging stops until a reload.
				hasNoData = true;
				BaseActivity2.ShowToast(MyShopActivity.this, getResources().getString(R.string.no_data));
				new Thread(new Runnable() {
	   				 public void run() {
	   					 try {
								Thread.sleep(1000);
								Message msg = handler.obtainMessage(0);
								handler.sendMessage(msg);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
	   				 }
	   			 }).start();
			}
		});
	}

		
	/**
	 * Message 1 carries a GoodsData page and message 0 marks a failure; both close the loading
	 * dialog and the footer row.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(loadDialog.isShowing()){
					loadDialog.dismiss();
			}
            if (msg.what == 1) {
            	goodsData = (GoodsData) msg.obj;
            	final List<GoodListInfo> addGoodList =goodsData.getList();	
                // A load of page 1 replaces the list, while later pages are appended to it.
                if(pageNo==1){
                	goodList.clear();
				}
                if(addGoodList!=null){
                	// a full page of 20 means more pages may follow
                	if(addGoodList.size() == 20){
                		isfinish = true;
                	}
                	goodList.addAll(addGoodList);
                	goodListAdapter.notifyDataSetChanged();
                }
                if(goodList.size()==0){
                }
                // Raised even when the page carried no list, so the next request asks for the
                // following page.
                pageNo++;
            }
            // Removes the footer that the scroll listener added, once the page has been handled.
            if(goodListView.getFooterViewsCount() > 0){
            	goodListView.removeFooterView(footerView);
            }
            
        }
    };
    		
    private void initAddDialog() {
		// Built once from initview and shown by the add goods row; its rows send clicks back to
		// onClick.
		addGoodsDialog = new Dialog(mContext,R.style.DialgoStyle);
		View addView=LayoutInflater.from(mContext).inflate(R.layout.addgoods_dialog, null);
		Window window = addGoodsDialog.getWindow();
		LinearLayout ll=(LinearLayout) addView.findViewById(R.id.person_ll);
		SpManager.getInstance(MyShopActivity.this).getLoginData().getProfile().getLevel().getId();
		ll.setVisibility(View.VISIBLE);
		
		addView.findViewById(R.id.supplier_ll).setOnClickListener(this);
		ll=(LinearLayout) addView.findViewById(R.id.self_good_ll);
		ll.setOnClickListener(this);
		ll=(LinearLayout) addView.findViewById(R.id.person_ll);
		ll.setOnClickListener(this);
		
		Integer.parseInt(levelFee.getId());
		addView.findViewById(R.id.dismiss_iv).setOnClickListener(this);
		ll = (LinearLayout) addView.findViewById(R.id.direct_supply_ll);
		ll.setOnClickListener(this);
		window.setContentView(addView);
	}
    
    public void showShareDialog(final int type, final int position) {
		// Each call builds a new dialog and stores it in dialog, which the share handlers and the
		// close button dismiss.
		dialog = new Dialog(this,R.style.MyDialgoStyle);
		Window window = dialog.getWindow();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View contentView=null;
		LinearLayout ll = null;
		contentView=inflater.inflate(R.layout.select_share_dialog,null);
		ImageView iv = (ImageView) contentView.findViewById(R.id.cancle_iv);
		iv.setOnClickListener(this);
		
		ll = (LinearLayout) contentView.findViewById(R.id.qq_share_ll);
		// Each target gets its own listener with the same position and type, and the listener
		// branches on the clicked view's id.
		ll.setOnClickListener(new ShareClickListener(position,type));
		ll = (LinearLayout) contentView.findViewById(R.id.weixin_share_ll);
		ll.setOnClickListener(new ShareClickListener(position,type));
		ll = (LinearLayout) contentView.findViewById(R.id.phone_share_ll);
		ll.setOnClickListener(new ShareClickListener(position,type));
		ll = (LinearLayout) contentView.findViewById(R.id.friend_share_ll);
		ll.setOnClickListener(new ShareClickListener(position,type));
		ll = (LinearLayout) contentView.findViewById(R.id.qq_space_share_ll);
		ll.setOnClickListener(new ShareClickListener(position,type));
		ll = (LinearLayout) contentView.findViewById(R.id.tencent_weibo_share_ll);
		ll.setOnClickListener(new ShareClickListener(position,type));
		ll = (LinearLayout) contentView.findViewById(R.id.save_qr_ll);
		ll.setOnClickListener(new ShareClickListener(position,type));
		ll = (LinearLayout) contentView.findViewById(R.id.copy_line_ll);
		ll.setOnClickListener(new ShareClickListener(position,type));
		ll = (LinearLayout) contentView.findViewById(R.id.sina_space_share_ll);
		ll.setOnClickListener(new ShareClickListener(position,type));
		//将布局设置给窗体
		window.setContentView(contentView);
		// Full width, wrapped height, pinned to the bottom of the screen.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		dialog.show();
	}
    
    /**
     * With flag 0 it shares the shop and ignores position; with flag 1 it reads
     * goodList.get(position), so position must then be a valid index.
     */
    private class ShareClickListener implements View.OnClickListener {
		
		private int position;
		private int flag;

		public ShareClickListener(int position,int flag) {
			this.position = position;
			this.flag = flag;
		}
		
		@Override
		public void onClick(View v) {
			
			// The display name falls back to the shop_name string when shopInfo is missing or its
			// name is empty; the shop shares put it in their welcome text.
			String name = null;
			if (shopInfo != null) {
				name = shopInfo.getName();
			}else{
				name = "";
			}
			if(StringUtil.getInstance().isEmpty(name)){
				name = getString(R.string.shop_name);
			}
			switch (v.getId()) {
			case R.id.yulan:
				Bundle mBundle = new Bundle();
				mBundle.putString("url", goodList.get(position).getWap());
				mBundle.putString("title", "商品详情");
				startIntentPost(MyShopActivity.this, GoodsWeiViewActivity.class, mBundle);
				dialog.dismiss();
				break;
			case R.id.fuzhi:
				GoodListInfo info = goodList.get(position);
				// The clipboard service is fetched on first use and then kept in the field.
				if (clipboardManager == null) {
					clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				}
				ClipData clipData = ClipData.newPlainText("goodInforamtion", "商品名称:"+info.getName()+" 地址:"+info.getWap());
				clipboardManager.setPrimaryClip(clipData);
				Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
				break;
			case R.id.edit_iv:
				editGood(position);
				break;
				
			// Deletion goes through confirmDelete, so nothing is removed until the warning dialog
			// is confirmed.
			case R.id.shanchu:
				dialog.dismiss();
				confirmDelete(position);
				break;
			case R.id.qq_share_ll:
				dialog.dismiss();
				shareGood(position,flag);
				break;
			case R.id.weixin_share_ll:
				dialog.dismiss();
				LogUtil.info("微信分享好友");
				// For a good, the thumbnail's cache path at 400 by 100 is decoded only to check
				// that the file exists; if decoding returns null, the literal "APP_IMG" is passed
				// instead of the path.
				if(flag == 1){
					GoodListInfo info3 = goodList.get(position);
					String path = ImageCache2.getInstance().getCachePath(UrlUtil.normalizeUrl(info3.getThumb()), 400, 100);
					Bitmap buffer = BitmapFactory.decodeFile(path);
					if(buffer == null){
						path = "APP_IMG";
					}
					ShareHelper.getInstance().shareWebpage(0,info3.getWap(),info3.getName(),
							Html.fromHtml(info3.getDesc()).toString(),path,MyShopActivity.this);
				}else if(flag == 0){
					// For the shop, the 180 by 180 logo path matches the size loadShopInfo loads,
					// so the file is found once the header logo has been cached.
					if(shopInfo != null){
						String cachePath = ImageCache2.getInstance().getCachePath(UrlUtil.normalizeUrl(shopInfo.getLogo()), 180, 180);
						Log.e("test", cachePath);
						Bitmap buffer = BitmapFactory.decodeFile(cachePath);
						if(buffer == null){
							cachePath = "APP_IMG";
						}
						ShareHelper.getInstance().shareWebpage(0,shopInfo.getWap(),shopInfo.getName(),name+",欢迎您！",cachePath,MyShopActivity.this);
					}else{
						Toast.makeText(mContext, "店铺信息未加载或未完善，请等待网络加载或完善店铺信息。", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.sina_space_share_ll:
				dialog.dismiss();
				String thumb = null;
				String url = null;
				String goodName = null;
				String desc = null;
				// Thumb, url, name and description are gathered for the flag and passed to one
				// WeiboShareHelper call; unlike the other share targets, the thumbnail path is not
				// checked for an existing file here.
				if(flag == 1){
					GoodListInfo info2 = goodList.get(position);			
					thumb = ImageCache2.getInstance().getCachePath(UrlUtil.normalizeUrl(info2.getThumb()), 400, 100);
					url =info2.getWap();
					goodName = info2.getName();
					desc = Html.fromHtml(info2.getDesc()).toString();
				}else if(flag == 0){
					if(shopInfo == null){
						Toast.makeText(mContext, "店铺信息未加载或未完善，请等待网络加载或完善店铺信息。", Toast.LENGTH_SHORT).show();
						break;
					}
					// The shop logo path joins ImageCache's cache directory with the cache key of
					// the normalized logo URL.
					String path = ImageCache.getCacheDirPath(MyShopActivity.this, AppConfig.imageCacheDir);
					path += "/"+ImageCache.toCacheKey(UrlUtil.normalizeUrl(shopInfo.getLogo()));
					thumb = path;
					url = shopInfo.getWap();
					goodName=shopInfo.getName();
					desc = name+",欢迎您！";
				}
				new WeiboShareHelper(MyShopActivity.this).shareWebpage(MyShopActivity.this,thumb,goodName,desc,url,0);

				break;
			case R.id.friend_share_ll:
				dialog.dismiss();
				LogUtil.info("微信分享朋友圈");
				// This branch matches the other shareWebpage branch except for the first argument
				// (1 instead of 0) and the toast text shown when shopInfo is missing.
				if(flag == 1){
					GoodListInfo info3 = goodList.get(position);
					String path = ImageCache2.getInstance().getCachePath(UrlUtil.normalizeUrl(info3.getThumb()), 400, 100);
					Bitmap buffer = BitmapFactory.decodeFile(path);
					if(buffer == null){
						path = "APP_IMG";
					}
					ShareHelper.getInstance().shareWebpage(1,info3.getWap(),info3.getName(),
							Html.fromHtml(info3.getDesc()).toString(),path,MyShopActivity.this);
				}else if(flag == 0){
					if(shopInfo != null){
						String cachePath = ImageCache2.getInstance().getCachePath(UrlUtil.normalizeUrl(shopInfo.getLogo()), 180, 180);
						Bitmap buffer = BitmapFactory.decodeFile(cachePath);
						if(buffer == null){
							cachePath = "APP_IMG";
						}
						ShareHelper.getInstance().shareWebpage(1,shopInfo.getWap(),shopInfo.getName(),name+",欢迎您！",cachePath,MyShopActivity.this);
					}else{
						Toast.makeText(mContext, "分享图片不存在，请上传图片或等待图片的下载", Toast.LENGTH_SHORT).show();
					}
					
				}
				break;
			case R.id.phone_share_ll:
				dialog.dismiss();
				if(flag == 1){
					GoodListInfo info3 = goodList.get(position);
					// 1002 matches none of the codes handled in onActivityResult, so the send
					// screen's result only reaches the QQ and Weibo forwards there.
					startActivityForResult(ShareHelper.getInstance().buildSendTextIntent(info3.getName(),info3.getName()+":"+info3.getWap()), 1002);
				}else if(flag == 0){
					if(shopInfo != null){
						startActivityForResult( ShareHelper.getInstance().buildSendTextIntent(shopInfo.getName(),getResources().getString(R.string.shap_shop)+" "+shopInfo.getWap()),1002);
					}else{
						Toast.makeText(mContext, "店铺信息未加载或未完善，请等待网络加载或完善店铺信息。", Toast.LENGTH_SHORT).show();
					}
				}
				dialog.dismiss();
				break;
			case R.id.save_qr_ll:
				dialog.dismiss();
				if(flag == 1){
					Intent intent4 = new Intent(mContext, GoodsQrActivity.class);
					Bundle mBundle4 = new Bundle();
					mBundle4.putString("url", goodList.get(position).getWap());
					// Uses the fallback name when shopInfo is null.
					mBundle4.putString("name", shopInfo != null ? shopInfo.getName() : name);
					mBundle4.putString("thumb", goodList.get(position).getThumb());
					mBundle4.putString("goodname", goodList.get(position).getName());
					intent4.putExtras(mBundle4);
					startActivity(intent4);
				}else if(flag == 0){
					Intent intent3 = new Intent(mContext, ShopQrActivity.class);
					Bundle mBundle3 = new Bundle();
					if (goodsData!=null) {
						mBundle3.putString("count", goodsData.getCount());
					}else {
						mBundle3.putString("count", "0");
					}
					intent3.putExtras(mBundle3);
					startActivity(intent3);
				}
				
				break;
			case R.id.copy_line_ll:
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				dialog.dismiss();
				if(flag == 1){
					cm.setPrimaryClip(ClipData.newPlainText("good wap", goodList.get(position).getWap()));
					Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
				}else if(flag == 0){
					// The break leaves the switch without copying anything.
					if(shopInfo == null){
						Toast.makeText(mContext, "店铺信息未加载或未完善，请等待网络加载或完善店铺信息。", Toast.LENGTH_SHORT).show();
						break;
					}
					cm.setPrimaryClip(ClipData.newPlainText("shop wap", shopInfo.getWap()));
					Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			
			}
		}
	}
    /**
     * 修改商品
     * @param position
     */
    public void editGood(int position) {
		// An empty type counts as 0; otherwise it must be an integer string, or parseInt throws
		// NumberFormatException. Any non-zero type shows the no-permission hint instead of
		// opening the editor.
		if(!StringUtil.getInstance().isEmpty(goodList.get(position).getType()) && Integer.parseInt(goodList.get(position).getType())!=0){
			hintDialog();
		}else{
			Intent intent = new Intent(mContext, AddGoodActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("goods", goodList.get(position));
			mBundle.putInt("type",32);
			isFirstAdd = true;
			intent.putExtras(mBundle);
			// isFirstAdd was just set, so a RESULT_OK result reloads the list from page 1.
			startActivityForResult(intent,requestAdd);
		}
		
	}
    /**
     * 删除商品
     * @param position
     */
    public void deleteGood(final int position) {
    	// When loadDialog is null it is only created, not shown; both callbacks check isShowing
    	// before dismissing it.
    	if (loadDialog == null) {  	
			loadDialog = new DialogHelper(mContext);
		}else {
			loadDialog.show();
		}
		GoodListInfo goodInfo = goodList.get(position);
		// The whole GoodListInfo is sent as the request data.
		RequestParam param = new RequestParam(ApiUrls.goodsDeleteUrl,goodInfo,this,31);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object result) {
				// The success result is shown directly as toast text, so it has to be a String.
				Toast.makeText(mContext, (String) result, Toast.LENGTH_SHORT).show();
				if(loadDialog.isShowing()){
					loadDialog.dismiss();
				}
				// Removes the good the delete was requested for, wherever it sits now.
				goodList.remove(goodInfo);
				if (goodList.size() == 0) {
				}
				// The adapter gets the same list instance after the removal.
				goodListAdapter.setList(goodList);
			}
			@Override
			public void onFailure(String errMsg) {
				if(loadDialog.isShowing()){
					loadDialog.dismiss();
				}
				Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void hintDialog() {
		// Confirm dismisses the hint; cancel does nothing.
		dialogUtil = new DialogHelper(this, "提示", 1, new DialogHelper.OnDialogClickListener() {
			
			@Override
			public void confirm() {
				dialogUtil.dismiss();
			}
			
			@Override
			public void cancle() {
			}
		});
		TextView tv = new TextView(this);
		tv.setText("分销商品，无权限编辑");
		dialogUtil.addTextView(tv);
	}
	
	public void confirmDelete(final int position) {
		// Confirm closes the warning and then calls deleteGood with the position captured here,
		// which is read against goodList only at that moment.
		deleteDialogUtil = new DialogHelper(mContext, "警告", 2, new DialogHelper.OnDialogClickListener() {
			@Override
			public void confirm() {
				deleteDialogUtil.dismiss();
				deleteGood(position);
			}

			@Override
			public void cancle() {
				deleteDialogUtil.dismiss();
			}
		});

		TextView tv = new TextView(this);
		tv.setText("您确定要删除该商品吗？");
		deleteDialogUtil.addTextView(tv);
	}
	/**
	 * Created in onCreate; shareGood uses it, and onActivityResult forwards results to it.
	 */
	private Tencent shareApi;
	/**
	 * 点击QQ分享
	 * @param position
	 */
	private void shareGood(final int position,int flag) {
		Log.e("test", "AppConfig.SERVER_HOST:"+AppConfig.serverUrl);
		// For a good, the QQ params carry its link, its normalized thumbnail URL, its name, its
		// description with the HTML removed, and the company_name string.
		if (flag==1) {
			GoodListInfo info = goodList.get(position);
			Bundle params = ShareHelper.getInstance().buildQqNewsParams(goodList.get(position).getWap(),UrlUtil.normalizeUrl(info.getThumb()),info.getName(),Html.fromHtml(info.getDesc()).toString(),getString(R.string.company_name));
	        shareApi.shareToQQ(this, params, MyShopActivity.this);
		}else if (flag==0) {
			// A missing shop closes the share dialog and returns early, so nothing is sent.
			if(shopInfo == null){
				Toast.makeText(mContext, "店铺信息未加载或未完善，请等待网络加载或完善店铺信息。", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				return;
			}
			String name = shopInfo.getName();
			if(StringUtil.getInstance().isEmpty(name)){
				name = getString(R.string.shop_name);
			}
			Bundle params = ShareHelper.getInstance().buildQqNewsParams(shopInfo!=null ?shopInfo.getWap():""
		    		, UrlUtil.normalizeUrl(shopInfo.getLogo()),shopInfo.getName(),name+",欢迎您！",getString(R.string.company_name));
			shareApi.shareToQQ(this, params, MyShopActivity.this);
			Log.e("test", "shopInfo.getWap():"+shopInfo.getWap());
		}
		dialog.dismiss();
	}
	@Override
	public void onCancel() {
		LogUtil.info("分享取消");
		Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onError(UiError uiError) {
		LogUtil.info("onError:code:" + uiError.errorCode + ", msg:"	+ uiError.errorMessage + ", detail:" + uiError.errorDetail);
		Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onComplete(Object response) {
		LogUtil.info("分享成功");
		Toast.makeText(MyShopActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
	}

}
