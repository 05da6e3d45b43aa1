/*
 * Runs the app's home screen as a support fragment: it inflates one layout, wires the header (a
 * message button with an unread dot and a city picker) and fills several optional sections from a
 * single remote index request. That request, initdata(), runs from onCreateView, from every
 * onResume and 500 ms after a pull-to-refresh. Each section becomes visible only when its list in
 * the reply is non-empty and, for most sections, when the matching flag in the reply's show data
 * equals "1". A broadcast receiver on the host activity, registered in onCreateView and removed in
 * onDestroy, refreshes the unread dot and pops a new-message dialog. The financial list from the
 * reply is kept in the static NewMainActivity.financialList, where the "loan" shortcut and
 * getFinancial() read it.
 */
package com.obdavio.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.activity.GoodsWeiViewActivity;
import com.zaltatia.payment.ui.activity.MessageCenterActivity;
import com.zaltatia.payment.ui.activity.MyShopActivity;
import com.zaltatia.payment.ui.activity.NewMainActivity;
import com.zaltatia.payment.ui.activity.T0_ListMatActivity;
import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.api.AppConstants;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.obdavio.pay.data.LocationData;
import com.obdavio.pay.data.MainAppIndeAdapter;
import com.obdavio.pay.data.MainLiveAdapter;
import com.obdavio.pay.data.Main_Index_App_IndeDate;
import com.obdavio.pay.data.Main_Index_DateList;
import com.obdavio.pay.data.Main_Index_FinancialData;
import com.obdavio.pay.data.Main_Index_IfShowData;
import com.obdavio.pay.data.Main_Index_RecommendData;
import com.obdavio.pay.data.Main_Index_RecommendGoodsData;
import com.obdavio.pay.data.Main_Index_TopData;
import com.obdavio.pay.data.NewApi;
import com.leon.commons.util.UrlUtil;

import java.util.ArrayList;
import com.syh.pay.R;

/***
 * 首页
 */
public class NewMainFragment extends Fragment implements View.OnClickListener {

