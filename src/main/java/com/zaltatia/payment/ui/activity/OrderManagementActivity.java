/*
 * Shows orders in four swipeable tabs, each with its own list page, adapter, page counter and
 * loading flag, all filled from one order-list endpoint with a different status filter. onCreate
 * finds the views, builds the pager and starts a first-page request for every tab. Later requests
 * come from pull-to-refresh, scrolling to the end of a list, tapping an empty or no-network view,
 * or returning to the activity while needReload is set. Each load callback either replaces the
 * tab's list (first page) or appends to it (load more), then switches the loading, empty,
 * no-network and footer views. Tab numbers 1 to 4 name the data sets, but the pager shows them in
 * the order 1, 2, 4, 3, so the radio group and page listeners translate between the two.
 */
package com.zaltatia.payment.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.OrderAdapter2;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.Order_ShopbaseInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.NetworkUtils;
import com.leon.commons.util.ToastUtil;
import com.leon.commons.widget.PullToRefreshListView;
import com.syh.pay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理，包括处理中、未支付、待发货、已处理订单
 */

public class OrderManagementActivity extends BaseActivity2 {
    /**
     * Because this flag is public and static, it can be set without a reference to this activity.
     * onRestart reads it, clears it, and then reloads all four tabs from page 1.
     */
    public static boolean needReload = false;

    private RadioGroup orderTabGroup;
    private ImageView backIcon;
    private TextView text_title;
    /**
     * The radio buttons only change text color through highlightTab; which page is shown is
     * decided by the pager position.
     */
    private RadioButton handlingTab, unpaidTab, solvedTab, shippingTab;
    private ViewPager orderPager;
    /**
     * Holds the four inflated page views in pager order, which is tab 1, tab 2, tab 4, tab 3;
     * PageAdapter indexes into it by position.
     */
    private List<View> mList;

    /**
     * Suffixes 1 to 4 on this and the following view, list and adapter fields follow the tab
     * number, not the pager position: 1 is pending (status "-1"), 2 unpaid ("0"), 3 solved
     * ("2,3,5"), 4 shipping ("1").
     */
    private LinearLayout loadingPage1, loadingPage2, loadingPage3, loadingPage4;
    // 在加载更多时，显示正在加载图片
    private LinearLayout loadMoreFooter1, loadMoreFooter2, loadMoreFooter3, loadMoreFooter4;
    /**
     * Shown only when a request fails with the connection-failure message; tapping it reruns the
     * first-page load for its tab.
     */
    private RelativeLayout noNetwork1, noNetwork2, noNetwork3, noNetwork4;
    /**
     * Shown when a first-page load returns nothing or fails for a reason other than connection;
     * tapping it also reruns the first-page load.
     */
    private RelativeLayout noDataView1, noDataView2, noDataView3, noDataView4;
    private PullToRefreshListView pullList1, pullList2, pullList3, pullList4;
    /**
     * Each adapter is rebuilt on every successful non-empty first-page load and stays null until
     * then.
     */
    private OrderAdapter2 adapter1, adapter2, adapter3, adapter4;

    /**
     * ordersN is the list handed to the tab's adapter, and later pages are appended to it in
     * place. newOrdersN only holds the most recent page so that it can be checked before
     * appending.
     */
    private ArrayList<Order_ShopbaseInfo> orders1, newOrders1, orders2, newOrders2, orders3, newOrders3, orders4, newOrders4;
    private ListView listView1, listView2, listView3, listView4;

