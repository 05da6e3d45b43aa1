/*
 * Binds at most three goods into grid cells with a thumbnail, name and price, reusing inflated
 * cells through a ViewHolder kept in the view's tag.
 */
package com.obdavio.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.leon.commons.util.UrlUtil;

import java.util.ArrayList;
import com.syh.pay.R;

public class MainQfAdapter extends BaseAdapter {
	private ArrayList<GoodListInfo> datas;
	private LayoutInflater mInflater;
	private Context context;

	public MainQfAdapter(Context context, ArrayList<GoodListInfo> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// Caps the cell count at three: five goods give 3, two give 2, none give 0.
		return datas.size() <= 3 ? datas.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.gridview_quanfan_item,
					parent, false);
			viewHolder.qf_logo_iv = (ImageView) convertView
					.findViewById(R.id.qf_logo_iv);
			viewHolder.qf_name_tv = (TextView) convertView
					.findViewById(R.id.qf_name_tv);
			viewHolder.qf_price_tv = (TextView) convertView
					.findViewById(R.id.qf_price_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The thumbnail URL is normalized first, so the tag comparison below works on the
		// normalized form.
		String url = UrlUtil.normalizeUrl(datas.get(position).getThumb());

		// Show the placeholder while a different image is being loaded
		if (!url.equals((String) viewHolder.qf_logo_iv.getTag())) {
			viewHolder.qf_logo_iv
					.setImageResource(R.drawable.default_image);
		}
		// Records the URL now so the next bind of this recycled cell can tell whether its image
		// changes.
		viewHolder.qf_logo_iv.setTag(url);
		ImageLoader.getInstance().load(url, 70, 70,
				viewHolder.qf_logo_iv, 2);
		viewHolder.qf_name_tv.setText(datas.get(position).getName());
		// The price is shown after the yuan sign, exactly as getPrice returns it.
		viewHolder.qf_price_tv.setText("￥"
				+ datas.get(position).getPrice());
		return convertView;
	}

	/**
	 * Cached child views of one cell, stored as that cell's tag.
	 */
	class ViewHolder {
		private TextView qf_name_tv, qf_price_tv;
		private ImageView qf_logo_iv;
	}
}
