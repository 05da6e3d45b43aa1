/*
 * Shows entry icons in a grid, ordered by each entry's sort value. Tapping an icon passes the
 * entry's mark and name to a MainTopClickListener. The constructor sorts the list it is given in
 * place, so the caller's list is reordered too and positions here match that order.
 */
package com.obdavio.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.util.ImageLoader;
import com.obdavio.pay.data.Main_Index_TopData;
import com.leon.commons.util.UrlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import com.syh.pay.R;

public class MainTopGrideViewAdapter extends BaseAdapter {
	/**
	 * Mark strings a MainTopClickListener can compare against; nothing in this class reads them.
	 */
	public static final String POS = "pos";
	public static final String LOAN = "loan";
	public static final String COMMONWEAL = "public";
	public static final String EASY_PAY = "easyPay";
	public static final String REBATE_SHOP = "rebateShop";
	public static final String BUY = "buy";
	public static final String SELL = "sell";
	public static final String O2O = "O2O";

	private Context mContext;
	private MainTopClickListener mMainTopClickListener;
	private ArrayList<Main_Index_TopData> mMain_index_topDatas;

	public MainTopGrideViewAdapter(Context mContext,
			ArrayList<Main_Index_TopData> mMain_index_topDatas,
			MainTopClickListener mMainTopClickListener) {
		this.mContext = mContext;
		this.mMain_index_topDatas = mMain_index_topDatas;
		this.mMainTopClickListener = mMainTopClickListener;

		// Sorts the caller's list object directly, since the field holds the same reference.
		Collections.sort(this.mMain_index_topDatas, new SortBySort());
	}

	/**
	 * Orders ascending by sort value read through Integer.valueOf: sort values 3, 1, 2 come out as
	 * 1, 2, 3. Equal values compare as 0, and Collections.sort is stable, so equal entries keep
	 * their input order.
	 */
	private class SortBySort implements Comparator {
		public int compare(Object str1, Object str2) {
			Main_Index_TopData s1 = (Main_Index_TopData) str1;
			Main_Index_TopData s2 = (Main_Index_TopData) str2;
			int sortL = Integer.valueOf(s1.getSort()).intValue();
			int sortR = Integer.valueOf(s2.getSort()).intValue();
			return sortL > sortR ? 1 : (sortL == sortR ? 0 : -1);
		}

	}

	@Override
	public int getCount() {
		return mMain_index_topDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mMain_index_topDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final Main_Index_TopData topData = mMain_index_topDatas.get(position);
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.circle_tab_item, parent, false);
			viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.tab_img_iv);
			viewHolder.mName = (TextView) convertView.findViewById(R.id.tab_content_tv);
			convertView.setTag(viewHolder);
		}
		// Only the icon is clickable, not the whole cell. The listener is reset on each bind so a
		// recycled cell reports its current entry.
		viewHolder.mIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mMainTopClickListener.onTopClick(topData.getMark(), topData.getName());
			}
		});
		String iocn = UrlUtil.normalizeUrl(topData.getIcon());
		ImageLoader.getInstance().load(iocn, 100, 100,viewHolder.mIcon, 2);
		viewHolder.mName.setText(topData.getName());
		return convertView;
	}

	private class ViewHolder {
		private ImageView mIcon;
		private TextView mName;
	}

	/**
	 * Receives the tapped entry's mark and its display name.
	 */
	public interface MainTopClickListener {
		void onTopClick(String mark, String name);
	}
}
