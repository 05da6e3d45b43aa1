/*
 * Abstract grid adapter that inflates one item layout per cell and leaves the cell's text and
 * click handling to the subclass's setText. That method receives the cell's TextView and position,
 * and getView calls it on every bind, including for recycled views.
 */
package com.obdavio.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syh.pay.R;

import java.util.List;

/**
 * 同城筛选弹窗的格子：每格一个 TextView，文字和点击由调用方在 setText 里设置。
 */
public abstract class OTOListSelectItemAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;
	private List<T> list;

	public OTOListSelectItemAdapter(Context context, List<T> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero cells rather than an exception.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_oto_list_select,
					parent, false);
		}
		tv = (TextView) convertView.findViewById(R.id.oto_select_item_tv);
		setText(tv, position);
		return convertView;
	}

	/**
	 * Called for every bound cell, new or recycled, so it must reset any text or listener that a
	 * previous position set.
	 */
	public abstract void setText(TextView tv, int position);
}
