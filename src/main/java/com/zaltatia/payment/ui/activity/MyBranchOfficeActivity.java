/*
 * Lists the user's child branches page by page, filtered by a status tab, a child level chosen in
 * a popup, and search keywords. Each filter change calls requestBranches with page 1, which stores
 * the filters, advances requestSeq and replaces the list. Reaching the bottom of the list starts a
 * short delay and then a handler message, whose callback asks for the next page with the stored
 * filters. Responses are matched against requestSeq so that a late reply for an older filter is
 * dropped. Every successful response rebuilds the level popup from the counts it carries, and the
 * first one also fills the summary totals.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.BranchAdapter;
import com.zaltatia.payment.ui.adapter.StringSpinnerAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.ChildBranch;
import com.zaltatia.payment.ui.info.MyBranchOfficeData;
import com.zaltatia.payment.ui.info.MyBranchOfficeParam;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.UserChildLevel;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.syh.pay.R;

import java.util.ArrayList;

public class MyBranchOfficeActivity extends BaseActivity2 implements View.OnClickListener {
    private TextView childJTotalText;
    private TextView allDownText;
    private TextView improveDownText;
    private TextView checkDownText;
    private TextView passDownText;
    private TextView cashText;
    private PopupWindow filterPopup;
    /**
     * Number of rows in the level popup, set by buildFilterMenu and used to size the popup when it
     * is shown; it stays 0 until a response has built the menu.
     */
    private int tabCount = 0;
    private Context mContext;
    private MyBranchOfficeData branchData;
    private ArrayList<ChildBranch> data;
    private BranchAdapter adapter;
    private EditText searchEdit;
    private InputMethodManager inputMethodManager;
    private LinearLayout headLayout;
    private View footerView;
    private LinearLayout emptyLayout;
    private TextView allText;
    private TextView improveText;
    private TextView checkText;
    private TextView passText;
    private TextView totalText;

    /**
     * ALL (-1) is sent as the text "-1" for status or lfid. The three status constants below are
     * the values sent for the improve, check and pass tabs.
     */
    private final int ALL = -1;
    private final int improveStatus = 2;
    private final int checkStatus = 0;
    private final int passStatus = 1;
    /**
     * Status of the selected tab; requestBranches overwrites it with the status of each request it
     * sends.
     */
    private int statusFilter = ALL;
    /**
     * Next page to ask for: filter changes reset it to 1 and incrementPage raises it after each
     * successful response, so after page 1 arrives a scroll asks for page 2.
     */
    private int page = 1;

    private DialogHelper loadDialog;
    private User_profile user_profile;
    private TextView filterText;
    // child level id sent as lfid, ALL for every level
    private int lfidFilter = ALL;
    private ListView customerList;
    /**
     * Maps a popup row position to an lfid. Row 0 is ALL and rows 1 to 4 are levels 1 to 4,
     * matching the label order built in buildFilterMenu.
     */
    private int[] lfidValues = new int[]{ALL, 1, 2, 3, 4};
    /**
     * Gates the load triggered by scrolling. It is cleared as soon as a load starts, so repeated
     * scroll events cannot queue more loads, and set again from the size of the next successful
     * page.
     */
    private boolean hasMore = true;
    /**
     * Lets only the first successful response fill the summary totals; later pages and filters
     * leave them unchanged.
     */
    private boolean isfirst = true;
    // keywords of the last request, used again when loading further pages
    private String keywordFilter = "";
    // advanced by every first-page request so responses for older filters can be told apart
    private int requestSeq = 0;
    /**
     * modeRefresh appends a page and keeps requestSeq. modeSearch starts a new filter: it advances
     * requestSeq and gives the list a new adapter.
     */
    private int modeRefresh = 3;
    private int modeSearch = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_branch_office_activity);
        mContext = this;
        initview();
    }

    private void initview() {
        // The profile's level id decides later which level entries the filter popup offers.
        user_profile = SpManager.getInstance(this).getLoginData().getProfile();
        findViewById(R.id.head_img_left).setOnClickListener(this);
        headLayout = (LinearLayout) findViewById(R.id.head);
        emptyLayout = (LinearLayout) findViewById(R.id.not_goods_ll);
        searchEdit = (EditText) findViewById(R.id.search_et);
        filterText = (TextView) findViewById(R.id.filter_tv);
        filterText.setOnClickListener(this);
        findViewById(R.id.all_rl).setOnClickListener(this);
        allText = (TextView) findViewById(R.id.all_tv);
        allDownText = (TextView) findViewById(R.id.all_down_tv);
        findViewById(R.id.improve_rl).setOnClickListener(this);
        improveText = (TextView) findViewById(R.id.improve_tv);
        improveDownText = (TextView) findViewById(R.id.improve_down_tv);
        findViewById(R.id.check_rl).setOnClickListener(this);
        checkText = (TextView) findViewById(R.id.check_tv);
        checkDownText = (TextView) findViewById(R.id.check_down_tv);
        findViewById(R.id.pass_rl).setOnClickListener(this);
        passText = (TextView) findViewById(R.id.pass_tv);
        passDownText = (TextView) findViewById(R.id.pass_down_tv);
        customerList = (ListView) findViewById(R.id.customer_lv);
        footerView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_footer, null);
        data = new ArrayList<>();
        adapter = new BranchAdapter(mContext, data);
        // The footer is added before setAdapter and removed right after. On older Android releases
        // addFooterView is only allowed after setAdapter if the list already wraps its adapter for
        // footers, and this lets the paging footer be added later.
        customerList.addFooterView(footerView);
        customerList.setAdapter(adapter);
        customerList.removeFooterView(footerView);
        customerList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last item is visible and more pages may exist. With an empty list
                // the counts give 0 == 0 + 0, so the condition also holds before any data has
                // loaded.
                if (totalItemCount == firstVisibleItem + visibleItemCount && hasMore) {
                    hasMore = false;
                    // The sequence of the current filter is captured now, so the handler can drop
                    // this load if a filter changes during the delay.
                    final int seq = requestSeq;
                    customerList.addFooterView(footerView);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The delay runs on a worker thread. The message goes to a handler
                                // built with the activity, so the request itself is started from
                                // the callback on that handler's thread.
                                Thread.sleep(800);
                                handler.sendMessage(handler.obtainMessage(0, seq, 0));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
        childJTotalText = (TextView) findViewById(R.id.totla_tv);
        cashText = (TextView) findViewById(R.id.cash_tv);
        totalText = (TextView) findViewById(R.id.total_tv);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search resets the tab highlight to All and asks for page 1 with both status
                // and level set to ALL, using the typed text as keywords.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // search button
                    inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    allText.setTextColor(getResources().getColor(R.color.text_color_press));
                    allDownText.setVisibility(View.VISIBLE);
                    improveText.setTextColor(getResources().getColor(R.color.text_color_normal));
                    improveDownText.setVisibility(View.GONE);
                    checkText.setTextColor(getResources().getColor(R.color.text_color_normal));
                    checkDownText.setVisibility(View.GONE);
                    passText.setTextColor(getResources().getColor(R.color.text_color_normal));
                    passDownText.setVisibility(View.GONE);
                    loadDialog.show();
                    page = 1;
                    requestBranches(ALL, ALL, searchEdit.getText().toString(), page, modeSearch);
                }
                // Returning false leaves the editor action unconsumed.
                return false;
            }
        });
        // The dialog is created after the listeners are attached, but the search listener only
        // uses it when the user acts, by which time it exists.
        loadDialog = new DialogHelper(this);
    }

    /**
     * A new popup is built on every call, replacing the previous one. Picking a row closes the
     * popup and reloads page 1 for that level.
     */
    private void showFilterPopup(String[] array) {
        filterPopup = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(
                R.layout.listview, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new StringSpinnerAdapter(this, array));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterPopup.dismiss();
                loadDialog.show();
                page = 1;
                lfidFilter = lfidValues[position];
                // The current status tab is kept, but the keywords are cleared, so picking a level
                // drops any search text.
                requestBranches(statusFilter, lfidFilter, "", page, modeSearch);
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // One header height per entry; for example a 3-entry menu with a 120-pixel header gets 360
        // pixels. onClick resizes the popup before showing it.
        filterPopup.setHeight(headLayout.getHeight()*array.length);
        filterPopup.setWidth(dm.widthPixels);

        filterPopup.setFocusable(true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);

        filterPopup.setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 255, 255)));

        filterPopup.setContentView(view);
    }

    /**
     * Reads the per-level counts from lf_total into lv_1 to lv_4. Levels missing from the list
     * count 0, and ids other than 1 to 4 are ignored. The user's level then picks how many
     * labelled entries the popup gets.
     */
    private void buildFilterMenu(MyBranchOfficeData data) {
        int total = data.getTotal();
        ArrayList<UserChildLevel> lf_total = data.getLf_total();
        int lv_3 = 0;
        int lv_4 = 0;
        int lv_2 = 0;
        int lv_1 = 0;

        if (lf_total != null) {
            for (int i = 0; i < lf_total.size(); i++) {
                UserChildLevel ucl = lf_total.get(i);
                // Integer.parseInt throws NumberFormatException if the lfid text is not a number.
                int lfid = Integer.parseInt(ucl.getLfid());
                switch (lfid) {
                    case 4:
                        lv_4 = ucl.getCount();
                        break;
                    case 3:
                        lv_3 = ucl.getCount();
                        break;
                    case 2:
                        lv_2 = ucl.getCount();
                        break;
                    case 1:
                        lv_1 = ucl.getCount();
                        break;
                }
            }
        }
        // Level 1 hides the filter button and builds no popup. Levels 2 to 5 get 3, 4, 4 and 5
        // entries. Any other level leaves the popup and tabCount as they were.
        switch (Integer.parseInt(user_profile.getLevel().getId())) {
            case 1:
                filterText.setVisibility(View.GONE);
                break;
            case 2:
                // Each label ends with its count in brackets, for example total 12 and lv_1 5 give
                // a first entry ending in "(12)" and a second ending in "(5)".
                showFilterPopup(new String[]{"全部(" + total + ")", "消费商(" + lv_1 + ")", "铂金商户(" + lv_2 + ")"});
                tabCount = 3;
                break;
            case 3:
            case 4:
                showFilterPopup(new String[]{"全部(" + total + ")", "消费商(" + lv_1 + ")", "铂金商户(" + lv_2 + ")", "代理(" + lv_3 + ")"});
                tabCount = 4;
                break;
            case 5:
                showFilterPopup(new String[]{"全部(" + total + ")", "消费商(" + lv_1 + ")", "铂金商户(" + lv_2 + ")", "代理(" + lv_3 + ")", "区代(" + lv_4 + ")"});
                tabCount = 5;
                break;
        }
    }

    /**
     * arg1 carries the sequence captured when scrolling started. If a newer filter has been
     * requested since, only the footer is removed and no page is fetched.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // loads the next page for the current filters, unless they changed meanwhile
            if (msg.arg1 != requestSeq) {
                if (customerList.getFooterViewsCount() > 0) {
                    customerList.removeFooterView(footerView);
                }
                return false;
            }
            // Reuses the stored filters and current page. modeRefresh leaves requestSeq unchanged,
            // so the response is still accepted.
            requestBranches(statusFilter, lfidFilter, keywordFilter, page, modeRefresh);
            return false;
        }
    };

    private Handler handler = new Handler(callback);

    /**
     * Sends one page request. The success callback fills or extends the shared data list, updates
     * hasMore and page, and rebuilds the filter menu. Both callbacks ignore replies whose captured
     * sequence no longer equals requestSeq.
     */
    private void requestBranches(int status, int lfid, String keywords, int p, final int mode) {
        // The filters of this request are kept for loading further pages.
        statusFilter = status;
        lfidFilter = lfid;
        keywordFilter = keywords;
        // Only new filters advance the sequence. A page-2 load keeps it, so a later page-1 request
        // makes any pending page-2 reply stale.
        if (mode != modeRefresh) {
            requestSeq++;
        }
        final int seq = requestSeq;
        MyBranchOfficeParam param = new MyBranchOfficeParam();
        param.setStatus("" + status);
        param.setLfid("" + lfid);
        param.setP(p);
        param.setKeywords(keywords);
        RequestParam rp = new RequestParam(ApiUrls.childUserUrl, param, this, 71);
        RemoteClient.getInstance().request(rp, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object object) {
                // A stale reply leaves the loading dialog open; the reply to the newest request
                // dismisses it.
                if (seq != requestSeq) {
                    return;
                }
                loadDialog.dismiss();
                if (customerList.getFooterViewsCount() > 0) {
                    customerList.removeFooterView(footerView);
                }
                branchData = (MyBranchOfficeData) object;
                // The popup is rebuilt from the counts of every successful reply, not only the
                // first.
                buildFilterMenu(branchData);
                ArrayList<ChildBranch> list = branchData.getList();
                // Page 1 replaces the rows and later pages append. For example, two full pages
                // leave 40 rows.
                if (p == 1) {
                    data.clear();
                }
                if (list != null) {
                    emptyLayout.setVisibility(View.GONE);
                    customerList.setVisibility(View.VISIBLE);
                    // Only a list of exactly 20 rows allows another load on scroll.
                    hasMore = list.size() == 20;
                    LogUtil.info("number:" + list.size());
                    data.addAll(list);
                } else {
                    // A reply without a list ends paging and shows the empty layout with a short
                    // toast.
                    hasMore = false;
                    emptyLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, "没有更多内容了", Toast.LENGTH_SHORT).show();
                }

                // An appended page only notifies the existing adapter. A new filter installs a
                // fresh adapter, using the same add, set and remove footer sequence as in initview
                // so the footer can still be added later.
                if (mode == modeRefresh) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new BranchAdapter(mContext, data);
                    customerList.addFooterView(footerView);
                    customerList.setAdapter(adapter);
                    customerList.removeFooterView(footerView);
                }
                // Runs after every successful reply, including empty ones, so page always names
                // the next page to ask for.
                incrementPage();
                if (isfirst) {
                    isfirst = false;
                    totalText.setText("" + branchData.getChild_z_j_total());
                    cashText.setText("" + branchData.getChild_z_total());
                    childJTotalText.setText("" + branchData.getChild_j_total());
                }
            }

            @Override
            public void onFailure(String string) {
                if (seq != requestSeq) {
                    return;
                }
                loadDialog.dismiss();
                if (customerList.getFooterViewsCount() > 0) {
                    customerList.removeFooterView(footerView);
                }
                // A failed first page empties the list so rows from the previous filter are not
                // left on screen. A failed later page keeps the rows.
                if (p == 1) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.VISIBLE);
                    customerList.setVisibility(View.GONE);
                }
                Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The only step that advances paging; it is called after each successful response.
     */
    private void incrementPage() {
        page++;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.filter_tv:
                // the popup is only built once a response has arrived
                if (filterPopup == null) {
                    break;
                }
                // The height is recalculated from tabCount at show time, 20 pixels less than one
                // header height per entry, and the popup drops down below the header.
                filterPopup.setHeight(headLayout.getHeight()*tabCount-20);
                filterPopup.showAsDropDown(headLayout, 0, 0);
                break;
            case R.id.all_rl:
                // Each tab reloads only when it is not already selected. It keeps the level
                // filter, clears keywords, moves the highlight, and asks for page 1.
                if (statusFilter != ALL) {
                    statusFilter = ALL;
                    allText.setTextColor(getResources().getColor(R.color.text_color_press));
                    allDownText.setVisibility(View.VISIBLE);
                    improveText.setTextColor(getResources().getColor(R.color.text_color_normal));
                    improveDownText.setVisibility(View.GONE);
                    checkText.setTextColor(getResources().getColor(R.color.text_color_normal));
                    checkDownText.setVisibility(View.GONE);
                    passText.setTextColor(getResources().getColor(R.color.text_color_normal));
                    passDownText.setVisibility(View.GONE);
                    loadDialog.show();
                    page = 1;
                    requestBranches(statusFilter, lfidFilter, "", page, modeSearch);
                }
                break;
            case R.id.improve_rl:
                if (statusFilter != improveStatus) {
                    statusFilter = improveStatus;
                    allText.setTextColor(getResources().getColor(R.color.text_color_normal));
                    allDownText.setVisibility(View.GONE);
                    improveText.setTextColor(getResources().getColor(R.color.text_color_press));
                    improveDownText.setVisibility(View.VISIBLE);
                    checkText.setTextColor(getResources().getColor(R.color.text_color_normal));
                    checkDownText.setVisibility(View.GONE);
                    passText.setTextColor(getResources().getColor(R.color.text_color_normal));
                    passDownText.setVisibility(View.GONE);
                    loadDialog.show();
                    page = 1;
                    requestBranches(statusFilter, lfidFilter, "", page, modeSearch);
                }
                break;
            case R.id.check_rl:
                if (statusFilter != checkStatus) {
                    statusFilter = checkStatus;
                    allText.setTextColor(getResources().getColor(R.color.text_color_normal));
                    allDownText.setVisibility(View.GONE);
                    improveText.setTextColor(getResources().getColor(R.color.text_color_normal));
                    improveDownText.setVisibility(View.GONE);
                    checkText.setTextColor(getResources().getColor(R.color.text_color_press));
                    checkDownText.setVisibility(View.VISIBLE);
                    passText.setTextColor(getResources().getColor(R.color.text_color_normal));
                    passDownText.setVisibility(View.GONE);
                    loadDialog.show();
                    page = 1;
                    requestBranches(statusFilter, lfidFilter, "", page, modeSearch);
                }
                break;
            case R.id.pass_rl:
                if (statusFilter != passStatus) {
                    statusFilter = passStatus;
                    allText.setTextColor(getResources().getColor(R.color.text_color_normal));
                    allDownText.setVisibility(View.GONE);
                    improveText.setTextColor(getResources().getColor(R.color.text_color_normal));
                    improveDownText.setVisibility(View.GONE);
                    checkText.setTextColor(getResources().getColor(R.color.text_color_normal));
                    checkDownText.setVisibility(View.GONE);
                    passText.setTextColor(getResources().getColor(R.color.text_color_press));
                    passDownText.setVisibility(View.VISIBLE);
                    loadDialog.show();
                    page = 1;
                    requestBranches(statusFilter, lfidFilter, "", page, modeSearch);
                }
                break;
        }
    }
}
