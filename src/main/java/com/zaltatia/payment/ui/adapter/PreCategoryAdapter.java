/*
 * Draws a vertical list of top-level category names with one highlighted row. The index of that
 * row is stored here and defaults to 0, the first row. Setting a new index redraws the list.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.CategoryList;
import com.syh.pay.R;

import java.util.ArrayList;

public class PreCategoryAdapter extends BaseAdapter {
	private ArrayList<CategoryList> data;
	private Context mContext;
	private LayoutInflater inflater;
	
	/**
	 * Compared with each row's position in getView. A value matching no position, such as -1,
	 * leaves every row unhighlighted.
	 */
	private int selectedIndex = 0;
	
	private class PreCategoryHolder{
		TextView item_tv;
		TextView left_tv;
		RelativeLayout itemLayout;
	}
	
	public PreCategoryAdapter(ArrayList<CategoryList> data, Context context){
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PreCategoryHolder holder;
		// The row's three views are looked up once per inflated row and then come from the tag.
		if(convertView!=null){
			holder = (PreCategoryHolder)convertView.getTag();
		}else{
			holder = new PreCategoryHolder();
			convertView = inflater.inflate(R.layout.supplier_searchmain_precategory_item, null);
			holder.item_tv = (TextView)convertView.findViewById(R.id.item_tv);
			holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_rl);
			holder.left_tv = (TextView)convertView.findViewById(R.id.left_tv);
			
			convertView.setTag(holder);
		}
		
		// Each branch sets the color, background and marker visibility together, so a recycled row
		// that was highlighted is fully reset when it shows another position.
		if(position == selectedIndex){
			holder.item_tv.setTextColor(mContext.getResources().getColor(R.color.supplier_search_color));
			holder.itemLayout.setBackgroundResource(R.color.white);
			holder.left_tv.setVisibility(View.VISIBLE);
		}else{
			holder.item_tv.setTextColor(mContext.getResources().getColor(R.color.supplier_search_normal_color));
			holder.itemLayout.setBackgroundResource(R.color.supplier_search_background_color);
			holder.left_tv.setVisibility(View.GONE);
		}
		
		CategoryList item = data.get(position);
		holder.item_tv.setText(item.getGcname());
		return convertView;
	}
	
	/**
	 * Calling notifyDataSetChanged makes the list rebind its visible rows, which moves the
	 * highlight without the caller having to refresh anything.
	 */
	public void setSelectedIndex(int index){
		this.selectedIndex = index;
		this.notifyDataSetChanged();
	}

}
