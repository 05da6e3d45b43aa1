/*
 * Shows a paged, sortable grid of goods fetched from the endpoint passed in the launching intent's
 * "url" extra, filtered by keyword, category id and subclass. Every fetch goes through getGcid,
 * which packs the current filters into a Shop_Goods_Info and sends it through RemoteClient. Its
 * callback either replaces the grid or appends to it, depending on isfirst. showList starts a
 * fresh first-page query and is used by search, pull-to-refresh and the sort tabs, while the
 * scroll listener bumps page and schedules a delayed handler message that fetches the next page.
 * The classification drawer sets gcid and subclass and fetches again.
 */
package com.obdavio.pay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.activity.GoodsWeiViewActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.ClassifyDrawerHelper;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.data.MoreShopAdapter;
import com.obdavio.pay.data.NewApi;
import com.obdavio.pay.data.Shop_Goods_Info;

import java.util.ArrayList;
import com.syh.pay.R;

public class MoreShopActivity extends BaseActivity2 implements View.OnClickListener {

    private EditText edit_search = null;// 搜索框
    private GridView search_list_lv;// 搜索列表布局
    private RelativeLayout new_rl;
    private TextView update_down_tv, price_tv, price_down_tv,
            sales_volume_tv, sales_volume_down_tv, commision_tv,
            commision_down_tv;// 排序
    private LinearLayout supplier_goods_ll, not_goods_ll;
    private RelativeLayout search_top_rela;
    private DialogHelper loadDialog;// 数据的弹出对话框

    // 标志数据是否已获取
    private boolean isfirst = true;
    /**
     * isfirst and isfinish drive paging together. isfirst is true whenever no next-page load is
     * pending; the scroll listener sets it false while one is, so the response is appended and the
     * trigger cannot fire twice. isfinish turns true once a next page comes back empty, null or
     * failed, and it stops further loads until showList or a classification resets it.
     */
    private boolean isfinish = false;
    /**
     * 下拉刷新
     **/
    private SwipeRefreshLayout swipeRefreshLayout;

    /** 传递的url **/
    private String url;
    private String order_type = "";// 排序的类型
    private String order_sort = "";// 排序的方式
    private String keyword = "";// 搜索关键字
    private String gcid = "";// 类别id
    /**
     * 类别的子类型
     **/
    private String subclass = "";
    /**
     * Sent unchanged with every request. The scroll listener's 10-item threshold sits below it, so
     * a full first page of 20 items can trigger paging.
     */
    private String psize = "20"; // 每页个数

    // 筛選
    private DrawerLayout mDrawerLayout;
    private ClassifyDrawerHelper mDrawerView;
    private ImageView mClassfy_iv; //筛选图标

    /**
     * NEW to COMMISSION identify the selected sort tab held in CURRENT_SELCET, and DESC and ASC
     * give the direction held in ASC_OR_DESC. The two groups share one int space only by value and
     * are never compared with each other.
     */
    private final int NEW = 0, PRICE = 1, SALE_COUNT = 2, COMMISSION = 3,
            DESC = 4, ASC = 5;
    /**
     * One-based page index sent as the p parameter. showList and a classification reset it to 1,
     * and the scroll listener increments it before the delayed fetch, so the second page requested
     * is "2".
     */
    private int page = 1;
    private int CURRENT_SELCET = NEW; // 筛选文字高亮
    private int ASC_OR_DESC = ASC; // ASC 是 asc

