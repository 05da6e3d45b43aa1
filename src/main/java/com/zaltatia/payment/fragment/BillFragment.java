/*
 * Shows a paged list of account bill rows fetched from a remote API, with empty and no-network
 * placeholder views and a footer shown while more rows load. onCreate reads the status filter from
 * the arguments, and onCreateView binds the views and calls initData for the first page. The
 * scroll listener then calls MoreData for each later page. isLoadMore keeps requests from
 * overlapping: it starts true, is cleared only after a non-empty page arrives, and is set again
 * before each MoreData call. page holds the next page number and advances only when a page returns
 * rows.
 */
package com.zaltatia.payment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltatia.payment.ui.adapter.BillListAdapter;
import com.zaltatia.payment.ui.info.BillData;
import com.zaltatia.payment.ui.info.BillList;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.MyAccountDetailActivity;
import com.obdavio.pay.data.NewApi;
import com.zaltatia.payment.ui.util.LogUtil;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * Description: 获取账单信息的页面
 */
public class BillFragment extends Fragment {

    /**
     * These rows back the adapter: the first page replaces them and later pages append to them.
     * Item clicks index into this list.
     */
    private ArrayList<BillList> bills = new ArrayList<>();
    private BillListAdapter adapter=null;
    private ListView listview;
    private BillData billData;
    private RelativeLayout rela_no_network, rela_no_data;//无网络视图, 无数据视图
    private Activity activity;
    /**
     * While true, the scroll listener requests nothing. Starting true keeps scrolling from firing
     * before the first page arrives.
     */
    private boolean isLoadMore = true;
    private LinearLayout load_foot;
    private View footView;
    /**
     * The status filter is sent with every request and is overwritten from the arguments in
     * onCreate.
     */
    public String status = "0";
    /**
     * The next 1-based page number to request.
     */
    private int page = 1;
    private DialogHelper mDialogUtil;

    /**
     * 初始化此页面的布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ll = LayoutInflater.from(getActivity()).inflate(R.layout.bill_listview, null);
        listview = (ListView) ll.findViewById(R.id.bill_list);
        rela_no_network = (RelativeLayout) ll.findViewById(R.id.no_network);
        rela_no_data = (RelativeLayout) ll.findViewById(R.id.rela_no_data);
        footView = inflater.inflate(R.layout.load_foot, null);
        load_foot = (LinearLayout) footView.findViewById(R.id.load_foot);
        // The footer is added before any adapter is set, which older ListView versions require.
        listview.addFooterView(footView);
        // Resets to the first page on every view creation, overriding the page read in onCreate.
        page = 1;
        // Runs after the views are bound, because its callbacks change their visibility.
        initData();
        initListeners();
        return ll;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundleData=getArguments();
        // getArguments must be non-null, so the fragment has to be created with a Bundle holding
        // status and page.
        status=bundleData.getString("status");
        page=bundleData.getInt("page");
    }

    /**
     * 获取当前context
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        // Kept for the requests, which pass this Activity into RequestParam.
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * 获取数据
     */
    private void initData() {
        // Created here and dismissed in both callbacks; MoreData reuses it, so initData must run
        // first.
        mDialogUtil = new DialogHelper(getActivity());
        Order_baseInfo btds = new Order_baseInfo();
        btds.setStatus(status);
        btds.setP(page + "");
        // Uses the same endpoint and type code as MoreData; only the page number differs between
        // calls.
        RequestParam param = new RequestParam(NewApi.My_Account, btds, activity, 68);
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object res) {
                // A null result shows the empty view, and bills keeps its previous contents.
                billData = (BillData) res;
                if (billData != null) {
                    bills = billData.getList();
                } else {
                    rela_no_data.setVisibility(View.VISIBLE);
                }
                // A non-empty first page installs a new adapter, moves page from 1 to 2 and
                // re-enables loading more.
                if (bills != null && bills.size() > 0) {
                    rela_no_data.setVisibility(View.GONE);
                    adapter = new BillListAdapter(getActivity(), bills);
                    listview.setAdapter(adapter);
                    page++;
                    isLoadMore = false;
                } else {
                    //如果没有数据就找到NodataView这个布局进行显示
                    if (page == 1) {
                        // On an empty result page stays the same and isLoadMore stays true, so
                        // scrolling requests nothing more.
                        rela_no_data.setVisibility(View.VISIBLE);
                    }
                }
                rela_no_network.setVisibility(View.GONE);
                mDialogUtil.dismiss();
            }

