/*
 * Shows the supplier hall's first-level category screen: a list of goods categories under a header
 * that holds an auto-cycling ad gallery and five recommended-shop images. Each time the fragment
 * resumes it posts to the goods-provider index endpoint, and a successful reply fills the
 * recommended images, rebuilds the gallery and refreshes the category list. The parsed reply is
 * kept in supplierCatetoryGoodData and read later by the gallery and image click handlers to find
 * which shop to open. Taps on a recommended image or gallery item start SupplierShopActivity with
 * that shop's "upid", and the floating view opens ManageGoodsActivity.
 */
package com.zaltatia.payment.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.SupplierCategoryAdapter;
import com.zaltatia.payment.ui.activity.ManageGoodsActivity;
import com.zaltatia.payment.ui.activity.SupplierShopActivity;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.AD_DataInfo;
import com.zaltatia.payment.ui.info.GoodsCatetory;
import com.zaltatia.payment.ui.info.SupplierCatetoryGoodData;
import com.zaltatia.payment.ui.info.SupplierCatetoryGoodInfo;
import com.zaltatia.payment.ui.info.SupplierLogo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.c.a.a.f;
import com.zaltatia.payment.ui.util.LogUtil;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.widget.MyAdGallery;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * 货源大厅界面一级分类商品显示
 */
