/*
 * Shows the user's bound merchants under an advertising header, plus an "add merchant" action that
 * opens the bind screen. onCreate builds the header, installs an adapter without data and requests
 * ads once. The merchant list is requested in onResume, so it reloads each time the screen comes
 * back to the front, such as after binding. Each list result replaces the adapter, and a failure
 * shows an image footer instead of rows.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.MatListAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.AD_DataInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.T0_ListMat_Info;
import com.zaltatia.payment.ui.info.T0_ListMat_Result_DataList;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.data.AD_DataParam;
import com.leon.commons.widget.MyAdGallery;
import com.syh.pay.R;

import java.util.ArrayList;

public class T0_ListMatActivity extends BaseActivity implements View.OnClickListener{

	private ListView listView;
	private MatListAdapter adapter;
	
	/**
	 * Replaced by each successful list response.
	 */
	private T0_ListMat_Result_DataList matListData = new T0_ListMat_Result_DataList();
	/**
	 * One ImageView reused as the footer; each path removes it before adding it, so it is never
	 * attached twice.
	 */
	private ImageView footerView;
	
	private MyAdGallery mAdGallery;
	private LinearLayout mAdLayout;
	private ImageView mTopDefaultImg;
	private ArrayList<AD_DataInfo> mAdList;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_listviews);
		footerView = new ImageView(this);
		((TextView)findViewById(R.id.head_text_title)).setText(R.string.t0_pos);
		

		TextView button = (TextView) findViewById(R.id.right_tv);
		button.setText("添加商户");
		button.setTextColor(getResources().getColor(R.color.white));
		button.setVisibility(View.VISIBLE);
		// Opens T0_Bind_OR_Unbind_MatActivity with no extras, so that screen starts in bind mode
		// (flag defaults to 1).
		findViewById(R.id.right_tv).setOnClickListener(this);
		
		findViewById(R.id.head_img_left).setOnClickListener(this);
		
		listView = (ListView)findViewById(R.id.activity_listview);
		// The ad views live in an inflated header that scrolls with the list; the header is added
		// before the first setAdapter call.
		View view = LayoutInflater.from(this).inflate(R.layout.ad_head, null);
		mTopDefaultImg = (ImageView) view.findViewById(R.id.img_top_default);
		mAdGallery = (MyAdGallery) view.findViewById(R.id.gallery_ad);
		mAdLayout = (LinearLayout) view.findViewById(R.id.linear_ad);
		mAdGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
			@Override
			public void onItemClick(int index) {
				// 得到网址
				String url = mAdList.get(index).getUrl().trim();
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("title", "详情");
				BaseActivity.startIntentPost(T0_ListMatActivity.this,
						GoodsWeiViewActivity.class, bundle);
			}
		});
		listView.addHeaderView(view);
		// An adapter without data, shown until loadMatList answers.
		adapter = new MatListAdapter(this);
		listView.setAdapter(adapter);
		getAD_Data();
	}
	private void getAD_Data() {
		AD_DataParam dataParam = new AD_DataParam();
		// Failures keep the default top image, as on the bind screen.
		dataParam.setAdType("2");
		RequestParam param = new RequestParam(ApiUrls.msgAdListUrl, dataParam,
				this, 39);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object result) {
				mAdList = (ArrayList<AD_DataInfo>) result;
				if (mAdList != null) {
					mAdGallery
							.start(T0_ListMatActivity.this,
									mAdList, 3000, mAdLayout,
									R.drawable.ad_gallery_on,
									R.drawable.ad_gallery_off);
					mTopDefaultImg.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(String result) {
			}
		});

	}
	private void loadMatList() {
		
		T0_ListMat_Info parmaInfo = new T0_ListMat_Info();
		parmaInfo.setMobile(SpManager.getInstance(this).getAccountInfo().get("username"));
		RequestParam param = new RequestParam(ApiUrls.posT0QueryUrl, parmaInfo,this,84);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			
			@Override
			public void onSuccess(Object result) {
				
				matListData = (T0_ListMat_Result_DataList)result;
				
				// A fresh adapter is built on every success rather than updating the old one.
				adapter = new MatListAdapter(T0_ListMatActivity.this,matListData.getMchts());
				listView.setAdapter(adapter);
				
				// The remove, add, remove sequence leaves the footer detached, so a footer left by
				// an earlier failure disappears once the list loads.
				listView.removeFooterView(footerView);
				listView.addFooterView(footerView);
				listView.removeFooterView(footerView);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(String result) {
				
			    adapter = new MatListAdapter(T0_ListMatActivity.this);
			    listView.setAdapter(adapter);
			    
			    // On failure the list is emptied, the footer shows the pos_go drawable, and the
			    // server message appears as a toast.
			    footerView.setBackgroundResource(R.drawable.pos_go);
			    listView.removeFooterView(footerView);
			    listView.addFooterView(footerView);
				ShowToast(T0_ListMatActivity.this,result);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			startIntent(this, T0_Bind_OR_Unbind_MatActivity.class);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		loadMatList();
	}
}
