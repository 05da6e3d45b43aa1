/*
 * Shows the goods of one supplier category in a sortable, paged grid and opens a good's detail
 * screen on tap. Launch extras choose the mode. With category_type 0 it first posts for
 * subcategories, fills a header grid with them and then loads goods; otherwise it loads goods
 * directly. Every goods request goes through loadGoods, which saves gcid, page and order in fields
 * so the scroll listener and its Handler can fetch the next page with the same settings. The sort
 * bar in onClick restarts at page 1, and a broadcast receiver updates one item's n_status by its
 * index.
 */
package com.zaltatia.payment.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.CategoryHeaderAdapter;
import com.zaltatia.payment.ui.adapter.GoodsGridAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.CategoryList;
import com.zaltatia.payment.ui.info.CategoryListInfo;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.ProviderGoodsInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.c.a.a.f;
import com.leon.commons.widget.GridViewWithHeaderAndFooter;
import com.leon.commons.widget.MeGridView;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * Implements OnClickListener itself, so the back arrow, the search text and the four sort columns
 * all go through the one onClick switch.
 */
public class SupplierCategoryActivity extends BaseActivity2 implements
		View.OnClickListener {
	private GridViewWithHeaderAndFooter goodsListView;
	private View footerView;
	private View headerView;
	private MeGridView headerGridView;
	private TextView head_text_title;
	/**
	 * Category id from the launch extras. loadGoods overwrites it with each call's argument, and
	 * the paging Handler reads it back.
	 */
	private String gcid;
	private CategoryHeaderAdapter categoryAdapter;
	private GoodsGridAdapter goodsAdapter;
	private LinearLayout not_goods_ll;
	private Context mContext;
	private String categoryName;
	private TextView right_tv;
	/**
	 * Created by whichever request path runs first. The goods callbacks call isShowing on it, so
	 * it must exist before any goods response arrives.
	 */
	private DialogHelper loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supplier_category_activity);

		mContext = SupplierCategoryActivity.this;
		initview();
		registerStatusReceiver();
	}

	/**
	 * Listens for the n_status action for the life of the activity; onDestroy unregisters the same
	 * instance.
	 */
	private void registerStatusReceiver() {
		if (statusReceiver == null) {
			statusReceiver = new StatusReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("n_status");
		registerReceiver(statusReceiver, intentFilter);
	}

	private RelativeLayout new_rl;
	/**
	 * NEW, PRICE, SALE_COUNT and COMMISSION are the values of CURRENT_SELCET and name the active
	 * sort column; DESC and ASC are the values of ASC_OR_DESC.
	 */
	private final int NEW = 0;
	private TextView update_down_tv;
	private TextView price_tv;
	private TextView price_down_tv;
	private TextView sales_volume_tv;
	private TextView sales_volume_down_tv;
	private TextView commision_down_tv;
	private TextView commision_tv;
	private final int PRICE = 1;
	private final int SALE_COUNT = 2;
	private final int COMMISSION = 3;
	private final int DESC = 4;
	private final int ASC = 5;
	/**
	 * Next page to request. loadGoods sets it to the page it asks for, and a full page of results
	 * advances it by one.
	 */
	private int p = 1;
	/**
	 * Starts at NEW, so tapping the newest column before any other sort reloads nothing.
	 */
	private int CURRENT_SELCET = 0;
	private int ASC_OR_DESC = ASC;
	private String order_sort;
	private String order_type;
	/**
	 * True only while the last page came back full and no follow-up load has started. The scroll
	 * listener clears it before loading, so one scroll triggers one request.
	 */
	private boolean isfinish = false;
	private ArrayList<GoodListInfo> data = new ArrayList<GoodListInfo>();
	private ArrayList<CategoryList> categoryList = new ArrayList<CategoryList>();
	/**
	 * 0 shows the subcategory header and loads categories first. Any other value (1 when opened
	 * from a header item) shows goods only.
	 */
	private int categoryType = 0;
	private LinearLayout supplier_goods_ll;
	/**
	 * Set when opened from the search screen; the search text then closes this screen instead of
	 * starting another search.
	 */
	private boolean fromSearch = false;

	private void initview() {
		// Without extras, gcid stays null and categoryType stays 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			gcid = bundle.getString("gcid", "");
			categoryName = bundle.getString("gc_name", "分类");
			categoryType = bundle.getInt("category_type", 0);
			fromSearch = bundle.getBoolean("from_search", false);

		}
		footerView = LayoutInflater.from(mContext).inflate(
				R.layout.xlistview_footer, null);
		headerView = LayoutInflater.from(mContext).inflate(
				R.layout.supplier_category_header, null);
		goodsListView = (GridViewWithHeaderAndFooter) findViewById(R.id.goods_list_gv);
		headerGridView = (MeGridView) headerView
				.findViewById(R.id.header_list_gv);

		categoryAdapter = new CategoryHeaderAdapter(mContext, categoryList);
		headerGridView.setAdapter(categoryAdapter);
		headerGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A tapped subcategory opens a new instance of this activity with
						// category_type 1, so the new screen has no header and goes straight to
						// loading goods.
						CategoryList categoryList_=categoryList.get(position);
						Bundle bundle=new Bundle();
						bundle.putString("gcid",categoryList_.getGcid()+"");
						bundle.putString("gc_name",categoryList_.getGcname());
						bundle.putInt("category_type",1);
						bundle.putBoolean("from_search",false);
						Intent intent_=new Intent(mContext,SupplierCategoryActivity.class);
						intent_.putExtras(bundle);
						startActivity(intent_);
					}
				});
		findViewById(R.id.head_img_left).setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText(categoryName);
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setText("搜索");
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setOnClickListener(this);

		not_goods_ll = (LinearLayout) findViewById(R.id.not_goods_ll);

		goodsAdapter = new GoodsGridAdapter(mContext, data);
		// The header (category mode only) and the footer are attached before setAdapter and
		// removed right after. Later addFooterView and addHeaderView calls then act on a grid that
		// was set up with them. The header returns once categories load, and the footer returns
		// while a next page loads.
		if (categoryType == 0) {
			goodsListView.addHeaderView(headerView);
		}
		goodsListView.addFooterView(footerView);
		goodsListView.setAdapter(goodsAdapter);
		goodsListView.removeFooterView(footerView);
		if (categoryType == 0) {
			goodsListView.removeHeaderView(headerView);
		}

		supplier_goods_ll = (LinearLayout) findViewById(R.id.supplier_goods_ll);

		goodsListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// Fires on every scroll event while the last item is visible. For example,
						// 20 items with 6 visible starting at item 14 gives 14 + 6 == 20.
						if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
							if (isfinish && totalItemCount > 0) {
								// isfinish is only set after a full page, so the first load never gets here
								isfinish = false;
								// The footer stays attached until the goods callbacks remove it on
								// success or failure.
								goodsListView.addFooterView(footerView);
								// The thread only waits two seconds. The request itself starts
								// from the Handler, which was built on the main thread, so
								// loadGoods and its UI updates run there.
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(2 * 1000);
											handler.sendEmptyMessage(0);

										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								}).start();

							}
						}
					}
				});

		goodsListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// In category mode the header takes the first two positions. Positions 0
						// and 1 are ignored, and position 2 maps to data.get(0).
						if (categoryType == 0) {
							if (position > 1) {
								Intent intent = new Intent(
										SupplierCategoryActivity.this,
										ShopDirectSupplyGoodswebviewActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("goodobject",
										data.get(position - 2));
								bundle.putString("url", data
										.get(position - 2).getWap_new());
								bundle.putString("upid", data
										.get(Integer.valueOf(position - 2))
										.getUpid());
								// which is the item's index in data, and type is TYPE.
								// StatusReceiver uses the same index and type value to find the
								// item to update.
								bundle.putInt("which", position - 2);
								bundle.putInt("type", TYPE);
								bundle.putString("title", "商品详情");
								bundle.putInt("resource", 3);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						} else {
							// Without a header, grid positions equal indices into data.
							Intent intent = new Intent(
									SupplierCategoryActivity.this,
									ShopDirectSupplyGoodswebviewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("goodobject",
									data.get(position));
							bundle.putString("url", data.get(position)
									.getWap_new());
							bundle.putString("title", "商品详情");
							bundle.putString("upid", data.get(position)
									.getUpid());
							bundle.putInt("resource", 3);
							bundle.putInt("which", position);
							bundle.putInt("type", TYPE);
							intent.putExtras(bundle);
							startActivity(intent);
						}
						Log.e("更多position",position+"");
					}
				});

		new_rl = (RelativeLayout) findViewById(R.id.new_rl);
		new_rl.setOnClickListener(this);
		update_down_tv = (TextView) findViewById(R.id.update_down_tv);
		findViewById(R.id.price_rl).setOnClickListener(this);
		price_tv = (TextView) findViewById(R.id.price_tv);
		price_down_tv = (TextView) findViewById(R.id.price_down_tv);
		findViewById(R.id.sales_volume_rl).setOnClickListener(this);
		sales_volume_down_tv = (TextView) findViewById(R.id.sales_volume_down_tv);
		sales_volume_tv = (TextView) findViewById(R.id.sales_volume_tv);
		findViewById(R.id.commision_rl).setOnClickListener(this);
		commision_down_tv = (TextView) findViewById(R.id.commision_down_tv);
		commision_tv = (TextView) findViewById(R.id.commision_tv);
		// Category mode loads categories, and their success callback then loads goods. Goods mode
		// starts with page p, which is 1 here, and with no order.
		if (categoryType == 0) {
			loadCategories(gcid);
		} else {
			if (null == loadDialog) {
				loadDialog = new DialogHelper(mContext);
			} else {
				if (!loadDialog.isShowing()) {
					loadDialog.show();
				}
			}
			loadGoods(gcid, p, order_type, order_sort);
		}
	}

	/**
	 * Runs the next-page request with the fields saved by the last loadGoods call. That call's
	 * full-page response has already advanced p.
	 */
	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			loadGoods(gcid, p, order_type, order_sort);
			return false;
		}
	};

	/**
	 * Constructed during field initialisation with no Looper given, so it uses the Looper of the
	 * thread that creates the activity.
	 */
	private Handler handler = new Handler(callback);

	/**
	 * Posts one page request and first records gcid, order and page in fields, so later pages and
	 * the Handler repeat the same query. Page 1 replaces data; any other page appends to it.
	 */
	public void loadGoods(String gcid, int page, String order_type,
			String order_sort) {
		this.gcid = gcid;
		this.order_type = order_type;
		this.order_sort = order_sort;
		f params = new f();
		p = page;
		// Null order values are left out of the request, which is how the newest sort asks for the
		// default order.
		if (order_sort != null) {
			params.put("order_sort", order_sort);
		}
		if (order_type != null) {
			params.put("order_type", order_type);
		}
		params.put("gcid", gcid);
		params.put("p", "" + page);
		JsonHttpClient<ProviderGoodsInfo> client = new JsonHttpClient<ProviderGoodsInfo>(
				mContext, ProviderGoodsInfo.class);
		client.postRequest(ApiUrls.goodsProviderUrl, params,
				new JsonHttpClient.JsonCallback() {
					@Override
					public void onSuccess(Object object) {
						ProviderGoodsInfo response = (ProviderGoodsInfo) object;
						handleGoodsResponse(response);
					}

					public void handleGoodsResponse(ProviderGoodsInfo response) {
						// Both callbacks dismiss the dialog and remove the paging footer, however
						// the request ends.
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (goodsListView.getFooterViewCount() > 0) {
							goodsListView.removeFooterView(footerView);
						}
						// 10000 is the success code. Any other code shows the server message and
						// leaves data as it is.
						if (response.getResult().getCode() == 10000) {
							ArrayList<GoodListInfo> goodsList = response
									.getData().getList();
							// p still holds the requested page here, because it is only advanced
							// further below.
							if (p != 1) {
								if (goodsList != null) {
									supplier_goods_ll.setVisibility(View.VISIBLE);
									data.addAll(goodsList);
									goodsAdapter.notifyDataSetChanged();
								}
							} else {
								// Page 1 replaces the list, so results in a new sort order are not
								// mixed with earlier ones.
								data.clear();
								if (goodsList != null) {
									supplier_goods_ll.setVisibility(View.VISIBLE);
									data.addAll(goodsList);
									goodsAdapter.notifyDataSetChanged();
								} else {
									if (goodsAdapter != null) {
										Toast.makeText(mContext, "没有此类商品",
												Toast.LENGTH_SHORT).show();
										supplier_goods_ll
												.setVisibility(View.GONE);
										goodsAdapter.notifyDataSetChanged();
									}
								}
							}
							if (goodsList != null) {
								// Exactly 20 items counts as a full page that may have a
								// successor. For example, a page 1 of 20 sets p to 2 and sets
								// isfinish, and a page 2 of 7 leaves isfinish false, so further
								// scrolling loads nothing.
								if (goodsList.size() == 20) {
									isfinish = true;
									p++;

								}
							}
							// The empty-state view follows the size of data after the merge, not
							// the size of this response.
							if (data.size() == 0) {
								not_goods_ll.setVisibility(View.VISIBLE);
							} else {
								not_goods_ll.setVisibility(View.GONE);
							}
						} else {
							Toast.makeText(mContext,
									response.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
							if (data.size() == 0) {
								not_goods_ll.setVisibility(View.VISIBLE);
							} else {
								not_goods_ll.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onFailure(String msg) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (goodsListView.getFooterViewCount() > 0) {
							goodsListView.removeFooterView(footerView);
						}
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Posts the category id to the same goods URL but parses the reply as a category list.
	 */
	private void loadCategories(String gcid) {
		if (null == loadDialog) {
			loadDialog = new DialogHelper(mContext);
		} else {
			if (!loadDialog.isShowing()) {
				loadDialog.show();
			}
		}
		f params = new f();
		params.put("gcid", gcid);
		JsonHttpClient<CategoryListInfo> client = new JsonHttpClient<CategoryListInfo>(
				mContext, CategoryListInfo.class);
		client.postRequest(ApiUrls.goodsProviderUrl, params,
				new JsonHttpClient.JsonCallback() {
					@Override
					public void onSuccess(Object object) {
						CategoryListInfo response = (CategoryListInfo) object;
						handleCategoryResponse(response);
					}

					public void handleCategoryResponse(CategoryListInfo response) {
						if (response.getResult().getCode() == 10000) {
							ArrayList<CategoryList> categoryList_ = response
									.getData().getList();
							// Cleared even when the reply has no list; the header adapter is only
							// notified when a list arrives.
							categoryList.clear();
							if (categoryList_ != null) {
								categoryList.addAll(categoryList_);
								categoryAdapter.notifyDataSetChanged();
							}
							// Re-adds the header removed in initview. This is why the item click
							// handler skips the first two positions.
							if (categoryType == 0) {
								goodsListView.addHeaderView(headerView);
							}
							// Goods load only after categories succeed. A failed or non-10000
							// category reply makes no goods request.
							loadGoods(SupplierCategoryActivity.this.gcid, p, order_type, order_sort);
						} else {
							Toast.makeText(mContext,
									response.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(String msg) {
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The three arrows are rebuilt on every click: icon_arrow for inactive columns,
		// icon_arrow_up for ascending and icon_arrow_down for descending. setBounds is needed
		// because setCompoundDrawables draws nothing without bounds.
		Drawable nav_up = getResources().getDrawable(R.drawable.icon_arrow);
		nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(),
				nav_up.getIntrinsicHeight());
		Drawable nav_down = getResources().getDrawable(
				R.drawable.icon_arrow_down);
		nav_down.setBounds(0, 0, nav_down.getIntrinsicWidth(),
				nav_down.getIntrinsicHeight());
		Drawable nav_up1 = getResources()
				.getDrawable(R.drawable.icon_arrow_up);
		nav_up1.setBounds(0, 0, nav_up1.getIntrinsicWidth(),
				nav_up1.getIntrinsicHeight());
		switch (v.getId()) {
		case R.id.new_rl:
			// Newest has no direction. It reloads only when another column was active, resets all
			// arrows, and passes a null order so loadGoods clears the saved order fields.
			if (CURRENT_SELCET != NEW) {
				if (null == loadDialog) {
					loadDialog = new DialogHelper(mContext);
				} else {
					if (!loadDialog.isShowing()) {
						loadDialog.show();
					}
				}
				CURRENT_SELCET = NEW;
				update_down_tv.setVisibility(View.VISIBLE);
				price_down_tv.setVisibility(View.GONE);
				price_tv.setCompoundDrawables(null, null, nav_up, null);
				sales_volume_down_tv.setVisibility(View.GONE);
				sales_volume_tv.setCompoundDrawables(null, null, nav_up, null);
				commision_down_tv.setVisibility(View.GONE);
				commision_tv.setCompoundDrawables(null, null, nav_up, null);
				loadGoods(gcid, 1, null, null);
			}
			break;
		case R.id.price_rl:
			// The first tap on a column selects it in ascending order, and each later tap on the
			// same column flips between asc and desc. Every change reloads from page 1.
			if (CURRENT_SELCET != PRICE) {
				CURRENT_SELCET = PRICE;
				ASC_OR_DESC = ASC;
				update_down_tv.setVisibility(View.GONE);
				price_down_tv.setVisibility(View.VISIBLE);
				sales_volume_down_tv.setVisibility(View.GONE);
				commision_down_tv.setVisibility(View.GONE);
				price_tv.setCompoundDrawables(null, null, nav_up1, null);
				sales_volume_tv.setCompoundDrawables(null, null, nav_up, null);
				commision_tv.setCompoundDrawables(null, null, nav_up, null);
				order_type = "price";
				order_sort = "asc";
				if (null == loadDialog) {
					loadDialog = new DialogHelper(mContext);
				} else {
					if (!loadDialog.isShowing()) {
						loadDialog.show();
					}
				}
				loadGoods(gcid, 1, order_type, order_sort);
			} else {
				if (ASC_OR_DESC == ASC) {
					ASC_OR_DESC = DESC;
					price_tv.setCompoundDrawables(null, null, nav_down, null);
					order_sort = "desc";
					if (null == loadDialog) {
						loadDialog = new DialogHelper(mContext);
					} else {
						if (!loadDialog.isShowing()) {
							loadDialog.show();
						}
					}
					loadGoods(gcid, 1, order_type, order_sort);
				} else {
					ASC_OR_DESC = ASC;
					price_tv.setCompoundDrawables(null, null, nav_up1, null);
					order_sort = "asc";
					if (null == loadDialog) {
						loadDialog = new DialogHelper(mContext);
					} else {
						if (!loadDialog.isShowing()) {
							loadDialog.show();
						}
					}
					loadGoods(gcid, 1, order_type, order_sort);
				}
			}
			break;
		case R.id.sales_volume_rl:
			// Same pattern as price, with order_type sale_count.
			if (CURRENT_SELCET != SALE_COUNT) {
				CURRENT_SELCET = SALE_COUNT;
				ASC_OR_DESC = ASC;
				update_down_tv.setVisibility(View.GONE);
				price_down_tv.setVisibility(View.GONE);
				sales_volume_down_tv.setVisibility(View.VISIBLE);
				commision_down_tv.setVisibility(View.GONE);
				price_tv.setCompoundDrawables(null, null, nav_up, null);
				sales_volume_tv.setCompoundDrawables(null, null, nav_up1, null);
				commision_tv.setCompoundDrawables(null, null, nav_up, null);
				order_type = "sale_count";
				order_sort = "asc";
				if (null == loadDialog) {
					loadDialog = new DialogHelper(mContext);
				} else {
					if (!loadDialog.isShowing()) {
						loadDialog.show();
					}
				}
				loadGoods(gcid, 1, order_type, order_sort);
			} else {
				if (ASC_OR_DESC == ASC) {
					ASC_OR_DESC = DESC;
					sales_volume_tv.setCompoundDrawables(null, null, nav_down,
							null);
					order_sort = "desc";
					if (null == loadDialog) {
						loadDialog = new DialogHelper(mContext);
					} else {
						if (!loadDialog.isShowing()) {
							loadDialog.show();
						}
					}
					loadGoods(gcid, 1, order_type, order_sort);
				} else {
					ASC_OR_DESC = ASC;
					sales_volume_tv.setCompoundDrawables(null, null, nav_up1,
							null);
					order_sort = "asc";
					if (null == loadDialog) {
						loadDialog = new DialogHelper(mContext);
					} else {
						if (!loadDialog.isShowing()) {
							loadDialog.show();
						}
					}
					loadGoods(gcid, 1, order_type, order_sort);
				}
			}
			break;
		case R.id.commision_rl:
			// Same pattern as price, with order_type commission_rate.
			if (CURRENT_SELCET != COMMISSION) {
				CURRENT_SELCET = COMMISSION;
				update_down_tv.setVisibility(View.GONE);
				ASC_OR_DESC = ASC;
				price_down_tv.setVisibility(View.GONE);
				sales_volume_down_tv.setVisibility(View.GONE);
				commision_down_tv.setVisibility(View.VISIBLE);
				price_tv.setCompoundDrawables(null, null, nav_up, null);
				sales_volume_tv.setCompoundDrawables(null, null, nav_up, null);
				commision_tv.setCompoundDrawables(null, null, nav_up1, null);
				order_type = "commission_rate";
				order_sort = "asc";
				if (null == loadDialog) {
					loadDialog = new DialogHelper(mContext);
				} else {
					if (!loadDialog.isShowing()) {
						loadDialog.show();
					}
				}
				loadGoods(gcid, 1, order_type, order_sort);
			} else {
				if (ASC_OR_DESC == ASC) {
					ASC_OR_DESC = DESC;
					commision_tv.setCompoundDrawables(null, null, nav_down,
							null);
					order_sort = "desc";
					if (null == loadDialog) {
						loadDialog = new DialogHelper(mContext);
					} else {
						if (!loadDialog.isShowing()) {
							loadDialog.show();
						}
					}
					loadGoods(gcid, 1, order_type, order_sort);
				} else {
					ASC_OR_DESC = ASC;
					commision_tv.setCompoundDrawables(null, null, nav_up1, null);
					order_sort = "asc";
					if (null == loadDialog) {
						loadDialog = new DialogHelper(mContext);
					} else {
						if (!loadDialog.isShowing()) {
							loadDialog.show();
						}
					}
					loadGoods(gcid, 1, order_type, order_sort);
				}
			}
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			// When opened from search, the search text only closes this screen; otherwise it
			// starts SupplierSearchActivity.
			if (!fromSearch) {
				Intent intent = new Intent(mContext,
						SupplierSearchActivity.class);
				startActivity(intent);
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the registration made in onCreate together with the activity.
		if (statusReceiver != null) {
			unregisterReceiver(statusReceiver);
		}
	}

	/**
	 * Sent as type to the detail screen; StatusReceiver acts only on type 1.
	 */
	int TYPE = 1;
	private StatusReceiver statusReceiver = null;

	/**
	 * Updates the n_status of one loaded good. The bounds check drops broadcasts whose index no
	 * longer fits data, for example after a resort shrank the list.
	 */
	public class StatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing type reads as 100 and is ignored.
			int type = intent.getIntExtra("type", 100);
			Log.e("更多接收到的type",type+"");
			if (type == 1) {
				int which = intent.getIntExtra("which", 0);
				if (which < 0 || which >= data.size()) {
					return;
				}
				String n_status = intent.getStringExtra("n_status");
				data.get(which).setN_status(n_status);
				goodsAdapter.notifyDataSetChanged();
			}
		}
	}

}
