/*
 * Shows a list of goods under four sort headers (newest, price, sales, commission) and loads it
 * page by page from ApiUrls.goodsProviderUrl through JsonHttpClient. A header tap in onClick
 * updates the arrow icons and calls loadGoods for page 1. It reuses the gcid stored by the last
 * loadGoods call, so an outside call to loadGoods supplies it first. Reaching the end of the list,
 * when isfinish allows, waits two seconds on a worker thread and posts to handler, whose callback
 * calls loadGoods again with the stored gcid, page and sort fields. A response replaces data on
 * page 1 or appends to it on later pages, then advances page, and loadSeq numbers each request so
 * only the newest one's response is applied.
 */
package com.zaltatia.payment.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.GoodsManageAdapter;
import com.zaltatia.payment.ui.activity.GoodsDetailActivity;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.ProviderGoodsInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.zaltatia.payment.ui.util.LogUtil;
import com.c.a.a.f;
import com.syh.pay.R;

import java.util.ArrayList;

public class SupplierDetailFragment extends Fragment implements View.OnClickListener {
	private View view;
	private Context mContext;
	private View footerView;
	private ListView search_list_lv;
	/**
	 * Backing list for the list view: page-1 responses clear and refill it, later pages append to
	 * it, and item clicks index into it by position.
	 */
	private ArrayList<GoodListInfo> data = new ArrayList<GoodListInfo>();
	private GoodsManageAdapter adapter;
	/**
	 * Gates the end-of-list load: set only when a response holds exactly 20 items, and cleared by
	 * the scroll listener before it starts a load, so the repeated onScroll calls at the bottom
	 * start just one.
	 */
	private boolean isfinish = false;

	// 最新
	private RelativeLayout new_rl;
	// 最新
	private TextView update_down_tv;
	// 价格
	private TextView price_tv;
	// 价格
	private TextView price_down_tv;
	// 销量
	private TextView sales_volume_tv;
	// 销量
	private TextView sales_volume_down_tv;
	// 佣金
	private TextView commision_tv;
	// 佣金
	private TextView commision_down_tv;
	// 最新排序
	private final int NEW = 0;
	// 价格排序
	private final int PRICE = 1;
	// 销量排序
	private final int SALE_COUNT = 2;
	// 佣金排序
	private final int COMMISSION = 3;
	// 降序
	private final int DESC = 4;
	// 升序
	private final int ASC = 5;
	private DialogHelper loadDialog;
	/**
	 * Page to request next: loadGoods stores the page it asked for and an accepted response
	 * increments it, e.g. loading page 1 leaves 2 here for the next scroll load.
	 */
	private int page = 1;
	/**
	 * Incremented by every loadGoods call; each callback compares the number it captured against
	 * this and drops its response if a newer request has started.
	 */
	private int loadSeq = 0;
	private RelativeLayout currentHeaderRl;
	private LinearLayout supplier_goods_ll;

