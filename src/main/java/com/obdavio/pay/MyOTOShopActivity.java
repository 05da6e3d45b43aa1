/*
 * Shows a paged list of nearby O2O shops, starting from the saved location, and lets the user
 * narrow it by area, category, order type or a typed keyword. onCreate wires the views and builds
 * one shared drop-down popup. It then resolves the city, loads areas and categories, requests the
 * first page and hooks up the search box. Three request methods fill the shared goods list: each
 * sends page p and uses isfirst to choose between replacing the list (first page or new filter)
 * and appending a page. Scrolling to the bottom raises p and, after a two-second delay, the
 * handler repeats whichever request mode is active until isfinish stops paging.
 */
package com.obdavio.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.application.CurrentApplication;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.selectcity.FileUtil;
import com.zaltatia.payment.ui.util.selectcity.Info;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdavio.pay.data.GoodsO2O_Area_Data;
import com.obdavio.pay.data.GoodsO2O_Area_Info;
import com.obdavio.pay.data.GoodsO2O_Category_Data;
import com.obdavio.pay.data.GoodsO2O_Data;
import com.obdavio.pay.data.GoodsO2O_Info;
import com.obdavio.pay.data.GoodsO2O_Ordertype_Data;
import com.obdavio.pay.data.LocationData;
import com.obdavio.pay.data.NewApi;

import java.util.ArrayList;
import com.syh.pay.R;

public class MyOTOShopActivity extends BaseActivity2 implements View.OnClickListener{
	private PopupWindow selectSearchTypePop;
	private GridView oto_searchGridView;
	private TextView oto_alltype_tv;
	private Context mContext;
	private TextView oto_area_tv;
	private TextView oto_sort_tv;
	private TextView oto_ordertype_tv;
	private ListView oto_ListView;
	private LinearLayout not_goods_ll;
	/**
	 * city_id is set as a side effect of getCityId. area_id, category_id and order_type start as
	 * null and become "" when an "all" choice resets them.
	 */
	private String city_id;
	private String area_id;
	private String category_id;
	/**
	 * xpoint holds the saved longitude and ypoint the saved latitude, as read in intitData.
	 */
	private String xpoint;
	private String ypoint;
	private String order_type;
	/**
	 * Page number sent with a page size of 10. Every filter change or search resets it to 1, and
	 * each bottom-of-list scroll adds 1.
	 */
	private int p = 1;
	private Info dataInfo;
	private ArrayList<GoodsO2O_Area_Data> areas;
	private ArrayList<GoodsO2O_Category_Data> categorys;
	/**
	 * The list the adapter shows. getOtoGoods refills this same object, while getOtoGoodsto and
	 * getOtoGoods_select replace it with the server's list on a first page.
	 */
	private ArrayList<GoodsO2O_Data> goods = new ArrayList<GoodsO2O_Data>();
	private OTOShopAdapter otoShopAdapter;
	private GoodsO2O_Data goodsO2O_Data;
	private DialogHelper dialogUtil;
	/**
	 * Becomes true when a later page comes back null, empty or failed. It blocks further paging
	 * until a filter change or search sets it false.
	 */
	private boolean isfinish = false;
	private View footerView;
	/**
	 * True when no next-page load is pending. The scroll listener clears it before asking for a
	 * page, each callback reads it to decide between replace and append, then sets it back to
	 * true.
	 */
	private boolean isfirst = true;
	private LocationClient mLocationClient;
	private DisplayMetrics metrics;
	private ArrayList<GoodsO2O_Ordertype_Data> ordertypes;
	private EditText supplier_edit_search;
	/**
	 * Non-null only after showList. getOtoGoods and getOtoGoodsto set it back to null, which tells
	 * the handler whether paging should continue a search.
	 */
	private String keyword;
	/**
	 * "ASC" only after the nearest order type is chosen; every other filter choice sets it to
	 * null.
	 */
	private String sort;
	private LinearLayout oto_join_ly;
	private ImageView mOto_join_iv;
	private OtoJoinAnimationControler mJoinAnimationControler;

