/*
 * Activity that lists a supplier's goods in a paged grid and lets the user filter them by
 * category, sort them, search them and submit goods to add and delete. Each first-page load runs a
 * GoodsLoadTask, which stores the page in the static list and posts an empty message to
 * goodsHandler; goodsHandler builds a new grid adapter over that list, while GoodsAppendTask
 * appends later pages to the same list and only notifies the adapter. The page, gcid, order_type,
 * order_sort and loadedKeyword fields carry the current query between sort taps, category picks,
 * searches and pull refreshes. A non-empty upid extra switches the screen to provider mode, which
 * shows the shop header and a favourite button. Without one the screen is in selection mode, with
 * a sliding category list and a confirm bar. Confirming joins the keys of
 * AppConstants.pendingCacheMap and AppConstants.cacheMap, sends deletions and then additions on a
 * background thread, and reports through addHandler.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.StringSpinnerAdapter;
import com.zaltatia.payment.ui.adapter.SupplierGridAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.AppConstants;
import com.zaltatia.payment.ui.info.Category;
import com.zaltatia.payment.ui.info.Provider;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ResultInfo;
import com.zaltatia.payment.ui.info.goodInfo;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.GoodsService;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.util.NetworkUtils;
import com.leon.commons.util.ToastUtil;
import com.leon.commons.imgutil.ImageSetter;
import com.leon.commons.widget.PullToRefreshView;
import com.syh.pay.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Shows a supplier's goods with category filtering, sorting, search and pull-to-refresh.
 * Lets the user pick goods to add to or remove from the shop, and shows the provider's
 * info when an upid is given.
 */
public class Supplier1 extends Activity implements OnClickListener, OnTouchListener {

    /**
     * Created in initView after the grid's touch listener that feeds it, which is fine because no
     * touch can arrive before initView returns; it only serves to slide the category list out on
     * scroll or fling.
     */
    private GestureDetector gestureDetector;
    private EditText edit_search;
    /**
     * Kept in a field so setupListeners can remove it before adding it again. setupListeners runs
     * several times, and the remove keeps the watcher registered once.
     */
    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every keystroke, and each keystroke starts its own first-page load with the
            // current text as keyword.
            onSearchChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /** Shared static reference to the currently loaded product list */
    public static ArrayList<goodInfo> list;

    /**
     * Replaced as a whole by CategoryLoadTask. A position in assortmentList indexes straight into
     * this list.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    /**
     * Static so the static refreshCountLabels can reach it. These static views always belong to
     * the most recently created instance of this activity.
     */
    private static TextView text_num;
    private static TextView countText;
    private LinearLayout linear_load;
    private RelativeLayout rela_no_data;
    private RelativeLayout rela_no_network;
    private static TextView selectNumberText;
    private String defaultPage = "1";
    /**
     * Empty when the intent has no "upid" extra. It is sent as the upid parameter on every goods
     * request.
     */
    private String upid = "";
    /**
     * Empty until a category is picked. loadGoodsSorted, pull refresh, search and load-more all
     * reuse it, so the category filter survives sort and search changes.
     */
    private String gcid = "";
    /**
     * Empty means the server's default order (the update header). Otherwise it holds "price",
     * "sale_count" or "commission_rate", with order_sort set to "asc" or "desc".
     */
    private String order_type ="";
    private String order_sort ="";
    /**
     * Next page number to request. It is reset to 1 before each first-page load, and goodsHandler
     * raises it to 2 after a non-empty first page. Each non-empty appended page then adds one, so:
     * load, page=2; pull up fetches p=2, page=3.
     */
    private int page = 1;
    /**
     * Chooses provider mode (shop header, favourite button, no bottom bar) or selection mode
     * (category panel, bottom confirm bar). It is fixed in onCreate before initView reads it.
     */
    private boolean hasUpid = false;
    /**
     * True while the category list is slid in. Back, grid taps, touches and scrolls check it and
     * first slide the list out instead of doing their usual action.
     */
    private boolean assortmentShown = false;
    private GridView gridView;
    private FrameLayout assortmentLayout;
    private ListView assortmentList;
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;
    private LinearLayout headerLayout;
    private RelativeLayout contentRelative;
    /**
     * Both fields end up referring to the same view, because initView looks up
     * R.id.main_pull_refresh_view for each.
     */
    private PullToRefreshView pullRefreshLayout, pullRefreshView;
    private LinearLayout contentLayout;
    private TextView shopNameText;
    private TextView addressText;
    private TextView telText;
    private TextView favsText;
    private RelativeLayout gotoShopLayout;
    private LinearLayout bottomLayout;
    private ImageView logoImage;
    private TextView assortmentTv;
    private TextView updateTv;
    private TextView price_tv;
    private TextView sales_volume_tv;
    private TextView commision_tv;

