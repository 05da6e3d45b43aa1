/*
 * Shows each string of the given list as one row, inflating item_my_account_detail and reusing
 * rows through a ViewHolder kept in the view's tag.
 */
package com.obdavio.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syh.pay.R;

import java.util.ArrayList;

/**
 * 账户明细：每行一条文字。
 */
public class MyAccountDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> list;

	public MyAccountDetailAdapter(Context context, ArrayList<String> list) {
		this.inflater = LayoutInflater.from(context);
		// The list is used directly, so later edits to it show only after notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		// 没有 detail_datas 时列表为 null，按空列表显示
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with the parent so its layout params apply, but not attached, as an adapter
			// row must be.
			convertView = inflater.inflate(R.layout.item_my_account_detail,
					parent, false);
			holder.detail_tv = (TextView) convertView
					.findViewById(R.id.account_detail_item_tv);
			convertView.setTag(holder);
		} else {
			// A reused row already carries its holder in the tag.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.detail_tv.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {
		private TextView detail_tv;
	}
}
