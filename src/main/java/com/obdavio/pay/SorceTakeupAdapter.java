/*
 * Shows one editable review row per ordered item and keeps the user's rating and text in a
 * parallel list of Sorce_Data. That list has one entry per goods item, in the same order, so a
 * position indexes both lists. The constructor seeds each entry with the order's usid and the
 * item's upid and gid. getView writes user input back into the entry at its position through
 * listeners replaced on every bind, and the activity reads the filled list through getSorce_Datas.
 */
package com.obdavio.pay;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaltatia.payment.ui.util.ImageLoader;
import com.obdavio.pay.data.Sorce_Data;
import com.obdavio.pay.data.Sorce_Goods_Data;
import com.obdavio.pay.data.Sorce_Goods_GoodsList;
import com.leon.commons.util.UrlUtil;

import java.util.ArrayList;
import com.syh.pay.R;

public class SorceTakeupAdapter extends BaseAdapter {

	private ArrayList<Sorce_Goods_GoodsList> datas;

	private Activity activity;

	/**
	 * Position of the row whose text field last received a touch release; getView gives focus only
	 * to that row.
	 */
	private int index;

	/**
	 * Filled once in the constructor, so it stays the same length as datas.
	 */
	private ArrayList<Sorce_Data> sorce_Datas = new ArrayList<Sorce_Data>();

	public SorceTakeupAdapter(Activity activity, Sorce_Goods_Data data) {
		super();
		this.activity = activity;
		this.datas = data.getGoods_list();

		String upid, usid, gid;
		usid = data.getUsid();
		for (int i = 0; i < datas.size(); i++) {
			Sorce_Data sorce_Data = new Sorce_Data();
			sorce_Data.setUsid(usid);
			upid = datas.get(i).getUpid();
			sorce_Data.setUpid(upid);
			
			gid = datas.get(i).getGid();
			sorce_Data.setGid(gid);
			
			sorce_Datas.add(sorce_Data);
		}
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.sorce_goods_item, null);
			holder = new ViewHolder();
			holder.sorce_goods_logo_iv = (ImageView) convertView
					.findViewById(R.id.sorce_goods_logo_iv);
			holder.sorce_content_ev = (EditText) convertView
					.findViewById(R.id.sorce_content_tv);
			holder.sorce_goods_price_tv = (TextView) convertView
					.findViewById(R.id.sorce_goods_price_tv);
			holder.sorce_goods_name_tv = (TextView) convertView
					.findViewById(R.id.sorce_goods_name_tv);
			holder.sorce_level_rb = (RatingBar) convertView
					.findViewById(R.id.sorce_level_rb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sorce_goods_name_tv.setText(datas.get(position).getName());
		holder.sorce_goods_price_tv.setText("价格：￥"
				+ datas.get(position).getPrice());

		// 评级
		holder.sorce_level_rb
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// The rating is truncated to an int and stored as text; for example, 3.5
						// stars becomes "3".
						sorce_Datas.get(position).setLevel(String.valueOf((int) rating));
					}
				});
		// The listener is attached before setRating, so restoring the stored level can invoke it
		// with the same value.
		holder.sorce_level_rb
				.setRating(Float.parseFloat(sorce_Datas.get(position).getLevel()));

		// a recycled view still carries the watcher of its previous position
		if (holder.contentWatcher != null) {
			holder.sorce_content_ev.removeTextChangedListener(holder.contentWatcher);
		}
		// The new watcher captures this row's position, so text typed here lands in the matching
		// entry.
		holder.contentWatcher = new TextWatcher() {

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					sorce_Datas.get(position).setContent(s.toString().trim());
				}
		};
		holder.sorce_content_ev.addTextChangedListener(holder.contentWatcher);
		// Because the watcher is already attached, this setText stores the same text back,
		// trimmed.
		holder.sorce_content_ev.setText(sorce_Datas.get(position).getContent());

		holder.sorce_content_ev.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {
					// Only the release updates index. Returning false lets the EditText still
					// handle the touch.
					index = position;
				}
				return false;
			}

		});
		// Focus is cleared on every bind so a recycled view does not keep focus that belongs to
		// another position.
		holder.sorce_content_ev.clearFocus();
		if (index != -1) {
			if (index == position) {
				holder.sorce_content_ev.requestFocus();
			}
		}

		String urlString = UrlUtil.normalizeUrl(datas.get(position).getThumb());
		ImageLoader.getInstance().load(urlString, 80, 80,
				holder.sorce_goods_logo_iv, 2);
		return convertView;
	}

	public ArrayList<Sorce_Data> getSorce_Datas() {
		return sorce_Datas;
	}

	class ViewHolder {
		private TextView sorce_goods_price_tv, sorce_goods_name_tv;
		private ImageView sorce_goods_logo_iv;

		private EditText sorce_content_ev;

		private RatingBar sorce_level_rb;

		private TextWatcher contentWatcher;
	}

}