    /**
     * Null until the first goodsHandler run, which is why onRestart checks it. Every first-page
     * load replaces it, while appends only notify it.
     */
    private SupplierGridAdapter gridAdapter;
    /**
     * Written by GoodsAppendTask on its background thread and read back in onMoreGoodsLoaded on
     * the main thread.
     */
    private ArrayList<goodInfo> fetchedGoods;
    /**
     * Set in fetchGoods to the keyword of the last first-page load, so load-more pages use the
     * same search filter.
     */
    private String loadedKeyword = "";

    /**
     * Values 0 to 3 name the four sort headers and are used by currentSortIndex and
     * resetSortArrow. Values 4 and 5 name directions and are used by sortDirection and
     * createSortArrow; the two groups are never compared with each other.
     */
    private final int UPDATE =0;
    private final int SALES =1;
    private final int PRICE =2;
    private final int COMMISSION =3;
    private final int DESC =4;
    private final int ASC =5;

    /**
     * Starts at UPDATE, matching the highlighted updateTv in initView.
     */
    private int currentSortIndex =UPDATE;

    /**
     * Meaningful only for the price, sales and commission headers. Picking a new header resets it
     * to ASC, and repeated taps on the same header flip it.
     */
    private int sortDirection = ASC;

    private ImageView headImgLeft;
    private Context mContext;
    private ProgressDialog pbDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // upid is read before initView because initView picks the layout mode from hasUpid.
        // setupListeners runs after initView because it attaches to views found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier);

        mContext=this;
        upid =getIntent().getStringExtra("upid");
        if(upid==null){
            upid="";
            hasUpid =false;
        }else{
            hasUpid =true;
        }
        initView();

        // Both maps are static and shared, so clearing them makes this screen start with no goods
        // marked for adding (cacheMap) or deleting (pendingCacheMap).
        AppConstants.cacheMap.clear();
        AppConstants.pendingCacheMap.clear();
        setupListeners();