    /**
     * Adapter for the top shortcut grid, rebuilt on every successful load whose top list is
     * non-empty; its click callback maps each entry's mark to a screen.
     */
    private MainTopGrideViewAdapter mMainTopGrideViewAdapter;
    /**
     * Loading cover shown when a pull-to-refresh starts and hidden again by both the success and
     * the failure callback of initdata().
     */
    private LinearLayout swipeRefreshLayout_main_ll;
    private StationaryGridview yulegv;
    private TextView head_tv;
    private TextView mhead_right_tv;
    private TextView mLive_loadmore_tv, left_tv;
    private TextView mQf_loadmore_tv;
    private LinearLayout ll;
    /**
     * Read once in onCreateView; the activity grid's click handler appends this profile's id to
     * the opened URL.
     */
    private LoginData loginData;
    private ImageView mhead_right_point_iv;
    private AlertDialog dialog;
    private Context mContext;
    private View view;
    private ListView listview, mRecommend_lv;
    private GridView qfle_gv, mtopgv_gv, mRecommendGoods_gv;
    private MainQfAdapter mainQfAdapter;
    private MainLiveAdapter mainLiveAdapterdape;
    private MainAppIndeAdapter mainAppIndeAdapter;
    /**
     * Set in onAttach, which runs before onCreateView, so every later use (starting screens,
     * registering the receiver, SpManager lookups) sees the host activity.
     */
    private Activity activity;
    /**
     * Height of the guess list as declared in the layout, captured before any load changes it so
     * that it can be restored once two or more items arrive.
     */
    private int listviewHeight;
    /**
     * Fires for the AppConstants.messageKey action: it first updates the unread dot, then shows
     * the message dialog.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showDot();
            showDialog();
        }
    };
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing lists for the rebate grid and the guess list; their item click handlers index them
     * by position, so each must be the same list its adapter was built from.
     */
    private ArrayList<GoodListInfo> datasQf, datasLive;
    private ArrayList<Main_Index_TopData> top;
    private ArrayList<Main_Index_App_IndeDate> dataApp_Inde;
    /**
     * Visibility flags from the last successful reply; a section is shown only when its flag is
     * the string "1".
     */
    private Main_Index_IfShowData show;
    private MainRecommendListViewAdapter mRecommendListViewAdapter;
    private ArrayList<Main_Index_RecommendData> recommend;
    private ArrayList<Main_Index_RecommendGoodsData> recommend_goods;
    /**
     * Request code for the city picker; onActivityResult acts only on results carrying this code.
     */
    private static int REQUEST_CODE = 101;
    private MainRecommendGoodsGridViewAdapter mRecommendGoodsGridViewAdapter;


    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Keeps the host activity for later use.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Builds the whole view tree, sets header texts and listeners, shows the unread dot, starts
     * the first load and registers the message receiver on the host activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_main, null);
        swipeRefreshLayout_main_ll = (LinearLayout) view.findViewById(R.id.swipeRefreshLayout_main_ll);
        // Login data is loaded once here and not refreshed on later loads.
        loginData = SpManager.getInstance(mContext).getLoginData();
        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.mainswipeLayout);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // 刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout_main_ll.setVisibility(View.VISIBLE);
                // After 500 ms the spinner is stopped and a fresh load starts; the loading cover
                // made visible just above stays up until that load's callback hides it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        initdata();
                    }
                }, 500);

            }
        });
        mQf_loadmore_tv = (TextView) view.findViewById(R.id.qf_loadmore_tv);
        mLive_loadmore_tv = (TextView) view.findViewById(R.id.live_loadmore_tv);
        mQf_loadmore_tv.setOnClickListener(this);
        mLive_loadmore_tv.setOnClickListener(this);
        // 标题头
        head_tv = (TextView) view.findViewById(R.id.head_text_title);
        head_tv.setText(getString(R.string.app_name));
        mhead_right_tv = (TextView) view.findViewById(R.id.right_tv);
        mhead_right_tv.setVisibility(View.VISIBLE);
        mhead_right_tv.setText("消息");
        mhead_right_tv = (TextView) view.findViewById(R.id.right_tv);
        mhead_right_tv.setOnClickListener(this);
        mhead_right_tv.setVisibility(View.VISIBLE);
        left_tv = (TextView) view.findViewById(R.id.left_tv);
        left_tv.setVisibility(View.VISIBLE);
        // The stored location only decides which label to use: the text shown comes from
        // SpManager.getCity(), and the placeholder is used when the location or its city is null,
        // empty or the literal string "null".
        LocationData data = SpManager.getInstance(getActivity()).getLocation();
        if (data != null && data.getCity() != null && !data.getCity().equals("") && !data.getCity().equals("null")) {
            left_tv.setText(SpManager.getInstance(getActivity()).getCity());
        } else {
            left_tv.setText("城市选择");
        }
        left_tv.setOnClickListener(this);
        mhead_right_point_iv = (ImageView) view.findViewById(R.id.head_img_right_point);
        view.findViewById(R.id.head_img_left).setVisibility(View.GONE);
        yulegv = (StationaryGridview) view.findViewById(R.id.yulegv);
        listview = (ListView) view.findViewById(R.id.shouye_listview_cainixihuan);
        // Read here, straight after inflation, so it holds the layout's own height and not one set
        // by a previous load.
        listviewHeight = listview.getLayoutParams().height;
        mtopgv_gv = (GridView) view.findViewById(R.id.main_top_gv);
        qfle_gv = (GridView) view.findViewById(R.id.qflegv);
        mRecommend_lv = (ListView) view.findViewById(R.id.main_recommend_lv);
        mRecommendGoods_gv = (GridView) view.findViewById(R.id.main_recommend_gv);
        // Opens the tapped item's mobile page in the web view screen; the URL comes from datasLive
        // at the clicked position.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Bundle bundle = new Bundle();
                bundle.putString("url", datasLive.get(position).getWap_new());
                bundle.putString("title", "商品详情");
                BaseActivity2.startIntentPost(activity, GoodsWeiViewActivity.class, bundle);
            }
        });
        yulegv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The profile id is joined with "&", so it is added to the query the stored URL
                // already carries; for example "x?a=1" with id 7 becomes "x?a=1&ubid=7".
                bundle.putString("url", dataApp_Inde.get(position).getUrl() + "&ubid=" + loginData.getProfile().getId());
                Log.e("test", dataApp_Inde.get(position).getUrl() + "&ubid=" + loginData.getProfile().getId());
                bundle.putString("title", "活动详情");
                BaseActivity2.startIntentPost(activity, GoodsWeiViewActivity.class, bundle);

            }
        });
        // Same pattern as the guess list, reading the tapped item's mobile page URL from datasQf.
        qfle_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Bundle bundle = new Bundle();
                bundle.putString("url", datasQf.get(position).getWap_new());
                bundle.putString("title", "商品详情");
                BaseActivity2.startIntentPost(activity, GoodsWeiViewActivity.class, bundle);
            }
        });
        // The dot is set from stored state before the first load; the receiver is registered last,
        // after all views it touches exist.
        showDot();
        initdata();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.messageKey);
        // Registered on the host activity rather than on the fragment, so it keeps receiving until
        // the matching unregister in onDestroy.
        activity.registerReceiver(receiver, filter);
        return view;
    }


    /**
     * Removes the receiver from the same activity it was registered on in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(receiver);
    }

    /**
     * Sends the home index request with no extra parameters and, on success, fills each section of
     * the screen from the Main_Index_DateList reply; a null reply changes nothing apart from
     * hiding the loading cover.
     */
    private void initdata() {
        RequestParam param = new RequestParam(NewApi.MainIndex, null, activity, 88);
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                // The loading cover is hidden first, whatever the reply holds.
                swipeRefreshLayout_main_ll.setVisibility(View.GONE);
                Main_Index_DateList data = (Main_Index_DateList) result;
                if (data != null) {
                    show = data.getShow();
                    ArrayList<GoodListInfo> goodsList = data.getGoods_list();
                    // Rebate section: datasQf is replaced and a new adapter set only when the list
                    // is non-empty and the rebate flag is "1"; otherwise the previous grid and
                    // data stay as they were.
                    if (goodsList != null && goodsList.size() != 0 && show.getShowRebate().equals("1")) {
                        datasQf = goodsList;
                        view.findViewById(R.id.main_rebate_ll).setVisibility(View.VISIBLE);
                        mainQfAdapter = new MainQfAdapter(activity, datasQf);
                        qfle_gv.setAdapter(mainQfAdapter);
                    }
                    ArrayList<Main_Index_App_IndeDate> appInde = data.getApp_inde();
                    // Activity grid: shown only for a non-empty list with the activity flag "1";
                    // dataApp_Inde, which the click handler reads, changes only in that case.
                    if (appInde != null && appInde.size() != 0 && show.getShowActivity().equals("1")) {
                        dataApp_Inde = appInde;
                        yulegv.setVisibility(View.VISIBLE);
                        mainAppIndeAdapter = new MainAppIndeAdapter(activity, dataApp_Inde);
                    yulegv.setAdapter(mainAppIndeAdapter);
                    }
                    // Assigned on every successful reply, even when the new list is null or empty
                    // and the list keeps its old adapter.
                    datasLive = data.getLive_list();
                    if (datasLive != null && datasLive.size() != 0 && show.getShowGuess().equals("1")) {
                        view.findViewById(R.id.main_guess_ll).setVisibility(View.VISIBLE);
                        // With fewer than two items the list is pinned to 120 dp. For example, on
                        // a screen with density 2.0 that is 240 px. With two or more items the
                        // original layout height is restored.
                        if (datasLive.size() < 2) {
                            ViewGroup.LayoutParams params = listview.getLayoutParams() ;
                            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics()) ;
                            listview.setLayoutParams(params) ;
                        } else {
                            ViewGroup.LayoutParams params = listview.getLayoutParams() ;
                            params.height = listviewHeight ;
                            listview.setLayoutParams(params) ;
                        }
                        mainLiveAdapterdape = new MainLiveAdapter(activity, datasLive);
                        listview.setAdapter(mainLiveAdapterdape);
                    } else {
                        ViewGroup.LayoutParams params = listview.getLayoutParams() ;
                        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()) ;
                        listview.setLayoutParams(params) ;
                    }
                    // The top grid has no show flag; it is rebuilt whenever the reply has at least
                    // one top entry.
                    top = data.getTop();
                    if (top != null && top.size() != 0) {
                        // 准备 top gridview;
                        mMainTopGrideViewAdapter = new MainTopGrideViewAdapter(mContext, top, new MainTopGrideViewAdapter.MainTopClickListener() {
                            @Override
                            public void onTopClick(String mark, String name) {
                                // Marks that match no case do nothing when tapped.
                                switch (mark) {
                                    case "loan":
                                        // Looks up the first financial entry whose mark is "loan"
                                        // in the list stored by the last successful load; if the
                                        // list is null or has no such entry the tap does nothing.
                                        // The inner break leaves only the loop.
                                        if (NewMainActivity.financialList != null) {
                                            for (Main_Index_FinancialData financial : NewMainActivity.financialList) {
                                                if (financial.getMark().equals("loan")) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("url", financial.getUrl());
                                                    bundle.putString("title", financial.getName());
                                                    BaseActivity2.startIntentPost(activity, GoodsWeiViewActivityToYJ.class, bundle);
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    case "easyPay":// 便捷支付
                                        BaseActivity2.startIntent(activity, BianjiezhifuActivity.class);
                                        break;
                                    case "pos":// pos机
                                        BaseActivity2.startIntent(activity, T0_ListMatActivity.class);
                                        break;
                                    case "buy":
                                        // The tapped shortcut's name becomes the title of the
                                        // opened screen.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title",name);
                                        BaseActivity2.startIntentPost(activity, BuyTreasureActivity.class, bundle);
                                        break;
                                    case "rebateShop"://全返商城
                                        Bundle bundle7 = new Bundle();
                                        bundle7.putString("title", "全返商城");
                                        bundle7.putString("url", NewApi.Qf_Goods);
                                        BaseActivity2.startIntentPost(activity, MoreShopActivity.class, bundle7);
                                        break;
                                    case "O2O":// O2O
                                        BaseActivity2.startIntent(activity, MyOTOShopActivity.class );
                                        break;
                                    case "public":
                                        Toast.makeText(activity, "即将开放", Toast.LENGTH_SHORT).show();
                                        break;
                                    case "sell":
                                        // Started through the fragment's own startActivity with a
                                        // plain intent instead of the BaseActivity2 helpers used
                                        // by the other cases.
                                        Intent intent2 = new Intent(getActivity(), MyShopActivity.class) ;
                                        startActivity(intent2);
                                        break;
                                }
                            }
                        });
                        mtopgv_gv.setAdapter(mMainTopGrideViewAdapter);
                    }
                    recommend = data.getRecommend();
                    recommend_goods = data.getRecommend_goods();
                    // The recommend section needs a non-empty recommend list and the recommend
                    // flag "1"; the recommended goods grid is filled in the same branch from
                    // recommend_goods.
                    if (recommend != null && recommend.size() != 0 && show.getShowRecommend().equals("1")) {
                        view.findViewById(R.id.main_fragment_recommend).setVisibility(View.VISIBLE);
                        ImageView imageView = (ImageView) view.findViewById(R.id.main_recommoned_title_iv);
                        // The first recommend entry's URL, normalized, supplies the section's
                        // header image at 640 by 80.
                        String url = UrlUtil.normalizeUrl(recommend.get(0).getUrl());
                        ImageLoader.getInstance().load(url, 640, 80, imageView, 2);
                        mRecommendListViewAdapter = new MainRecommendListViewAdapter(mContext, recommend, new MainRecommendListViewAdapter.MainRecommendClickListener() {
                            @Override
                            public void onRecommendClick(String id) {
                                // A tapped category opens the shop list with its id as "gcid", the
                                // brand category URL and an empty title.
                                Bundle bundle7 = new Bundle();
                                bundle7.putString("title", "");
                                bundle7.putString("gcid", id);
                                bundle7.putString("url", NewApi.BrandsCatrgory);
                                BaseActivity2.startIntentPost(activity, MoreShopActivity.class, bundle7);
                            }
                        });
                        mRecommend_lv.setAdapter(mRecommendListViewAdapter);
                        mRecommendGoodsGridViewAdapter = new MainRecommendGoodsGridViewAdapter(mContext, recommend_goods);
                        mRecommendGoods_gv.setAdapter(mRecommendGoodsGridViewAdapter);
                    }
                    // Overwritten on each successful reply, so the "loan" shortcut and
                    // getFinancial() always see the latest server list, null included.
                    NewMainActivity.financialList = data.getFinancial();
                    // The share title is saved only when the reply carries share data; otherwise
                    // the stored title is left unchanged.
                    if (data.getShare() != null)
                        SpManager.getInstance(mContext).setShareTitle(data.getShare().getTitle());
                }
            }
            @Override
            public void onFailure(String msg) {
                swipeRefreshLayout_main_ll.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the red dot next to the message button while SpManager reports messages as unread, and
     * hides it otherwise.
     */
    private void showDot() {
        if (!SpManager.getInstance(activity).isRead()) {
            mhead_right_point_iv.setVisibility(View.VISIBLE);
        } else {
            mhead_right_point_iv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most one new-message dialog: any open one is dismissed before a new one is built.
     * The text is the title of the first entry in SpManager's stored push messages.
     */
    private void showDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("新消息")
                .setMessage(
                        SpManager.getInstance(activity).getPushMessages().get(0)
                                .getTitle())
                .setPositiveButton("去消息中心",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                NewMainFragment.this.dialog.dismiss();
                                // Simulates a tap on the message button, so onClick opens the
                                // message center exactly as a real tap would.
                                mhead_right_tv.performClick();
                            }
                        })
                .setNegativeButton("知道了",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                NewMainFragment.this.dialog.dismiss();
                            }
                        }).create();
        dialog.show();
    }

    /**
     * Returns the static list shared with NewMainActivity, which the last successful load in
     * initdata() replaced.
     */
    public ArrayList<Main_Index_FinancialData> getFinancial() {
        return NewMainActivity.financialList;
    }

    /**
     * Routes header and load-more taps; the load-more buttons open the full shop list with their
     * section's title and API URL.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.right_tv:// 消息
                BaseActivity2.startIntent(activity, MessageCenterActivity.class);
                break;
            case R.id.qf_loadmore_tv:
                bundle = new Bundle();
                bundle.putString("title", "全返抢购");
                bundle.putString("url", NewApi.Qf_Goods);
                BaseActivity2.startIntentPost(activity, MoreShopActivity.class, bundle);
                break;
            case R.id.live_loadmore_tv:
                bundle = new Bundle();
                bundle.putString("title", "猜你喜欢");
                bundle.putString("url", NewApi.live);
                BaseActivity2.startIntentPost(activity, MoreShopActivity.class, bundle);
                break;
            case R.id.left_tv:
                // Started from the fragment so that the picked city comes back to this fragment's
                // onActivityResult under REQUEST_CODE.
                Intent intent = new Intent(activity, SelectCityActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Reloading on every resume also refreshes the unread dot, so returning from the message
     * center updates the header.
     */
    @Override
    public void onResume() {

        super.onResume();
        // 加载数据
        initdata();
        showDot();
    }

    /**
     * Every result code is handled the same way; with no returned intent the label is left
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (requestCode == REQUEST_CODE) {
                if (data != null) {
                    String city = data.getStringExtra("city");
                    // Only a non-empty city other than the literal string "null" is shown and
                    // persisted; any other value resets the label to the placeholder without
                    // changing the stored city.
                    if (city != null && !city.equals("") && !city.equals("null")) {
                        left_tv.setText(city);
                        SpManager.getInstance(getActivity()).setCity(city);
                    } else {
                        left_tv.setText("城市选择");
                    }
                }
            }
        }
    }
}
