/*
 * Shows each string of the list as the text of a check box row, with each row's checked state
 * taken from the shared map keyed by position. The caller owns both the list and the map, so it
 * must keep them in step and call notifyDataSetChanged after changing either.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zaltatia.payment.ui.holder.ItemViewHolder;
import com.syh.pay.R;

import java.util.List;
import java.util.Map;

public class CheckedListAdapter extends BaseAdapter {
	private List<String> list;
	private Context mContext;
	private Map<Integer,Boolean> checkedMap;
	
	public CheckedListAdapter(Context context,List<String> list,Map<Integer,Boolean> checkedMap){
		this.list = list;
		this.mContext = context;
		this.checkedMap = checkedMap;
	}
	
	@Override
	public int getCount() {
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
		ItemViewHolder holder = null;
		// A recycled row already carries its holder as its tag, so only a new row is inflated and
		// looked up.
		if(convertView==null){
			holder = new ItemViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.selecttypeitem, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_box);
			
			convertView.setTag(holder);
		}else
			holder = (ItemViewHolder) convertView.getTag();
		
		// The Boolean is unboxed, so the map needs an entry for every position shown, e.g. keys 0
		// to 4 for five strings.
		holder.checkBox.setChecked(checkedMap.get(position));
		
		holder.checkBox.setText(list.get(position));
	
		return convertView;
	}

}
