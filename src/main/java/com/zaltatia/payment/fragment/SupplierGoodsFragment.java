/*
 * Shows a grid of goods for a given type, loaded page by page from
 * ApiUrls.goodsProviderRecommendUrl. An outside call to loadGoods starts the first page. When the
 * grid is scrolled to its end and isfinish allows, a worker thread waits two seconds and posts to
 * handler, whose callback calls loadGoods again with the stored type and page. A response replaces
 * data on page 1 or appends to it later and then advances page; unlike SupplierDetailFragment,
 * requests are not numbered, so responses are applied in whatever order they arrive.
 */
package com.zaltatia.payment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.GoodListAdapter;
import com.zaltatia.payment.ui.activity.GoodsDetailActivity;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.ProviderGoodsInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.zaltatia.payment.ui.util.LogUtil;
import com.c.a.a.f;
import com.leon.commons.widget.GridViewWithHeaderAndFooter;
import com.syh.pay.R;

import java.util.ArrayList;

public class SupplierGoodsFragment extends Fragment{
    private GridViewWithHeaderAndFooter goodsListGd;//商品列表
    private View footerView;
    private View view;
    private GoodListAdapter adapter;//用于显示商品列表的适配器
    /**
     * Set only by a response of exactly 20 items; cleared when a scroll load starts or the view is
     * destroyed.
     */
    private boolean isfinish = false;
    /**
     * Next page to request: loadGoods stores the page it asked for and each handled response
     * increments it.
     */
    private int page = 1;
    /**
     * Last type passed to loadGoods, reused by the handler callback for the next page.
     */
    private int type;
    /**
     * Backing list: page 1 refills it, later pages append, and item clicks index into it.
     */
    private ArrayList<GoodListInfo> data = new ArrayList<>();

    private DialogHelper loadDialog;//加载框


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.supplier_good_fragment, null);
        footerView = inflater.inflate(R.layout.xlistview_footer, null);
        initview();
        return view;
    }

    private void initview() {
        goodsListGd = (GridViewWithHeaderAndFooter) view.findViewById(R.id.goods_list_gd);
        goodsListGd.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Fires when the last cell, or the footer if attached, is on screen; clearing
                // isfinish first keeps the next onScroll calls from starting another load.
                if (firstVisibleItem + visibleItemCount == totalItemCount && isfinish) {
                    LogUtil.info("scroll 执行" + "totalItemCount=" + totalItemCount + "isfinish=" + isfinish);
                    isfinish = false;
                    // page is 1 only between an outside loadGoods(type, 1) call and its response,
                    // so no loading footer is added over such a reload.
                    if (page != 1) {
                        goodsListGd.addFooterView(footerView);
                    }
                    // The worker only sleeps two seconds and posts; the request starts on the
                    // handler's looper.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                handler.sendEmptyMessage(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
        goodsListGd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                // Positions at or past data.size() are the footer cell, which has no item to open.
                if (position >= data.size()) {
                    return;
                }
                bundle.putString("gid", data.get(position).getId());
                bundle.putString("n_status", data.get(position).getN_status());
                bundle.putString("upid", data.get(position).getUpid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // initview runs on each onCreateView: the first run only creates the dialog, and later
        // runs show the existing one.
        if (loadDialog == null) {
            loadDialog = new DialogHelper(getActivity());
        } else {
            loadDialog.show();
        }
    }
    /**
     * A call that has to create the dialog does not show it; only a later call does.
     */
    public void showDialog(){
        if (loadDialog == null) {
            loadDialog = new DialogHelper(getActivity());
        } else {
            loadDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops end-of-list loading, so a recreated view waits for the next 20-item response
        // before paging again.
        isfinish = false;
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadGoods(type, page);
            return false;
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment, so the callback runs there
     * and not on the worker thread.
     */
    private Handler handler = new Handler(callback);

    /**
     * Requests page i of the given type; the stored type and page drive the handler's next-page
     * loads.
     */
    public void loadGoods(int type, int i) {
        this.type = type;
        this.page = i;
        f params = new f();
        params.put("type", "" + type);
        params.put("p", "" + i);
        JsonHttpClient<ProviderGoodsInfo> httpClient = new JsonHttpClient<>(getActivity(), ProviderGoodsInfo.class);
        httpClient.postRequest(ApiUrls.goodsProviderRecommendUrl, params, new JsonHttpClient.JsonCallback<ProviderGoodsInfo>() {

            @Override
            public void onSuccess(ProviderGoodsInfo obj) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // A result code of 10000 is read as carrying a list; other codes remove the footer
                // and show the result message.
                if (obj.getResult().getCode() == 10000) {
                    ArrayList<GoodListInfo> GoodListlist = obj.getData().getList();
                    if (SupplierGoodsFragment.this.page == 1) {
                        data.clear();
                        if (GoodListlist != null) {
                            data.addAll(GoodListlist);
                            adapter = new GoodListAdapter(getActivity(), data);
                            // Same footer order as the detail list: attached before setAdapter,
                            // then removed until a scroll load adds it.
                            if (goodsListGd.getFooterViewCount() > 0) {
                                goodsListGd.removeFooterView(footerView);
                            }
                            goodsListGd.addFooterView(footerView);
                            goodsListGd.setAdapter(adapter);
                            goodsListGd.removeFooterView(footerView);
                        } else if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (GoodListlist != null) {
                            data.addAll(GoodListlist);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Exactly 20 items re-arm scrolling; a shorter or missing list ends paging.
                    if(GoodListlist!=null && GoodListlist.size()==20){
                        isfinish = true;
                    }
                    if(goodsListGd.getFooterViewCount() > 0){
                        goodsListGd.removeFooterView(footerView);
                    }

                    // Advanced on every handled response, even an empty one.
                    SupplierGoodsFragment.this.page++;
                } else {
                    if (goodsListGd.getFooterViewCount() > 0) {
                        goodsListGd.removeFooterView(footerView);
                    }
                    Toast.makeText(getActivity(), obj.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Dismisses the dialog, drops the footer and shows msg; page and isfinish are left
                // unchanged.
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                if (goodsListGd.getFooterViewCount() > 0) {
                    goodsListGd.removeFooterView(footerView);
                }
                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();

            }
        });
    }
}
