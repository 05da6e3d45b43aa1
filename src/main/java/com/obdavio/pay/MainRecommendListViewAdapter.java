/*
 * Binds recommendation rows into the same item layout as the goods grid, centering name and title.
 * A tapped row's id goes to a MainRecommendClickListener supplied by the caller, so this adapter
 * opens no screen itself.
 */
package com.obdavio.pay;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.util.ImageLoader;
import com.obdavio.pay.data.Main_Index_RecommendData;
import com.leon.commons.util.UrlUtil;

import java.util.ArrayList;
import com.syh.pay.R;

public class MainRecommendListViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Main_Index_RecommendData> mMain_index_recommendDatas;
	/**
	 * Must be non-null, since every row tap calls it.
	 */
	private MainRecommendClickListener mClickListener;

	public MainRecommendListViewAdapter(Context mContext,
			ArrayList<Main_Index_RecommendData> mMain_index_recommendDatas,
			MainRecommendClickListener mClickListener) {
		this.mContext = mContext;
		this.mMain_index_recommendDatas = mMain_index_recommendDatas;
		this.mClickListener = mClickListener;
	}

	@Override
	public int getCount() {
		return mMain_index_recommendDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mMain_index_recommendDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final Main_Index_RecommendData data = mMain_index_recommendDatas.get(position);
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.main_fragment_recommend_item, parent, false);
			viewHolder.main_recommend_name = (TextView) convertView.findViewById(R.id.main_recommend_name);
			// Gravity is set only on fresh inflation; a recycled row keeps it, so it need not be
			// set on each bind.
			viewHolder.main_recommend_name.setGravity(Gravity.CENTER_HORIZONTAL);
			viewHolder.main_recommend_title = (TextView) convertView.findViewById(R.id.main_recommend_title);
			viewHolder.main_recommend_title.setGravity(Gravity.CENTER);
			viewHolder.main_recommend_content_iv = (ImageView) convertView.findViewById(R.id.main_recommend_content_iv);
			convertView.setTag(viewHolder);
		}
		// Replaced on each bind so a recycled row reports the id of the data it now shows.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mClickListener.onRecommendClick(data.getId());
			}
		});
		viewHolder.main_recommend_name.setText(data.getName());
		viewHolder.main_recommend_title.setText(data.getTitle());
		String url = UrlUtil.normalizeUrl(data.getThumb());
		// Thumbnails load at 150x100, wider than the goods grid's 100x100.
		ImageLoader.getInstance().load(url, 150, 100, viewHolder.main_recommend_content_iv, 2);
		
		return convertView;
	}

	private class ViewHolder {
		TextView main_recommend_name;
		TextView main_recommend_title;
		ImageView main_recommend_content_iv;

	}
	/**
	 * Callback for row taps; receives getId of the tapped entry.
	 */
	public interface MainRecommendClickListener {
		void onRecommendClick(String id);
	}
}