    // handler
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Reads the current field values, so a page bumped by the scroll listener is the one
            // requested.
            getGcid(keyword, page, order_type, order_sort, gcid, subclass);
            // Returning false leaves the message unhandled, so Handler's own handleMessage also
            // runs; it is not overridden here.
            return false;
        }
    };
    /**
     * Only message what 0 is ever sent, and showList removes any pending one, so a delayed page
     * load cannot fire after a new query has started.
     */
    private Handler handler = new Handler(callback);
    /**
     * Backing list for the adapter. Item clicks index into it by grid position, so it must be the
     * list the adapter was built from, and onSuccess keeps that true by building a new adapter
     * whenever it replaces the list.
     */
    private ArrayList<GoodListInfo> datas; // 商品列表

    private MoreShopAdapter adapter;
    private Context mContext;

    private TextView title_tv; // 头部 标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_moreshop_drawer);
        // The launching intent must carry extras with "url" and "gcid". url is the endpoint for
        // every request on this screen and gcid the starting category.
        url = getIntent().getExtras().getString("url");
        gcid = getIntent().getExtras().getString("gcid");
        initview();
        // Initial load with an empty keyword under the default NEW tab, which sends empty
        // order_type and order_sort.
        showList("");
    }

    private void initview() {
        edit_search = (EditText) findViewById(R.id.edit_search);

        // 下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.moreshop_swipeLayout);
        swipeRefreshLayout.setColorScheme(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        //刷新重置筛选
                        gcid = "";
                        subclass = "";
                        edit_search.setText("");

                        // Shrinks the search box back to its content width, undoing the full-width
                        // expansion applied when it is touched.
                        ViewGroup.LayoutParams params = edit_search.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        edit_search.setLayoutParams(params);
                        showList("");
                    }
                });


        findViewById(R.id.search_img_left).setOnClickListener(this); //返回键

        // 输入框
        edit_search.setHint("输入商品名称");

        /** 输入框触碰监听，触碰后改变宽度 **/
        edit_search.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroup.LayoutParams params = edit_search.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                edit_search.setLayoutParams(params);
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // normally and takes focus.
                return false;
            }
        });

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // 点击搜索键，按输入文本搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only the search action is consumed. The trimmed text, so "  abc " becomes
                    // "abc", is the new keyword and the query restarts at page one; other actions
                    // return false and get default handling.
                    showList(edit_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        search_list_lv = (GridView) findViewById(R.id.search_list_lv_i);
        // 滚动到底部时加载下一页
        search_list_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first visible item is item 0, so a
                // downward drag in the middle of the list scrolls instead of refreshing.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
                // Fires when the last loaded item is on screen: with 20 items, first visible 14
                // and 6 visible, 14 + 6 == 20. The other conditions require no pending load
                // (isfirst), more pages expected (!isfinish) and at least 10 items, so a short
                // first result never pages.
                if (firstVisibleItem + visibleItemCount == totalItemCount && isfirst && !isfinish && totalItemCount >= 10) {
                    // Clearing isfirst blocks repeat triggers from further onScroll calls while
                    // the load waits, and tells onSuccess to append rather than replace.
                    isfirst = false;
                    // A fresh DialogHelper is assigned, so getGcid takes its non-null branch and
                    // calls show() for this page load.
                    loadDialog = new DialogHelper(mContext);
                    // page is bumped on the main thread. After 2 s the handler message runs
                    // getGcid on the thread that created the handler.
                    page++;
                    handler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        });

        search_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // The item's getWap_new value is passed as the detail page URL with a fixed title.
                // position indexes datas directly because the adapter is built on that same list.
                bundle.putString("url", datas.get(position)
                        .getWap_new());
                bundle.putString("title", "商品详情");
                startIntentPost(mContext, GoodsWeiViewActivity.class, bundle);
            }
        });

        // 排序
        new_rl = (RelativeLayout) findViewById(R.id.new_rl_i);
        // All four sort tabs route to onClick, which switches on the clicked view's id.
        new_rl.setOnClickListener(this);
        update_down_tv = (TextView) findViewById(R.id.update_down_tv_i);

        findViewById(R.id.price_rl_i).setOnClickListener(this);
        price_down_tv = (TextView) findViewById(R.id.price_down_tv_i);
        price_tv = (TextView) findViewById(R.id.price_tv_i);

        findViewById(R.id.sales_volume_rl_i).setOnClickListener(this);
        sales_volume_down_tv = (TextView) findViewById(R.id.sales_volume_down_tv_i);
        sales_volume_tv = (TextView) findViewById(R.id.sales_volume_tv_i);

        findViewById(R.id.commision_rl_i).setOnClickListener(this);
        commision_down_tv = (TextView) findViewById(R.id.commision_down_tv_i);
        commision_tv = (TextView) findViewById(R.id.commision_tv_i);

        supplier_goods_ll = (LinearLayout) findViewById(R.id.supplier_goods_ll_i);
        // Until the first response arrives, the goods panel is hidden and the empty-state panel
        // shown. onSuccess and onFailure toggle both panels along with the grid.
        supplier_goods_ll.setVisibility(View.GONE);
        not_goods_ll = (LinearLayout) findViewById(R.id.not_goods_ll_i);
        not_goods_ll.setVisibility(View.VISIBLE);


        search_top_rela = (RelativeLayout) findViewById(R.id.search_top_rela);

        // 筛选分类
        mDrawerLayout = (DrawerLayout) findViewById(R.id.moreshop_drawerlayout);

        mClassfy_iv = (ImageView) findViewById(R.id.search_img_right);
        mClassfy_iv.setVisibility(View.VISIBLE);
        mClassfy_iv.setOnClickListener(this);

        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // The classification helper is built lazily on the first drawer open and reused on
                // later opens.
                if (mDrawerView == null) {
                    mDrawerView = new ClassifyDrawerHelper(mContext, mDrawerLayout, new ClassifyDrawerHelper.OnClassifyListener() {

                        @Override
                        public void onClassify(String gcid, String subclass) {
                            // The listener's parameters shadow the fields, so the qualified this
                            // is needed to store them. Unlike showList, this does not touch
                            // isfirst, keyword or the pending handler message, so whether the
                            // result replaces or appends follows isfirst as it stands.
                            MoreShopActivity.this.gcid = gcid;
                            MoreShopActivity.this.subclass = subclass;
                            isfinish = false;
                            page = 1;
                            getGcid(keyword, page, order_type,
                                    order_sort, gcid, subclass);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            BaseActivity2.ShowToast(mContext, errorMsg);
                        }
                    });
                }

                super.onDrawerOpened(drawerView);
            }

        });


    }

    /**
     * Restarts the listing for a new keyword: the pending page message is dropped, the paging
     * flags are re-armed and page 1 is requested, replacing the grid on success. Sort and category
     * fields are kept.
     */
    public void showList(String keyword) {
        this.keyword = keyword;
        handler.removeMessages(0);
        isfinish = false;
        isfirst = true;
        page = 1;
        getGcid(keyword, 1, order_type, order_sort, gcid, subclass);
    }

    public void getGcid(final String keyword, final int page,
                        final String order_type, final String order_sort,
                        String gcid_i, String subclass) {

        // On the very first call the dialog is only constructed, not shown by this method. Later
        // calls show the existing one, including one the scroll listener has just replaced.
        if (loadDialog == null) {
            loadDialog = new DialogHelper(mContext);
        } else {
            loadDialog.show();
        }

        String url_gcid = gcid_i;
        // An empty gcid on the BrandsCatrgory endpoint falls back to the intent's "gcid" extra, so
        // after a refresh clears gcid to "" the request still carries the launching category.
        // Other endpoints send the empty value as is.
        if (url.equals(NewApi.BrandsCatrgory) && gcid_i.equals("")) {
            url_gcid = getIntent().getExtras().getString("gcid");
        }

        Shop_Goods_Info info = new Shop_Goods_Info();
        info.setSort(order_sort);
        info.setOrder_type(order_type);
        info.setKeyword(keyword);
        // The page goes out as text, so page 3 becomes "3".
        info.setP(page + "");
        info.setGcid(url_gcid);
        info.setSubclass(subclass);
        info.setPsize(psize); //设置每页条数

        final RequestParam param = new RequestParam(url, info, this,
                89);
        RemoteClient.getInstance().request(param,
                new RemoteClient.ResultCallback2() {
                    @Override
                    public void onSuccess(Object t) {
                        // The dialog and the refresh spinner are both cleared on success and on
                        // failure, whichever one started the request.
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        // 获取数据成功
                        ArrayList<GoodListInfo> tempdatas = (ArrayList<GoodListInfo>) t;
                        // A null list ends paging. Otherwise isfirst decides: true replaces the
                        // list and builds a new adapter, false appends and notifies, and an empty
                        // appended page marks the end. A null result on a first load leaves the
                        // previous items on screen.
                        if (tempdatas != null) {
                            if (isfirst) {
                                datas = null;
                                datas = tempdatas;
                                adapter = new MoreShopAdapter(
                                        mContext, datas);
                                search_list_lv.setAdapter(adapter);
                            } else {
                                if (!tempdatas.isEmpty()) {
                                    datas.addAll(tempdatas);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    isfinish = true;
                                }
                            }
                        } else {
                            isfinish = true;
                        }
                        // The grid and goods panel are shown only when the list holds items; an
                        // empty first page shows the empty-state panel instead.
                        if (datas == null || datas.size() == 0) {
                            search_list_lv.setVisibility(View.GONE);
                            supplier_goods_ll.setVisibility(View.GONE);
                            not_goods_ll.setVisibility(View.VISIBLE);
                        } else {
                            search_list_lv.setVisibility(View.VISIBLE);
                            supplier_goods_ll.setVisibility(View.VISIBLE);
                            not_goods_ll.setVisibility(View.GONE);
                        }
                        // Re-arms the scroll trigger after every response, so the next time the
                        // bottom is reached another page can load unless isfinish was set above.
                        isfirst = true;
                    }
                    @Override
                    public void onFailure(String error) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // A failed next-page load just ends paging and keeps the items already
                        // shown. A failed first load clears the list, shows the empty state and
                        // toasts the error.
                        if (!isfirst) {
                            isfinish = true;
                            isfirst = true;
                        } else {
                            datas = null;
                            search_list_lv.setVisibility(View.GONE);
                            supplier_goods_ll.setVisibility(View.GONE);
                            not_goods_ll.setVisibility(View.VISIBLE);
                            BaseActivity2.ShowToast(mContext, error);
                        }

                    }
                });
    }

    // 返回按钮监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the right-hand classification drawer if it is open and consumes the
        // key; otherwise the superclass handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawers();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Each arrow gets explicit bounds because setCompoundDrawables draws a drawable at its
        // bounds, which start at zero size. All three are loaded on every click, including back
        // and filter clicks that never use them.
        Drawable drawable_nor = this.getResources().getDrawable(
                R.drawable.icon_arrow);// 箭头（默认）
        drawable_nor.setBounds(0, 0, drawable_nor.getIntrinsicWidth(),
                drawable_nor.getIntrinsicHeight());
        Drawable drawable_down = this.getResources().getDrawable(
                R.drawable.icon_arrow_down);// 箭头向下（降序）
        drawable_down.setBounds(0, 0, drawable_down.getIntrinsicWidth(),
                drawable_down.getIntrinsicHeight());
        Drawable drawable_up = this.getResources().getDrawable(
                R.drawable.icon_arrow_up);// 箭头向上（升序）
        drawable_up.setBounds(0, 0, drawable_up.getIntrinsicWidth(),
                drawable_up.getIntrinsicHeight());

        switch (v.getId()) {
            case R.id.search_img_left:
                // 返回头标
                finish();
                break;
            case R.id.search_img_right:
                // 头标筛选图标
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;

            case R.id.new_rl_i:
                // 默认
                if (CURRENT_SELCET != NEW) {
                    CURRENT_SELCET = NEW;
                    update_down_tv.setVisibility(View.VISIBLE);
                    price_down_tv.setVisibility(View.GONE);
                    price_tv.setCompoundDrawables(null, null, drawable_nor, null);
                    sales_volume_down_tv.setVisibility(View.GONE);
                    sales_volume_tv.setCompoundDrawables(null, null, drawable_nor, null);
                    commision_down_tv.setVisibility(View.GONE);
                    commision_tv.setCompoundDrawables(null, null, drawable_nor, null);
                    order_type = "";
                    order_sort = "";
                    showList(keyword);
                }
                break;
            case R.id.price_rl_i:
                // 当前页面点击，转换升降序
                if (CURRENT_SELCET != PRICE) {
                    CURRENT_SELCET = PRICE;
                    ASC_OR_DESC = ASC;
                    update_down_tv.setVisibility(View.GONE);
                    price_down_tv.setVisibility(View.VISIBLE);
                    sales_volume_down_tv.setVisibility(View.GONE);
                    commision_down_tv.setVisibility(View.GONE);

                    price_tv.setCompoundDrawables(null, null, drawable_up, null);
                    sales_volume_tv.setCompoundDrawables(null, null, drawable_nor, null);
                    commision_tv.setCompoundDrawables(null, null, drawable_nor, null);
                    order_type = "price";
                    order_sort = "asc";
                    showList(keyword);
                } else if (CURRENT_SELCET == PRICE) {
                    if (ASC_OR_DESC == ASC) {
                        ASC_OR_DESC = DESC;
                        price_tv.setCompoundDrawables(null, null, drawable_down, null);
                        order_sort = "desc";
                        showList(keyword);
                    } else {
                        ASC_OR_DESC = ASC;
                        price_tv.setCompoundDrawables(null, null, drawable_up, null);
                        order_sort = "asc";
                        showList(keyword);
                    }
                }

                break;
            case R.id.sales_volume_rl_i:
                // 当前页面点击，转换升降序
                if (CURRENT_SELCET != SALE_COUNT) {
                    CURRENT_SELCET = SALE_COUNT;
                    ASC_OR_DESC = ASC;
                    update_down_tv.setVisibility(View.GONE);
                    price_down_tv.setVisibility(View.GONE);
                    sales_volume_down_tv.setVisibility(View.VISIBLE);
                    commision_down_tv.setVisibility(View.GONE);

                    price_tv.setCompoundDrawables(null, null, drawable_nor, null);
                    sales_volume_tv.setCompoundDrawables(null, null, drawable_up, null);
                    commision_tv.setCompoundDrawables(null, null, drawable_nor, null);
                    order_type = "sale_count";
                    order_sort = "asc";
                    showList(keyword);
                } else if (CURRENT_SELCET == SALE_COUNT) {
                    if (ASC_OR_DESC == ASC) {
                        ASC_OR_DESC = DESC;
                        sales_volume_tv.setCompoundDrawables(null, null, drawable_down, null);
                        order_sort = "desc";
                        showList(keyword);
                    } else {
                        ASC_OR_DESC = ASC;
                        sales_volume_tv.setCompoundDrawables(null, null, drawable_up, null);
                        order_sort = "asc";
                        showList(keyword);
                    }
                }

                break;
            case R.id.commision_rl_i:
                // 当前页面点击，转换升降序
                if (CURRENT_SELCET != COMMISSION) {
                    CURRENT_SELCET = COMMISSION;
                    ASC_OR_DESC = ASC;
                    update_down_tv.setVisibility(View.GONE);
                    price_down_tv.setVisibility(View.GONE);
                    sales_volume_down_tv.setVisibility(View.GONE);
                    commision_down_tv.setVisibility(View.VISIBLE);

                    price_tv.setCompoundDrawables(null, null, drawable_nor, null);
                    sales_volume_tv.setCompoundDrawables(null, null, drawable_nor, null);
                    commision_tv.setCompoundDrawables(null, null, drawable_up, null);
                    order_type = "fav_count";
                    order_sort = "asc";
                    showList(keyword);
                } else if (CURRENT_SELCET == COMMISSION) {
                    if (ASC_OR_DESC == ASC) {
                        ASC_OR_DESC = DESC;
                        commision_tv.setCompoundDrawables(null, null, drawable_down, null);
                        order_sort = "desc";
                        showList(keyword);
                    } else {
                        ASC_OR_DESC = ASC;
                        commision_tv.setCompoundDrawables(null, null, drawable_up, null);
                        order_sort = "asc";
                        showList(keyword);
                    }
                }

                break;
        }
    }
}
