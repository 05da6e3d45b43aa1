/*
 * Binds bank contact entries to rows that show a name, a description and an action icon. The
 * entry's type string picks the action: "电话" shows a call icon that dials the number directly, and
 * any other type shows a message icon that opens an SMS draft prefilled with the entry's content.
 * Rows are recycled through a ViewHolder, and each bind replaces the icon's click listener so that
 * a reused view acts on its current row.
 */
package com.obdavio.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdavio.pay.data.Bank;

import java.util.ArrayList;
import com.syh.pay.R;

public class YinHang_Content_Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Bank> banks;
	private Context context;
	private Bank bank;
	public YinHang_Content_Adapter(Context context, ArrayList<Bank> banks) {
		this.inflater = LayoutInflater.from(context);
		this.banks = banks;
		this.context = context;

	}

	@Override
	public int getCount() {
		return banks.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		bank=banks.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.yinhang_listview_content_item, parent, false);
			holder.image = (ImageView) convertView
					.findViewById(R.id.yinhangadapter_content_img);
			holder.name_tv = (TextView) convertView
					.findViewById(R.id.yinr_content_name);
			holder.context_tv = (TextView) convertView
					.findViewById(R.id.yinhangadapter_content_con);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		banks.get(position).getContent();
		holder.context_tv.setText(banks.get(position).getDescribe());
		holder.name_tv.setText(banks.get(position).getName());
		// The type is compared exactly, so a null type here throws.
		if(banks.get(position).getTpye().equals("电话")){
		holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_call_green));
		holder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials without asking the user, and it needs the CALL_PHONE
				// permission, or startActivity throws.
				Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ banks.get(position).getNumber()));
				YinHang_Content_Adapter.this.context.startActivity(call);
				
			}
		});
		}else{
			holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_message_green));
			holder.image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bank rowBank = banks.get(position);
					// An empty number shows a short toast saying no phone number was found,
					// instead of opening the SMS screen.
					if(rowBank.getNumber().equals("")){
						Toast.makeText(context, "未获取手机号", Toast.LENGTH_SHORT).show();
					}else{
						Uri uri = Uri.parse("smsto:"+rowBank.getNumber());   
						Intent it = new Intent(Intent.ACTION_VIEW, uri);   
						// "sms_body" is the extra that messaging apps read to prefill the draft
						// text.
						it.putExtra("sms_body", rowBank.getContent());   
						context.startActivity(it);   
						
					}
					
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView image;
		private TextView name_tv;
		private TextView context_tv;
	}


}