	/**
	 * Runs on the main thread after the delayed paging message, when p already holds the next
	 * page. Branch order gives a live keyword search priority over sort mode.
	 */
	private Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(keyword != null){
				getOtoGoods_select(keyword, city_id, area_id, category_id, xpoint, ypoint, order_type, p);
			}else if(sort != null){
				getOtoGoodsto(city_id,area_id,category_id,xpoint,ypoint,order_type,p,sort);
			}else{
			getOtoGoods(city_id, area_id, category_id, xpoint, ypoint, order_type, p);
			}
			return false;
		}
	};
	private Handler handler = new Handler(callback);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_otoshop);
		this.mContext = this;
		mLocationClient = CurrentApplication.mLocationClient;
		this.dialogUtil = new DialogHelper(mContext);
		// Order matters: initview creates the list and adapter that request callbacks touch, and
		// initPopupWindow fills metrics for the popup heights, both before intitData can send
		// requests.
		initview();
		initPopupWindow();
		intitData();
		selectShopName();

		// Built last, after initview has found oto_join_ly and mOto_join_iv; the scroll listener
		// uses it only when a fling starts.
		mJoinAnimationControler = new OtoJoinAnimationControler(mContext,oto_join_ly,mOto_join_iv);
	}

	private void selectShopName() {
		supplier_edit_search = (EditText)findViewById(R.id.edit_search);
		supplier_edit_search.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Tapping widens the field to fill its parent. Returning false lets the field
				// handle the touch as usual.
				ViewGroup.LayoutParams params = supplier_edit_search.getLayoutParams();
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				supplier_edit_search.setLayoutParams(params);
				return false;
			}
		});
		supplier_edit_search.setHint("搜索O2O店铺   ");
		supplier_edit_search.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter is handled, so one press searches once, not
				// twice.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					//隐藏输入法并且搜索
					InputMethodManager imm = (InputMethodManager)supplier_edit_search.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The search runs only when the input method reports itself active. The
					// listener returns false, so the key event still reaches the field.
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(supplier_edit_search.getApplicationWindowToken(), 0);
						showList(3, supplier_edit_search.getText().toString());
					}
				}
				return false;
			}
		});
		findViewById(R.id.search_img_left).setOnClickListener(this);
	}

	private void initview() {
		oto_join_ly = (LinearLayout) findViewById(R.id.otoshop_join_ly);
		mOto_join_iv = (ImageView) findViewById(R.id.oto_join_iv);
		oto_area_tv = (TextView) findViewById(R.id.oto_area_tv);
		oto_sort_tv = (TextView) findViewById(R.id.oto_sort_tv);
		oto_ordertype_tv = (TextView) findViewById(R.id.oto_ordertype_tv);
		oto_area_tv.setOnClickListener(this);
		oto_sort_tv.setOnClickListener(this);
		oto_ordertype_tv.setOnClickListener(this);
		not_goods_ll = (LinearLayout) findViewById(R.id.not_goods_ll_oto);
		// The empty placeholder stays up until a response brings at least one shop.
		not_goods_ll.setVisibility(View.VISIBLE);
		oto_ListView = (ListView) findViewById(R.id.oto_goods_lv);
		// The footer is added before setAdapter so the ListView wraps the adapter in one that
		// supports footers. Older Android versions require this before later addFooterView calls;
		// it is then removed at once.
		footerView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		oto_ListView.addFooterView(footerView);
		otoShopAdapter = new OTOShopAdapter(mContext, goods);
		oto_ListView.setAdapter(otoShopAdapter);
		oto_ListView.removeFooterView(footerView);
		oto_ListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState){
					// Only a fling starts the join view's exit animation; idle and touch-scroll
					// states do nothing.
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						mJoinAnimationControler.startContentViewOut(true);
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滑到底部时延时加载下一页
				if (firstVisibleItem + visibleItemCount == totalItemCount && isfirst && !isfinish && totalItemCount >= 3) {
					// Clearing isfirst first blocks repeat triggers from later scroll events and
					// tells the callback to append rather than replace.
					isfirst = false;
					p = p + 1;

					// An existing dialog is shown; if there is none, a new DialogHelper is only
					// created.
					if (dialogUtil != null) {
						dialogUtil.show();
					} else{
						dialogUtil = new DialogHelper(mContext);
					}
					// A background thread waits two seconds, then messages the main-thread
					// handler, so the request and all view updates run on the UI thread.
					new Thread(new Runnable() {
						@Override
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


		oto_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				//取出商品
				goodsO2O_Data = goods.get(position);
				// Copies the tapped shop's fields into a Bundle under fixed keys; OTOItemActivity
				// reads them by these names.
				Bundle bd = new Bundle();
				bd.putString("distance",goodsO2O_Data.getDistance());
				Log.e("test", "纬度:"+goodsO2O_Data.getXpoint()+"经度:"+goodsO2O_Data.getYpoint());
				bd.putString("open_time", goodsO2O_Data.getOpen_time());
				bd.putString("tel", goodsO2O_Data.getTel());
				bd.putString("desc", goodsO2O_Data.getDesc());
				bd.putString("shop_name", goodsO2O_Data.getShop_name());
				bd.putString("address", goodsO2O_Data.getAddress());
				bd.putString("score", goodsO2O_Data.getScore());
				bd.putString("logo", goodsO2O_Data.getLogo());
				bd.putString("category_id", goodsO2O_Data.getCategory_id());
				bd.putString("latitude", goodsO2O_Data.getXpoint());
				bd.putString("longitude", goodsO2O_Data.getYpoint());
				bd.putString("usidTongCheng",goodsO2O_Data.getUsid());
				bd.putString("img", goodsO2O_Data.getImg());
				startIntentPost(mContext, OTOItemActivity.class,bd);
			}

		});
	}

	private void intitData() {
		// The list is built from the stored location. start and requestLocation only ask the
		// client for a fresh fix and don't delay this method.
		LocationData data = SpManager.getInstance(mContext).getLocation();
		mLocationClient.start();
		mLocationClient.requestLocation();
		// With a stored location error, nothing is requested. The dialog's confirm closes the
		// screen, and cancel does nothing, leaving the empty placeholder.
		if(data.getError()!=null){
			dialogUtil = new DialogHelper(mContext, "同城O2O需要位置信息才能使用！\n\n"+data.getError()
					, 1, new DialogHelper.OnDialogClickListener() {
				@Override
				public void confirm() {
					finish();
				}

				@Override
				public void cancle() {
				}
			});
		}else{
			xpoint = data.getLontitude();
			ypoint = data.getLatitude();
			Log.e("test", "纬度:"+xpoint+"经度:"+ypoint+".........");
			//获取城市ID和area
			if(SpManager.getInstance(mContext).getCity().equals("")){
				getArea(getCityId(data.getCity()));
			}else{
				getArea(getCityId(SpManager.getInstance(mContext).getCity()));
			}
			
			// Categories and areas load asynchronously, and their drop-downs stay inert until each
			// response stores its list. The first goods request sends p = 1 with null area,
			// category and order type.
			getCategory();
			getOrderType();
			getOtoGoods(city_id, area_id, category_id, xpoint, ypoint, order_type, p);
		}

	}


	private void getOrderType() {
		// Order types are built locally, not fetched: "distance" and "score", each paired with its
		// display label.
		this.ordertypes = new ArrayList<GoodsO2O_Ordertype_Data>();
		ordertypes.add(new GoodsO2O_Ordertype_Data("distance", "离我最近"));
		ordertypes.add(new GoodsO2O_Ordertype_Data("score", "最高评分"));

	}

	private void getCategory() {
		// No request body is sent. A successful result is cast to the category list and kept for
		// the category drop-down; a failure only shows a toast.
		RequestParam params = new RequestParam(NewApi.Oto_Catrgory, null,
				mContext,94);
		RemoteClient.getInstance().request(params,new RemoteClient.ResultCallback2(){
			@Override
			public void onSuccess(Object result) {
				categorys = (ArrayList<GoodsO2O_Category_Data>) result;
			}

			@Override
			public void onFailure(String msg) {
				ShowToast(mContext, msg);
			}
		});

	}

	private void getArea(String city_id2) {
		// The != test compares references. It still catches getCityId's no-match result, because
		// that method returns the same interned "" literal, so an unknown city sends no area
		// request.
		if(city_id2!=""){
			GoodsO2O_Area_Info info = new GoodsO2O_Area_Info();
			info.setCity_id(city_id2);
			RequestParam params = new RequestParam(NewApi.Oto_Area, info,
					mContext,93);
			RemoteClient.getInstance().request(params,new RemoteClient.ResultCallback2(){
				@Override
				public void onSuccess(Object result) {
					areas = (ArrayList<GoodsO2O_Area_Data>) result;
				}

				@Override
				public void onFailure(String msg) {
					ShowToast(mContext, msg);
				}
			});
		}


	}

	/**
	 * Parses the bundled assets file area.json on every call and scans its cities for an exact
	 * name match. The first match's cid is stored in city_id and returned; otherwise "" is
	 * returned and city_id keeps its old value.
	 */
	private String getCityId(String city) {
		String areaAll = FileUtil.readAssets(mContext, "area.json");
		Gson gson = new Gson();
		dataInfo = (Info) gson.fromJson(areaAll, new TypeToken<Info>() {
		}.getType());
		for(int i=0;i<dataInfo.getCity().size();i++){
			if(dataInfo.getCity().get(i).getName().equals(city)){
				city_id = dataInfo.getCity().get(i).getCid();
				return city_id;
			}
		}
		return "";
	}


	private void initPopupWindow() {
		// One popup serves all three drop-downs; onClick swaps the grid adapter and height each
		// time it opens.
		selectSearchTypePop = new PopupWindow(mContext);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.oto_popwindow, null);
		oto_searchGridView = (GridView) view.findViewById(R.id.oto_search_gv);
		oto_alltype_tv = (TextView) view.findViewById(R.id.oto_alltype_tv);
		oto_alltype_tv.setOnClickListener(this);
		metrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// Full screen width in pixels. metrics is kept because onClick derives the popup heights
		// from the same widthPixels.
		selectSearchTypePop.setWidth(metrics.widthPixels);
		selectSearchTypePop.setFocusable(true);
		selectSearchTypePop.setTouchable(true);
		// Focusable together with outside-touchable lets a tap outside the popup close it.
		selectSearchTypePop.setOutsideTouchable(true);
		selectSearchTypePop.setContentView(view);

	}

	private void getOtoGoods(String city_id, String area_id, String category_id, String xpoint,
							 String ypoint, String order_type, int p) {
		// Clearing keyword takes paging out of search mode. sort is left alone here; callers reset
		// it before calling.
		keyword = null;
		GoodsO2O_Info info = new GoodsO2O_Info();
		info.setCity_id(city_id);
		info.setArea_id(area_id);
		info.setCategory_id(category_id);
		info.setXpoint(xpoint);
		info.setYpoint(ypoint);
		info.setOrder_type(order_type);
		info.setP(p);
		// Each page asks for 10 shops.
		info.setPsize("10");
		RequestParam params = new RequestParam(NewApi.Oto_Goods, info,
				mContext,90);
		RemoteClient.getInstance().request(params,new RemoteClient.ResultCallback2(){
			@Override
			public void onSuccess(Object result) {
				ArrayList<GoodsO2O_Data> goodsO2O_Datas = (ArrayList<GoodsO2O_Data>) result;
				oto_ListView.addFooterView(footerView);
				oto_ListView.removeFooterView(footerView);
				if (goodsO2O_Datas != null) {
					// isfirst true means first page or new filter: the same list object is
					// cleared, refilled and given a fresh adapter. A later page appends if it has
					// items; an empty or null page marks the end.
					if(isfirst){
						goods.clear();
						goods.addAll(goodsO2O_Datas);
						otoShopAdapter = new OTOShopAdapter(mContext, goods);
						oto_ListView.setAdapter(otoShopAdapter);
					}else if(!goodsO2O_Datas.isEmpty()){
						//不为空则加载更多
						goods.addAll(goodsO2O_Datas);
						otoShopAdapter.notifyDataSetChanged();
					} else{
						isfinish = true;

					}
				} else {
					isfinish = true;
				}
				// The placeholder and the list swap visibility by whether any shops are held after
				// this response.
				if (goods == null || goods.size() == 0) {
					not_goods_ll.setVisibility(View.VISIBLE);
					oto_ListView.setVisibility(View.GONE);
				} else {
					not_goods_ll.setVisibility(View.GONE);
					oto_ListView.setVisibility(View.VISIBLE);
				}
				// Resetting isfirst lets the next bottom scroll request another page.
				isfirst = true;
				if (dialogUtil != null) {
					dialogUtil.dismiss();
				}
			}

			@Override
			public void onFailure(String msg) {
				// A failed later page ends paging quietly. A failed first page empties the list,
				// shows the placeholder and toasts the message.
				if(!isfirst){
					isfinish = true;
					isfirst = true;
				}else{
					goods.clear();
					otoShopAdapter.notifyDataSetChanged();
					not_goods_ll.setVisibility(View.VISIBLE);
					oto_ListView.setVisibility(View.GONE);
					ShowToast(mContext, msg);
				}
				oto_ListView.addFooterView(footerView);
				oto_ListView.removeFooterView(footerView);
				dialogUtil.dismiss();
			}
		});

	}


	@Override
	public void onClick(View v) {
		ArrayList<String> impressions = new ArrayList<String>();
		impressions.clear();
		// All three tabs lose their selected look first; the tapped tab is marked selected only
		// while its popup opens.
		oto_ordertype_tv.setSelected(false);
		oto_area_tv.setSelected(false);
		oto_sort_tv.setSelected(false);
		switch (v.getId()) {
			case R.id.search_img_left:
				this.finish();
				break;
			case R.id.oto_area_tv:
				// areas stays null until its request succeeds, so until then the tap does nothing.
				if(areas != null){
					oto_alltype_tv.setVisibility(View.VISIBLE);
					oto_alltype_tv.setText("全部商圈");
					// For example, a 1080-pixel-wide screen gives a 720-pixel-high popup here, and
					// 270 pixels for the two order types below.
					selectSearchTypePop.setHeight(metrics.widthPixels * 2 / 3);
					oto_searchGridView.setAdapter(new OTOListSelectItemAdapter<GoodsO2O_Area_Data>(
							mContext, areas) {
						@Override
						public void setText(TextView tv, int position) {
							final GoodsO2O_Area_Data goodsO2O_Area_Datas = areas.get(position);
							tv.setText(goodsO2O_Area_Datas.getName());
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									//这里得到点击区域的area_id，然后请求数据
									area_id = goodsO2O_Area_Datas.getArea_id();
									// A fresh DialogHelper becomes dialogUtil, which the request
									// callbacks later dismiss.
									dialogUtil = new DialogHelper(mContext);
									p=1;
									isfinish = false;
									sort = null;
									goods.clear();
									otoShopAdapter.notifyDataSetChanged();
									getOtoGoods(city_id, area_id, category_id, xpoint, ypoint, order_type, p);
									selectSearchTypePop.dismiss();
									oto_area_tv.setSelected(false);
									oto_area_tv.setText(goodsO2O_Area_Datas.getName());

								}
							});
						}
					});
					oto_area_tv.setSelected(true);
					selectSearchTypePop.showAsDropDown(oto_area_tv, 0, 10);
				}
				break;
			case R.id.oto_sort_tv:
				if(categorys != null){
					oto_alltype_tv.setVisibility(View.VISIBLE);
					oto_alltype_tv.setText("全部分类");
					selectSearchTypePop.setHeight(metrics.widthPixels * 2 / 3);
					oto_searchGridView.setAdapter(new OTOListSelectItemAdapter<GoodsO2O_Category_Data>(
							mContext, categorys) {
						@Override
						public void setText(TextView tv, int position) {
							final GoodsO2O_Category_Data goodsO2O_Category_Datas = categorys.get(position);
							tv.setText(goodsO2O_Category_Datas.getName());
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									category_id = goodsO2O_Category_Datas.getId();
									dialogUtil = new DialogHelper(mContext);
									sort = null;
									p=1;
									isfinish = false;
									getOtoGoods(city_id, area_id, category_id, xpoint, ypoint, order_type, p);
									selectSearchTypePop.dismiss();
									oto_sort_tv.setSelected(false);
									oto_sort_tv.setText(goodsO2O_Category_Datas.getName());
								}
							});
						}
					});
					oto_sort_tv.setSelected(true);
					selectSearchTypePop.showAsDropDown(oto_sort_tv, 0, 10);
				}
				break;
			case R.id.oto_ordertype_tv:
				if(ordertypes != null){
					// The "all" row is hidden for order types, since they have no reset choice.
					oto_alltype_tv.setVisibility(View.GONE);
					selectSearchTypePop.setHeight(metrics.widthPixels / 4);
					oto_searchGridView.setAdapter(new OTOListSelectItemAdapter<GoodsO2O_Ordertype_Data>(
							mContext, ordertypes) {
						@Override
						public void setText(TextView tv, int position) {
							final GoodsO2O_Ordertype_Data goodsO2O_Ordertype_Datas = ordertypes.get(position);
							tv.setText(goodsO2O_Ordertype_Datas.getName());
							Log.e("data.getName():", goodsO2O_Ordertype_Datas.getName());
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The choice is told apart by its label. "离我最近" goes through
									// getOtoGoodsto with sort "ASC"; the other option goes through
									// getOtoGoods with no sort.
									if(goodsO2O_Ordertype_Datas.getName().equals("离我最近")){
										order_type = goodsO2O_Ordertype_Datas.getOrder_type();
										dialogUtil = new DialogHelper(mContext);
										p=1;
										isfinish = false;
										sort = "ASC";
										getOtoGoodsto(city_id, area_id, category_id, xpoint, ypoint, order_type, p,sort);
										selectSearchTypePop.dismiss();
										oto_ordertype_tv.setSelected(false);
										oto_ordertype_tv.setText(goodsO2O_Ordertype_Datas.getName());
									} else{
										order_type = goodsO2O_Ordertype_Datas.getOrder_type();
										dialogUtil = new DialogHelper(mContext);
										p=1;
										isfinish = false;
										sort = null;
										getOtoGoods(city_id, area_id, category_id, xpoint, ypoint, order_type, p);
										selectSearchTypePop.dismiss();
										oto_ordertype_tv.setSelected(false);
										oto_ordertype_tv.setText(goodsO2O_Ordertype_Datas.getName());
									}
								}
							});
						}
					});
					oto_ordertype_tv.setSelected(true);
					selectSearchTypePop.showAsDropDown(oto_ordertype_tv, 0, 10);
				}
				break;
			case R.id.oto_alltype_tv:
				// The "all" row's label, set by the area or category branch, decides which filter
				// to reset; "" is sent in place of an id.
				if(oto_alltype_tv.getText().toString().equals("全部分类")){
					dialogUtil = new DialogHelper(mContext);
					category_id = "";
					p=1;
					isfinish = false;
					sort = null;
					getOtoGoods(city_id, area_id, category_id, xpoint, ypoint, order_type, p);
					selectSearchTypePop.dismiss();
					oto_sort_tv.setSelected(false);
					oto_sort_tv.setText("全部分类");
				}else if(oto_alltype_tv.getText().toString().equals("全部商圈")){
					dialogUtil = new DialogHelper(mContext);
					area_id = "";
					p=1;
					isfinish = false;
					sort = null;
					getOtoGoods(city_id, area_id, category_id, xpoint, ypoint, order_type, p);
					selectSearchTypePop.dismiss();
					oto_area_tv.setSelected(false);
					oto_area_tv.setText("全部商圈");
				}
				break;
		}

	}


	private void getOtoGoodsto(String city_id, String area_id, String category_id, String xpoint,
							   String ypoint, String order_type, int p, String sort) {
		// Unlike getOtoGoods, this method shows the loading dialog itself, creating one when none
		// exists.
		if (dialogUtil == null) {
			dialogUtil = new DialogHelper(mContext);
		} else{
			dialogUtil.show();
		}
		keyword = null;
		GoodsO2O_Info info = new GoodsO2O_Info();
		// Same request as getOtoGoods plus the sort value. Clearing keyword keeps paging in sort
		// mode through the handler.
		info.setSort(sort);
		info.setCity_id(city_id);
		info.setArea_id(area_id);
		info.setCategory_id(category_id);
		info.setXpoint(xpoint);
		info.setYpoint(ypoint);
		info.setOrder_type(order_type);
		info.setP(p);
		info.setPsize("10");
		RequestParam params = new RequestParam(NewApi.Oto_Goods, info,
				mContext,90);
		RemoteClient.getInstance().request(params,new RemoteClient.ResultCallback2(){
			@Override
			public void onSuccess(Object result) {
				ArrayList<GoodsO2O_Data> goodsO2O_Datas = (ArrayList<GoodsO2O_Data>) result;
				if (goodsO2O_Datas != null) {
					Log.e("test", "goodsO2O_Datas.size():"+goodsO2O_Datas.size());
					Log.e("test", "goods.size():"+goodsO2O_Datas.size());
					if(isfirst){
						// On a first page the server's list itself becomes goods with a new
						// adapter, so later appends go into that object.
						goods=goodsO2O_Datas;
						oto_ListView.addFooterView(footerView);
						otoShopAdapter = new OTOShopAdapter(mContext, goods);
						oto_ListView.setAdapter(otoShopAdapter);
					}else if(!goodsO2O_Datas.isEmpty()){
						//不为空则加载更多
						goods.addAll(goodsO2O_Datas);
						otoShopAdapter.notifyDataSetChanged();
					} else{
						isfinish = true;

					}
				} else {
					isfinish = true;
				}
				if (goods == null || goods.size() == 0) {
					not_goods_ll.setVisibility(View.VISIBLE);
					oto_ListView.setVisibility(View.GONE);
				} else {
					not_goods_ll.setVisibility(View.GONE);
					oto_ListView.setVisibility(View.VISIBLE);
				}
				isfirst = true;
				oto_ListView.removeFooterView(footerView);
				dialogUtil.dismiss();
			}

			@Override
			public void onFailure(String msg) {
				// Same failure rules as the other request methods: a failed later page ends
				// paging, and a failed first page empties the list and toasts.
				if(!isfirst){
					isfinish = true;
					isfirst = true;
				}else{
					goods.clear();
					otoShopAdapter.notifyDataSetChanged();
					not_goods_ll.setVisibility(View.VISIBLE);
					oto_ListView.setVisibility(View.GONE);
					ShowToast(mContext, msg);
				}
				oto_ListView.removeFooterView(footerView);
				dialogUtil.dismiss();
			}
		});
	}

	/**
	 * Starts a keyword search from page 1. It also resets isfinish.
	 */
	public void showList(final int arg, final String str) {
		// Storing keyword before the request puts the handler in search mode, so later pages
		// repeat this search. Area, category and order type are sent along; sort is not.
		this.keyword = str;
		Log.e("test", "showList--->keyword=" + str);
		this.p = 1;
		this.isfinish = false;
		// 加载商品
		getOtoGoods_select(keyword, city_id, area_id, category_id, xpoint, ypoint, order_type, p);
	}




	/**
	 * Like getOtoGoods but adds the keyword and leaves the keyword field set, so scrolling keeps
	 * paging the search. It neither shows nor creates the loading dialog; callbacks dismiss one
	 * only if present.
	 */
	private void getOtoGoods_select(String keyword, String city_id, String area_id, String category_id, String xpoint,
									String ypoint, String order_type, int p) {
		GoodsO2O_Info info = new GoodsO2O_Info();
		info.setKeyword(keyword);
		info.setCity_id(city_id);
		info.setArea_id(area_id);
		info.setCategory_id(category_id);
		info.setXpoint(xpoint);
		info.setYpoint(ypoint);
		info.setOrder_type(order_type);
		info.setP(p);
		info.setPsize("10");
		RequestParam params = new RequestParam(NewApi.Oto_Goods, info,
				mContext,90);
		RemoteClient.getInstance().request(params,new RemoteClient.ResultCallback2(){
			@Override
			public void onSuccess(Object result) {
				oto_ListView.addFooterView(footerView);
				ArrayList<GoodsO2O_Data> goodsO2O_Datas = (ArrayList<GoodsO2O_Data>) result;
				// Replace on a first page, append on a later non-empty page, and end paging on an
				// empty or null page, the same as the other request methods.
				if (goodsO2O_Datas != null) {
					if(isfirst){
						goods=goodsO2O_Datas;
						otoShopAdapter = new OTOShopAdapter(mContext, goods);
						oto_ListView.setAdapter(otoShopAdapter);
					}else if(!goodsO2O_Datas.isEmpty()){
						//不为空则加载更多
						goods.addAll(goodsO2O_Datas);
						otoShopAdapter.notifyDataSetChanged();
					} else {
						isfinish = true;
					}
				} else{
					isfinish = true;
				}
				if (goods == null || goods.size() == 0) {
					not_goods_ll.setVisibility(View.VISIBLE);
					oto_ListView.setVisibility(View.GONE);
				} else {
					not_goods_ll.setVisibility(View.GONE);
					oto_ListView.setVisibility(View.VISIBLE);
				}
				isfirst = true;
				oto_ListView.removeFooterView(footerView);
				if (dialogUtil != null) {
					dialogUtil.dismiss();
				}
			}

			@Override
			public void onFailure(String msg) {
				if(!isfirst){
					isfinish = true;
					isfirst = true;
				}else{
					goods.clear();
					otoShopAdapter.notifyDataSetChanged();
					not_goods_ll.setVisibility(View.VISIBLE);
					oto_ListView.setVisibility(View.GONE);
					ShowToast(mContext, msg);
				}
				oto_ListView.removeFooterView(footerView);
				dialogUtil.dismiss();
			}
		});
	}



}