            @Override
            public void onFailure(String info) {
                mDialogUtil.dismiss();
                // A failure whose text equals this fixed string shows the no-network view; any
                // other failure shows the empty view only on page 1.
                if (null != info && info.equals("无法连接服务器")) {
                    rela_no_network.setVisibility(View.VISIBLE);
                    rela_no_data.setVisibility(View.GONE);
                } else {
                    if (page == 1) {
                        rela_no_data.setVisibility(View.VISIBLE);
                    } else {
                        rela_no_data.setVisibility(View.GONE);
                    }
                    rela_no_network.setVisibility(View.GONE);
                }
                // The footer hides either way, and isLoadMore is left true, so no further page
                // loads after a failure.
                load_foot.setVisibility(View.GONE);
                mDialogUtil.dismiss();
            }

        });

    }

    /**
     * 上拉加载更多
     */
    private void MoreData() {
        // The footer stays visible until either callback hides it.
        load_foot.setVisibility(View.VISIBLE);
        Order_baseInfo btds = new Order_baseInfo();
        btds.setStatus(status);
        Log.e("test","status="+status);
        btds.setP(page + "");
        Log.e("test","page="+page);
        RequestParam param = new RequestParam(NewApi.My_Account, btds, activity, 68);
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object res) {
                BillData billDatamore = (BillData) res;

                // A null result or a null list counts as an empty page.
                ArrayList<BillList> listDataMore = billDatamore != null ? billDatamore.getList() : null;
                if (listDataMore != null && listDataMore.size() > 0) {
                    LogUtil.error("more coming");
                    // New rows are appended to the same list that item clicks read.
                    bills.addAll(listDataMore);
                    rela_no_data.setVisibility(View.GONE);
                    adapter = new BillListAdapter(getActivity(), bills);
                    adapter.notifyDataSetChanged();
                    // Advances to the next page and lets the scroll listener load again.
                    page++;
                    isLoadMore = false;

                } else {
                    //如果没有数据就找到NodataView这个布局进行显示
                    if (page == 1) {
                        rela_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // This view cleanup runs whether or not the page held rows.
                rela_no_network.setVisibility(View.GONE);
                mDialogUtil.dismiss();
                load_foot.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(String info) {
                // Handles failure the same way as initData, except the dialog is dismissed after
                // the views change.
                if (null != info && info.equals("无法连接服务器")) {
                    rela_no_network.setVisibility(View.VISIBLE);
                    rela_no_data.setVisibility(View.GONE);
                } else {
                    if (page == 1) {
                        rela_no_data.setVisibility(View.VISIBLE);
                    } else {
                        rela_no_data.setVisibility(View.GONE);
                    }
                    rela_no_network.setVisibility(View.GONE);
                }
                mDialogUtil.dismiss();
                load_foot.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Must run after onCreateView has bound listview.
     */
    void initListeners() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row, which is the footer, is visible or all rows fit on
                // screen. isLoadMore is set before MoreData so that repeated onScroll calls do not
                // start duplicate requests.
                if (!isLoadMore && (firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount)) {
                    isLoadMore = true;
                    MoreData();
                }
            }

        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the list size belong to the footer and are ignored.
                if (position >= bills.size()) {
                    return;
                }
                Intent it = new Intent();
                // Order types "1" and "2" open the detail screen with the first title, and any
                // other type with the second.
                if (bills.get(position).getOrder_type().equals("1") || bills.get(position).getOrder_type().equals("2")) {
                    it.putExtra("title", "收入详情");

                } else {
                    it.putExtra("title", "提现详情");
                }
                // The detail screen receives this row's goods list under the detail_datas key.
                it.putStringArrayListExtra("detail_datas", bills.get(position).getGoods());
                it.setClass(getActivity(), MyAccountDetailActivity.class);
                startActivity(it);
            }
        });

    }
}
