/*
 * Shows a brand-distribution screen: a header with an ad gallery sits above a category list, and
 * both are filled from a single post request started in initview. On a code-10000 response, the
 * gallery gets one image for each horizontal logo, and the list gets the categories whose goods
 * keep a non-empty stick image. Tapping a gallery item opens ShopDirectSupplyActivity for the
 * supplier at the same index. A broadcast receiver is registered in onCreate and unregistered in
 * onDestroy; it rewrites one good's n_status inside the data list handed to the adapter, then
 * refreshes the adapter.
 */
package com.zaltatia.payment.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.SupplierCategoryAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.AD_DataInfo;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.GoodsCatetory;
import com.zaltatia.payment.ui.info.SupplierCatetoryGoodData;
import com.zaltatia.payment.ui.info.SupplierCatetoryGoodInfo;
import com.zaltatia.payment.ui.info.SupplierLogo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.c.a.a.f;
import com.zaltatia.payment.ui.util.LogUtil;
import com.leon.commons.widget.MyAdGallery;
import com.syh.pay.R;

import java.util.ArrayList;

public class SupplierMainActivity extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	/**视图*/
	private ListView category_list_lv;
	private ImageView img_top_default;
	/**页眉视图*/
	private View headerView;
	/**广告视图*/
	private LinearLayout linear_ad;
	private MyAdGallery gallery_ad;
	/**适配器*/
	private SupplierCategoryAdapter goodsAdapter;
	/**头标题*/
	private TextView head_text_title;
	private TextView right_tv;

	/**数据*/
	/**广告*/
	private ArrayList<AD_DataInfo> add_list = new ArrayList<AD_DataInfo>();
	/**所有数据*/
	private ArrayList<GoodsCatetory> data = new ArrayList<GoodsCatetory>();

	/**数据类*/
	private SupplierCatetoryGoodData supplierCatetoryGoodData;

	/**
	 * While false, a later successful response reuses the existing adapter instead of building a
	 * new one.
	 */
	private boolean adapterStale = false;

	//加载对话框
	private DialogHelper loadDialog;
	private GoodStatusReceiver statusReceiver=null;
	/**
	 * Broadcasts are only applied when their "type" extra equals this value.
	 */
	int TYPE=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.supplier_main);
		mContext=this;

		// 初始化控件
		initview();
		// Registered after initview, so the receiver exists for as long as the activity; onDestroy
		// unregisters it.
		registerStatusReceiver();
	}

	private void registerStatusReceiver(){
		if(statusReceiver==null){
			statusReceiver=new GoodStatusReceiver();
		}
		IntentFilter filter=new IntentFilter();
		// Only broadcasts with the action "n_status" reach GoodStatusReceiver.
		filter.addAction("n_status");
		registerReceiver(statusReceiver,filter);
	}

	private void initview(){
		findViewById(R.id.head_img_left).setOnClickListener(this);
		head_text_title=(TextView)findViewById(R.id.head_text_title);
		head_text_title.setText("品牌分销");
		
		right_tv=(TextView)findViewById(R.id.right_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("搜索");
		right_tv.setOnClickListener(this);
		category_list_lv=(ListView)findViewById(R.id.category_list_lv);

		//广告栏
		headerView=LayoutInflater.from(mContext).inflate(R.layout.ad_head,null);
		img_top_default=(ImageView)headerView.findViewById(R.id.img_top_default);
		gallery_ad=(MyAdGallery)headerView.findViewById(R.id.gallery_ad);
		linear_ad=(LinearLayout)headerView.findViewById(R.id.linear_ad);
		
		// The clicked position indexes logo_h_list directly, which works because add_list is built
		// from logo_h_list in the same order, one entry per logo.
		gallery_ad.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
			
			@Override
			public void onItemClick(int position) {
				ArrayList<SupplierLogo> logo_h_list=supplierCatetoryGoodData.getLogo_h_list();
				Intent intent=new Intent(mContext, ShopDirectSupplyActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("resource", 3);
				bundle.putString("upid", logo_h_list.get(position).getUpid());
				intent.putExtras(bundle);
				SupplierMainActivity.this.startActivity(intent);
			}
		});
		// The header is added before any adapter is set, so it becomes list row 0 and the
		// categories follow it.
		category_list_lv.addHeaderView(headerView);
		loadDialog=new DialogHelper(mContext);
		loadCategoryGoods();
	}
	/**
	 * 加载分类商品信息
	 */
	public void loadCategoryGoods(){
		f params=new f();

		JsonHttpClient<SupplierCatetoryGoodInfo> jsonHttpClient = new JsonHttpClient<SupplierCatetoryGoodInfo>(mContext, SupplierCatetoryGoodInfo.class);
		jsonHttpClient.postRequest(ApiUrls.goodsProviderIndexUrl, params, new JsonHttpClient.JsonCallback() {

			@Override
			public void onSuccess(Object response) {
				handleGoodsResponse((SupplierCatetoryGoodInfo)response);
			}
			public void handleGoodsResponse(SupplierCatetoryGoodInfo response){
				if(loadDialog!=null){
					loadDialog.dismiss();
				}

				// 10000 is the success code; any other code shows the server's message instead.
				if(response.getResult().getCode()==10000){
					supplierCatetoryGoodData=response.getData();
					ArrayList<SupplierLogo> logo_list=supplierCatetoryGoodData.getLogo_list();
					ArrayList<SupplierLogo> logo_h_list=supplierCatetoryGoodData.getLogo_h_list();
					// Both logo lists must be non-null to proceed, even though only logo_h_list
					// feeds the gallery.
					if(logo_list!=null&&logo_h_list!=null){
						add_list.clear();
						for(int i=0;i<logo_h_list.size();i++){
							AD_DataInfo info=new AD_DataInfo();
							info.setImage(logo_h_list.get(i).getLogo());
							// Every ad image is given the same fixed size of 640 by 430.
							info.setWidth(640);
							info.setHeight(430);
							add_list.add(info);
						}

						gallery_ad.start(mContext, add_list, 3000, linear_ad, R.drawable.ad_gallery_on, R.drawable.ad_gallery_off);
						// The placeholder image is hidden once the gallery has real images.
						img_top_default.setVisibility(View.GONE);
						data.clear();
						data.addAll(supplierCatetoryGoodData.getList());
						// 去掉没有置顶图片的商品，以及商品为空的分类
						for (int i = data.size() - 1; i >= 0; i--) {
							ArrayList<GoodListInfo> lsit = data.get(i).getGlist();
							Log.e("List", "size-  " + lsit.size());
							if (!lsit.isEmpty()) {
								// Also iterates backwards, for the same reason, when dropping
								// goods whose stick_img is the empty string.
								for (int j = lsit.size() - 1; j >= 0; j--) {
									if (lsit.get(j).getStick_img().equals("")) {
										lsit.remove(j);
									}
									Log.e("lsit", "size----  " + lsit.size());
								}
							}
							if (lsit.isEmpty()) {
								data.remove(i);
							}
						}
						LogUtil.info(""+data);
						// The first response creates and attaches the adapter; later ones only
						// notify it, since it already holds data.
						if(goodsAdapter!=null&&!adapterStale){
							LogUtil.info("adapter 不为空");
							goodsAdapter.notifyDataSetChanged();
						}else{
							LogUtil.info("adapter 为空");
							goodsAdapter=new SupplierCategoryAdapter(data,mContext,SupplierMainActivity.this);
							category_list_lv.setAdapter(goodsAdapter);
						}
					}else{
						Toast.makeText(mContext, "获取数据失败，请重新加载", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(mContext, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String error) {
				if(loadDialog!=null){
					loadDialog.dismiss();
				}
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_img_left:
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.right_tv:
				startActivity(new Intent(mContext,SupplierSearchActivity.class));
				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(statusReceiver!=null){
			unregisterReceiver(statusReceiver);
		}
	}
	public class GoodStatusReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "type" extra defaults to 100, which never equals TYPE (0), so such
			// broadcasts are ignored.
			int type=intent.getIntExtra("type",100);
			if(type==TYPE){
				int position=intent.getIntExtra("position", 0);
				int which=intent.getIntExtra("which",0);
				String n_status=intent.getStringExtra("n_status");
				// Position and which are range-checked against the current, already-filtered
				// lists, because a broadcast may refer to rows that no longer exist.
				if(position<0||position>=data.size()){
					return;
				}
				ArrayList<GoodListInfo> glist=data.get(position).getGlist();
				if(glist==null||which<0||which>=glist.size()){
					return;
				}
				glist.get(which).setN_status(n_status);
				if(goodsAdapter!=null){
					goodsAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
