/*
 * Builds the finance tab: a header, an ad carousel loaded the same way as on the cashier tab, and
 * a grid of finance items drawn by NewFinancial_Adapter. The grid data is cached in the static
 * NewMainActivity.financialList. The first creation fetches it from NewApi.MainIndex and stores
 * it, and later creations reuse it without a request. onAttach stores the host activity, which
 * requests, toasts and the adapter use as context. onCreateView binds all views before starting
 * either request, so the callbacks find the grid and the gallery already set.
 */
package com.obdavio.pay;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.GoodsWeiViewActivity;
import com.zaltatia.payment.ui.activity.NewMainActivity;
import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.AD_DataInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.data.AD_DataParam;
import com.obdavio.pay.data.Main_Index_DateList;
import com.obdavio.pay.data.NewApi;
import com.leon.commons.widget.MyAdGallery;

import java.util.ArrayList;
import com.syh.pay.R;

/*
金融超市
 */
public class NewFinancialFragment extends Fragment {
    private Activity activity;
    public static final String LOAN = "loan";//贷款
    public static final String UPGRADE = "upgrade";//升级
    public static final String CARD = "card";//办卡
    /*头部title的TextView*/
    private TextView head_tv;
    private ArrayList<AD_DataInfo> mAdList;
    private LinearLayout mAdLayout;
    private MyAdGallery mAdGallery;
    private ImageView mTopDefaultImg;

    private GridView main_finance_gv;
    //金融超市适配器
    private NewFinancial_Adapter adapter;
    /**
     * The adapter compares each item's mark with this value. A matching item opens the bank list
     * even when it has no URL, and its name is drawn in black.
     */
    public static final String BANK = "bank";//银行列表

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This call gets its context from getActivity() rather than the stored field. The layout
        // is inflated with a null root.
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.activity_ysjr, null);
        initView(view);
        initAdView(view);
        getAD_Data();
        //初始化数据
        initData();
        return view;
    }

    //初始化数据
    private void initData() {
        // The request is skipped only when the cache is non-null. If the response's getFinancial
        // returns null, the field stays null and the next creation fetches again.
        if (NewMainActivity.financialList==null) {
            RequestParam requestParam = new RequestParam(NewApi.MainIndex, null, activity, 88);
            RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
                @Override
                public void onFailure(String msg) {
                    BaseActivity2.ShowToast(activity, msg);
                }

                @Override
                public void onSuccess(Object data) {

                    Main_Index_DateList main_index_dateList=(Main_Index_DateList)data;
                    // The list is stored before the adapter is built, so this adapter and every
                    // later one share the same cached list object.
                    NewMainActivity.financialList=main_index_dateList.getFinancial();
                    adapter = new NewFinancial_Adapter(activity, NewMainActivity.financialList);
                    main_finance_gv.setAdapter(adapter);

                }
            });
        } else {
            adapter = new NewFinancial_Adapter(activity, NewMainActivity.financialList);
            main_finance_gv.setAdapter(adapter);


        }
    }




    /**
     * Requests ads with ad type "1". On success a non-null list starts the gallery and hides the
     * placeholder, and a null list leaves the placeholder showing. On failure the message is shown
     * as a toast.
     */
    private void getAD_Data() {

        AD_DataParam ad_DataParam = new AD_DataParam();
        ad_DataParam.setAdType("1");
        RequestParam requestParam = new RequestParam(ApiUrls.msgAdListUrl, ad_DataParam, activity, 39);
        RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
            @Override
            public void onFailure(String msg) {
                BaseActivity2.ShowToast(activity, msg);
            }

            @Override
            public void onSuccess(Object data) {

                // Unchecked cast. A result that is not an ArrayList throws ClassCastException.
                mAdList = (ArrayList<AD_DataInfo>) data;
                if (mAdList != null) {
                    mAdGallery.start(activity, mAdList, 3000, mAdLayout, R.drawable.ad_gallery_on, R.drawable.ad_gallery_off);

                    mTopDefaultImg.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initAdView(View view) {

        mAdLayout = (LinearLayout) view.findViewById(R.id.linear_ad);
        mAdGallery = (MyAdGallery) view.findViewById(R.id.gallery_ad);
        mTopDefaultImg = (ImageView) view.findViewById(R.id.img_top_default);

        mAdGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
            @Override
            public void onItemClick(final int position) {//广告图点击事件

                final String url = mAdList.get(position).getUrl().trim();
                // Because the URL is trimmed first, a blank or whitespace-only URL opens nothing.
                if (!url.equals("")){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", mAdList.get(position).getUrl().trim());
                    bundle.putString("title", "详情");

                    BaseActivity2.startIntentPost(activity, GoodsWeiViewActivity.class, bundle);
                }

            }
        });
    }

    //控件初始化
    private void initView(View view) {

        /*初始化 头部title*/
        head_tv = (TextView) view.findViewById(R.id.head_text_title);
        head_tv.setText("金融");
        view.findViewById(R.id.head_img_left).setVisibility(View.GONE);
        //初始化金融超市列表
        main_finance_gv = (GridView) view.findViewById(R.id.main_finance_gv);
    }

    /**
     * Creates a prompt dialog whose confirm and cancel handlers are empty, then adds a text view
     * holding the message to it.
     */
    void NoDialog() {
        DialogHelper hel = new DialogHelper(getActivity(), "提示", 1, new DialogHelper.OnDialogClickListener() {

            @Override
            public void confirm() {

            }

            @Override
            public void cancle() {

            }
        });
        TextView tv = new TextView(getActivity());
        tv.setText("此功能暂未开放");
        hel.addTextView(tv);
    }
}
