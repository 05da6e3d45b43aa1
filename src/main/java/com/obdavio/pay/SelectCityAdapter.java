/*
 * List adapter that shows each City's name in one row. It inflates a row only when no recycled
 * view is offered and caches that row's TextView in a ViewHolder stored as the view's tag.
 */
package com.obdavio.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syh.pay.R;
import com.zaltatia.payment.ui.util.selectcity.City;

import java.util.ArrayList;

/**
 * 城市选择：城市列表，每行显示名称。
 */
public class SelectCityAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<City> list;

	public SelectCityAdapter(Context context, ArrayList<City> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; its size is read directly.
		return list.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_select_city,
					parent, false);
			holder.name_tv = (TextView) convertView
					.findViewById(R.id.select_city_item_tv);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder that was set when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name_tv.setText(list.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		private TextView name_tv;
	}
}