public class SupplierMainFragment extends Fragment implements
        View.OnClickListener
{

    private Context mContext;
    private View view;
    private ImageView img_top_default;
    private MyAdGallery gallery_ad;
    private LinearLayout linear_ad;
    private ImageView recommendImage1;
    private ImageView recommendImage2;
    private ImageView recommendImage3;
    private ImageView recommendImage4;
    private ImageView recommendImage5;
    private ListView category_list_lv;
    private View headerView;
    private DialogHelper loadDialog;
    /**
     * Backing list handed to SupplierCategoryAdapter; it is cleared and refilled in place on each
     * load, so the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private ArrayList<GoodsCatetory> data = new ArrayList<GoodsCatetory>();
    /**
     * Last successful reply body; null until the first load succeeds, which is why onClick falls
     * back to an empty list.
     */
    private SupplierCatetoryGoodData supplierCatetoryGoodData;
    /**
     * Created on the first successful load (or when adapterNeedsReset is true) and reused
     * afterwards.
     */
    private SupplierCategoryAdapter categoryAdapter = null;
    /**
     * Ad entries for the gallery, rebuilt from logo_h_list on every successful load.
     */
    private ArrayList<AD_DataInfo> add_list = new ArrayList<AD_DataInfo>();
    /**
     * When true, the next successful load builds a fresh adapter instead of notifying the existing
     * one.
     */
    private boolean adapterNeedsReset = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        mContext = getActivity();
        // Both layouts are inflated without a parent; the header becomes part of the screen only
        // when initview adds it to the list, so initview must run after both inflations.
        view = inflater.inflate(R.layout.supplier_main, null);
        headerView =
                inflater.inflate(R.layout.supplier_mainfragment_header, null);
        initview();
        return view;
    }

    private void initview()
    {
        img_top_default =
                (ImageView) headerView.findViewById(R.id.img_top_default);
        gallery_ad = (MyAdGallery) headerView.findViewById(R.id.gallery_ad);
        linear_ad = (LinearLayout) headerView.findViewById(R.id.linear_ad);
        // pos indexes logo_h_list, the same list the gallery entries are built from in the same
        // order, so gallery position and shop line up. supplierCatetoryGoodData is read without a
        // null check; the gallery is only started after that field has been assigned.
        gallery_ad.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener()
        {
            @Override
            public void onItemClick(int pos)
            {
                ArrayList<SupplierLogo> logo_h_list =
                        supplierCatetoryGoodData.getLogo_h_list();
                Intent intent =
                        new Intent(mContext, SupplierShopActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("upid", logo_h_list.get(pos).getUpid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recommendImage1 = (ImageView) headerView.findViewById(R.id.recommend1_iv);
        recommendImage1.setOnClickListener(this);
        recommendImage2 = (ImageView) headerView.findViewById(R.id.recommend2_iv);
        recommendImage2.setOnClickListener(this);
        recommendImage3 = (ImageView) headerView.findViewById(R.id.recommend3_iv);
        recommendImage3.setOnClickListener(this);
        recommendImage4 = (ImageView) headerView.findViewById(R.id.recommend4_iv);
        recommendImage4.setOnClickListener(this);
        recommendImage5 = (ImageView) headerView.findViewById(R.id.recommend5_iv);
        recommendImage5.setOnClickListener(this);
        category_list_lv = (ListView) view.findViewById(R.id.category_list_lv);
        // The header (gallery plus recommended images) scrolls with the categories as the list's
        // first row.
        category_list_lv.addHeaderView(headerView);
        view.findViewById(R.id.floating_ll).setOnClickListener(this);
        loadDialog = new DialogHelper(mContext);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading on every resume refreshes the data when the user comes back from a shop or the
        // goods-management screen.
        loadCategoryGoods();
    }

    public void loadCategoryGoods()
    {
        // The request carries an empty parameter object; JsonHttpClient parses the response into
        // SupplierCatetoryGoodInfo and calls onSuccess or onFailure.
        f params = new f();
        new JsonHttpClient<SupplierCatetoryGoodInfo>(mContext,
                SupplierCatetoryGoodInfo.class).postRequest(
                ApiUrls.goodsProviderIndexUrl, params,
                new JsonHttpClient.JsonCallback()
                {

                    @Override
                    public void onSuccess(Object data)
                    {
                        showCategoryGoods((SupplierCatetoryGoodInfo) data);
                    }

                    public void showCategoryGoods(SupplierCatetoryGoodInfo data)
                    {
                        if (loadDialog != null)
                        {
                            loadDialog.dismiss();
                        }
                        // If getActivity() throws (for example the fragment is detached), the
                        // exception is swallowed and widthPixels stays 0, giving itemWidth = 0 / 3
                        // - 20 = -20.
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        try
                        {
                            getActivity().getWindowManager()
                                    .getDefaultDisplay().getMetrics(outMetrics);
                        }
                        catch (Exception e)
                        {
                        }

                        // Roughly a third of the screen width less 20 pixels: on a 1080-pixel-wide
                        // screen, 1080 / 3 - 20 = 340.
                        int itemWidth =
                                (outMetrics.widthPixels) / 3
                                        - 20;
                        LogUtil.info("itemWidth=" + itemWidth);
                        // Only result code 10000 takes the data path; any other code shows the
                        // server's message instead.
                        if (data.getResult().getCode() == 10000)
                        {
                            supplierCatetoryGoodData = data.getData();
                            ArrayList<SupplierLogo> logo_list =
                                    supplierCatetoryGoodData.getLogo_list();
                            // Logos map by position onto the five recommended images; entries past
                            // index 4 match no case and are ignored, and with fewer than five
                            // logos the remaining images keep whatever they showed before.
                            for (int i = 0; i < logo_list.size(); i++)
                            {
                                ImageLoader loader =
                                        com.zaltatia.payment.ui.util.ImageLoader
                                                .getInstance();
                                switch (i)
                                {
                                // The first slot is double width: with itemWidth 340 it loads at
                                // 680 x 340, while slots 2 to 5 load at 340 x 340.
                                case 0:
                                {
                                    LogUtil.info("width=" + (itemWidth * 2)
                                            + ",height=" + itemWidth);
                                    loader.load(UrlUtil.normalizeUrl(logo_list.get(i)
                                            .getLogo()), itemWidth * 2,
                                            itemWidth, recommendImage1, 2);
                                }
                                    break;
                                case 1:
                                {
                                    LogUtil.info("width=" + itemWidth
                                            + ",height=" + itemWidth);
                                    loader.load(UrlUtil.normalizeUrl(logo_list.get(i)
                                            .getLogo()), itemWidth, itemWidth,
                                            recommendImage2, 2);
                                }
                                    break;
                                case 2:
                                    loader.load(UrlUtil.normalizeUrl(logo_list.get(i)
                                            .getLogo()), itemWidth, itemWidth,
                                            recommendImage3, 2);
                                    break;
                                case 3:
                                    loader.load(UrlUtil.normalizeUrl(logo_list.get(i)
                                            .getLogo()), itemWidth, itemWidth,
                                            recommendImage4, 2);
                                    break;
                                case 4:
                                    loader.load(UrlUtil.normalizeUrl(logo_list.get(i)
                                            .getLogo()), itemWidth, itemWidth,
                                            recommendImage5, 2);
                                    break;
                                }
                            }
                            ArrayList<SupplierLogo> logo_h_list =
                                    supplierCatetoryGoodData.getLogo_h_list();
                            // Cleared first because this runs on every resume; without it the
                            // gallery would accumulate duplicate entries.
                            add_list.clear();
                            for (int i = 0; i < logo_h_list.size(); i++)
                            {
                                AD_DataInfo info =
                                        new AD_DataInfo();
                                info.setImage(logo_h_list.get(i).getLogo());
                                // Every gallery entry gets the same fixed 640 x 430 size, whatever
                                // the logo is.
                                info.setWidth(640);
                                info.setHeight(430);
                                add_list.add(info);
                            }
                            // The gallery gets its indicator container and on/off drawables so it
                            // can mark the current item.
                            gallery_ad.start(mContext, add_list, 3000, linear_ad,
                                    R.drawable.ad_gallery_on,
                                    R.drawable.ad_gallery_off);
                            // The placeholder image is hidden once the gallery has been started
                            // with real content.
                            img_top_default.setVisibility(View.GONE);
                            // The list update needs a live activity for the adapter; the header
                            // updates above run even when this check fails.
                            if (getActivity() != null)
                            {
                                SupplierMainFragment.this.data.clear();
                                // Replacing the contents rather than the list object keeps the
                                // adapter, which holds this same list, in sync.
                                SupplierMainFragment.this.data.addAll(supplierCatetoryGoodData.getList());
                                LogUtil.info(String.valueOf(SupplierMainFragment.this.data));
                                // A new adapter is set only on first load or when a reset is
                                // requested; otherwise the existing one is told its data changed.
                                if (categoryAdapter == null
                                        || adapterNeedsReset)
                                {
                                    LogUtil.info("adapter 为空");
                                    categoryAdapter = new SupplierCategoryAdapter(
                                            SupplierMainFragment.this.data, mContext, getActivity());
                                    category_list_lv.setAdapter(categoryAdapter);
                                }
                                else
                                {
                                    LogUtil.info("adapter 不为空");
                                    categoryAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        else
                        { // 出错
                            Toast.makeText(mContext, data.getResult().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(String error)
                    {
                        // On transport or parse failure the dialog is dismissed and the error
                        // string is shown; the previous data and views are left unchanged.
                        if (loadDialog != null)
                        {
                            loadDialog.dismiss();
                        }
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    @Override
    public void onClick(View v)
    {
        // Before the first successful load there is no data, so an empty list makes every
        // recommended-image tap do nothing.
        ArrayList<SupplierLogo> logo_list =
                supplierCatetoryGoodData == null ? new ArrayList<SupplierLogo>()
                        : supplierCatetoryGoodData.getLogo_list();
        int size = logo_list.size();
        switch (v.getId())
        {
        case R.id.recommend1_iv:
        {
            // Each recommended image opens the shop at its own index only if the list has at least
            // that many logos, so a missing logo cannot cause an index error.
            if (size >= 1)
            {
                Intent intent =
                        new Intent(mContext, SupplierShopActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("upid", logo_list.get(0).getUpid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
            break;
        case R.id.recommend2_iv:
        {
            if (size >= 2)
            {
                Intent intent =
                        new Intent(mContext, SupplierShopActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("upid", logo_list.get(1).getUpid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
            break;
        case R.id.recommend3_iv:
        {
            if (size >= 3)
            {
                Intent intent =
                        new Intent(mContext, SupplierShopActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("upid", logo_list.get(2).getUpid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
            break;
        case R.id.recommend4_iv:
        {
            if (size >= 4)
            {
                Intent intent =
                        new Intent(mContext, SupplierShopActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("upid", logo_list.get(3).getUpid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
            break;
        case R.id.recommend5_iv:
        {
            if (size >= 5)
            {
                Intent intent =
                        new Intent(mContext, SupplierShopActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("upid", logo_list.get(4).getUpid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
            break;
        // The floating view opens the goods-management screen with no extras and does not depend
        // on loaded data.
        case R.id.floating_ll:
            Intent intent = new Intent(mContext, ManageGoodsActivity.class);
            startActivity(intent);
            break;
        }
    }
}