	/**
	 * Active sort header, one of NEW, PRICE, SALE_COUNT or COMMISSION; it starts at NEW, so
	 * tapping the newest header before any other header is picked triggers no load.
	 */
	private int CURRENT_SELCET = 0;
	/**
	 * Direction of the active price, sales or commission sort; switching to one of those headers
	 * resets it to ASC and each repeat tap flips it.
	 */
	private int ASC_OR_DESC = ASC;
	/**
	 * Query last passed to loadGoods, reused by the handler callback for the next page and by
	 * onClick for a new sort.
	 */
	private String gcid;
	private String order_sort;
	private String order_type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.supplier_search_activity, null);
		// Loading row for the list; the same instance is added and removed again and again by the
		// scroll listener and the responses.
		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		// mContext is set only once the view is created, and the dialog and click handling in
		// initview rely on it.
		mContext = getActivity();
		initview();
		return view;
	}

	private void initview() {
		if (loadDialog == null) {
			loadDialog = new DialogHelper(mContext);
		}
		currentHeaderRl = (RelativeLayout) view.findViewById(R.id.current_heander_rl);
		currentHeaderRl.setVisibility(View.GONE);
		supplier_goods_ll = (LinearLayout) view.findViewById(R.id.supplier_goods_ll);
		search_list_lv = (ListView) view.findViewById(R.id.search_list_lv);
		search_list_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True when the last row is on screen, and totalItemCount includes the footer if
				// it is attached; clearing isfinish first keeps the next onScroll calls from
				// starting more loads until a 20-item response sets it again.
				if(firstVisibleItem+visibleItemCount==totalItemCount && isfinish){
					isfinish=false;
					LogUtil.info("scroll 执行" + "totalItemCount=" + totalItemCount + "isfinish=" + isfinish);
					search_list_lv.addFooterView(footerView);
					// The worker thread only sleeps two seconds and posts an empty message; the
					// request itself starts in the handler's callback.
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
		search_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past data.size() belong to the footer row, which has no item to
				// open.
				if (position >= data.size()) {
					return;
				}
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("gid", data.get(position).getId());
				bundle.putString("n_status",data.get(position).getN_status());
				bundle.putString("upid",data.get(position).getUpid());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// 最新
		new_rl = (RelativeLayout) view.findViewById(R.id.new_rl);
		new_rl.setOnClickListener(this);
		// 最新箭头
		update_down_tv = (TextView) view.findViewById(R.id.update_down_tv);
		view.findViewById(R.id.price_rl).setOnClickListener(this);
		// 价格箭头
		price_tv = (TextView) view.findViewById(R.id.price_tv);
		price_down_tv = (TextView) view.findViewById(R.id.price_down_tv);
		view.findViewById(R.id.sales_volume_rl).setOnClickListener(this);
		// 销量箭头
		sales_volume_down_tv = (TextView) view.findViewById(R.id.sales_volume_down_tv);
		sales_volume_tv = (TextView) view.findViewById(R.id.sales_volume_tv);
		view.findViewById(R.id.commision_rl).setOnClickListener(this);
		// 佣金箭头
		commision_down_tv = (TextView) view.findViewById(R.id.commision_down_tv);
		commision_tv = (TextView) view.findViewById(R.id.commision_tv);
	}

	/**
	 * Calls loadGoods with the stored gcid, page and sort, so a scroll load asks for the page
	 * after the last accepted one.
	 */
	private Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			loadGoods(gcid, page, order_type, order_sort);
			return false;
		}
	};
	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that
	 * constructs the fragment, and the callback runs there rather than on the sleeping worker
	 * thread.
	 */
	private Handler handler = new Handler(callback);

	/**
	 * @param order_type
	 *            price：价格 sale_count：销量 commission_rate：佣金
	 * @param order_sort
	 *            asc：升序 desc：降序
	 */
	public void loadGoods(String gcid, int page, String order_type, String order_sort) {
		this.gcid = gcid;
		this.order_type = order_type;
		this.order_sort = order_sort;
		f params = new f();
		this.page = page;
		// Captured before the request so the callbacks can tell whether a newer call replaced this
		// one; e.g. a page-2 load gets 3, a sort tap then makes loadSeq 4, and the page-2 response
		// is dropped.
		final int seq = ++loadSeq;
		// A null type or sort is left out of the request; the newest header passes null for both.
		if (order_sort != null) {
			params.put("order_sort", order_sort);
		}
		if (order_type != null) {
			params.put("order_type", order_type);
		}
		params.put("gcid", gcid);
		params.put("p", "" + page);

		new JsonHttpClient<ProviderGoodsInfo>(getActivity(), ProviderGoodsInfo.class)
				.postRequest(ApiUrls.goodsProviderUrl, params,
						new JsonHttpClient.JsonCallback<ProviderGoodsInfo>() {

							@Override
							public void onSuccess(ProviderGoodsInfo obj) {
								// Stale response: a later loadGoods call has bumped loadSeq, so
								// data, the list and the dialog are left alone.
								if (seq != loadSeq) {
									return;
								}
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								// Only a result code of 10000 is read as holding a list; any other
								// code removes the footer and shows the result message.
								if (obj.getResult().getCode() == 10000) {
									ArrayList<GoodListInfo> GoodListlist = obj.getData().getList();
									// Reads the field rather than the argument; they differ only
									// if a newer call ran, and such a response has already been
									// dropped by the seq check.
									if (SupplierDetailFragment.this.page == 1) {
										// Page 1 replaces everything, so after a sort change no
										// rows from the old order remain.
										data.clear();
										if (GoodListlist != null) {
											supplier_goods_ll.setVisibility(View.VISIBLE);
											data.addAll(GoodListlist);
											adapter = new GoodsManageAdapter(mContext, data);
											// The footer is removed if present, added before
											// setAdapter and removed right after; attaching it
											// before setAdapter makes the list wrap the adapter so
											// the scroll listener can add the footer later, and
											// removing it hides it until a load starts.
											if (search_list_lv.getFooterViewsCount() > 0) {
												search_list_lv.removeFooterView(footerView);
											}
											search_list_lv.addFooterView(footerView);
											search_list_lv.setAdapter(adapter);
											search_list_lv.removeFooterView(footerView);
										} else {
											// With no list on page 1, data is already cleared, so
											// the section is hidden and the existing adapter is
											// told its rows are gone; before any adapter exists
											// nothing is shown.
											if(adapter!=null){
												Toast.makeText(mContext, "没有此类商品", Toast.LENGTH_SHORT).show();
												supplier_goods_ll.setVisibility(View.GONE);
												adapter.notifyDataSetChanged();
											}
										}
									} else {
										// Later pages append to data, the list the current adapter
										// was built over.
										if (GoodListlist != null) {
											supplier_goods_ll.setVisibility(View.VISIBLE);
											data.addAll(GoodListlist);
											adapter.clearSelection();
										}
									}
									// Only a list of exactly 20 items re-arms scrolling; e.g. 20
									// items allow another load at the bottom, while 7 or none end
									// paging.
									if(GoodListlist!=null && GoodListlist.size()==20){
										isfinish=true;
									}
									if(search_list_lv.getFooterViewsCount() > 0){
										search_list_lv.removeFooterView(footerView);
									}

									// Advanced on every accepted response, even an empty one, so
									// the next handler call asks for the following page.
									SupplierDetailFragment.this.page++;
								} else {
									endFailedLoad();
									Toast.makeText(mContext,obj.getResult().getMsg(), Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(String msg) {
								// Same stale check as onSuccess; only the newest request's failure
								// dismisses the dialog and shows msg.
								if (seq != loadSeq) {
									return;
								}
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								endFailedLoad();
								Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
							}
						});
	}

	/**
	 * 重置排序图标
	 */
	public void resetSortIcons() {
		// Does nothing before initview has bound the views.
		if (new_rl != null){
			try {
				// Puts the newest header back to its marked state and the other three to the
				// neutral arrow, the same look as the newest branch of onClick; CURRENT_SELCET and
				// ASC_OR_DESC stay as they are, and any exception, such as getActivity returning
				// null after detach, is swallowed.
				Drawable drawable = getActivity().getResources()
						.getDrawable(R.drawable.icon_arrow);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());

				Drawable drawable_down = getActivity().getResources()
						.getDrawable(R.drawable.icon_arrow_down);
				drawable_down.setBounds(0, 0, drawable_down.getIntrinsicWidth(),
						drawable_down.getIntrinsicHeight());

				Drawable drawable_up = getActivity().getResources()
						.getDrawable(R.drawable.icon_arrow_up);
				drawable_up.setBounds(0, 0, drawable_up.getIntrinsicWidth(),
						drawable_up.getIntrinsicHeight());
				update_down_tv.setVisibility(View.VISIBLE);

				price_down_tv.setVisibility(View.GONE);
				price_tv.setCompoundDrawables(null, null, drawable, null);

				sales_volume_down_tv.setVisibility(View.GONE);
				sales_volume_tv.setCompoundDrawables(null, null, drawable, null);

				commision_down_tv.setVisibility(View.GONE);
				commision_tv.setCompoundDrawables(null, null, drawable, null);
		} catch (Exception e) {
		}
		}

	}

	/**
	 * Removes the loading footer if it is attached; isfinish is left as it is.
	 */
	private void endFailedLoad() {
		if (search_list_lv.getFooterViewsCount() > 0) {
			search_list_lv.removeFooterView(footerView);
		}
	}

	/**
	 * Shows the dialog created in initview; before that it does nothing, and the next accepted
	 * response dismisses it.
	 */
	public void showDialog() {
		if (loadDialog != null) {
			loadDialog.show();
		}
	}

	public void setIsfinish(boolean isfinish) {
		this.isfinish = isfinish;
		LogUtil.info("设置:" + this.isfinish);
	}

	@Override
	public void onClick(View v) {
		// The neutral, down and up arrows are rebuilt on every tap, each sized to its intrinsic
		// bounds before use.
		Drawable drawable = getActivity().getResources().getDrawable(R.drawable.icon_arrow);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

		Drawable drawable_down = getActivity().getResources().getDrawable(R.drawable.icon_arrow_down);
		drawable_down.setBounds(0, 0, drawable_down.getIntrinsicWidth(), drawable_down.getIntrinsicHeight());

		Drawable drawable_up = getActivity().getResources().getDrawable(R.drawable.icon_arrow_up);
		drawable_up.setBounds(0, 0, drawable_up.getIntrinsicWidth(), drawable_up.getIntrinsicHeight());
		switch (v.getId()) {
			// 最新
			case R.id.new_rl:
				// Only a switch to this header reloads; a repeat tap does nothing.
				if (CURRENT_SELCET != NEW) {
					CURRENT_SELCET = NEW;
					update_down_tv.setVisibility(View.VISIBLE);

					price_down_tv.setVisibility(View.GONE);
					price_tv.setCompoundDrawables(null, null, drawable, null);

					sales_volume_down_tv.setVisibility(View.GONE);
					sales_volume_tv.setCompoundDrawables(null, null, drawable, null);

					commision_down_tv.setVisibility(View.GONE);
					commision_tv.setCompoundDrawables(null, null, drawable, null);
					loadGoods(gcid, 1, null, null);

				}
				break;
			// 价格
			case R.id.price_rl:
				// First tap on price gives ascending with an up arrow from page 1; repeat taps
				// flip between desc with a down arrow and asc with an up arrow, each from page 1,
				// e.g. tap, tap, tap gives asc, desc, asc.
				if (CURRENT_SELCET != PRICE) {
					CURRENT_SELCET = PRICE;
					ASC_OR_DESC = ASC;
					update_down_tv.setVisibility(View.GONE);

					price_down_tv.setVisibility(View.VISIBLE);
					sales_volume_down_tv.setVisibility(View.GONE);
					commision_down_tv.setVisibility(View.GONE);
					price_tv.setCompoundDrawables(null, null, drawable_up, null);
					sales_volume_tv.setCompoundDrawables(null, null, drawable, null);
					commision_tv.setCompoundDrawables(null, null, drawable, null);
					// loadGoods also stores these two fields; they are set here first so they can
					// be passed in.
					order_type = "price";
					order_sort = "asc";
					loadGoods(gcid, 1, order_type, order_sort);
				} else {
					if (ASC_OR_DESC == ASC) {
						ASC_OR_DESC = DESC;
						price_tv.setCompoundDrawables(null, null, drawable_down, null);
						order_sort = "desc";
						loadGoods(gcid, 1, order_type, order_sort);
					} else {
						ASC_OR_DESC = ASC;
						price_tv.setCompoundDrawables(null, null, drawable_up, null);
						order_sort = "asc";
						loadGoods(gcid, 1, order_type, order_sort);
					}
				}
				break;
			// 销量
			case R.id.sales_volume_rl:
				// Same pattern as price, with order_type sale_count.
				if (CURRENT_SELCET != SALE_COUNT) {
					CURRENT_SELCET = SALE_COUNT;
					ASC_OR_DESC = ASC;
					update_down_tv.setVisibility(View.GONE);

					price_down_tv.setVisibility(View.GONE);
					sales_volume_down_tv.setVisibility(View.VISIBLE);
					commision_down_tv.setVisibility(View.GONE);
					price_tv.setCompoundDrawables(null, null, drawable, null);
					sales_volume_tv.setCompoundDrawables(null, null, drawable_up, null);
					commision_tv.setCompoundDrawables(null, null, drawable, null);
					order_type = "sale_count";
					order_sort = "asc";
					loadGoods(gcid, 1, order_type, order_sort);
				} else {
					if (ASC_OR_DESC == ASC) {
						ASC_OR_DESC = DESC;
						sales_volume_tv.setCompoundDrawables(null, null, drawable_down, null);
						order_sort = "desc";
						loadGoods(gcid, 1, order_type, order_sort);
					} else {
						ASC_OR_DESC = ASC;
						sales_volume_tv.setCompoundDrawables(null, null, drawable_up, null);
						order_sort = "asc";
						loadGoods(gcid, 1, order_type, order_sort);
					}
				}
				break;
			// 佣金
			case R.id.commision_rl:
				// Same pattern as price, with order_type commission_rate.
				if (CURRENT_SELCET != COMMISSION) {
					CURRENT_SELCET = COMMISSION;
					ASC_OR_DESC = ASC;
					update_down_tv.setVisibility(View.GONE);

					price_down_tv.setVisibility(View.GONE);
					sales_volume_down_tv.setVisibility(View.GONE);
					commision_down_tv.setVisibility(View.VISIBLE);
					price_tv.setCompoundDrawables(null, null, drawable, null);
					sales_volume_tv.setCompoundDrawables(null, null, drawable, null);
					commision_tv.setCompoundDrawables(null, null, drawable_up, null);
					order_type = "commission_rate";
					order_sort = "asc";
					loadGoods(gcid, 1, order_type, order_sort);
				} else {
					if (ASC_OR_DESC == ASC) {
						ASC_OR_DESC = DESC;
						commision_tv.setCompoundDrawables(null, null, drawable_down, null);
						order_sort = "desc";
						loadGoods(gcid, 1, order_type, order_sort);
					} else {
						ASC_OR_DESC = ASC;
						commision_tv.setCompoundDrawables(null, null, drawable_up, null);
						order_sort = "asc";
						loadGoods(gcid, 1, order_type, order_sort);
					}
				}
				break;
		}
	}
}
