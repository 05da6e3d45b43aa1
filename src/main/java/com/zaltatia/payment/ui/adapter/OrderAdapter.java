/*
 * Shows one of three record lists in a single row layout, chosen by the type string: "1" selects
 * shop orders, "2" Order_baseInfo records and "4" cash records. getCount and getView each branch
 * on type to pick the list. getView binds the serial number, amount, formatted add time and a
 * status label built from the record's integer status. Any other type gives a count of zero, so no
 * rows are drawn.
 */
package com.zaltatia.payment.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.Account_cashInfo;
import com.zaltatia.payment.ui.info.Order_ShopbaseInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.util.LogUtil;
import com.leon.commons.util.DateUtil;
import com.syh.pay.R;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {

	private  ArrayList<Order_baseInfo> mList;
	private String type;
	private ArrayList<Order_ShopbaseInfo> shopOrders;
	private ArrayList<Account_cashInfo> cashRecords;
	private Activity activity;


	/**
	 * The lists are kept by reference, and each method reads only the list that type selects,
	 * which must therefore be non-null. type itself must be non-null, since every method calls
	 * type.equals on it.
	 */
	public OrderAdapter(Activity activity ,ArrayList<Order_baseInfo> lists, ArrayList<Order_ShopbaseInfo> shopOrders ,ArrayList<Account_cashInfo> cashRecord, String type) {
		super();
		this.activity = activity;
		this.shopOrders = shopOrders;
		this.cashRecords = cashRecord;
		this.mList = lists;
		this.type = type;
	}

	@Override
	public int getCount() {

		// The outer check passes when any list is non-null. For example, type "4" with five cash
		// records returns 5 whatever the other lists hold. Types other than 1, 2 and 4 reach the
		// final return 0.
		if (mList != null || shopOrders != null || cashRecords != null) {
			if (type.equals("1")) {
				return shopOrders.size() ;
			}
			if (type.equals("2")) {
				return mList.size() ;
			}
			if (type.equals("4")) {
				return cashRecords.size() ;
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Selects the list the same way as getCount. For a type outside 1, 2 and 4 it falls back
		// to mList.
		return type.equals("1") ? shopOrders.get(position) : (type.equals("2") ? mList.get(position) : (type.equals("4") ? cashRecords.get(position) : mList.get(position)));
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id matches the same record only while the list
		// order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final OrderViewHolder mHolder;
		// Inflation uses the activity's inflater. The four text views are looked up once and
		// cached in the holder tag for recycled rows.
		if (null == convertView) {
			mHolder = new OrderViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.order_tft_item, null);
			mHolder.text_price = (TextView) convertView.findViewById(R.id.order_tft_text_money);
			mHolder.snText = (TextView) convertView.findViewById(R.id.order_tft_text_sn);
			mHolder.timeText = (TextView) convertView.findViewById(R.id.order_tft_text_time);
			mHolder.text_status = (TextView) convertView.findViewById(R.id.order_tft_text_status);
			convertView.setTag(mHolder);
		} else {
			mHolder = (OrderViewHolder) convertView.getTag();
		}

		// Each branch takes the record at position from its type's list and fills the same four
		// fields. Only the serial prefix and the status labels differ between branches.
		if(type.equals("2")) {
			Order_baseInfo info = mList.get(position);
			LogUtil.error("status="+info.getStatus());
			// Status must be an integer string, or parseInt throws NumberFormatException. For
			// other values text_status is cleared, so a recycled row does not keep its earlier text.
			switch (Integer.parseInt(info.getStatus()) ) {
				case 0:
					// Status 0 is passed through Html.fromHtml so the label renders in the red
					// font color given in the markup.
					Spanned spanned = Html
							.fromHtml("<font color=#ff3000>"
									+ "待付款" + "</font>");
					mHolder.text_status.setText(spanned);
					break;
				case 1:
					mHolder.text_status.setText("交易成功");
					break;
				default:
					mHolder.text_status.setText("");
					break;
			}
			mHolder.snText.setText("交易号:"+info.getSn());
			mHolder.text_price.setText(info.getMoney());
			mHolder.timeText.setText(DateUtil.formatTimestamp(info.getAddtime()));
		}else if(type.equals("1")) {
			Order_ShopbaseInfo info = shopOrders.get(position);
			LogUtil.error("status="+info.getStatus());
			// For shop orders the status must also be an integer string. Statuses 1, 2 and 3 all
			// show the same label, and any other value clears the text.
			switch (Integer.parseInt(info.getStatus()) ) {
				case 0:
					Spanned spanned = Html
							.fromHtml("<font color=#ff3000>"
									+ "待付款" + "</font>");
					mHolder.text_status.setText(spanned);
					break;
				case 1:
					mHolder.text_status.setText("交易完成");
					break;
				case 2:
					mHolder.text_status.setText("交易完成");
					break;
				case 3:
					mHolder.text_status.setText("交易完成");
					break;
				default:
					mHolder.text_status.setText("");
					break;
			}
			mHolder.snText.setText("单号:"+info.getSn());
			mHolder.text_price.setText(info.getMoney());
			mHolder.timeText.setText(DateUtil.formatTimestamp(info.getAddtime()));
		}else if(type.equals("4")) {
			Account_cashInfo info = cashRecords.get(position);
			LogUtil.error("status="+info.getStatus());
			// Cash records use the same status mapping as type "2" records: 0 gives the red label,
			// 1 gives the same text as type "2" status 1, and anything else clears it.
			switch (Integer.parseInt(info.getStatus()) ) {
				case 0:
					Spanned spanned = Html
							.fromHtml("<font color=#ff3000>"
									+ "待付款" + "</font>");
					mHolder.text_status.setText(spanned);
					break;
				case 1:
					mHolder.text_status.setText("交易成功");
					break;
				default:
					mHolder.text_status.setText("");
					break;
			}
			mHolder.snText.setText("单号:"+info.getSn());
			mHolder.text_price.setText(info.getMoney());
			mHolder.timeText.setText(DateUtil.formatTimestamp(info.getAddtime()));
		}

		return convertView;
	}

	/**
	 * Widget references cached per inflated row and reused through the view tag.
	 */
	class OrderViewHolder {
		public TextView snText;
		public TextView timeText;
		public TextView text_price;
		public TextView text_status;
	}

}
