/*
 * Shows goods classifications as text rows and colors each name by the item's selected flag. The
 * caller's list is kept by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.GoodsClassify;
import com.syh.pay.R;

import java.util.ArrayList;

public class ClassifyAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<GoodsClassify> data;
	private LayoutInflater inflater;
	
	private class ClassifyViewHolder{
		TextView nameText;
	}
	
	public ClassifyAdapter(Context context, ArrayList<GoodsClassify> classifyList){
		this.mContext = context;
		this.data = classifyList;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters here, this returns the actual element and uses the position as
		// its id.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassifyViewHolder holder;
		// A recycled row's holder comes from its tag, so its single text view is looked up only
		// once per inflated row.
		if(convertView!=null){
			holder = (ClassifyViewHolder)convertView.getTag();
		}else{
			holder = new ClassifyViewHolder();
			convertView = inflater.inflate(R.layout.list_item, null);
			holder.nameText = (TextView)convertView.findViewById(R.id.list_item_textview);
			convertView.setTag(holder);
		}
		
		GoodsClassify info = data.get(position);
		
		holder.nameText.setText(info.getName());
		// Both branches set a color, so a recycled row that was selected goes back to the normal
		// color when rebound to an unselected item.
		if(info.isSelect())
			holder.nameText.setTextColor(mContext.getResources().getColor(R.color.white));
		else
			holder.nameText.setTextColor(mContext.getResources().getColor(R.color.supplier_top));
		return convertView;
	}

}
