/*
 * Shows one row per MyCustomer with an id label, nickname, bound phone, order count and order
 * total. Rows are reused through a CustomerViewHolder kept in the view tag. Each row's phone icon
 * starts a call to that customer's mobile number, and its message icon opens an SMS compose screen
 * for that number.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.MyCustomer;
import com.leon.commons.util.StringUtil;
import com.syh.pay.R;

import java.util.ArrayList;

public class CustomerAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<MyCustomer> data;
	
	/**
	 * A null list becomes an empty one, so getCount returns 0 rather than failing. A non-null list
	 * is kept by reference.
	 */
	public CustomerAdapter(Context context, ArrayList<MyCustomer> data) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		if (data != null) {
			this.data = data;
		} else {
			this.data = new ArrayList<MyCustomer>();
		}
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * getItem and getItemId return fixed values (null and 0). getView reads data by position
	 * directly.
	 */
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
		
		CustomerViewHolder holder;
		// With no view to recycle, the layout is inflated and its widgets are cached in a new
		// holder set as the tag. Otherwise the holder is read back from the recycled view's tag.
		if (convertView == null) {
			holder = new CustomerViewHolder();
			convertView = inflater.inflate(R.layout.my_customer_item, null);
			holder.customerNameText = (TextView) convertView.findViewById(R.id.cusstomer_name_tv);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.nickname_tv);
			holder.phone_tv = (TextView) convertView.findViewById(R.id.phone_tv);
			holder.orderCountText = (TextView) convertView.findViewById(R.id.order_number_tv);
			holder.totalText = (TextView) convertView.findViewById(R.id.total_tv);
			holder.phoneIcon = (ImageView) convertView.findViewById(R.id.phone_iv);
			holder.messageIcon = (ImageView) convertView.findViewById(R.id.message_iv);
			convertView.setTag(holder);
		} else {
			holder = (CustomerViewHolder) convertView.getTag();
		}
		
		final MyCustomer customer = data.get(position);
		// The customer id is shown as-is after a fixed label, with no formatting.
		holder.customerNameText.setText("客户 " + customer.getId());
		String customerNickname = customer.getNickname();
		// An empty nickname clears nicknameText, so a recycled row does not keep its earlier
		// text.
		if (!StringUtil.getInstance().isEmpty(customerNickname)) {
			holder.nicknameText.setText("昵称：" + customerNickname);
		} else {
			holder.nicknameText.setText("");
		}
		// Phone, order count and total are concatenated into their labels unchanged, so a null
		// value would show as the text "null".
		holder.phone_tv.setText("绑定手机：" + customer.getC_mobile());
		holder.orderCountText.setText("订单：" + customer.getOrder_num() + "笔");
		holder.totalText.setText("￥" + customer.getOrder_money_total());
		// Both click listeners are replaced on every bind, so a recycled row acts on the customer
		// now at this position.
		holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials immediately rather than opening the dialer, which Android
				// allows only with the CALL_PHONE permission.
				Intent intent_call = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + customer.getC_mobile()));
				mContext.startActivity(intent_call);
			}
		});
		holder.messageIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number.
				// sms_body is set to an empty string, so the draft starts blank.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
						.parse("smsto:" + customer.getC_mobile()));
				intent.putExtra("sms_body", "");
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Widget references cached per inflated row and reused through the view tag.
	 */
	private class CustomerViewHolder {
		
		TextView customerNameText;
		TextView nicknameText;
		TextView phone_tv;
		TextView orderCountText;
		TextView totalText;
	    ImageView phoneIcon;
	    ImageView messageIcon;
	}

}
