/*
 * Shows the rebate goods for one status in a list fragment. The status and page come from the
 * arguments, but onCreateView resets the page to 1 and calls initData, which shows a loading view,
 * requests the goods for that status and installs a new adapter on success. MoreData sends the
 * same request and appends its results to the shared list under the existing adapter. Both methods
 * choose among the no-data, no-network and loading views based on the reply, the failure text and
 * the page number.
 */
package com.obdavio.pay;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.data.NewApi;
import com.obdavio.pay.data.RebateGoodsInfo;
import com.obdavio.pay.data.RebateGoods_Data;
import com.obdavio.pay.data.RebateListAdapter;

import java.util.ArrayList;
import com.syh.pay.R;

@SuppressWarnings("deprecation")
public class RebateFragment extends Fragment {
	/**
	 * Kept from onAttach because both requests are built with it as their context.
	 */
	private Activity activity;
	private ListView listview;
	private RelativeLayout rela_no_data, rela_no_network;
	private LinearLayout linear_load;// 加载提示
	private LinearLayout load_foot;//滑动加载下一页
	private RebateGoods_Data rebateGoodsData;
	private ArrayList<RebateGoods_Data> rebateGoods_Datas = new ArrayList<RebateGoods_Data>();
	private RebateListAdapter adapter = null;
	private boolean isLoadMore = true;
	/**
	 * Status sent with every goods request; onCreate replaces it with the "type" argument.
	 */
	public String type="-1";
	private EditText edit_search;// 搜索输入框
	
	public RebateFragment() {
	}

	/**
	 * Keeps the search box passed in; the no-argument constructor leaves it null.
	 */
	public RebateFragment(EditText editText) {
		edit_search =editText;
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getArguments();
		type=bundle.getString("type");
		page=bundle.getInt("page");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_splitlistview, null);
		listview = (ListView) view.findViewById(R.id.split_list);
		listview.setDividerHeight(4);
		rela_no_network = (RelativeLayout) view.findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) view.findViewById(R.id.rela_no_data);
		linear_load = (LinearLayout) view.findViewById(R.id.load_linear_data);
		// The footer is inflated once and added before any adapter is set; MoreData shows it
		// during its request, and every MoreData reply and each initData failure hide it.
		load_foot=(LinearLayout) inflater.inflate(R.layout.load_foot, null).findViewById(R.id.load_foot);
		listview.addFooterView(load_foot);
		// Hides the bottom bar.
		view.findViewById(R.id.split_bottom).setVisibility(View.GONE);
		// Overrides the page read from the arguments, so every new view starts from the first
		// page.
		page=1;
		initData();
		return view;
	}

	/**
	 * Moves up by one after each non-empty reply, so page 1 means nothing has loaded yet, and only
	 * then does an empty or failed reply show the no-data view.
	 */
	private int page = 1;

	public void initData() {
		linear_load.setVisibility(View.VISIBLE);
		RebateGoodsInfo goodsInfo=new RebateGoodsInfo();
		goodsInfo.setStatus(type);
		RequestParam param = new RequestParam(
				NewApi.RebateGoods, goodsInfo, activity, 92);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object obj) {
				// The reply replaces the shared list, which MoreData later appends to before
				// notifying the adapter built here.
				rebateGoods_Datas = (ArrayList<RebateGoods_Data>) obj;

				if (rebateGoods_Datas != null
						&& rebateGoods_Datas.size() > 0) {
					rela_no_data.setVisibility(View.GONE);
					adapter = new RebateListAdapter(getActivity(),
							rebateGoods_Datas);
					listview.setAdapter(adapter);
					page = page + 1;
					isLoadMore = false;
				} else {
					if (page == 1) {
						rela_no_data.setVisibility(View.VISIBLE);
					}
				}
				rela_no_network.setVisibility(View.GONE);
				linear_load.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String message) {
				// Only the exact connection-failure text shows the no-network view; any other
				// message counts as having no data when on the first page.
				if (message!=null&&message.equals("无法连接服务器")) {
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
				load_foot.setVisibility(View.GONE);
				linear_load.setVisibility(View.GONE);
			}
		});
	}
	
	private void MoreData(){
		load_foot.setVisibility(View.VISIBLE);
		RebateGoodsInfo goodsInfo=new RebateGoodsInfo();
		goodsInfo.setStatus(type);
		RequestParam param = new RequestParam(
				NewApi.RebateGoods, goodsInfo, activity, 92);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object obj) {
				ArrayList<RebateGoods_Data> more_Data=(ArrayList<RebateGoods_Data>) obj;
				if (more_Data != null
						&& more_Data.size() > 0) {
					// Appends to the list the adapter was built with in initData and then notifies
					// it, so this path relies on initData having succeeded first and created the
					// adapter.
					rebateGoods_Datas.addAll(more_Data);
					rela_no_data.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					page = page + 1;
					isLoadMore = false;
				} else {
					if (page == 1) {
						rela_no_data.setVisibility(View.VISIBLE);
					}
				}
				rela_no_network.setVisibility(View.GONE);
				linear_load.setVisibility(View.GONE);
				load_foot.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String message) {

				if (message!=null&&message.equals("无法连接服务器")) {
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
				linear_load.setVisibility(View.GONE);
				load_foot.setVisibility(View.GONE);
			}
		});
	}
	
	

}
