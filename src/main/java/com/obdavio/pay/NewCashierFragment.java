/*
 * Builds the cashier tab: inflates its layout, sets the header, wires five tiles to open different
 * activities, and fills an ad carousel from a remote ad list. onAttach stores the host activity,
 * which later serves as the context for inflation, toasts, navigation and the gallery.
 * onCreateView calls initView, then initAdView, then getAD_Data, so the gallery and placeholder
 * fields are bound before the request's callbacks can use them. A successful response is kept in
 * mAdList, which the gallery click listener reads by position.
 */
package com.obdavio.pay;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.GoodsWeiViewActivity;
import com.zaltatia.payment.ui.activity.IncomeActivity;
import com.zaltatia.payment.ui.activity.T0_ListMatActivity;
import com.zaltatia.payment.ui.activity.YunPayActivity;
import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.AD_DataInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.data.AD_DataParam;
import com.leon.commons.widget.MyAdGallery;

import java.util.ArrayList;
import com.syh.pay.R;

/**
 * 收银
 */
public class NewCashierFragment extends Fragment implements View.OnClickListener {
    private LinearLayout newcashierfragment_ll;
    private LinearLayout ll;
    private Activity activity;
    /*头部title的TextView*/
    private TextView head_tv;
    private ArrayList<AD_DataInfo> mAdList;
    private LinearLayout mAdLayout;
    private MyAdGallery mAdGallery;
    private ImageView mTopDefaultImg;
    private View headerView;
    private ImageView img_top_default;
    private MyAdGallery gallery_ad;
    private LinearLayout linear_ad;


    private ArrayList<AD_DataInfo> add_list = new ArrayList<>();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as a field because the request callbacks and click handlers need a context.
        // onAttach runs before onCreateView, so the field is set before any of them exist.
        this.activity = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null root, so the container's layout parameters are not
        // applied to the root view here.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_cashier, null);
        initView(view);
        // initAdView has to run before getAD_Data, because the success callback uses mAdGallery
        // and mTopDefaultImg.
        initAdView(view);
        getAD_Data();
        return view;
    }


    /**
     * Asks for the ad list with ad type "1". On failure the server message is shown as a toast. On
     * success the list is handed to the gallery and the placeholder image is hidden.
     */
    private void getAD_Data() {

        AD_DataParam ad_DataParam = new AD_DataParam();
        ad_DataParam.setAdType("1");
        RequestParam requestParam = new RequestParam(ApiUrls.msgAdListUrl, ad_DataParam, this.getActivity(), 39);
        RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
            @Override
            public void onFailure(String msg) {

                BaseActivity2.ShowToast(activity, msg);
            }

            @Override
            public void onSuccess(Object data) {

                // This is an unchecked cast. If the data is not an ArrayList, it throws
                // ClassCastException. The element type is not checked.
                mAdList = (ArrayList<AD_DataInfo>) data;
                // Only a null result leaves the placeholder visible. An empty list still reaches
                // start and still hides the placeholder.
                if (mAdList != null) {
                    mAdGallery.start(activity, mAdList, 3000, mAdLayout, R.drawable.ad_gallery_on, R.drawable.ad_gallery_off);

                    mTopDefaultImg.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Binds the carousel views and its click handler. The handler looks up the tapped ad in
     * mAdList by position. That list is the same one passed to the gallery in getAD_Data.
     */
    private void initAdView(View view) {

        mAdLayout = (LinearLayout) view.findViewById(R.id.linear_ad);
        mAdGallery = (MyAdGallery) view.findViewById(R.id.gallery_ad);
        mTopDefaultImg = (ImageView) view.findViewById(R.id.img_top_default);

        mAdGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
            @Override
            public void onItemClick(int position) {//广告图点击事件
                String dizi = mAdList.get(position).getUrl().trim();
                Bundle bundle = new Bundle();
                // The trimmed ad URL and a fixed page title are passed in a bundle to the web page
                // activity.
                bundle.putString("url", mAdList.get(position).getUrl().trim());
                bundle.putString("title", "详情");

                BaseActivity2.startIntentPost(activity, GoodsWeiViewActivity.class, bundle);

            }
        });
    }

    //控件初始化
    private void initView(View view) {

        /*初始化 头部title*/
        head_tv = (TextView) view.findViewById(R.id.head_text_title);
        head_tv.setText("收银");
        view.findViewById(R.id.head_img_left).setVisibility(View.GONE);

        // One field is reused for each tile, so after this method it holds only the last tile.
        // Every tile shares this fragment as its listener, and onClick tells them apart by id.
        newcashierfragment_ll = (LinearLayout) view.findViewById(R.id.newcashierfragment_bjzf);
        newcashierfragment_ll.setOnClickListener(this);
        newcashierfragment_ll = (LinearLayout) view.findViewById(R.id.newcashierfragment_pos);
        newcashierfragment_ll.setOnClickListener(this);
        newcashierfragment_ll = (LinearLayout) view.findViewById(R.id.newcashierfragment_oto);
        newcashierfragment_ll.setOnClickListener(this);
        newcashierfragment_ll = (LinearLayout) view.findViewById(R.id.newcashierfragment_srtx);
        newcashierfragment_ll.setOnClickListener(this);
        newcashierfragment_ll = (LinearLayout) view.findViewById(R.id.newcashierfragment_wdewm);
        newcashierfragment_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tile id maps to one activity, which opens with the stored activity as context. Any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.newcashierfragment_bjzf:
                BaseActivity2.startIntent(activity, BianjiezhifuActivity.class);
                break;
            case R.id.newcashierfragment_pos:
                BaseActivity2.startIntent(activity, T0_ListMatActivity.class);
                break;
            case R.id.newcashierfragment_oto:
                BaseActivity2.startIntent(activity, YunPayActivity.class);
                break;
            case R.id.newcashierfragment_srtx:
                BaseActivity2.startIntent(activity, IncomeActivity.class);
                break;
            case R.id.newcashierfragment_wdewm:
                BaseActivity2.startIntent(activity, NewQRImageActivity.class);
                break;
        }
    }
}
