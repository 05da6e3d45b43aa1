/*
 * Shows a searchable, sortable, paged list of goods, with a category drawer, inside a fragment.
 * Every load goes through getGcid. It sends the keyword, page, sort field, sort direction,
 * category ids and a page size of 20 as one goods-list request, then replaces or appends the list
 * data depending on isfirst. showList, pull-to-refresh, the category drawer and the sort tabs in
 * onClick all go back to page 1 before requesting, while scrolling to the bottom raises page and
 * asks for the next page through the handler. The scroll listener, handler and request callbacks
 * share the flags isfirst and isfinish: isfirst false marks a page request in flight whose result
 * is appended, and isfinish stops further paging.
 */
package com.obdavio.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.activity.GoodsWeiViewActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.ClassifyDrawerHelper;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.data.NewApi;
import com.obdavio.pay.data.Shop_Goods_Info;

import java.util.ArrayList;
import com.syh.pay.R;

/**
 * The fragment is its own click listener for the drawer icon and the four sort tabs, all handled
 * in onClick.
 */
public class NewShopFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView head_tv;
    private Activity mContext;
    /**
     * True when the next response should replace the list (a first-page load); false while a
     * next-page request is pending, whose result is appended. onSuccess and onFailure set it back
     * to true, so the scroll listener cannot start a second page request until the current one
     * answers.
     */
    private boolean isfirst = true;
    /**
     * Set once a next-page response comes back empty, null or failed; while true, scrolling to the
     * bottom requests nothing more until a reset to page 1 clears it.
     */
    private boolean isfinish = false;

    private ListView search_list_lv;
    private TextView sales_volume_down_tv, update_down_tv, sales_volume_tv, price_down_tv, price_tv, commision_down_tv, commision_tv;
    private LinearLayout supplier_goods_ll, not_goods_ll;
    private RelativeLayout new_rl;
    private View footerView;

    private ShopAdapter adapter;
    private DialogHelper loadDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText supplier_edit_search;
    /**
     * Current query state reused by every request; empty strings mean no sort and no category, and
     * psize is sent as the page size.
     */
    private String order_type = "", order_sort = "", keyword = "", gcid = "", subclass = "", psize = "20";
    private RelativeLayout head_top_bg;
    private ImageView mClassfy_iv;

    /**
     * Which sort tab is selected; CURRENT_SELCET starts at NEW, so tapping the NEW tab first sends
     * no request.
     */
    private final int NEW = 0, PRICE = 1, SALE_COUNT = 2, COMMISSION = 3;
    /**
     * Direction of the selected price, sales or commission tab; only used to decide what the next
     * tap on the same tab toggles to.
     */
    private final int DESC = 4, ASC = 5;
    private int page = 1, CURRENT_SELCET = 0, ASC_OR_DESC = ASC;

    /**
     * Backing list for the adapter; it is only cleared and appended to, never reassigned, so the
     * reference handed to ShopAdapter stays the same list.
     */
    private ArrayList<GoodListInfo> datas = new ArrayList<GoodListInfo>();
    private ClassifyDrawerHelper mDrawerView;
    private DrawerLayout mDrawerLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Keeps the activity as the context for the adapter, dialog, requests, toasts and intents;
     * this runs before onCreateView, where it is first used.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * Builds the views, then issues the first-page request with an empty keyword, so the list
     * starts loading as soon as the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initview(inflater);
        showList("");
        return view;
    }

    /**
     * Finds and wires all views; it must run before showList, because showList and getGcid use the
     * adapter, list and layouts created here.
     */
    private void initview(LayoutInflater inflater) {
        // Inflated with a null root, so the container passed to onCreateView is ignored.
        view = inflater.inflate(R.layout.fragment_shop_drawer, null);
        supplier_edit_search = (EditText) view.findViewById(R.id.edit_search);
        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.myswipeLayout);
        swipeRefreshLayout.setColorScheme(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Pull-to-refresh clears the search text, shrinks the box back to wrap_content and reloads
        // page 1 with no keyword and no category.
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        supplier_edit_search.setText("");
                        ViewGroup.LayoutParams layoutParams = supplier_edit_search
                                .getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        supplier_edit_search.setLayoutParams(layoutParams);
                        showList("");
                    }
                });
        head_tv = (TextView) view.findViewById(R.id.head_text_title);
        head_tv.setText("购物");
        view.findViewById(R.id.search_img_left).setVisibility(View.GONE);
        view.findViewById(R.id.head_img_left).setVisibility(View.GONE);
        head_top_bg = (RelativeLayout) view.findViewById(R.id.head_top_bg);
        mClassfy_iv = ((ImageView) view.findViewById(R.id.head_img_right));
        mClassfy_iv.setVisibility(View.VISIBLE);
        mClassfy_iv.setBackgroundResource(R.drawable.classify);
        mClassfy_iv.setOnClickListener(this);
        // Widens the search box to full width on touch and returns false, so the EditText still
        // receives the touch for focus and cursor handling.
        supplier_edit_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroup.LayoutParams layoutParams = supplier_edit_search
                        .getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                supplier_edit_search.setLayoutParams(layoutParams);
                return false;
            }
        });
        supplier_edit_search.setHint(" 请输入商品名 ");
        // Enter key-down hides the keyboard and searches the typed text; the search only runs if
        // the input method is active, and the event is consumed only in that case.
        supplier_edit_search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) supplier_edit_search
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(supplier_edit_search
                                        .getApplicationWindowToken(),
                                0);
                        showList(supplier_edit_search.getText().toString());
                        return true;
                    }
                }
                return false;
            }
        });

        footerView = inflater.inflate(R.layout.xlistview_footer, null);
        search_list_lv = (ListView) view.findViewById(R.id.search_list_lv_i);
        // On older platform versions a footer can only be added later if one existed when
        // setAdapter was called, so one is added before setAdapter and removed right after.
        search_list_lv.addFooterView(footerView);
        adapter = new ShopAdapter(mContext, datas);
        search_list_lv.setAdapter(adapter);
        search_list_lv.removeFooterView(footerView);
        search_list_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is at the top, so a downward
                // drag in the middle of the list scrolls instead of refreshing.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }

                // 如果滚动底部
                if ((firstVisibleItem + visibleItemCount == totalItemCount)
                        && (isfirst && !isfinish)) {
                    // Lists shorter than 10 rows never trigger paging.
                    if (totalItemCount >= 10) {
                        search_list_lv.addFooterView(footerView);
                        isfirst = false;
                        page++;
                        // The short delay runs on a worker thread and hands back through the
                        // handler, so getGcid and its view work run on the handler's thread, not
                        // the worker.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(100);
                                    handler.sendEmptyMessage(0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            }
        });
        // Opens the item's page in GoodsWeiViewActivity; the list has no header views, so position
        // indexes datas directly.
        search_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle mBundle = new Bundle();
                mBundle.putString("url", datas.get(position).getWap_new());
                mBundle.putString("title", "商品详情");
                Intent mIntent = new Intent(mContext, GoodsWeiViewActivity.class);
                mIntent.putExtras(mBundle);
                mContext.startActivity(mIntent);
            }
        });
        new_rl = (RelativeLayout) view.findViewById(R.id.new_rl_i);
        new_rl.setOnClickListener(this);
        update_down_tv = (TextView) view.findViewById(R.id.update_down_tv_i);
        view.findViewById(R.id.price_rl_i).setOnClickListener(this);
        price_down_tv = (TextView) view.findViewById(R.id.price_down_tv_i);
        price_tv = (TextView) view.findViewById(R.id.price_tv_i);
        view.findViewById(R.id.sales_volume_rl_i).setOnClickListener(this);
        sales_volume_down_tv = (TextView) view
                .findViewById(R.id.sales_volume_down_tv_i);
        sales_volume_tv = (TextView) view.findViewById(R.id.sales_volume_tv_i);
        view.findViewById(R.id.commision_rl_i).setOnClickListener(this);
        commision_down_tv = (TextView) view.findViewById(R.id.commision_down_tv_i);
        commision_tv = (TextView) view.findViewById(R.id.commision_tv_i);
        supplier_goods_ll = (LinearLayout) view
                .findViewById(R.id.supplier_goods_ll_i);
        supplier_goods_ll.setVisibility(View.GONE);
        not_goods_ll = (LinearLayout) view.findViewById(R.id.not_goods_ll_i);

        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.fragment_shop_drawerlayout);
        // The classify helper is built on the first drawer opening; on later openings its data is
        // loaded again only if its list is still null.
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View parent) {
                if (mDrawerView == null) {
                    mDrawerView = new ClassifyDrawerHelper(mContext, mDrawerLayout, new ClassifyDrawerHelper.OnClassifyListener() {
                        @Override
                        public void onClassify(String gcid, String subclass) {
                            NewShopFragment.this.gcid = gcid;
                            NewShopFragment.this.subclass = subclass;
                            // Choosing a category keeps the current keyword and sort but restarts
                            // at page 1; because isfirst is true, the response replaces the
                            // current items.
                            page = 1;
                            isfirst = true;
                            isfinish = false;
                            getGcid(keyword, page, order_type, order_sort, gcid, subclass);
                        }

                        @Override
                        public void onError(String e) {
                            Toast.makeText(mContext, e, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    if (mDrawerView.getClassifyList() == null) {
                        mDrawerView.loadClassifyData();
                    }
                }
                super.onDrawerOpened(parent);
            }
        });
    }

    /**
     * Returns the drawer found in initview; it is null until onCreateView has run.
     */
    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Starts a new search: stores the keyword, clears the category, paging flags and visible
     * items, then requests page 1 with the current sort.
     */
    public void showList(String keyword) {
        this.keyword = keyword;
        page = 1;
        isfirst = true;
        isfinish = false;
        gcid = "";
        subclass = "";
        datas.clear();
        adapter.notifyDataSetChanged();
        getGcid(this.keyword, page, order_type, order_sort, gcid, subclass);
    }

    /**
     * 异步加载
     */
    private Handler handler = new Handler(new Handler.Callback() {

        // Runs on the thread that constructed the fragment, where this field was created;
        // sendEmptyMessage from the scroll worker posts here.
        @Override
        public boolean handleMessage(Message msg) {
            // If a reset to page 1 has set isfirst back to true since the scroll, the delayed
            // next-page request is dropped.
            if (!isfirst) {
                getGcid(keyword, page, order_type, order_sort, gcid, subclass);
            }
            return false;
        }
    });

    /**
     * 获取商品
     */
    public void getGcid(String str_search, int page, String order_type,
                        String order_sort, String gcid, String subclass) {

        // The first call only creates the dialog helper; show is called on that helper from the
        // second call on.
        if (loadDialog == null) {
            loadDialog = new DialogHelper(mContext);
        } else {
            loadDialog.show();
        }
        Shop_Goods_Info info = new Shop_Goods_Info();
        info.setSort(order_sort);
        info.setOrder_type(order_type);
        info.setKeyword(str_search);
        // The page number is sent as a string, as are all other query values.
        info.setP(page + "");
        info.setGcid(gcid);
        info.setSubclass(subclass);
        info.setPsize(psize);
        RequestParam param = new RequestParam(NewApi.GoodList, info, mContext, 89);

        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object data) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                search_list_lv.addFooterView(footerView);
                search_list_lv.removeFooterView(footerView);
                // The result is cast straight to the goods list type without a check; a null
                // result is treated as no more data.
                ArrayList<GoodListInfo> listInfo = (ArrayList<GoodListInfo>) data;
                if (listInfo != null) {
                    // First-page mode replaces all items; next-page mode appends, and an empty
                    // page marks the end so scrolling stops requesting.
                    if (isfirst) {
                        datas.clear();
                        datas.addAll(listInfo);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (listInfo.isEmpty()) {
                            isfinish = true;
                        } else {
                            datas.addAll(listInfo);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    isfinish = true;
                }

                // An empty list hides the list and goods header and shows the no-goods layout; any
                // items show the list instead.
                if ((datas == null) || (datas.size() == 0)) {
                    search_list_lv.setVisibility(View.GONE);
                    supplier_goods_ll.setVisibility(View.GONE);
                    not_goods_ll.setVisibility(View.VISIBLE);
                } else {
                    search_list_lv.setVisibility(View.VISIBLE);
                    supplier_goods_ll.setVisibility(View.VISIBLE);
                    not_goods_ll.setVisibility(View.GONE);

                }
                // Reset so the next scroll to the bottom may start another page request.
                isfirst = true;
                if (loadDialog.isShowing())
                    loadDialog.dismiss();
            }

            @Override
            public void onFailure(String error) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A failed next-page request keeps the items already shown and stops paging; a
                // failed first-page request clears the list, shows the empty layout and toasts the
                // error text.
                if (!isfirst) {
                    isfirst = true;
                    isfinish = true;
                } else {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    search_list_lv.setVisibility(View.GONE);
                    supplier_goods_ll.setVisibility(View.GONE);
                    not_goods_ll.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                }
                search_list_lv.addFooterView(footerView);
                search_list_lv.removeFooterView(footerView);
                if (loadDialog.isShowing())
                    loadDialog.dismiss();
            }
        });
    }

    /**
     * Handles the drawer icon and the four sort tabs; every tab tap resets to page 1 and clears
     * isfinish before deciding whether to request.
     */
    @Override
    public void onClick(View v) {
        // Bounds are set by hand because setCompoundDrawables draws each drawable at its own
        // bounds, and without them the arrows would have zero size.
        Drawable draw_update = getResources().getDrawable(
                R.drawable.icon_arrow);
        draw_update.setBounds(0, 0, draw_update.getIntrinsicWidth(),
                draw_update.getIntrinsicHeight());
        Drawable draw_df = getResources()
                .getDrawable(R.drawable.icon_arrow_down);
        draw_df.setBounds(0, 0, draw_df.getIntrinsicWidth(), draw_df.getIntrinsicHeight());
        Drawable draw_sj = getResources().getDrawable(R.drawable.icon_arrow_up);
        draw_sj.setBounds(0, 0, draw_sj.getIntrinsicWidth(), draw_sj.getIntrinsicHeight());
        switch (v.getId()) {
            case R.id.head_img_right:
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
            // The NEW tab clears the sort fields and sets the other tabs back to the neutral
            // arrow; tapping it again while selected sends no request.
            case R.id.new_rl_i:
                // 跟新排序
                page = 1;
                isfirst = true;
                isfinish = false;
                if (CURRENT_SELCET != NEW) {
                    CURRENT_SELCET = NEW;
                    update_down_tv.setVisibility(View.VISIBLE);
                    price_down_tv.setVisibility(View.GONE);
                    price_tv.setCompoundDrawables(null, null, draw_update, null);
                    sales_volume_down_tv.setVisibility(View.GONE);
                    sales_volume_tv.setCompoundDrawables(null, null, draw_update, null);
                    commision_down_tv.setVisibility(View.GONE);
                    commision_tv.setCompoundDrawables(null, null, draw_update, null);
                    order_type = "";
                    order_sort = "";
                    getGcid(keyword, page, order_type, order_sort, gcid, subclass);
                }
                break;
            case R.id.price_rl_i:
                // 价格排序
                page = 1;
                isfirst = true;
                isfinish = false;
                // Switching to the price tab always starts ascending; tapping it again flips
                // between asc and desc and swaps the up and down arrows.
                if (CURRENT_SELCET != PRICE) {
                    CURRENT_SELCET = PRICE;
                    ASC_OR_DESC = ASC;
                    update_down_tv.setVisibility(View.GONE);
                    price_down_tv.setVisibility(View.VISIBLE);
                    sales_volume_down_tv.setVisibility(View.GONE);
                    commision_down_tv.setVisibility(View.GONE);
                    price_tv.setCompoundDrawables(null, null, draw_sj, null);
                    sales_volume_tv.setCompoundDrawables(null, null, draw_update,
                            null);
                    commision_tv.setCompoundDrawables(null, null, draw_update,
                            null);
                    // These strings are sent as the sort field and sort direction in the request.
                    order_type = "price";
                    order_sort = "asc";
                    getGcid(keyword, page, order_type, order_sort, gcid, subclass);
                } else {
                    if (ASC_OR_DESC == ASC) {
                        ASC_OR_DESC = DESC;
                        price_tv.setCompoundDrawables(null, null, draw_df, null);
                        order_sort = "desc";
                        getGcid(keyword, page, order_type, order_sort, gcid, subclass);
                    } else {
                        ASC_OR_DESC = ASC;
                        price_tv.setCompoundDrawables(null, null, draw_sj, null);
                        order_sort = "asc";
                        getGcid(keyword, page, order_type, order_sort, gcid, subclass);
                    }
                }
                break;
            case R.id.sales_volume_rl_i:
                // 销量排序
                page = 1;
                isfirst = true;
                isfinish = false;
                // Works like the price tab but sorts by the sale_count field.
                if (CURRENT_SELCET != SALE_COUNT) {
                    CURRENT_SELCET = SALE_COUNT;
                    ASC_OR_DESC = ASC;
                    update_down_tv.setVisibility(View.GONE);
                    price_down_tv.setVisibility(View.GONE);
                    sales_volume_down_tv.setVisibility(View.VISIBLE);
                    commision_down_tv.setVisibility(View.GONE);

                    price_tv.setCompoundDrawables(null, null, draw_update, null);
                    sales_volume_tv.setCompoundDrawables(null, null, draw_sj,
                            null);
                    commision_tv.setCompoundDrawables(null, null, draw_update,
                            null);
                    order_type = "sale_count";
                    order_sort = "asc";
                    getGcid(keyword, page, order_type, order_sort, gcid, subclass);
                } else {
                    if (ASC_OR_DESC == ASC) {
                        ASC_OR_DESC = DESC;
                        sales_volume_tv.setCompoundDrawables(null, null, draw_df,
                                null);
                        order_sort = "desc";
                        getGcid(keyword, page, order_type, order_sort, gcid, subclass);
                    } else {
                        ASC_OR_DESC = ASC;
                        sales_volume_tv.setCompoundDrawables(null, null, draw_sj,
                                null);
                        order_sort = "asc";
                        getGcid(keyword, page, order_type, order_sort, gcid, subclass);
                    }
                }
                break;
            case R.id.commision_rl_i:
                // 佣金排序
                page = 1;
                isfirst = true;
                isfinish = false;
                // Works like the price tab, but the commission tab sends fav_count as the sort
                // field.
                if (CURRENT_SELCET != COMMISSION) {
                    CURRENT_SELCET = COMMISSION;
                    ASC_OR_DESC = ASC;
                    update_down_tv.setVisibility(View.GONE);
                    price_down_tv.setVisibility(View.GONE);
                    sales_volume_down_tv.setVisibility(View.GONE);
                    commision_down_tv.setVisibility(View.VISIBLE);

                    price_tv.setCompoundDrawables(null, null, draw_update, null);
                    sales_volume_tv.setCompoundDrawables(null, null, draw_update,
                            null);
                    commision_tv.setCompoundDrawables(null, null, draw_sj,
                            null);
                    order_type = "fav_count";
                    order_sort = "asc";
                    getGcid(keyword, page, order_type, order_sort, gcid, subclass);
                } else {
                    if (ASC_OR_DESC == ASC) {
                        ASC_OR_DESC = DESC;
                        commision_tv.setCompoundDrawables(null, null, draw_df,
                                null);
                        order_sort = "desc";
                        getGcid(keyword, page, order_type, order_sort, gcid, subclass);
                    } else {
                        ASC_OR_DESC = ASC;
                        commision_tv.setCompoundDrawables(null, null, draw_sj,
                                null);
                        order_sort = "asc";
                        getGcid(keyword, page, order_type, order_sort, gcid, subclass);
                    }
                }
                break;
            default:
                break;
        }
    }

}