        // Shown by submitChanges and dismissed by addHandler when the result arrives.
        pbDialog=new ProgressDialog(this);
        pbDialog.setMessage("商品添加中...");
        // The category request and the first goods request run side by side. The goods load does
        // not wait for categories and uses the empty gcid.
        new CategoryLoadTask().execute("");
        loadGoods(upid, gcid, order_type, order_sort);
    }

    private void initView() {
        headImgLeft = (ImageView) findViewById(R.id.supplier_img_left);
        headImgLeft.setOnClickListener(this);
        text_num = (TextView)findViewById(R.id.supplier_text_num);
        selectNumberText = (TextView)findViewById(R.id.select_number_tv);
        countText = (TextView)findViewById(R.id.supplier_text_count);
        gridView = (GridView) findViewById(R.id.supplier_gridview);
        rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
        rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
        linear_load=(LinearLayout) findViewById(R.id.load_linear_data);
        edit_search=(EditText) findViewById(R.id.supplier_edit_search);

        // pullRefreshLayout below is bound to this same id.
        pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        findViewById(R.id.confirm_ll).setOnClickListener(this);


        headerLayout = (LinearLayout)findViewById(R.id.header_ll);
        contentRelative = (RelativeLayout)findViewById(R.id.content_rl);
        pullRefreshLayout = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
        contentLayout = (LinearLayout)findViewById(R.id.content_ll);

        shopNameText = (TextView)findViewById(R.id.shop_name_tv);
        addressText = (TextView)findViewById(R.id.address_tv);
        telText = (TextView)findViewById(R.id.tel_tv);
        favsText = (TextView)findViewById(R.id.number_tv);
        logoImage = (ImageView)findViewById(R.id.logo_iv);

        gotoShopLayout = (RelativeLayout)findViewById(R.id.linear_gotoshop);
        bottomLayout = (LinearLayout)findViewById(R.id.linear_bottom);

        assortmentTv = (TextView)findViewById(R.id.assortment_tv);
        assortmentTv.setOnClickListener(this);

        // In provider mode the assortment button becomes a favourite button ("收藏"), and the shop
        // header is requested at once.
        if(hasUpid){
            gotoShopLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            assortmentTv.setText("收藏");
            loadProviderInfo();
        }else{
            gotoShopLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            assortmentTv.setText("分类");
        }
        // The update header starts highlighted because currentSortIndex starts at UPDATE.
        updateTv = (TextView)findViewById(R.id.update_tv);
        updateTv.setTextColor(getResources().getColor(R.color.supplier_show));
        updateTv.setOnClickListener(this);
        price_tv = (TextView)findViewById(R.id.price_tv);
        price_tv.setOnClickListener(this);
        sales_volume_tv = (TextView)findViewById(R.id.sales_volume_tv);
        sales_volume_tv.setOnClickListener(this);
        commision_tv = (TextView)findViewById(R.id.commision_tv);
        commision_tv.setOnClickListener(this);

        // Slides the list in from one full width to the right (x offset 1.0 to 0 of its own width)
        // over 300 ms. slideOutAnimation below runs the reverse.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, (float)1.0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        slideInAnimation.setDuration(300);

        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, (float)1.0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        slideOutAnimation.setDuration(300);

        assortmentLayout = (FrameLayout)findViewById(R.id.assortment_fl);
        assortmentList = (ListView)findViewById(R.id.assortment_lv);
        assortmentList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position is a valid index because onCategoriesLoaded built the names in the
                // order of categories. The pick keeps the current sort and goes through loadGoods,
                // which resets page and shows the loading view.
                gcid = categories.get(position).getId();
                if(assortmentShown){
                    assortmentList.startAnimation(slideOutAnimation);
                    assortmentList.setVisibility(View.GONE);
                    assortmentShown = false;
                }

                loadGoods(upid, gcid, order_type, order_sort);
            }
        });

        // Returns false so the grid still scrolls and gets item clicks; the detector only watches
        // the events.
        gridView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        // Only onScroll and onFling act, both by closing an open category list. All callbacks
        // return false and consume nothing.
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                if(assortmentShown){
                    assortmentList.startAnimation(slideOutAnimation);
                    assortmentList.setVisibility(View.GONE);
                    assortmentShown = false;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                if(assortmentShown){
                    assortmentList.startAnimation(slideOutAnimation);
                    assortmentList.setVisibility(View.GONE);
                    assortmentShown = false;
                }
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        // Touching the search box or the back icon also closes the list through onTouch. Returning
        // false there lets focus and click handling go on.
        edit_search.setOnTouchListener(this);
        headImgLeft.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(assortmentShown){
            assortmentList.startAnimation(slideOutAnimation);
            assortmentList.setVisibility(View.GONE);
            assortmentShown = false;
        }
        return false;
    }

    private void loadProviderInfo(){
        // Sends upid to the provider-info URL. On success the result is cast to Provider and fills
        // the shop header and logo; on failure the message is shown as a toast.
        RequestParam param = new RequestParam(ApiUrls.shopInfoProviderUrl,upid,this, 47);
        RemoteClient.getInstance().request(param,new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                Provider provider = (Provider) result;
                if(provider!=null){
                    shopNameText.setText(provider.getShop_name());
                    addressText.setText(provider.getComp_add());
                    telText.setText(provider.getComp_tel());
                    // addFavorite later parses this text back to an int to bump the count.
                    favsText.setText(provider.getFavs());
                    loadLogo(provider.getShop_logo());
                }
            }

            @Override
            public void onFailure(String e) {
                Toast.makeText(mContext, e, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadLogo(String url){
        // The URL is normalized before being passed to ImageSetter, which loads it into logoImage.
        url=UrlUtil.normalizeUrl(url);
        ImageSetter.setImage(mContext, url, logoImage);
    }

    @Override
    public void onClick(View v) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so the up arrow is
        // sized here before any case uses it.
        Drawable  drawable= getResources().getDrawable(R.drawable.icon_arrow_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        switch (v.getId()) {
            case R.id.supplier_img_left:// 返回上一级
                // With the category list open, back only closes the list; a second press finishes
                // the activity.
                if(assortmentShown){
                    assortmentList.startAnimation(slideOutAnimation);
                    assortmentList.setVisibility(View.GONE);
                    assortmentShown = false;
                }else{
                    finish();
                }
                break;
            case R.id.assortment_tv:
                LogUtil.info("assortment");
                // The same button toggles the category list in selection mode and adds a favourite
                // in provider mode.
                if(!hasUpid){
                    if(assortmentShown){
                        assortmentList.startAnimation(slideOutAnimation);
                        assortmentList.setVisibility(View.GONE);
                        assortmentShown = false;
                    }else{
                        assortmentLayout.setVisibility(View.VISIBLE);
                        assortmentList.startAnimation(slideInAnimation);
                        assortmentList.setVisibility(View.VISIBLE);
                        assortmentShown = true;
                    }
                }else{
                    addFavorite();
                }
                break;
            case R.id.update_tv:
                updateTv.setTextColor(getResources().getColor(R.color.supplier_show));
                // resetSortArrow gets the old index before currentSortIndex is overwritten,
                // otherwise it would grey the header just chosen. Tapping update while it is
                // already active only sets its colour.
                if(currentSortIndex != UPDATE){
                    order_type = "" ;
                    order_sort = "";
                    // Unlike the other headers, this goes through loadGoods, which also shows the
                    // loading view and hides the no-data view.
                    loadGoods(upid, gcid, order_type, order_sort);
                    resetSortArrow(currentSortIndex);
                    currentSortIndex = UPDATE;
                }
                break;
            case R.id.price_tv:
                price_tv.setTextColor(getResources().getColor(R.color.supplier_show));
                // The first tap sorts ascending with an up arrow, and later taps flip the
                // direction. Example: tap price while on update gives asc and up; tap again gives
                // desc and down; again gives asc.
                if(currentSortIndex != PRICE){
                    order_type = "price" ;
                    order_sort = "asc";
                    loadGoodsSorted(upid, order_type, order_sort);
                    price_tv.setCompoundDrawables(null, null, drawable,
                            null);
                    resetSortArrow(currentSortIndex);
                    currentSortIndex = PRICE;
                    sortDirection = ASC;
                }else{
                    if(sortDirection == ASC){
                        order_type = "price";
                        order_sort = "desc";
                        loadGoodsSorted(upid, order_type, order_sort);
                        price_tv.setCompoundDrawables(null, null,
                                createSortArrow(DESC), null);
                        sortDirection = DESC;
                    }else{// sortDirection==DESC
                        order_type = "price";
                        order_sort = "asc";
                        loadGoodsSorted(upid, order_type, order_sort);
                        price_tv.setCompoundDrawables(null, null,
                                createSortArrow(ASC), null);
                        sortDirection = ASC;
                    }
                }
                break;
            // Same asc/desc toggle as price, using order_type "sale_count".
            case R.id.sales_volume_tv:// 成交量
                sales_volume_tv.setTextColor(getResources().getColor(R.color.supplier_show));
                if(currentSortIndex != SALES){
                    order_type = "sale_count";
                    order_sort = "asc";
                    loadGoodsSorted(upid, order_type, order_sort);
                    sales_volume_tv.setCompoundDrawables(null, null,
                            drawable, null);
                    resetSortArrow(currentSortIndex);
                    currentSortIndex = SALES;
                    sortDirection = ASC;
                }else{
                    if(sortDirection == ASC){
                        order_type = "sale_count";
                        order_sort = "desc";
                        loadGoodsSorted(upid, order_type, order_sort);
                        sales_volume_tv.setCompoundDrawables(null, null,
                                createSortArrow(DESC), null);
                        sortDirection = DESC;
                    }else{// sortDirection==DESC
                        order_type = "sale_count";
                        order_sort = "asc";
                        loadGoodsSorted(upid, order_type, order_sort);
                        sales_volume_tv.setCompoundDrawables(null, null,
                                createSortArrow(ASC), null);
                        sortDirection = ASC;
                    }
                }
                break;
            // Same asc/desc toggle as price, using order_type "commission_rate".
            case R.id.commision_tv:
                commision_tv.setTextColor(getResources().getColor(R.color.supplier_show));
                if(currentSortIndex != COMMISSION){
                    order_type = "commission_rate";
                    order_sort = "asc";
                    loadGoodsSorted(upid, order_type, order_sort);
                    commision_tv.setCompoundDrawables(null, null, drawable,
                            null);
                    resetSortArrow(currentSortIndex);
                    currentSortIndex = COMMISSION;
                    sortDirection = ASC;
                }else{
                    if(sortDirection == ASC){
                        order_type = "commission_rate";
                        order_sort = "desc";
                        loadGoodsSorted(upid, order_type, order_sort);
                        commision_tv.setCompoundDrawables(null, null,
                                createSortArrow(DESC), null);
                        sortDirection = DESC;
                    }else{// sortDirection==DESC
                        order_type = "commission_rate" ;
                        order_sort = "asc";
                        loadGoodsSorted(upid, order_type, order_sort);
                        commision_tv.setCompoundDrawables(null, null,
                                createSortArrow(ASC), null);
                        sortDirection = ASC;
                    }
                }
                break;
            case R.id.confirm_ll:
                submitChanges();
                break;
            default:
                break;
        }
    }

    private void addFavorite(){
        // Sends upid to the add-favourite URL.
        RequestParam param = new RequestParam(ApiUrls.favAddProviderUrl,upid,Supplier1.this, 45);
        RemoteClient.getInstance().request(param,new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                // Bumps the shown count locally instead of fetching it again, for example "12"
                // becomes "13". The text is the value set from provider.getFavs().
                int number = Integer.parseInt(favsText.getText().toString())+1;
                favsText.setText(number+"");
            }

            @Override
            public void onFailure(String e) {
                Toast.makeText(mContext, e, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置排序箭头生成
     */
    private Drawable  createSortArrow(int index){
        // Starts from the up arrow, so any index other than DESC, ASC included, gives an up arrow.
        // The bounds are set so setCompoundDrawables will draw the result.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up);
        switch (index) {
            case DESC:
                drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
                break;
            case ASC:
                drawable = getResources().getDrawable(R.drawable.icon_arrow_up);
                break;
            default:
                break;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        return drawable;
    }
    /**
     * Greys the header that is losing focus and gives it the neutral arrow. UPDATE has no arrow,
     * so its case only changes the colour.
     */
    private void resetSortArrow(int index){
        Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_nomal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        switch (index) {
            case UPDATE:
                updateTv.setTextColor(getResources().getColor(R.color.supplier_not_show));
                break;
            case SALES:// 成交量
                sales_volume_tv.setTextColor(getResources().getColor(R.color.supplier_not_show));
                sales_volume_tv.setCompoundDrawables(null, null,
                        drawable, null);
                break;
            case PRICE:
                price_tv.setTextColor(getResources().getColor(R.color.supplier_not_show));
                price_tv.setCompoundDrawables(null, null,
                        drawable, null);
                break;
            case COMMISSION:
                commision_tv.setTextColor(getResources().getColor(R.color.supplier_not_show));
                commision_tv.setCompoundDrawables(null, null,
                        drawable, null);
                break;
            default:
                break;
        }
    }
    /**
     * 创建监听事件 包括gridView的点击监听和pullRefreshView的监听
     */
    private void setupListeners() {
        // Runs from onCreate, from categoryHandler and from onCategoriesLoaded. The setters
        // replace earlier listeners, and the watcher is removed before being added, so repeated
        // calls register nothing twice.
        pullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshView view) {
                // Pulling down reloads page 1 with the current category and sort, but
                // loadGoodsSorted sends an empty keyword.
                loadGoodsSorted(upid, order_type, order_sort);
            }
        });
        pullRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onLoadMore(PullToRefreshView view) {
                // Load-more runs only after a non-empty first page. It sends the current page
                // number, which goodsHandler has already advanced past page 1.
                if (list != null && list.size() != 0){
                    // The keyword of the loaded first page is sent too, so later pages keep the
                    // same filter.
                    new GoodsAppendTask().execute(upid, gcid, "" + page,order_type,order_sort,loadedKeyword);
                }
            }
        });
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if (assortmentShown) {
                    assortmentList.startAnimation(slideOutAnimation);
                    assortmentList.setVisibility(View.GONE);
                    assortmentShown = false;
                }else {
                    // The detail screen gets the tapped position in the shared list. is_upid
                    // carries the opposite of hasUpid: true in selection mode and false in
                    // provider mode.
                    Intent intent = new Intent();
                    intent.putExtra("p", position);
                    if(hasUpid){
                        intent.putExtra("is_upid", false);
                    }else{
                        intent.putExtra("is_upid", true);
                    }
                    intent.setClass(Supplier1.this, PDetailActivity.class);
                    startActivity(intent);
                }
            }
        });

        /*listen to search text changes*/
        edit_search.removeTextChangedListener(searchWatcher);
        // The remove on the line before guarantees a single watcher even though this method runs
        // several times.
        edit_search.addTextChangedListener(searchWatcher);
    }

    /** Loads goods from the server with the given filters */
    void loadGoods(String upid, String gcid, String order_type, String order_sort) {
        // Resets paging, shows the loading view and hides the no-data view before the task starts.
        // The keyword is always empty here. When offline it shows the no-network view instead, and
        // page stays at 1.
        page=1;
        if (NetworkUtils.isNetworkAvailable(this)) {
            rela_no_data.setVisibility(View.GONE);
            linear_load.setVisibility(View.VISIBLE);
            new GoodsLoadTask().execute(upid, gcid, page + "",order_type,order_sort,"");
        }
        else {
            rela_no_network.setVisibility(View.VISIBLE);
            ToastUtil.ShowToast(Supplier1.this, "无网络");
        }
    }

    /** Reloads the first page of goods in the current category with the given sort order */
    void loadGoodsSorted(String upid, String order_type, String order_sort) {
        // Reloads page 1 of the current gcid without touching the loading or no-data views, and
        // always with an empty keyword.
        page=1;
        if (NetworkUtils.isNetworkAvailable(this)) {
            new GoodsLoadTask().execute(upid, gcid, page + "",order_type,order_sort,"");
        }
        else {
            ToastUtil.ShowToast(Supplier1.this, "无网络");
        }
    }

    /** Plays a repeated translate animation on the given view */
    public void Translate(View v)
    {
                /*
                 *            RELATIVE_TO_SELF     意味着相对自己        0.5表示这个动画移动自己的x轴的一半
                 */
        AnimationSet as=new AnimationSet(true);                                //创建动画集

        // Moves the view from its place to half its own width right and one full height down over
        // 2000 ms.
        TranslateAnimation ta=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);     //创建移动动画

        ta.setDuration(2000);
        as.addAnimation(ta);
        // With fill-after off and fill-before on, the view shows at its start position before and
        // after each run.
        as.setFillAfter(false);
        as.setFillBefore(true);
        as.setStartOffset(0);                        //设置延迟时间
        as.setRepeatCount(3);                //设置重复次数

        v.startAnimation(as);
    }


    /**
     * refresh the items in cart
     * 申请商品数量标示
     * @param selectedCount add count of the goods, one more than the selected number
     */
    public static void refreshCountLabels(int selectedCount) {
        // selectedCount is one more than the number selected, so total works out to maxCacheSize
        // minus the selected count. Example: if maxCacheSize were 50 and add_count 4, the labels
        // read 47 addable and 3 selected.
        int total = AppConstants.maxCacheSize-selectedCount+1;
        text_num.setText("最多可添加"+total+"件商品");
        selectNumberText.setText("已选"+(selectedCount-1)+"件");

    }
    /**
     * 提交要添加和删除的商品
     * */
    private void submitChanges(){
        // Does nothing but show a toast unless at least one map has entries. The network calls run
        // on a plain thread, and the result reaches the main thread through addHandler.
        if(AppConstants.cacheMap.size()>0||AppConstants.pendingCacheMap.size()>0){
            if(NetworkUtils.isNetworkAvailable(this)){
                pbDialog.show();
                new Thread(){

                    public void run() {
                        super.run();
                        // Deletions are sent before additions. When both run, the handler reports
                        // the add result unless the deletion failed, whose result is then kept.
                        String del_string=joinKeys(AppConstants.pendingCacheMap);
                        String add_string=joinKeys(AppConstants.cacheMap);
                        Log.e("post","del_string="+del_string);
                        ResultInfo res=null;
                        if(!del_string.trim().equals("")){
                            res=GoodsService.getInstance().deleteGoods(del_string,Supplier1.this);
                        }
                        if(add_string!=null&&!add_string.equals("")){
                            ResultInfo addRes= GoodsService.getInstance().addGoods(add_string,Supplier1.this);
                            // When only additions run, res starts null and simply becomes the add
                            // result.
                            if(res==null||res.getCode()==10000){
                                res=addRes;
                            }
                        }
                        // The result code goes in msg.what and the server message in msg.obj,
                        // which is how addHandler tells success from failure.
                        Message msg =addHandler .obtainMessage();
                        msg.what=res.getCode();
                        msg.obj=res.getMsg();
                        addHandler.sendMessage(msg);
                    }

                }.start();
            }else{
                ToastUtil.ShowToast(Supplier1.this, "无网络");
            }
        }else{
            ToastUtil.ShowToast(this, "请选择要添加或者删除的商品");
        }
    }
    /**
     * 编辑框内容发生变化时重新请求加载商品
     */
    void onSearchChanged(){
        if (NetworkUtils.isNetworkAvailable(Supplier1.this)) {
            // Each change starts again from page 1 with the current category and sort and the box
            // text as keyword. fetchGoods stores that keyword so load-more pages keep it.
            page=1;
            new GoodsLoadTask().execute(upid, gcid, page + "", order_type, order_sort,edit_search.getText().toString());
        }
        else {
            ToastUtil.ShowToast(Supplier1.this, "无网络");
        }
    }
    /**
     * 网络加载商品异步任务
     */
    class GoodsLoadTask extends AsyncTask<String, Void, ArrayList<goodInfo>> {

        @Override
        protected ArrayList<goodInfo> doInBackground(String... params) {
            // Takes six string params in this order: upid, gcid, page, order_type, order_sort,
            // keyword. The result reaches the UI only through goodsHandler, since this task has no
            // onPostExecute.
            return fetchGoods(params);
        }

        protected ArrayList<goodInfo> fetchGoods(String... params) {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            pairs.add(new BasicNameValuePair("upid",params[0]));
            pairs.add(new BasicNameValuePair("gcid",params[1]));
            pairs.add(new BasicNameValuePair("p", params[2]));
            pairs.add(new BasicNameValuePair("order_type", params[3]));
            pairs.add(new BasicNameValuePair("order_sort", params[4]));
            pairs.add(new BasicNameValuePair("keyword",params[5]));
            // Recorded before the request so GoodsAppendTask reuses the same keyword.
            loadedKeyword = params[5];
            // Replaces the shared static list on the background thread. goodsHandler reads it
            // after the message below is handled.
            list = GoodsService.getInstance().getGoodsList(Supplier1.this, pairs);

            // The message carries no data because the handler reads the static list directly.
            // goodsHandler was created on the main thread, so handleMessage runs there.
            Message msg = goodsHandler.obtainMessage();
            goodsHandler.sendMessage(msg);
            return list;
        }


    }
    /**
     * 网络加载商品栏目异步任务
     */
    class CategoryLoadTask extends AsyncTask<String, Void, ArrayList<Category>> {

        @Override
        protected ArrayList<Category> doInBackground(String... params) {
            return loadCategories(params);
        }

        @Override
        protected void onPostExecute(ArrayList<Category> result) {
            onCategoriesLoaded(result);
        }

        protected ArrayList<Category> loadCategories(String... params) {
            ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            // Sends an empty parameter list and replaces categories with the server's list.
            categories = GoodsService.getInstance().getCategoryList(Supplier1.this, pairs);

            // Makes categoryHandler register listeners again, as onCategoriesLoaded also does
            // after the task ends.
            Message msg = categoryHandler.obtainMessage();
            categoryHandler.sendMessage(msg);
            return categories;
        }

        protected void onCategoriesLoaded(ArrayList<Category> tasks) {
            super.onPostExecute(tasks);
            // Names are kept in the same order as categories, so a list position maps straight
            // back through categories.get(position). The list is set here, on the main thread.
            String[] strings = new String[categories.size()];
            for(int i = 0; i < categories.size(); i++) {
                strings[i] = categories.get(i).getName();
            }

            // Setting the adapter here runs on the main thread, since this is called from
            // onPostExecute.
            assortmentList.setAdapter(new StringSpinnerAdapter(Supplier1.this, strings));
            Log.e("clist",categories.get(0).getName());
            setupListeners();
        }
    }

    /**
     * 下啦加载更多
     */
    class GoodsAppendTask extends AsyncTask<String, Void, ArrayList<goodInfo>> {

        @Override
        protected ArrayList<goodInfo> doInBackground(String... params) {
            return fetchMoreGoods(params);
        }

        @Override
        protected void onPostExecute(ArrayList<goodInfo> result) {
            onMoreGoodsLoaded(result);
        }

        /**
         * Uses the same six-param order as GoodsLoadTask, with the page number taken from the
         * caller.
         */
        protected ArrayList<goodInfo> fetchMoreGoods(String... params) {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            pairs.add(new BasicNameValuePair("upid",params[0]));
            pairs.add(new BasicNameValuePair("gcid",params[1]));
            pairs.add(new BasicNameValuePair("p", params[2]));
            pairs.add(new BasicNameValuePair("order_type", params[3]));
            pairs.add(new BasicNameValuePair("order_sort", params[4]));
            pairs.add(new BasicNameValuePair("keyword",params[5]));
            Log.e("upi", "upid="+params[0] +" gcid="+params[1] +" p="+params[2]+" order_type="+ params[3]+" order_sort="+ params[4]);
            fetchedGoods = GoodsService.getInstance().getGoodsList(Supplier1.this, pairs);
            return fetchedGoods;
        }

        /**
         * fetchedGoods is the same list as tasks. Appending it to the shared list and notifying
         * the adapter shows the new items without building a new adapter.
         */
        protected void onMoreGoodsLoaded(ArrayList<goodInfo> tasks) {
            super.onPostExecute(tasks);
            if(tasks != null && tasks.size() > 0){
                list.addAll(fetchedGoods);
                gridAdapter.notifyDataSetChanged();
                // page only grows on a non-empty page, so an empty reply leaves it unchanged and
                // the next pull asks for the same page again.
                page++;
            }

            // The footer is reset even when nothing came back, so the pull-up indicator always
            // stops.
            pullRefreshView.resetFooter();
        }

    }



    /**
     * 商品列表加载完成后刷新界面
     */
    Handler goodsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Builds a new adapter over the shared list on every first-page load, whether the page
            // is empty or not. The no-data view is shown only when the list is null or empty.
            super.handleMessage(msg);

            if(list != null && list.size() > 0){
                gridAdapter = new SupplierGridAdapter(Supplier1.this,gridView,list);
                gridView.setAdapter(gridAdapter);
                rela_no_data.setVisibility(View.GONE);
                // The count labels come from the first item's add_count. For example, add_count 4
                // shows 3 selected.
                refreshCountLabels(list.get(0).getAdd_count());
                // After a non-empty first page, page becomes 2, which is what load-more requests
                // next.
                page++;
            }else{

                gridAdapter = new SupplierGridAdapter(Supplier1.this,gridView,list);
                gridView.setAdapter(gridAdapter);
                rela_no_data.setVisibility(View.VISIBLE);
            }



            // The loading and no-network views are hidden and the pull header reset whatever the
            // result, so every first-page load clears those indicators.
            linear_load.setVisibility(View.GONE);
            rela_no_network.setVisibility(View.GONE);
            pullRefreshView.resetHeader();

        }
    };
    /**
     * 栏目加载后重新注册监听
     */
    Handler categoryHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Posted from CategoryLoadTask's background thread after categories are fetched, and
            // runs setupListeners on the main thread.
            setupListeners();
        }
    };
    /**
     * 添加商品操作Handler
     */
    Handler addHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before either outcome. Code 10000 counts as success: the
            // activity returns RESULT_OK and closes. Any other code shows the server message as a
            // toast and keeps the screen open.
            pbDialog.dismiss();
            if(msg.what==10000){
                ToastUtil.ShowToast(Supplier1.this,"添加成功！");
                setResult(RESULT_OK);
                finish();
            }else{
                ToastUtil.ShowToast(Supplier1.this,(String)msg.obj);
            }
        }

        ;
    };
    /**
     * join the map keys to one string
     */
    String joinKeys(Map<String,String> map){
        // Only keys are used and values are ignored, in the map's iteration order. Example: keys
        // "12" and "15" build "12,15," and the last comma is then dropped, giving "12,15".
        String string="";
        @SuppressWarnings("rawtypes")
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            @SuppressWarnings("rawtypes")
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            string+=key.toString()+",";
        }
        // An empty map builds "", which is returned unchanged because there is no trailing comma
        // to cut.
        if(!string.trim().equals("")){
            string=string.substring(0, string.length()-1);
        }
        return string;
    }

    @Override
    protected void onRestart() {
        // When returning from another screen, the count labels are rebuilt from the first item's
        // add_count minus pending deletions plus pending additions. Example: add_count 4, one
        // deletion and two additions give 5, so 4 are shown as selected. The adapter is notified
        // so the grid redraws with the current selections.
        super.onRestart();
        if (list != null && list.size() > 0 && gridAdapter != null) {
            refreshCountLabels(list.get(0).getAdd_count() - AppConstants.pendingCacheMap.size()+AppConstants.cacheMap.size());
            gridAdapter.notifyDataSetChanged();
        }
    }


}
