/*
 * Binds the rebate detail rows to a list, one inflated item per row with five text fields. Rows
 * are recycled through a Holder stored as the view's tag, so the view lookups run only when a new
 * item view is inflated.
 */
package com.obdavio.pay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavio.pay.data.RebateDetail_Data;

import java.text.DecimalFormat;
import java.util.ArrayList;
import com.syh.pay.R;

/**返利详情Adapter**/
public class RebateDetailAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<RebateDetail_Data> datas;
	
	public RebateDetailAdapter(Activity activity,ArrayList<RebateDetail_Data> datas){
		this.activity=activity;
		this.datas=datas;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids stay stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			holder=new Holder();
			// Inflated with no parent, so the item root's layout parameters from XML are not
			// resolved against the list.
			convertView=LayoutInflater.from(activity).inflate(R.layout.rebate_detail_item, null);
			holder.end_date=(TextView) convertView.findViewById(R.id.end_date);
			holder.percentage=(TextView) convertView.findViewById(R.id.percentage);
			holder.phrase_amount=(TextView) convertView.findViewById(R.id.phrase_amount);
			holder.phrase_name=(TextView) convertView.findViewById(R.id.phrase_name);
			holder.start_date=(TextView) convertView.findViewById(R.id.start_date);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		RebateDetail_Data data=datas.get(position);
		holder.end_date.setText(data.getStart_date());
		// An empty percentage, or one outside (0, 100], shows the pending text; a value in range
		// is read as a fraction and shown times 100 with two decimals, so "0.125" becomes
		// "12.50%".
		if((data.getPercentage()).equals("")){
			holder.percentage.setText("即将返利中");
		}else if((Float.valueOf(data.getPercentage()))>0&&(Float.valueOf(data.getPercentage()))<=100){
			DecimalFormat df=new DecimalFormat("0.00");
			holder.percentage.setText(df.format(Float.parseFloat(data.getPercentage())*100)+"%");
		}else {
			holder.percentage.setText("即将返利中");
		}
		holder.phrase_amount.setText(data.getPhrase_amount());
		holder.phrase_name.setText(data.getPhrase_name());
		holder.start_date.setText(data.getStart_date());
		return convertView;
	}
	
	class Holder{
		public TextView end_date;
		public TextView percentage;
		public TextView phrase_amount;
		public TextView phrase_name;
		public TextView start_date;
	}
	
}
