/*
 * Shows each fee_rateInfo as a name followed by its rate as a percentage. The two TextViews are
 * cached in a FeeRateViewHolder on the row tag, so recycled rows only rebind text, and a null list
 * counts as empty.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.fee_rateInfo;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * 费率列表适配器
 */
public class FeeRateAdapter extends BaseAdapter {

	private ArrayList<fee_rateInfo> mList;
	private LayoutInflater inflater;
	private Context context;
	
	public FeeRateAdapter(Context mContext,ArrayList<fee_rateInfo> list){
		this.context=mContext;
		this.mList=list;
		inflater=LayoutInflater.from(context);
	}
	public int getCount() {
		return mList!=null?mList.size(): 0;
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View contentview, ViewGroup parent) {
		FeeRateViewHolder viewHolder ;
		if (contentview ==null) {
			viewHolder = new FeeRateViewHolder();
			contentview = inflater.inflate(R.layout.trading_item, null);
			viewHolder.nameTv = (TextView) contentview.findViewById(R.id.trading_item_text_name);
			viewHolder.tradingTv = (TextView) contentview.findViewById(R.id.trading_item_text_trading);
			contentview.setTag(viewHolder);
		} else {
			viewHolder = (FeeRateViewHolder) contentview.getTag();
		}
		fee_rateInfo bean = mList.get(position);
		viewHolder.nameTv.setText(bean.getPt_name()+": ");
		// fee_rate is read as a fraction, so "0.0038" becomes 0.38 after scaling and shows as
		// "0.38%". A null value or a non-numeric one makes parseFloat throw.
		Float rate = Float.parseFloat(bean.getFee_rate());
		// String.format uses the default locale, so some locales show a comma as the decimal
		// separator.
		viewHolder.tradingTv.setText(String.format("%.2f",rate*100) +"%");

		return contentview;
	}
	class FeeRateViewHolder {
		public TextView nameTv;
		public TextView tradingTv;
	}

}
