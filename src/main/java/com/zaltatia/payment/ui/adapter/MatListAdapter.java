/*
 * Lists merchants from T0_ListMat_Result_Data by name and number. Tapping a row opens
 * T0_TradQueryActivity for that merchant, with its number, key and name passed as extras. Row
 * widgets are cached in a MatListViewHolder on the view tag.
 */
package com.zaltatia.payment.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.T0_TradQueryActivity;
import com.zaltatia.payment.ui.info.T0_ListMat_Result_Data;
import com.syh.pay.R;

import java.util.ArrayList;
import java.util.List;

public class MatListAdapter extends BaseAdapter{

	
	/**
	 * Starts as an empty list so the one-argument constructor yields an adapter with zero rows
	 * instead of failing in getCount; the other constructor replaces it with the caller's list.
	 */
	private List<T0_ListMat_Result_Data> matList=new ArrayList<T0_ListMat_Result_Data>();
	private Activity activity;
	
	public MatListAdapter(Activity activity,List<T0_ListMat_Result_Data> matList){
		this.activity=activity;
		this.matList=matList;
	}
	public MatListAdapter(Activity activity){
		this.activity=activity;
	}
	
	@Override
	public int getCount() {
		return matList.size();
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
		MatListViewHolder holder;
		final T0_ListMat_Result_Data mat = matList.get(position);
		if (convertView ==null){
			holder=new MatListViewHolder();
			convertView=activity.getLayoutInflater().inflate(R.layout.t0_mat_listitem,null);
			holder.matNameTv=(TextView) convertView.findViewById(R.id.mat_name_tv);
			holder.matNumTv=(TextView) convertView.findViewById(R.id.mat_num_tv);
			convertView.setTag(holder);
		}else{
			holder=(MatListViewHolder) convertView.getTag();
		}
		// 每次绑定都重设点击事件，避免复用的行打开其他商户
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent =new Intent(activity,T0_TradQueryActivity.class);
				// The extras use the keys mchtNo, bindUUID and mchtName; mcht_key travels as
				// bindUUID, so the receiving activity must read it under that name.
				intent.putExtra("mchtNo", mat.getMcht_no());
				intent.putExtra("bindUUID", mat.getMcht_key());
				intent.putExtra("mchtName", mat.getMcht_name());
				activity.startActivity(intent);
			}
		});
		holder.matNameTv.setText(mat.getMcht_name());
		holder.matNumTv.setText(mat.getMcht_no());
		return convertView;
	}

	class MatListViewHolder{
		TextView matNameTv;
		TextView matNumTv;
	}
}
