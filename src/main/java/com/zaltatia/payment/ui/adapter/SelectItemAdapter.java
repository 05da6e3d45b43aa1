/*
 * Shows each string as a row whose check icon is visible only when the map marks that position
 * true. The caller owns the list and the map and must call notifyDataSetChanged after changing
 * either.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syh.pay.R;

import java.util.HashMap;
import java.util.List;

public class SelectItemAdapter extends BaseAdapter {
	private List<String> items;
	private Context context;
	private HashMap<Integer, Boolean> checkedMap;
	
	/**
	 * Keeps the row's text and icon views, found at inflation.
	 */
	class SelectViewHolder
	{
		public TextView text_name;
		public ImageView checkIcon;
	}
	public SelectItemAdapter (Context context,List<String> items,HashMap<Integer, Boolean> checkedMap)
	{
		this.items=items;
		this.context=context;
		this.checkedMap=checkedMap;
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectViewHolder holder=null;
		if(convertView==null)
		{
			holder=new SelectViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.select_item, null);
			holder.text_name=(TextView)convertView.findViewById(R.id.select_text_name);
			holder.checkIcon=(ImageView)convertView.findViewById(R.id.select_img);
			convertView.setTag(holder);
		}else{
			holder=(SelectViewHolder)convertView.getTag();
		}
		
		holder.text_name.setText(items.get(position));
		
		// A missing key counts as unchecked, so the map needs entries only for checked positions,
		// e.g. {1: true} shows the icon on row 1 alone.
		if(checkedMap.containsKey(position) && checkedMap.get(position)){
			holder.checkIcon.setVisibility(View.VISIBLE);
		}else{
			holder.checkIcon.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
