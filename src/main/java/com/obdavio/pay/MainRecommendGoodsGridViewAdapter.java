/*
 * Binds recommended goods into cells showing name, title and a 100x100 thumbnail. Tapping a cell
 * opens GoodsWeiViewActivity with the item's wap_new URL and a fixed goods-detail title. Inflated
 * cells are reused through a ViewHolder stored as the view's tag, so only a fresh inflation runs
 * findViewById.
 */
package com.obdavio.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.activity.GoodsWeiViewActivity;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.obdavio.pay.data.Main_Index_RecommendGoodsData;
import com.leon.commons.util.UrlUtil;

import java.util.ArrayList;
import com.syh.pay.R;

public class MainRecommendGoodsGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Main_Index_RecommendGoodsData> mGoodsDatas;

	public MainRecommendGoodsGridViewAdapter(Context context,
			ArrayList<Main_Index_RecommendGoodsData> mGoodsDatas) {
		this.mContext = context;
		this.mGoodsDatas = mGoodsDatas;

	}

	@Override
	public int getCount() {
		return mGoodsDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mGoodsDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Captured as final so the click listener below opens the item bound at this position.
		final Main_Index_RecommendGoodsData data = mGoodsDatas.get(position);
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.main_fragment_recommend_item, parent, false);
			viewHolder.main_recommend_name = (TextView) convertView.findViewById(R.id.main_recommend_name);
			viewHolder.main_recommend_title = (TextView) convertView.findViewById(R.id.main_recommend_title);
			viewHolder.main_recommend_content_iv = (ImageView) convertView.findViewById(R.id.main_recommend_content_iv);
			convertView.setTag(viewHolder);
		}
		// Set on every bind, not only at inflation, because a recycled cell must open its current
		// item and not the one it showed before.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b=new Bundle();
				// The bundle carries the page address under "url" and the header text under
				// "title" for startIntentPost to pass to the target activity.
				b.putString("url", data.getWap_new());
				b.putString("title", "商品详情");
				BaseActivity2.startIntentPost(mContext, GoodsWeiViewActivity.class, b);
			}
		});
		viewHolder.main_recommend_name.setText(data.getName());
		viewHolder.main_recommend_title.setText(data.getTitle());
		String url = UrlUtil.normalizeUrl(data.getThumb());
		ImageLoader.getInstance().load(url, 100, 100, viewHolder.main_recommend_content_iv, 2);
		
		return convertView;
	}

	/**
	 * Child views of one cell, looked up once per inflation.
	 */
	private class ViewHolder {
		TextView main_recommend_name;
		TextView main_recommend_title;
		ImageView main_recommend_content_iv;

	}
}