    /**
     * Fixed tab numbers passed to the listener classes, so that one listener class can serve all
     * four tabs through a switch.
     */
    private int tabId1 = 1, tabId2 = 2, tabId3 = 3, tabId4 = 4;
    /**
     * Starts true so that onScroll cannot request page 2 before the first page has arrived. It is
     * set false only after a non-empty page is received, and set true again before each load-more
     * request. After an empty result it stays true, which stops further paging until the tab is
     * reloaded.
     */
    private boolean isLoading1 = true;
    private boolean isLoading2 = true;
    private boolean isLoading3 = true;
    private boolean isLoading4 = true;
    /**
     * Next page to request. It advances only after a non-empty page, and reloadPage resets it to
     * 1. For example, after pages 1 and 2 load, it is 3; a pull-to-refresh sets it back to 1.
     */
    private int pageNo1 = 1;
    private int pageNo2 = 1;
    private int pageNo3 = 1;
    private int pageNo4 = 1;
    public boolean isRefreshing = false;
    public boolean isLoadingMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of calls matters: init must fill the tab fields before initView calls
        // highlightTab, initView must create the per-page views before showPageLoading touches
        // them, and bindListeners attaches to views that both earlier steps created.
        setContentView(R.layout.activity_order_management);
        init();
        initView();
        // Starts all four first-page requests at once, each with its loading view visible, so
        // every tab already holds data when the user swipes to it.
        showPageLoading(1);
        showPageLoading(2);
        showPageLoading(3);
        showPageLoading(4);
        bindListeners();
    }

    void init() {
        // 顶部
        backIcon = (ImageView) findViewById(R.id.head_img_left);
        text_title = (TextView) findViewById(R.id.head_text_title);
        // The title is set in code here, not taken from the layout.
        text_title.setText("订单");

        // tabs
        orderTabGroup = (RadioGroup) findViewById(R.id.radiogroup_order);
        handlingTab = (RadioButton) findViewById(R.id.radiobutton_order_handling);
        unpaidTab = (RadioButton) findViewById(R.id.radiobutton_order_nopay);
        solvedTab = (RadioButton) findViewById(R.id.radiobutton_order_solved);
        shippingTab = (RadioButton) findViewById(R.id.radiobutton_order_send);
        orderPager = (ViewPager) findViewById(R.id.order_pager);
    }

    // 设置翻页
    public void initView() {
        // Each tab gets its own copy of the same list layout, so the lookups below find views with
        // the same id inside different pages.
        LayoutInflater inflater = LayoutInflater.from(this);
        View page1 = inflater.inflate(R.layout.activity_listview, null);
        View page2 = inflater.inflate(R.layout.activity_listview, null);
        View page3 = inflater.inflate(R.layout.activity_listview, null);
        View page4 = inflater.inflate(R.layout.activity_listview, null);

        noNetwork1 = (RelativeLayout) page1.findViewById(R.id.no_network);
        noNetwork2 = (RelativeLayout) page2.findViewById(R.id.no_network);
        noNetwork3 = (RelativeLayout) page3.findViewById(R.id.no_network);
        noNetwork4 = (RelativeLayout) page4.findViewById(R.id.no_network);

        noDataView1 = (RelativeLayout) page1.findViewById(R.id.rela_no_data);
        noDataView2 = (RelativeLayout) page2.findViewById(R.id.rela_no_data);
        noDataView3 = (RelativeLayout) page3.findViewById(R.id.rela_no_data);
        noDataView4 = (RelativeLayout) page4.findViewById(R.id.rela_no_data);

        loadingPage1 = (LinearLayout) page1.findViewById(R.id.load_linear_data);
        loadingPage2 = (LinearLayout) page2.findViewById(R.id.load_linear_data);
        loadingPage3 = (LinearLayout) page3.findViewById(R.id.load_linear_data);
        loadingPage4 = (LinearLayout) page4.findViewById(R.id.load_linear_data);

        pullList1 = (PullToRefreshListView) page1.findViewById(R.id.pull_container);
        pullList2 = (PullToRefreshListView) page2.findViewById(R.id.pull_container);
        pullList3 = (PullToRefreshListView) page3.findViewById(R.id.pull_container);
        pullList4 = (PullToRefreshListView) page4.findViewById(R.id.pull_container);

        // Scroll, item-click and footer setup work on the inner ListView that the pull-to-refresh
        // container wraps.
        listView1 = pullList1.getList();
        listView2 = pullList2.getList();
        listView3 = pullList3.getList();
        listView4 = pullList4.getList();

        View load_foot1 = inflater.inflate(R.layout.load_foot, null);
        View load_foot2 = inflater.inflate(R.layout.load_foot, null);
        View load_foot3 = inflater.inflate(R.layout.load_foot, null);
        View load_foot4 = inflater.inflate(R.layout.load_foot, null);

        loadMoreFooter1 = (LinearLayout) load_foot1.findViewById(R.id.load_foot);
        loadMoreFooter2 = (LinearLayout) load_foot2.findViewById(R.id.load_foot);
        loadMoreFooter3 = (LinearLayout) load_foot3.findViewById(R.id.load_foot);
        loadMoreFooter4 = (LinearLayout) load_foot4.findViewById(R.id.load_foot);

        // The footer stays attached, and only its inner layout is shown or hidden. Because of
        // that, the list's item count includes one extra row, which onScroll and onItemClick must
        // account for.
        listView1.addFooterView(load_foot1);
        listView2.addFooterView(load_foot2);
        listView3.addFooterView(load_foot3);
        listView4.addFooterView(load_foot4);

        // 显示4个页面，待发货页排在已处理页之前
        mList = new ArrayList<View>();
        mList.add(page1);
        mList.add(page2);
        mList.add(page4);
        mList.add(page3);
        // PageAdapter keeps the same four View instances for the activity's lifetime, so their
        // state and list scroll position survive swiping.
        PageAdapter pageAdapter = new PageAdapter(mList);
        orderPager.setAdapter(pageAdapter);
        orderPager.setCurrentItem(0);
        // Radio button checked state is not set here; the first tab is marked only by its text
        // color.
        highlightTab(R.id.radiobutton_order_handling);
    }

    /**
     * 高亮当前订单标签，相应改变字体颜色
     */
    @SuppressLint("ResourceAsColor")
    void highlightTab(int id) {
        // Paints the chosen button light blue and the other three in the normal text color. An id
        // outside the four tab ids changes nothing.
        switch (id) {
            case R.id.radiobutton_order_handling:
                handlingTab.setTextColor(getResources().getColor(R.color.light_blue));
                unpaidTab.setTextColor(getResources().getColor(R.color.text));
                solvedTab.setTextColor(getResources().getColor(R.color.text));
                shippingTab.setTextColor(getResources().getColor(R.color.text));
                break;
            case R.id.radiobutton_order_nopay:
                handlingTab.setTextColor(getResources().getColor(R.color.text));
                unpaidTab.setTextColor(getResources().getColor(R.color.light_blue));
                solvedTab.setTextColor(getResources().getColor(R.color.text));
                shippingTab.setTextColor(getResources().getColor(R.color.text));
                break;
            case R.id.radiobutton_order_solved:
                handlingTab.setTextColor(getResources().getColor(R.color.text));
                unpaidTab.setTextColor(getResources().getColor(R.color.text));
                solvedTab.setTextColor(getResources().getColor(R.color.light_blue));
                shippingTab.setTextColor(getResources().getColor(R.color.text));
                break;
            case R.id.radiobutton_order_send:
                handlingTab.setTextColor(getResources().getColor(R.color.text));
                unpaidTab.setTextColor(getResources().getColor(R.color.text));
                solvedTab.setTextColor(getResources().getColor(R.color.text));
                shippingTab.setTextColor(getResources().getColor(R.color.light_blue));
                break;
        }
    }

    // 设置页面监听器
    void bindListeners() {
        // The back icon shares TabClickListener and is told apart by its resource id. Generated
        // resource ids are large values, so they do not clash with the tab numbers 1 to 4.
        backIcon.setOnClickListener(new TabClickListener(R.id.head_img_left));
        // Tapping a no-network or empty view retries through showPageLoading, which shows the
        // loading view again but keeps the current page number.
        noNetwork1.setOnClickListener(new TabClickListener(tabId1));
        noNetwork2.setOnClickListener(new TabClickListener(tabId2));
        noNetwork3.setOnClickListener(new TabClickListener(tabId3));
        noNetwork4.setOnClickListener(new TabClickListener(tabId4));

        noDataView1.setOnClickListener(new TabClickListener(tabId1));
        noDataView2.setOnClickListener(new TabClickListener(tabId2));
        noDataView3.setOnClickListener(new TabClickListener(tabId3));
        noDataView4.setOnClickListener(new TabClickListener(tabId4));

        // Pull-to-refresh goes through reloadPage, which resets paging to page 1 and does not show
        // the full-page loading view.
        pullList1.setOnChangeStateListener(new RefreshListener(tabId1));
        pullList2.setOnChangeStateListener(new RefreshListener(tabId2));
        pullList3.setOnChangeStateListener(new RefreshListener(tabId3));
        pullList4.setOnChangeStateListener(new RefreshListener(tabId4));

        listView1.setOnItemClickListener(new ItemClickListener(tabId1));
        listView2.setOnItemClickListener(new ItemClickListener(tabId2));
        listView3.setOnItemClickListener(new ItemClickListener(tabId3));
        listView4.setOnItemClickListener(new ItemClickListener(tabId4));

        // Each list gets its own scroll listener so that reaching the end pages only that tab.
        listView1.setOnScrollListener(new OrderScrollListener(tabId1));
        listView2.setOnScrollListener(new OrderScrollListener(tabId2));
        listView3.setOnScrollListener(new OrderScrollListener(tabId3));
        listView4.setOnScrollListener(new OrderScrollListener(tabId4));

        // 监听radioButton切换和ViewPager的页面切换
        orderTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps a radio button to a pager position. Solved goes to position 3 and shipping
                // to position 2, because pages 3 and 4 are swapped in mList.
                highlightTab(checkedId);
                switch (checkedId) {
                    case R.id.radiobutton_order_handling:
                        orderPager.setCurrentItem(0);
                        break;
                    case R.id.radiobutton_order_nopay:
                        orderPager.setCurrentItem(1);
                        break;
                    case R.id.radiobutton_order_solved:
                        orderPager.setCurrentItem(3);
                        break;
                    case R.id.radiobutton_order_send:
                        orderPager.setCurrentItem(2);
                        break;
                }
            }
        });

        orderPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        highlightTab(R.id.radiobutton_order_handling);
                        break;
                    case 1:
                        highlightTab(R.id.radiobutton_order_nopay);
                        break;
                    case 2:
                        highlightTab(R.id.radiobutton_order_send);
                        break;
                    case 3:
                        highlightTab(R.id.radiobutton_order_solved);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // On any scroll-state change, this clears the checked state of the button that
                // matches the page currently shown.
                switch (orderPager.getCurrentItem()) {
                    case 0:
                        handlingTab.setChecked(false);
                        break;
                    case 1:
                        unpaidTab.setChecked(false);
                        break;
                    case 2:
                        shippingTab.setChecked(false);
                        break;
                    case 3:
                        solvedTab.setChecked(false);
                        break;
                }
            }
        });
    }

    /**
     * 开始加载页面
     *
     * @param id 页面编号，1，2，3，4
     */
    void showPageLoading(int id) {
        // Used for the first load and for retries from the empty or no-network views. It hides the
        // empty view and shows the full-page loading view; the load callback hides that view again
        // on both success and failure.
        switch (id) {
            case 1:
                noDataView1.setVisibility(View.GONE);
                loadingPage1.setVisibility(View.VISIBLE);
                // false means the callback replaces the tab's list instead of appending to it.
                loadPendingOrders(false);
                break;
            case 2:
                noDataView2.setVisibility(View.GONE);
                loadingPage2.setVisibility(View.VISIBLE);
                loadUnpaidOrders(false);
                break;
            case 3:
                noDataView3.setVisibility(View.GONE);
                loadingPage3.setVisibility(View.VISIBLE);
                loadSolvedOrders(false);
                break;
            case 4:
                noDataView4.setVisibility(View.GONE);
                loadingPage4.setVisibility(View.VISIBLE);
                loadShippingOrders(false);
                break;
            default:
                break;
        }
    }

    /**
     * 重新加载页面
     *
     * @param id 页面编号，1，2，3，4
     */
    void reloadPage(int id) {
        // Unlike showPageLoading, this resets the page counter, so the next success replaces the
        // list with page 1. It leaves the loading and empty views as they are, because it is used
        // for pull-to-refresh and needReload.
        switch (id) {
            case 1:
                pageNo1 = 1;
                loadPendingOrders(false);
                break;
            case 2:
                pageNo2 = 1;
                loadUnpaidOrders(false);
                break;
            case 3:
                pageNo3 = 1;
                loadSolvedOrders(false);
                break;
            case 4:
                pageNo4 = 1;
                loadShippingOrders(false);
                break;
            default:
                break;
        }
    }

    // 加载待处理订单
    void loadPendingOrders(final Boolean isLoadMore) {
        // Loads one page of tab 1 orders. isLoadMore selects replace mode (first page or refresh)
        // or append mode (next page). The other three load methods follow the same flow with their
        // own status filter and fields.
        Order_baseInfo param = new Order_baseInfo();
        // Status filter for this tab; the other tabs send "0", "2,3,5" and "1".
        param.setStatus("-1");
        // The page number goes out as a string. It is read when the request is built, so it must
        // be advanced only after a page succeeds.
        param.setP("" + pageNo1);
        RequestParam rpm = new RequestParam(ApiUrls.orderShopListsUrl, param, OrderManagementActivity.this, 10);
        RemoteClient.getInstance().request(rpm, new RemoteClient.ResultCallback2() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object result) {
                // Replace mode: the result becomes the tab's list and a new adapter is built for
                // it. An empty or null result clears the adapter, shows the empty view and leaves
                // isLoading1 true, so scrolling will not page.
                if (!isLoadMore) {
                    orders1 = (ArrayList<Order_ShopbaseInfo>) result;
                    if (orders1 != null && orders1.size() > 0) {
                        noDataView1.setVisibility(View.GONE);
                        adapter1 = new OrderAdapter2(OrderManagementActivity.this, null, null, orders1, 1);
                        listView1.setAdapter(adapter1);
                        // After page 1 succeeds, pageNo1 becomes 2, so the next scroll to the end
                        // requests page 2.
                        pageNo1++;
                        isLoading1 = false;
                    } else {
                        noDataView1.setVisibility(View.VISIBLE);
                        listView1.setAdapter(null);
                        isLoading1 = true;
                    }
                    pullList1.finishRefresh();
                } else {
                    // Append mode only runs after isLoading1 was false, which requires an earlier
                    // non-empty first page, so orders1 and adapter1 are already set.
                    newOrders1 = (ArrayList<Order_ShopbaseInfo>) result;
                    if (newOrders1 != null && newOrders1.size() > 0) {
                        // Appends to the list the adapter already holds, then notifies it, instead
                        // of building a new adapter; this keeps the scroll position.
                        orders1.addAll(newOrders1);
                        adapter1.notifyDataSetChanged();
                        pageNo1++;
                        // When the page comes back empty, isLoading1 keeps the true value that
                        // onScroll set, so no more pages are requested for this tab until it is
                        // reloaded.
                        isLoading1 = false;
                    }
                    // Hides the footer that onScroll showed before the request.
                    loadMoreFooter1.setVisibility(View.GONE);
                }
                // Reached on any success, so a successful retry clears the no-network and
                // full-page loading views.
                noNetwork1.setVisibility(View.GONE);
                loadingPage1.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String code) {
                // Failures are told apart by comparing the returned code with the
                // connection-failure text resource. Only that exact text shows the no-network
                // view.
                if (code.equals(getResources().getString(R.string.connet_host_fail))) {
                    noNetwork1.setVisibility(View.VISIBLE);
                    noDataView1.setVisibility(View.GONE);
                    loadingPage1.setVisibility(View.GONE);
                } else {
                    // Other failures show the empty view only for a first-page load; a failed next
                    // page keeps the rows already listed.
                    if (!isLoadMore) {
                        noDataView1.setVisibility(View.VISIBLE);
                    } else {
                        noDataView1.setVisibility(View.GONE);
                    }
                    noNetwork1.setVisibility(View.GONE);
                    loadingPage1.setVisibility(View.GONE);
                }
                // Run for both kinds of failure, so the footer and the pull-to-refresh header
                // never stay in their loading state.
                loadMoreFooter1.setVisibility(View.GONE);
                pullList1.finishRefresh();
            }
        });
    }

    // 加载未支付订单
    void loadUnpaidOrders(final Boolean isLoadMore) {
        Order_baseInfo param = new Order_baseInfo();
        // Same flow as loadPendingOrders, but for tab 2, with status "0" and the tab 2 fields.
        param.setStatus("0");
        param.setP("" + pageNo2);
        RequestParam rpm = new RequestParam(ApiUrls.orderShopListsUrl, param, OrderManagementActivity.this, 10);
        RemoteClient.getInstance().request(rpm, new RemoteClient.ResultCallback2() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object result) {
                if (!isLoadMore) {
                    orders2 = (ArrayList<Order_ShopbaseInfo>) result;
                    if (orders2 != null && orders2.size() > 0) {
                        noDataView2.setVisibility(View.GONE);
                        // The last argument is the tab number, the same for each tab's adapter.
                        adapter2 = new OrderAdapter2(OrderManagementActivity.this, null, null, orders2, 2);
                        listView2.setAdapter(adapter2);
                        pageNo2++;
                        isLoading2 = false;
                    } else {
                        noDataView2.setVisibility(View.VISIBLE);
                        listView2.setAdapter(null);
                        isLoading2 = true;
                    }
                    pullList2.finishRefresh();
                } else {
                    newOrders2 = (ArrayList<Order_ShopbaseInfo>) result;
                    if (newOrders2 != null && newOrders2.size() > 0) {
                        orders2.addAll(newOrders2);
                        adapter2.notifyDataSetChanged();
                        pageNo2++;
                        isLoading2 = false;
                    }
                    loadMoreFooter2.setVisibility(View.GONE);
                }
                noNetwork2.setVisibility(View.GONE);
                loadingPage2.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String code) {
                if (code.equals(getResources().getString(R.string.connet_host_fail))) {
                    noNetwork2.setVisibility(View.VISIBLE);
                    noDataView2.setVisibility(View.GONE);
                    loadingPage2.setVisibility(View.GONE);
                } else {
                    if (!isLoadMore) {
                        noDataView2.setVisibility(View.VISIBLE);
                    } else {
                        noDataView2.setVisibility(View.GONE);
                    }
                    noNetwork2.setVisibility(View.GONE);
                    loadingPage2.setVisibility(View.GONE);
                }
                loadMoreFooter2.setVisibility(View.GONE);
                pullList2.finishRefresh();
            }
        });
    }

    // 加载已处理订单
    void loadSolvedOrders(final Boolean isLoadMore) {
        Order_baseInfo param = new Order_baseInfo();
        // Tab 3 sends several statuses as one comma-separated value.
        param.setStatus("2,3,5");
        param.setP("" + pageNo3);
        RequestParam rpm = new RequestParam(ApiUrls.orderShopListsUrl, param, OrderManagementActivity.this, 10);
        RemoteClient.getInstance().request(rpm, new RemoteClient.ResultCallback2() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object result) {
                if (!isLoadMore) {
                    orders3 = (ArrayList<Order_ShopbaseInfo>) result;
                    if (orders3 != null && orders3.size() > 0) {
                        noDataView3.setVisibility(View.GONE);
                        adapter3 = new OrderAdapter2(OrderManagementActivity.this, null, null, orders3, 3);
                        listView3.setAdapter(adapter3);
                        pageNo3++;
                        isLoading3 = false;
                    } else {
                        noDataView3.setVisibility(View.VISIBLE);
                        listView3.setAdapter(null);
                        isLoading3 = true;
                    }
                    pullList3.finishRefresh();
                } else {
                    newOrders3 = (ArrayList<Order_ShopbaseInfo>) result;
                    if (newOrders3 != null && newOrders3.size() > 0) {
                        orders3.addAll(newOrders3);
                        adapter3.notifyDataSetChanged();
                        pageNo3++;
                        isLoading3 = false;
                    }
                    loadMoreFooter3.setVisibility(View.GONE);
                }
                noNetwork3.setVisibility(View.GONE);
                loadingPage3.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String code) {
                if (code.equals(getResources().getString(R.string.connet_host_fail))) {
                    noNetwork3.setVisibility(View.VISIBLE);
                    noDataView3.setVisibility(View.GONE);
                    loadingPage3.setVisibility(View.GONE);
                } else {
                    if (!isLoadMore) {
                        noDataView3.setVisibility(View.VISIBLE);
                    } else {
                        noDataView3.setVisibility(View.GONE);
                    }
                    noNetwork3.setVisibility(View.GONE);
                    loadingPage3.setVisibility(View.GONE);
                }
                loadMoreFooter3.setVisibility(View.GONE);
                pullList3.finishRefresh();
            }
        });
    }

    // 加载待发货订单
    void loadShippingOrders(final Boolean isLoadMore) {
        Order_baseInfo param = new Order_baseInfo();
        // Tab 4 uses status "1". This matches the value that the tab 1 item click checks to set
        // isSend.
        param.setStatus("1");
        param.setP("" + pageNo4);
        RequestParam rpm = new RequestParam(ApiUrls.orderShopListsUrl, param, OrderManagementActivity.this, 10);
        RemoteClient.getInstance().request(rpm, new RemoteClient.ResultCallback2() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object result) {
                if (!isLoadMore) {
                    orders4 = (ArrayList<Order_ShopbaseInfo>) result;
                    if (orders4 != null && orders4.size() > 0) {
                        noDataView4.setVisibility(View.GONE);
                        adapter4 = new OrderAdapter2(OrderManagementActivity.this, null, null, orders4, 4);
                        listView4.setAdapter(adapter4);
                        pageNo4++;
                        isLoading4 = false;
                    } else {
                        noDataView4.setVisibility(View.VISIBLE);
                        listView4.setAdapter(null);
                        isLoading4 = true;
                    }
                    pullList4.finishRefresh();
                } else {
                    newOrders4 = (ArrayList<Order_ShopbaseInfo>) result;
                    if (newOrders4 != null && newOrders4.size() > 0) {
                        orders4.addAll(newOrders4);
                        adapter4.notifyDataSetChanged();
                        pageNo4++;
                        isLoading4 = false;
                    }
                    loadMoreFooter4.setVisibility(View.GONE);
                }
                noNetwork4.setVisibility(View.GONE);
                loadingPage4.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String code) {
                if (code.equals(getResources().getString(R.string.connet_host_fail))) {
                    noNetwork4.setVisibility(View.VISIBLE);
                    noDataView4.setVisibility(View.GONE);
                    loadingPage4.setVisibility(View.GONE);
                } else {
                    if (!isLoadMore) {
                        noDataView4.setVisibility(View.VISIBLE);
                    } else {
                        noDataView4.setVisibility(View.GONE);
                    }
                    noNetwork4.setVisibility(View.GONE);
                    loadingPage4.setVisibility(View.GONE);
                }
                loadMoreFooter4.setVisibility(View.GONE);
                pullList4.finishRefresh();
            }
        });
    }

    //页面返回时判断需要更新内容
    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before the four reloads are started, so another restart does not
        // repeat them unless the flag is set again.
        if (needReload) {
            needReload = false;
            // Each reload resets its page counter to 1 and replaces its tab's list when the
            // response arrives.
            reloadPage(1);
            reloadPage(2);
            reloadPage(3);
            reloadPage(4);
        }
    }


    /**
     * Handles both the retry views (ids 1 to 4) and the back icon (its resource id); any other id
     * does nothing.
     */
    class TabClickListener implements View.OnClickListener {
        int id;

        public TabClickListener(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // All four tab cases do the same thing; the switch only filters out ids that are not
            // tabs.
            switch (id) {
                case 1:
                    showPageLoading(id);
                    break;
                case 2:
                    showPageLoading(id);
                    break;
                case 3:
                    showPageLoading(id);
                    break;
                case 4:
                    showPageLoading(id);
                    break;
                case R.id.head_img_left:
                    // Closes the activity and returns to the previous screen.
                    finish();
                    break;
            }
        }
    }

    // 下拉刷新监听器
    class RefreshListener implements PullToRefreshListView.OnChangeStateListener {
        int id;

        public RefreshListener(int id) {
            this.id = id;
        }

        @Override
        public void onStateChanged(PullToRefreshListView lsitView, int state) {
            // Only a state value of 3 starts a reload; every other state change is ignored.
            switch (state) {
                case 3:
                    // Checks availability first, then requires mobile data or Wi-Fi to be
                    // connected before reloading. Otherwise it shows a message and ends the
                    // refresh animation itself, because no request callback will do it.
                    if (NetworkUtils.isNetworkAvailable(OrderManagementActivity.this)) {
                        boolean netISok = NetworkUtils
                                .isNetConnected(OrderManagementActivity.this);
                        boolean wifiIsOK = NetworkUtils
                                .isWifiConnected(OrderManagementActivity.this);
                        if (netISok || wifiIsOK) {
                            // On success or failure, the load callback calls finishRefresh on this
                            // tab's pull list.
                            reloadPage(id);
                        } else {
                            ToastUtil.ShowToast(OrderManagementActivity.this, "no_wifi");
                            lsitView.finishRefresh();
                        }
                    } else {
                        ToastUtil.ShowToast(OrderManagementActivity.this, getResources()
                                .getString(R.string.connet_host_fail).toString());
                        // This branch finishes the tab's own stored pull list, chosen by id,
                        // instead of using the lsitView argument.
                        switch (id) {
                            case 1:
                                pullList1.finishRefresh();
                                break;
                            case 2:
                                pullList2.finishRefresh();
                                break;
                            case 3:
                                pullList3.finishRefresh();
                                break;
                            case 4:
                                pullList4.finishRefresh();
                                break;
                        }
                    }
                    break;
            }
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        int id;

        public ItemClickListener(int id) {
            this.id = id;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
            // Chooses the list for this tab; any id other than 1, 2 or 3 falls through to tab 4.
            ArrayList<Order_ShopbaseInfo> orders = id == 1 ? orders1 : id == 2 ? orders2 : id == 3 ? orders3 : orders4;
            // Ignores taps before data has loaded and taps on rows past the data, such as the
            // footer. For example, with 10 orders the footer sits at position 10, which is not
            // below 10.
            if (orders == null || position >= orders.size()) {
                return;
            }
            // The Bundle passes the order's "sn", the thumbnail of its first good as "shop_url",
            // and an "isSend" flag to the order detail screen. Each order is expected to carry at
            // least one good, because get(0) is read.
            Bundle b = new Bundle();
            switch (id) {
                case 1:
                    b.putString("sn", orders1.get(position).getSn());
                    // Tab 1 mixes statuses, so isSend is worked out per order and is true only
                    // when the status is "1".
                    b.putBoolean("isSend", orders1.get(position).getStatus().equals("1"));
                    b.putString("shop_url", orders1.get(position).getGoods().get(0).getThumb());
                    startIntentPost(OrderManagementActivity.this, Order_DetailActivity.class, b);
                    break;
                case 2:
                    b.putString("sn", orders2.get(position).getSn());
                    b.putString("shop_url", orders2.get(position).getGoods().get(0).getThumb());
                    // Unpaid and solved orders always open with isSend false.
                    b.putBoolean("isSend", false);
                    startIntentPost(OrderManagementActivity.this, Order_DetailActivity.class, b);
                    break;
                case 3:
                    b.putString("sn", orders3.get(position).getSn());
                    b.putString("shop_url", orders3.get(position).getGoods().get(0).getThumb());
                    b.putBoolean("isSend", false);
                    startIntentPost(OrderManagementActivity.this, Order_DetailActivity.class, b);
                    break;
                case 4:
                    b.putString("sn", orders4.get(position).getSn());
                    b.putString("shop_url", orders4.get(position).getGoods().get(0).getThumb());
                    // Every order in tab 4 was requested with status "1", so isSend is always true
                    // here.
                    b.putBoolean("isSend", true);
                    startIntentPost(OrderManagementActivity.this, Order_DetailActivity.class, b);
                    break;
            }
        }
    }

    // 订单列表滚动监听器，动态加载更多数据
    class OrderScrollListener implements AbsListView.OnScrollListener {
        int id;

        public OrderScrollListener(int id) {
            this.id = id;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // 加载下一页
            switch (id) {
                case 1:
                    if (!isLoading1
                            && (firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount)) {
                        // Set before any network check so that further scroll events cannot start
                        // duplicate requests. If no network is available, no request is made and
                        // the flag stays true until the tab is reloaded.
                        isLoading1 = true;
                        if (NetworkUtils.isNetworkAvailable(OrderManagementActivity.this)) {
                            // The footer is shown only when a request is actually started; the
                            // load callback hides it on both success and failure.
                            loadMoreFooter1.setVisibility(View.VISIBLE);
                            loadPendingOrders(true);
                        }
                    }
                    break;
                case 2:
                    if (!isLoading2
                            && (firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount)) {
                        // Same paging rule as tab 1, using the tab 2 flag, footer and loader.
                        isLoading2 = true;
                        if (NetworkUtils.isNetworkAvailable(OrderManagementActivity.this)) {
                            loadMoreFooter2.setVisibility(View.VISIBLE);
                            loadUnpaidOrders(true);
                        }
                    }
                    break;
                case 3:
                    if (!isLoading3
                            && (firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount)) {
                        isLoading3 = true;
                        if (NetworkUtils.isNetworkAvailable(OrderManagementActivity.this)) {
                            loadMoreFooter3.setVisibility(View.VISIBLE);
                            loadSolvedOrders(true);
                        }
                    }
                    break;
                case 4:
                    if (!isLoading4
                            && (firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount)) {
                        isLoading4 = true;
                        if (NetworkUtils.isNetworkAvailable(OrderManagementActivity.this)) {
                            loadMoreFooter4.setVisibility(View.VISIBLE);
                            loadShippingOrders(true);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Serves a fixed list of prebuilt views: each one is added to the pager when it is needed and
     * removed when it goes out of range.
     */
    private class PageAdapter extends PagerAdapter {

        private List<View> viewPages;

        public PageAdapter(List<View> list) {
            viewPages = list;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewPages.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            // Always four pages, one per tab, in the order set in initView.
            return viewPages.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewPages.get(position));
            return viewPages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the very view it added.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so after recreation the pager starts again from the
            // position that initView sets.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }
}
