/*
 * Shows keyword search results in one ListView, either as goods or as supplier shops, fetched page
 * by page through JsonHttpClient posts. showList starts a search at page 1 and picks the mode.
 * searchGoods and searchSuppliers then fill the shared datas or supplierList: on page 1 they
 * rebuild the adapter, on later pages they append, and on success they advance the shared page
 * counter p. Scrolling to the last row, when isfinish allows it, adds a footer and, after a
 * two-second delay, posts a message whose callback requests page p in the current mode. Sort tab
 * clicks restart the goods search at page 1, and a broadcast receiver updates the n_status of a
 * goods row that was opened from this list.
 */
package com.zaltatia.payment.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.GoodsManageAdapter;
import com.zaltatia.payment.ui.adapter.SupplierShopAdapter;
import com.zaltatia.payment.ui.activity.ShopDirectSupplyActivity;
import com.zaltatia.payment.ui.activity.ShopDirectSupplyGoodswebviewActivity;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.entity.SupplierListItem;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.ProviderGoodsInfo;
import com.zaltatia.payment.ui.info.SupplierListInfo;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.c.a.a.f;
import com.syh.pay.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Function: 搜索商品页面fragment
 */
public class SupplierSearchListFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Used for adapters, dialogs, toasts and intents; only the two-argument constructor sets it.
	 */
	private Context mContext;//当前acitivity

	private GoodsManageAdapter goodsAdapter;
	private SupplierShopAdapter supplierAdapter;
    //加载中对话框
    private DialogHelper loadDialog;//加载中对话框

	private View view;
	private View footerView;
	
	private ListView search_list_lv;
	private LinearLayout supplier_goods_ll;//此标签下有数据时展示
	private LinearLayout not_goods_ll;//此标签下无数据时展示
	/**
	 * 排序标签
	 */
	/**最新上传时间*/
	private RelativeLayout  new_rl;
	/**
	 * onClick makes each *_down_tv view visible only for the active sort tab and hides the others.
	 */
	private TextView  update_down_tv;
	/**价格*/
	private TextView  price_tv;
	private TextView  price_down_tv;
	/**销量*/
	private TextView  sales_volume_tv;
	private TextView  sales_volume_down_tv;
	/**佣金比率*/
	private TextView  commision_tv;
	private TextView  commision_down_tv;
	//搜索关键字，排序类型，排序
	private String keyword;
	/**
	 * Holds the server sort parameters last chosen by a sort tab; the load-more callback sends
	 * them again with the next page.
	 */
	private String order_type;
	private String order_sort;
	/**
	 * Gate for load-more. It is set true only when a response brings a full page of 20 items. The
	 * scroll listener clears it before scheduling the next page, so one arrival at the bottom
	 * triggers one request.
	 */
	private boolean isfinish;
	
	
	/**
	 * Values of showList's type argument; searchMode uses the same 0 and 1.
	 */
	private final int SEARCH_GOODS=0;//搜索商品
	private final int SEARCH_SUPPLIER=1;//搜索店铺
	/**
	 * These identify the sort tab held in CURRENT_SELCET; DESC and ASC are only compared against
	 * ASC_OR_DESC.
	 */
	private final int NEW = 0;
	private final int PRICE = 1 ;
	private final int SALE_COUNT = 2 ;
	private final int COMMISSION = 3 ;
	private final int DESC =  4 ;
	private final int ASC = 5 ;
	/**
	 * Next page to request. showList resets it to 1, searchGoods sets it from its argument, and
	 * each successful response increments it. Example: showList sets 1, the first reply makes it
	 * 2, and the next load-more asks for page 2.
	 */
	private int p=1;//当前页数
	/**
	 * Sequence number of the newest goods request. Callbacks carrying an older number are dropped,
	 * so a slow reply to an earlier sort cannot overwrite a newer one.
	 */
	private int goodsRequest;
	/**
	 * Starts at NEW, so a click on the newest tab does nothing until another tab has been chosen.
	 */
	private int CURRENT_SELCET=0 ; // 当前的标签
	private  int ASC_OR_DESC=ASC;//当前的标签正序还是逆序
	
	private int searchMode = 0 ; // 当前的搜索模式
	private TextView tabTitleView;//搜索类型标题
	//数据对象
	private ArrayList<GoodListInfo> datas=new ArrayList<>();
	private ArrayList<SupplierListItem> supplierList=new ArrayList<>();
    private  StatusReceiver statusReceiver=null;
    /**
     * Sent as the type extra when a goods detail is opened; StatusReceiver acts only on broadcasts
     * whose type is 2.
     */
    private int TYPE=2;

    /**
     * Used when the system recreates the fragment. SupplierSearchActivity then adds and drives a
     * new list fragment of its own.
     */
    public SupplierSearchListFragment(){
    }

    /**
     * Keeps the context used for requests and intents, and the title view that each result sets to
     * the current mode's label.
     */
    public SupplierSearchListFragment(Context context, TextView tv){
		this.mContext = context ;
		this.tabTitleView = tv ;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view =inflater.inflate(R.layout.supplier_search_fragment, null);
		footerView = inflater.inflate(R.layout.xlistview_footer, null);
        // Registered with the hosting activity here and unregistered in onDestroy.
        registerStatusReceiver();
		initview();
		return view;
	}

	private void initview() {
		search_list_lv=(ListView) view.findViewById(R.id.search_list_lv);
		search_list_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last row, including any footer, is on screen in a non-empty list.
				// Clearing isfinish stops this from firing again while a page is pending.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& isfinish && totalItemCount != 0) {
					isfinish = false;
					search_list_lv.addFooterView(footerView);
					// The worker thread only waits two seconds and then posts to handler, so the
					// request itself starts on the handler's thread.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								Thread.sleep(2000);
								handler.sendEmptyMessage(0);	
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
		});
		
		search_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Clicks on the footer row, or beyond the current list, are ignored; the limit
				// depends on which list is shown.
				if(position >= (searchMode == 0 ? datas.size() : supplierList.size())){
					return;
				}
				if(searchMode == 0){
					Intent it = new Intent(mContext, ShopDirectSupplyGoodswebviewActivity.class);
					Bundle b = new Bundle();
					// Position and TYPE travel with the detail screen, so a later n_status
					// broadcast can find this row.
					b.putSerializable("goodobject", (Serializable) datas.get(position));
					b.putString("gid", datas.get(position).getId());
					b.putString("n_status", datas.get(position).getN_status());
					b.putString("upid", datas.get(position).getUpid());
					b.putString("url", datas.get(position).getWap_new());
					b.putString("title", "商品详情");
					b.putInt("resource",3);
					b.putInt("type", TYPE);
					b.putInt("position", position);
					it.putExtras(b);
					startActivity(it);
				}else{
					Intent it = new Intent(mContext, ShopDirectSupplyActivity.class);
					Bundle b = new Bundle();
					b.putInt("resource",3);
					b.putString("upid", supplierList.get(position).getId());
					it.putExtras(b);
					startActivity(it);
				}
			}
		});
		new_rl = (RelativeLayout) view
				.findViewById(R.id.new_rl);
		new_rl.setOnClickListener(this);
		update_down_tv = (TextView) view.findViewById(R.id.update_down_tv);
		// 初始化价格标签
		view.findViewById(R.id.price_rl).setOnClickListener(this);
		price_down_tv = (TextView) view.findViewById(R.id.price_down_tv);
		price_tv = (TextView) view.findViewById(R.id.price_tv );

		// 初始化销量标签
		view.findViewById(R.id.sales_volume_rl).setOnClickListener(this);
		sales_volume_down_tv = (TextView) view.findViewById(R.id.sales_volume_down_tv);
		sales_volume_tv = (TextView) view.findViewById(R.id.sales_volume_tv );

		// 初始化佣金比率标签
		view.findViewById(R.id.commision_rl).setOnClickListener(this);
		commision_down_tv = (TextView) view.findViewById(R.id.commision_down_tv);
		commision_tv = (TextView) view.findViewById(R.id.commision_tv );

		supplier_goods_ll = (LinearLayout) view.findViewById(R.id.supplier_goods_ll);
		supplier_goods_ll.setVisibility(View.GONE);
		not_goods_ll = (LinearLayout) view.findViewById(R.id.not_goods_ll);
	}
	
	/**
	 * 显示搜索列表
	 * @param type 0商品，1店铺
	 * @param keyword 关键字
	 */
	public void showList(int type,String keyword){
		//记录搜索关键字
		this.keyword = keyword;
		//加载中对话框
		if(loadDialog == null){
			// The first call only creates the dialog; later calls show the existing one.
			loadDialog = new DialogHelper(this.mContext);
		}else{
			loadDialog.show();
		}
		if(type == SEARCH_GOODS){//默认为0，新品
			p = 1;
			searchMode = 0;
			// A goods search from showList starts without sort parameters.
			searchGoods(keyword, 1, null, null);
		}else if(type == SEARCH_SUPPLIER){
			p = 1;
			searchMode = 1;
			searchSuppliers(keyword);
		}
	}
	
	/**
	 * 从服务器搜索商品
	 * @param keyword 关键字
	 * @param p 当前页数
	 * @param sortType 排序标准
	 * @param sort 排序
	 */
	public void searchGoods(String keyword,int p,String sortType,String sort){
		// Stores the requested page so showGoods can tell a first page, which replaces the rows,
		// from a later one, which appends.
		this.p = p ;
		// Captured per call so both callbacks can compare it with the counter when the reply
		// arrives. Example: two quick sort clicks issue requests 1 and 2, and a late reply to 1 is
		// ignored.
		final int request = ++goodsRequest;
		f param = new f() ;
		// A null sort or sortType leaves that key out of the request entirely.
		if(sort!=null){
			param.put("order_sort", sort) ;
		}
		if(sortType!=null){
			param.put("order_type", sortType) ;
		}
		param.put("keyword", keyword );
		param.put("p", p+"") ;
		JsonHttpClient<ProviderGoodsInfo> client = new JsonHttpClient<>(mContext,ProviderGoodsInfo.class);
		client.postRequest(ApiUrls.goodsProviderUrl, param, new JsonHttpClient.JsonCallback() {
			@Override
			public void onSuccess(Object t) {
				// Stale reply: a newer goods request has been issued since this one.
				if(request != goodsRequest){
					return;
				}
				showGoods((ProviderGoodsInfo)t);
			}
			@Override
			public void onFailure(String e) {
				if(request != goodsRequest){
					return;
				}
				// A failure keeps whatever rows are already loaded and does not touch isfinish or
				// p, so the same page is requested again on the next load-more.
				if(loadDialog.isShowing()){
					loadDialog.dismiss();
				}
				if (search_list_lv.getFooterViewsCount() > 0) {
					search_list_lv.removeFooterView(footerView);
				}
				if(datas.size() == 0){
					supplier_goods_ll.setVisibility(View.GONE);
				}
				if (datas.size() == 0) {
					supplier_goods_ll.setVisibility(View.GONE);
					not_goods_ll.setVisibility(View.VISIBLE);
				} else {
					supplier_goods_ll.setVisibility(View.VISIBLE);
					not_goods_ll.setVisibility(View.GONE);
				}
				Toast.makeText(mContext,e,Toast.LENGTH_SHORT).show();
			}
			
			public void showGoods(ProviderGoodsInfo pi){
				if(loadDialog.isShowing()){
					loadDialog.dismiss();
				}
				tabTitleView.setText("商品");
				if (pi.getResult().getCode()== 10000) {
					ArrayList<GoodListInfo>  mlist = pi.getData().getList();
					// Page 1 replaces the rows and builds a fresh adapter.
					if(SupplierSearchListFragment.this.p==1){
						supplier_goods_ll.setVisibility(View.VISIBLE);
						datas.clear();
						if(mlist!=null){
							datas.addAll(mlist);
						}
						goodsAdapter = new GoodsManageAdapter(mContext,datas);
						if(search_list_lv.getFooterViewsCount()>0){
							search_list_lv.removeFooterView(footerView);
						}
						// Adding the footer before setAdapter and removing it right after makes
						// ListView wrap the adapter for header and footer views. That lets the
						// scroll listener add the footer again later during paging.
						search_list_lv.addFooterView(footerView);
						search_list_lv.setAdapter(goodsAdapter);
						search_list_lv.removeFooterView(footerView);
					}else{
						if(mlist!=null){
							datas.addAll(mlist);
							goodsAdapter.clearSelection();
						}
					}
					// 满一页（20条）时允许加载更多
					if(mlist!=null&&mlist.size() == 20){
						isfinish = true;
					} else {
						isfinish = false;
					}
					if (mlist == null ) {
						Toast.makeText(mContext, "没有搜索到内容", Toast.LENGTH_SHORT).show();
					}
					if (search_list_lv.getFooterViewsCount() > 0) {
						// 移除加载视图
						search_list_lv.removeFooterView(footerView);
					}
					// Advances only on success. After a first page of 20 items, p becomes 2 and
					// isfinish is true, so reaching the bottom requests page 2.
					SupplierSearchListFragment.this.p++;
				} else {
					// A non-success code shows the server message and leaves p and the rows
					// unchanged.
					if (search_list_lv.getFooterViewsCount() > 0) {
						search_list_lv.removeFooterView(footerView);
					}
					Toast.makeText(mContext, pi.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}
				// An empty result shows the no-data layout instead of the result section.
				if (datas.size() == 0) {
					supplier_goods_ll.setVisibility(View.GONE);
					not_goods_ll.setVisibility(View.VISIBLE);
				} else {
					supplier_goods_ll.setVisibility(View.VISIBLE);
					not_goods_ll.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * 搜索店铺
	 * @param keyword 关键字
	 *
	 */

	private void searchSuppliers(String keyword){

		// Supplier search reads the shared p field rather than an argument and carries no sequence
		// number, so every reply is applied.
		f param = new f() ;
		param.put("keyword", keyword );
		param.put("p", p+"") ;
		JsonHttpClient<SupplierListInfo> client = new JsonHttpClient<>(mContext,SupplierListInfo.class);
		client.postRequest(ApiUrls.goodsProviderListUrl, param, new JsonHttpClient.JsonCallback() {
			@Override
			public void onSuccess(Object t) {
				showSuppliers((SupplierListInfo)t);
			}
			@Override
			public void onFailure(String e) {
				if(loadDialog.isShowing()){
					loadDialog.dismiss();
				}

				if(supplierList.size() == 0){
					not_goods_ll.setVisibility(View.VISIBLE);
				}else{
					not_goods_ll.setVisibility(View.GONE);
				}
				if(supplier_goods_ll!=null ){
					supplier_goods_ll.setVisibility(View.GONE);
				}

				// On a failed first page, the supplier list is emptied and an empty adapter is
				// installed, replacing any goods rows shown before.
				if (p == 1) {
					supplierList.clear();
					supplierAdapter = new SupplierShopAdapter(mContext,supplierList);
					if (search_list_lv.getFooterViewsCount() > 0) {
						// 移除加载视图
						search_list_lv.removeFooterView(footerView);
					}
					search_list_lv.addFooterView(footerView);
					search_list_lv.setAdapter(supplierAdapter);
					search_list_lv.removeFooterView(footerView);
				}
				Toast.makeText(mContext,e,Toast.LENGTH_SHORT).show();
			}

			public void showSuppliers(SupplierListInfo mi){
				if(loadDialog.isShowing()){
					loadDialog.dismiss();
				}
				// In supplier mode supplier_goods_ll stays hidden; only not_goods_ll reflects
				// whether any shop was found.
				if(supplier_goods_ll!=null ){
					supplier_goods_ll.setVisibility(View.GONE);
				}
				tabTitleView.setText("店铺");
				if(mi.getResult().getCode()== 10000){
					ArrayList<SupplierListItem>  mlist = mi.getData().getList();
					if(p==1){
						supplierList.clear();
						if(mlist!=null){
							supplierList.addAll(mlist);
						}
						supplierAdapter = new SupplierShopAdapter(mContext,supplierList);
						if(search_list_lv.getFooterViewsCount()>0){
							search_list_lv.removeFooterView(footerView);
						}
						search_list_lv.addFooterView(footerView);
						search_list_lv.setAdapter(supplierAdapter);
						search_list_lv.removeFooterView(footerView);
					}else{
						if(mlist!=null){
							supplierList.addAll(mlist);
							supplierAdapter.notifyDataSetChanged();
						}
					}
					// 满一页（20条）时允许加载更多
					if(mlist!=null&&mlist.size() == 20){
						isfinish = true;
					}
					if (mlist == null ) {
						Toast.makeText(mContext, "没有搜索到内容", Toast.LENGTH_SHORT).show();
					}
					if (search_list_lv.getFooterViewsCount() > 0) {
						// 移除加载视图
						search_list_lv.removeFooterView(footerView);
					}
					if(supplierList.size() == 0){
						not_goods_ll.setVisibility(View.VISIBLE);
					}else{
						not_goods_ll.setVisibility(View.GONE);
					}
					// As in the goods path, p only advances on a success code.
					p++;
				}else{
                    Toast.makeText(mContext,mi.getResult().getMsg(),Toast.LENGTH_SHORT).show();
				}

			}
		});
	
	}

	@Override
	public void onClick(View v) {
		// Three arrows: a neutral one for inactive tabs, a down arrow for descending and an up
		// arrow for ascending on the active tab.
		Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow);
		drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());

		Drawable drawable1 = getResources().getDrawable(R.drawable.icon_arrow_down);
		drawable1 .setBounds(0,0,drawable1 .getIntrinsicWidth(),drawable1 .getIntrinsicHeight());

		Drawable drawable2 = getResources().getDrawable(R.drawable.icon_arrow_up);
		drawable2.setBounds(0,0,drawable2 .getIntrinsicWidth(),drawable2 .getIntrinsicHeight());

		switch (v.getId()) {
			case R.id.new_rl: // 点击最新上传
				// Newest order sends no sort parameters; the order_type and order_sort fields keep
				// their last values.
				if (CURRENT_SELCET != NEW) {
					CURRENT_SELCET = NEW;
					update_down_tv.setVisibility(View.VISIBLE);
					price_down_tv.setVisibility(View.GONE);
					price_tv.setCompoundDrawables(null, null, drawable, null); // 设置默认箭头
					sales_volume_down_tv.setVisibility(View.GONE);
					sales_volume_tv.setCompoundDrawables(null, null, drawable, null); // 设置默认箭头
					commision_down_tv.setVisibility(View.GONE);
					commision_tv.setCompoundDrawables(null, null, drawable, null); // 设置默认箭头
					searchGoods(keyword, 1, null,null);
				}
				break;
			case R.id.price_rl: // 点击价格
				// The first click on a tab sorts ascending. Clicking the active tab again flips
				// between asc and desc, each time reloading from page 1.
				if (CURRENT_SELCET != PRICE) {
					CURRENT_SELCET = PRICE;
					ASC_OR_DESC = ASC;
					update_down_tv.setVisibility(View.GONE);
					price_down_tv.setVisibility(View.VISIBLE);
					sales_volume_down_tv.setVisibility(View.GONE);
					commision_down_tv.setVisibility(View.GONE);
					price_tv.setCompoundDrawables(null, null, drawable2, null);
					sales_volume_tv.setCompoundDrawables(null, null, drawable, null); // 设置默认箭头
					commision_tv.setCompoundDrawables(null, null, drawable, null); // 设置默认箭头
					order_type = "price";
					order_sort = "asc" ;
					searchGoods(keyword, 1, order_type,order_sort);
				} else {
					if (ASC_OR_DESC == ASC) {
						ASC_OR_DESC = DESC;
						price_tv.setCompoundDrawables(null, null, drawable1, null);
						order_sort = "desc" ;
						searchGoods(keyword, 1,order_type,order_sort);
					} else {
						ASC_OR_DESC = ASC;
						price_tv.setCompoundDrawables(null, null, drawable2, null);
						order_sort = "asc" ;
						searchGoods(keyword, 1,order_type,order_sort);
					}
				}
				break;
			case R.id.sales_volume_rl: // 点击销量的时候
				if (CURRENT_SELCET != SALE_COUNT) {
					CURRENT_SELCET = SALE_COUNT;
					ASC_OR_DESC = ASC;
					update_down_tv.setVisibility(View.GONE);
					price_down_tv.setVisibility(View.GONE);
					sales_volume_down_tv.setVisibility(View.VISIBLE);
					commision_down_tv.setVisibility(View.GONE);
					price_tv.setCompoundDrawables(null, null, drawable, null); // 设置默认箭头
					sales_volume_tv.setCompoundDrawables(null, null, drawable2, null);
					commision_tv.setCompoundDrawables(null, null, drawable, null); // 设置默认箭头
					order_type = "sale_count";
					order_sort = "asc" ;
					searchGoods(keyword, 1, order_type,order_sort);
				} else {
					if (ASC_OR_DESC == ASC) {
						ASC_OR_DESC = DESC;
						sales_volume_tv.setCompoundDrawables(null, null, drawable1, null);
						order_sort = "desc" ;
						searchGoods(keyword, 1, order_type,order_sort);
					} else {
						ASC_OR_DESC = ASC;
						sales_volume_tv.setCompoundDrawables(null, null,  drawable2, null);
						order_sort = "asc" ;
						searchGoods(keyword, 1, order_type,order_sort);
					}
				}
				break;
			case R.id.commision_rl: // 点击佣金比率的时候
				if (CURRENT_SELCET != COMMISSION) {
					CURRENT_SELCET = COMMISSION;
					ASC_OR_DESC = ASC;
					update_down_tv.setVisibility(View.GONE);
					price_down_tv.setVisibility(View.GONE);
					sales_volume_down_tv.setVisibility(View.GONE);
					commision_down_tv.setVisibility(View.VISIBLE);
					price_tv.setCompoundDrawables(null, null, drawable, null); // 设置默认箭头
					sales_volume_tv.setCompoundDrawables(null, null, drawable, null); // 设置默认箭头
					commision_tv.setCompoundDrawables(null, null, drawable2, null);
					order_type = "commission_rate";
					order_sort = "asc" ;
					searchGoods(keyword, 1, order_type,order_sort);
				} else {
					if (ASC_OR_DESC == ASC) {
						ASC_OR_DESC = DESC;
						commision_tv.setCompoundDrawables(null, null, drawable1, null);
						order_sort = "desc" ;
						searchGoods(keyword, 1, order_type,order_sort);
					} else {
						ASC_OR_DESC = ASC;
						commision_tv.setCompoundDrawables(null, null, drawable2, null);
						order_sort = "asc" ;
						searchGoods(keyword, 1, order_type,order_sort);
					}
				}
				break;
		} // end switch
	}
	
	
	// 加载更多
	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message arg0) {
			// Runs on the handler's looper after the two-second delay. Goods requests reuse the
			// stored keyword, page and sort; supplier requests reuse the keyword and field p.
			if (searchMode ==0 ) {
                 searchGoods(keyword,p, order_type, order_sort);
			}else {
                searchSuppliers(keyword);
			}
			// Returning false lets Handler.handleMessage run as well, which this Handler does not
			// override.
			return false;
		}
	};
	/**
	 * Bound to the looper of the thread that creates the fragment, so the callback runs there.
	 */
	private Handler handler = new Handler(callback);

    private void registerStatusReceiver(){
        // Created once and kept, so onDestroy unregisters the same instance that was registered.
        if(statusReceiver==null){
            statusReceiver=new StatusReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("n_status");
        getActivity().registerReceiver(statusReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(statusReceiver!=null){
            getActivity().unregisterReceiver(statusReceiver);
        }
    }

    public class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type extra defaults to 100 and is ignored; only type 2, the value sent
            // with goods details, is handled.
            int type=intent.getIntExtra("type",100);
            Log.e("搜索接收到的type",""+type);
            if(type==2){
                int position=intent.getIntExtra("position",0);
                String n_status=intent.getStringExtra("n_status");
                // The position must still index datas, which a newer search may have replaced;
                // out-of-range broadcasts are dropped.
                if(position<0||position>=datas.size()||goodsAdapter==null){
                    return;
                }
                datas.get(position).setN_status(n_status);
                goodsAdapter.notifyDataSetChanged();
            }

        }
    }


}
