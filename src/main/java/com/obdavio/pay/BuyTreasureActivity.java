/*
 * Builds a screen with a category list topped by an ad gallery header, filled by two independent
 * remote requests. onCreate sets the layout, then initview wires the header and list and starts
 * the category request, then getAD_Data starts the ad request. Each callback writes into fields
 * shared with the click handlers: mAdList feeds both the gallery and its item clicks, and the
 * category result becomes the list's adapter. Neither request waits on the other, so either may
 * finish first.
 */
package com.obdavio.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.GoodsWeiViewActivity;
import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.AD_DataInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.SupplierCatetoryGoodData;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.RemoteClient.ResultCallback2;
import com.obdavio.pay.data.AD_DataParam;
import com.obdavio.pay.data.BrandsCategory_Data;
import com.obdavio.pay.data.NewApi;
import com.leon.commons.widget.MyAdGallery;

import java.util.ArrayList;
import com.syh.pay.R;

/**
 * 购宝
 * 
 */
public class BuyTreasureActivity extends BaseActivity2 implements
		View.OnClickListener {
	private TextView head_text_title;
	private DialogHelper loadDialog;
	private Context mContext;
	private ListView category_list_lv;
	private SupplierCatetoryGoodData supplierCatetoryGoodData;
	private BrandsCategoryAdapter adapter;
	private MyAdGallery gallery_ad;
	private LinearLayout linear_ad;
	/**
	 * Ad entries from the last successful ad request; null until then, and gallery item clicks
	 * index into it by position.
	 */
	private ArrayList<AD_DataInfo> mAdList;
	private ImageView img_top_default;
	private ArrayList<AD_DataInfo> add_list = new ArrayList<AD_DataInfo>();
	private ArrayList<BrandsCategory_Data> data = new ArrayList<BrandsCategory_Data>();

	int TYPE = 0;
	private View headerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supplier_main);
		mContext = this;

		// initview must run before getAD_Data because the ad callback uses gallery_ad, linear_ad
		// and img_top_default, which initview looks up from the header.
		initview();

		getAD_Data();

	}

	/**
	 * 购宝广告
	 */
	private void getAD_Data() {
		AD_DataParam adDataParam = new AD_DataParam();
		adDataParam.setAdType("3");
		RequestParam params = new RequestParam(ApiUrls.msgAdListUrl, adDataParam,
				mContext, 39);
		RemoteClient.getInstance().request(params, new ResultCallback2() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object what) {
				mAdList = (ArrayList<AD_DataInfo>) what;
				// A null result leaves the default top image showing and the gallery unstarted, so
				// no ad click can reach mAdList.
				if (mAdList != null) {
					gallery_ad.start(mContext, mAdList, 3000,
							linear_ad, R.drawable.ad_gallery_on,
							R.drawable.ad_gallery_off);
					img_top_default.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(String msg) {

			}
		});
	}

	private void initview() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		// Falls back to the gbb string when the launching extras carry no title key.
		head_text_title.setText(getIntent().getExtras().getString("title",
				getString(R.string.gbb)));
		category_list_lv = (ListView) findViewById(R.id.category_list_lv);

		headerView = LayoutInflater.from(mContext).inflate(R.layout.ad_head,
				null);
		img_top_default = (ImageView) headerView
				.findViewById(R.id.img_top_default);

		gallery_ad = (MyAdGallery) headerView.findViewById(R.id.gallery_ad);
		linear_ad = (LinearLayout) headerView.findViewById(R.id.linear_ad);
		gallery_ad.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
			/**
			 * Callback when an item is clicked.
			 *
			 * @param position
			 *            Position of the item that was clicked.
			 */
			@Override
			public void onItemClick(int position) {
				// position indexes mAdList directly, so it relies on the gallery reporting
				// positions in the order of the list it was started with.
				String ad_url = mAdList.get(position).getUrl().trim();
				Bundle bundle = new Bundle();
				bundle.putString("url", ad_url);
				bundle.putString("title", "详情");
				startIntentPost(mContext, GoodsWeiViewActivity.class, bundle);
			}
		});

		// The header is added here, before the category request is sent, so it is already in place
		// when the callback later calls setAdapter.
		category_list_lv.addHeaderView(headerView);

		loadDialog = new DialogHelper(mContext);
		getBrandsCategory();
	}

	private void getBrandsCategory() {
		RequestParam params = new RequestParam(NewApi.BuyTreasure, null, BuyTreasureActivity.this, 91);
		RemoteClient.getInstance().request(params, new ResultCallback2() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object what) {
				// The response replaces the data field wholesale and a fresh adapter is built
				// around it rather than updating an old one.
				data = (ArrayList<BrandsCategory_Data>) what;
				adapter = new BrandsCategoryAdapter(
						data, BuyTreasureActivity.this);
				category_list_lv.setAdapter(adapter);
				if (loadDialog != null) {
					loadDialog.dismiss();
				}

			}

			@Override
			public void onFailure(String msg) {
				// On failure the server message is toasted and the list is left without an
				// adapter.
				ShowToast(mContext, msg);
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow reports RESULT_OK to the caller before closing, whether or not anything
		// loaded.
		case R.id.head_img_left:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
