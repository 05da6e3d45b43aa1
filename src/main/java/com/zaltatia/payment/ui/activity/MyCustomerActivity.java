/*
 * Lists the user's customers page by page from a remote endpoint, with three sort tabs (newest,
 * trading volume, customer count) and a keyword search. Every tab click or search resets pageNo to
 * 1 and calls loadCustomers, which sends the sort code as the request status. Scrolling to the
 * bottom adds a footer and, after an 800 ms pause on a worker thread, posts to the handler, which
 * requests the next page with the stored sortMode, currentKeywords and pageNo. The click handlers,
 * the scroll listener and the request callback share these fields and canLoadMore.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import com.zaltatia.payment.ui.adapter.CustomerAdapter;
import com.zaltatia.payment.ui.adapter.StringSpinnerAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.MyBranchOfficeParam;
import com.zaltatia.payment.ui.info.MyCustomer;
import com.zaltatia.payment.ui.info.MyCustomerData;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.syh.pay.R;

import java.util.ArrayList;

public class MyCustomerActivity extends BaseActivity2 implements View.OnClickListener{

    private LinearLayout headLayout;
    private TextView filterTv;
    private PopupWindow filterPopup;
    private EditText searchEt;
    private ListView customerList;
    private View footerView;

    private CustomerAdapter customerAdapter;
    private ArrayList<MyCustomer> data;


    private TextView newTv,newDownTv,tradingVolumeTv,tradingVolumeDownTv,numberTv,numberDownTv;

    private Context mContext;
    private InputMethodManager inputMethodManager;
    /**
     * DESC and ASC are only values of tradingSortState and numberSortState; ASC shares the value 1
     * with NEW, so the two sets must not be compared with each other.
     */
    private final int DESC = 0;//降序
    private final int ASC = 1;//升序
    /**
     * Sort codes sent as the request status: 1 for newest, 2 and -2 for trading volume ascending
     * and descending, 3 and -3 for customer count ascending and descending, so the sign carries
     * the direction.
     */
    private final int NEW = 1;
    private final int TRADING_ASC = 2;
    private final int TRADING_DESC = -2;
    private final int NUMBER_ASC = 3;
    private final int NUMBER_DESC = -3;
    /**
     * Tab ids for selectedTab, kept apart from the sort codes so that flipping direction inside a
     * tab is not mistaken for a tab change; NEW doubles as the newest tab's id.
     */
    private final int TAB_TRADING_VOLUME = 4;
    private final int TAB_NUMBER = 5;

    /**
     * Holds the direction of the last request made from that tab; a click flips it before loading,
     * so DESC here means the next click asks for ascending order.
     */
    private int tradingSortState = DESC;//交易量排序状态
    private int numberSortState = DESC;//客户量排序状态
    /**
     * Next page to request: reset to 1 for each new query and incremented after every successful
     * response, even one that brought no rows.
     */
    private int pageNo = 1;
    private int sortMode = NEW;

    private int selectedTab = NEW;
    private LinearLayout not_goods_ll;
    private LinearLayout selectLayout;
    /**
     * Cleared when a bottom-of-list load starts and set again only when a page returns exactly 20
     * rows, so a short, empty or failed page stops further automatic loads.
     */
    private boolean canLoadMore = true;
    /**
     * Keywords of the last request, reused by the scroll-triggered load; tab clicks send an empty
     * string, so they also drop any earlier search for later pages.
     */
    private String currentKeywords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_activity);
        mContext = this;
        initview();
    }

    private void initview(){
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        headLayout = (LinearLayout) findViewById(R.id.head);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        selectLayout =(LinearLayout) findViewById(R.id.select_ll);
        not_goods_ll = (LinearLayout) findViewById(R.id.not_goods_ll);
        filterTv = (TextView) findViewById(R.id.filter_tv);
        filterTv.setText("筛选");
        filterTv.setVisibility(View.GONE);
        filterTv.setOnClickListener(this);
        String[] customer_filter = {"全部客户","店铺客户","其他渠道"};

        // The popup is built once here; onClick only resizes and shows it.
        showFilterPopup(customer_filter);

        customerList = (ListView)findViewById(R.id.customer_lv);
        footerView = LayoutInflater.from(this).inflate(R.layout.xlistview_footer,null);
        data = new ArrayList<>();
        customerAdapter = new CustomerAdapter(this,data);
        // Adding the footer before setAdapter makes the list wrap the adapter so the footer can be
        // added again later; removing it right away keeps it hidden until a load starts.
        customerList.addFooterView(footerView);
        customerList.setAdapter(customerAdapter);
        customerList.removeFooterView(footerView);

        findViewById(R.id.trading_volume_rl).setOnClickListener(this);
        tradingVolumeTv = (TextView) findViewById(R.id.trading_volume_tv);
        tradingVolumeDownTv = (TextView) findViewById(R.id.trading_volume_down_tv);
        findViewById(R.id.number_rl).setOnClickListener(this);
        numberTv = (TextView) findViewById(R.id.number_tv);
        numberDownTv = (TextView) findViewById(R.id.number_down_tv);
        findViewById(R.id.new_rl).setOnClickListener(this);
        newTv = (TextView) findViewById(R.id.new_tv);
        newDownTv = (TextView) findViewById(R.id.new_down_tv);

        customerList.setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int i2) {
                // True when the last item is on screen, counting the footer; with an empty list 0
                // + 0 equals 0, so the condition also holds and a load is scheduled.
                if(firstVisibleItem+visibleItemCount == i2){
                    if (canLoadMore){
                        // Cleared before the thread starts so repeated onScroll calls while the
                        // list stays at the bottom schedule only one load.
                        canLoadMore = false;
                        customerList.addFooterView(footerView);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    // The pause keeps the footer visible briefly; the message is
                                    // then handled through the handler on the main thread, where
                                    // loadCustomers may touch views.
                                    Thread.sleep(800);
                                    handler.sendEmptyMessage(0);
                                }catch (InterruptedException e){
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            }
        });

        searchEt = (EditText) findViewById(R.id.search_et);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // A search restores the newest tab and both sort directions, then loads page 1
                // with the typed keywords; returning false lets the editor apply its default
                // handling too.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    inputMethodManager.hideSoftInputFromWindow(searchEt.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    selectedTab = NEW;
                    tradingSortState = DESC;
                    numberSortState = DESC;
                    newTv.setTextColor(getResources().getColor(R.color.text_color_press));
                    newDownTv.setVisibility(View.VISIBLE);
                    numberTv.setTextColor(getResources().getColor(R.color.text_color_normal));
                    numberDownTv.setVisibility(View.GONE);
                    tradingVolumeTv.setTextColor(getResources().getColor(R.color.text_color_normal));
                    tradingVolumeDownTv.setVisibility(View.GONE);
                    sortMode = NEW;
                    pageNo = 1;
                    LogUtil.info("text:"+searchEt.getText().toString());
                    loadCustomers(sortMode,searchEt.getText().toString(),pageNo);
                }
                return false;
            }
        });
    }

    private void loadCustomers(int state,String keywords,final int page){
        // Stored before the request so that scroll-triggered pages reuse the same keywords.
        currentKeywords = keywords;
        MyBranchOfficeParam param = new MyBranchOfficeParam();
        param.setKeywords(keywords);
        param.setStatus(""+state);
        param.setP(page);
        RequestParam param1 = new RequestParam(ApiUrls.myConsumerListsUrl,param,MyCustomerActivity.this, 72);
        RemoteClient.getInstance().request(param1,new RemoteClient.ResultCallback2(){
            @Override
            public void onSuccess(Object pData) {
                MyCustomerData customerData = (MyCustomerData) pData;
                ArrayList<MyCustomer> list = customerData.getList();
                // Page 1 replaces the list; later pages append to it.
                if (page == 1){
                    data.clear();
                }
                if (list!=null){
                    not_goods_ll.setVisibility(View.GONE);
                    customerList.setVisibility(View.VISIBLE);
                    // Only a full page re-enables loading: a page of 12 rows leaves canLoadMore
                    // false, so no further page is requested on scroll.
                    if (list.size()==20)
                        canLoadMore = true;
                    data.addAll(list);
                }else {
                    // A null list on page 1 swaps in the empty-state layout; on later pages the
                    // rows already shown stay.
                    if (page == 1){
                        not_goods_ll.setVisibility(View.VISIBLE);
                        customerList.setVisibility(View.GONE);
                    }
                    Toast.makeText(mContext,"没有更多的内容了",Toast.LENGTH_SHORT).show();
                }
                pageNo++;
                // The footer count is checked because a tab or search load starts with no footer
                // attached.
                if(customerList.getFooterViewsCount()>0){
                    customerList.removeFooterView(footerView);
                }
                customerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String result) {
                if(customerList.getFooterViewsCount()>0){
                    customerList.removeFooterView(footerView);
                }
                Toast.makeText(mContext,result,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Declared before handler because field initializers run in order, so handler receives a
     * non-null callback.
     */
    private Handler.Callback callback = new Handler.Callback(){
        @Override
        public boolean handleMessage(Message message) {
            loadCustomers(sortMode,currentKeywords,pageNo);
            return false;
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so its messages run on that
     * thread's looper.
     */
    private Handler handler = new Handler(callback);
    /**
     * Each item click only dismisses the popup; the chosen item is not read.
     */
    private void showFilterPopup(String[] strings){
        filterPopup = new PopupWindow(this);
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.listview, null);
        ListView listView = (ListView)contentView.findViewById(R.id.listview);
        listView.setAdapter(new StringSpinnerAdapter(this,strings));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                filterPopup.dismiss();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 300 px is only the initial height; onClick sets it from headLayout before each show.
        filterPopup.setHeight(300);
        //设置宽度为屏幕的宽度
        filterPopup.setWidth(dm.widthPixels);
        filterPopup.setFocusable(true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // 白色背景
        int bgColor = Color.rgb(255, 255, 255);
        ColorDrawable dw = new ColorDrawable(bgColor);
        // A background drawable is set, which older PopupWindow versions need before outside
        // touches dismiss the popup.
        filterPopup.setBackgroundDrawable(dw);
        filterPopup.setContentView(contentView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_img_left:{
                finish();
                break;
            }
            case R.id.right_tv:{
                // Height is three head heights less 30 px, so a 144 px head gives 402 px; the
                // popup then drops down directly under headLayout.
                filterPopup.setHeight(headLayout.getHeight()*3-30);
                filterPopup.showAsDropDown(headLayout, 0, 0);
                break;
            }
            case R.id.new_rl:{
                // Ignored while the newest order is already active, so repeated taps do not
                // reload.
                if (sortMode == NEW)
                    break;
                selectedTab = NEW;
                tradingSortState = DESC;
                numberSortState = DESC;
                newTv.setTextColor(getResources().getColor(R.color.text_color_press));
                newDownTv.setVisibility(View.VISIBLE);
                numberTv.setTextColor(getResources().getColor(R.color.text_color_normal));
                numberDownTv.setVisibility(View.GONE);
                tradingVolumeTv.setTextColor(getResources().getColor(R.color.text_color_normal));
                tradingVolumeDownTv.setVisibility(View.GONE);
                sortMode = NEW;
                pageNo = 1;
                // Loads with empty keywords, which also clears any search for later pages.
                loadCustomers(sortMode,"",pageNo);
                break;
            }
            case R.id.trading_volume_rl:{
                // Entering this tab from another resets its direction to DESC, so the first click
                // asks for ascending order (sortMode 2), the second flips to TRADING_DESC (-2) and
                // the third back to ascending.
                if (selectedTab!=TAB_TRADING_VOLUME){
                    selectedTab = TAB_TRADING_VOLUME;
                    newTv.setTextColor(getResources().getColor(R.color.text_color_normal));
                    newDownTv.setVisibility(View.GONE);
                    numberTv.setTextColor(getResources().getColor(R.color.text_color_normal));
                    numberDownTv.setVisibility(View.GONE);
                    tradingVolumeTv.setTextColor(getResources().getColor(R.color.text_color_press));
                    tradingVolumeDownTv.setVisibility(View.VISIBLE);
                    tradingSortState = DESC;
                }
                if (tradingSortState == DESC) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up);
                    // The drawable needs its bounds set before setCompoundDrawables, which draws
                    // it with the bounds it already has.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tradingVolumeTv.setCompoundDrawables(null, null, drawable, null);
                    tradingSortState = ASC;
                    sortMode = TRADING_ASC;
                    pageNo = 1;
                    loadCustomers(sortMode,"",pageNo);
                }else {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tradingVolumeTv.setCompoundDrawables(null, null, drawable, null);
                    tradingSortState = DESC;
                    sortMode = TRADING_DESC;
                    pageNo = 1;
                    loadCustomers(sortMode,"",pageNo);
                }
                break;
            }
            case R.id.number_rl:{
                // Mirrors the trading tab: the first click from another tab requests NUMBER_ASC
                // (3), and later clicks alternate with NUMBER_DESC (-3).
                if (selectedTab!= TAB_NUMBER){
                    selectedTab = TAB_NUMBER;
                    newTv.setTextColor(getResources().getColor(R.color.text_color_normal));
                    newDownTv.setVisibility(View.GONE);
                    numberTv.setTextColor(getResources().getColor(R.color.text_color_press));
                    numberDownTv.setVisibility(View.VISIBLE);
                    tradingVolumeTv.setTextColor(getResources().getColor(R.color.text_color_normal));
                    tradingVolumeDownTv.setVisibility(View.GONE);
                    numberSortState = DESC;
                }
                if (numberSortState == DESC) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    numberTv.setCompoundDrawables(null, null, drawable, null);
                    numberSortState = ASC;
                    sortMode = NUMBER_ASC;
                    pageNo = 1;
                    loadCustomers(sortMode,"",pageNo);
                }else {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    numberTv.setCompoundDrawables(null, null, drawable, null);
                    numberSortState = DESC;
                    sortMode = NUMBER_DESC;
                    pageNo = 1;
                    loadCustomers(sortMode,"",pageNo);
                }
                break;
            }
            default:{

            }
        }
    }
}
