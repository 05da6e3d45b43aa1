/*
 * Shows goods in rows with a square photo, a name, a price and stock, and lets the user pick at
 * most one item. checkStates runs parallel to data, with one flag per position. A click on the
 * select icon either clears the picked item and calls updatePriceInfo(-1) on
 * PurchaseUpgradeActivity, or picks the item, clears every other flag and calls updatePriceInfo
 * with its position. When data grows, appendUnchecked must get the number of new items so the
 * flags keep pace.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.PurchaseUpgradeActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

public class PurchaseUpgradeAdapter extends BaseAdapter {
	private ArrayList<GoodListInfo> data;
	private LayoutInflater inflater;
	/**
	 * Index i holds whether data item i is picked; the click handler keeps at most one entry true.
	 */
	private ArrayList<Boolean> checkStates = new ArrayList<>();
	private PurchaseUpgradeActivity upgradeActivity;
	private Context mContext;

	public PurchaseUpgradeAdapter(Context context, ArrayList<GoodListInfo> data, PurchaseUpgradeActivity activity) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.data = data;
		this.upgradeActivity = activity;
		
		// Adds one false flag per item present at construction, so nothing starts picked.
		for(int index = 0; index < data.size(); index++) {
			checkStates.add(false);
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		PurchaseUpgradeViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.purchase_upgrade_list, null);
			holder = new PurchaseUpgradeViewHolder();

			holder.goods_photo_iv = (ImageView) convertView.findViewById(R.id.goods_photo_iv);
			holder.goods_name_tv = (TextView) convertView.findViewById(R.id.goods_name_tv);
			holder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			holder.lower_purchase_number_tv = (TextView) convertView.findViewById(R.id.lower_purchase_number_tv);
			holder.select_iv = (ImageView) convertView.findViewById(R.id.select_iv);
			convertView.setTag(holder);
		} else {
			holder = (PurchaseUpgradeViewHolder) convertView.getTag();
		}

		GoodListInfo info = data.get(position);
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		
		// The photo is a square half the screen width wide, for example 540 by 540 pixels on a
		// screen 1080 pixels wide, and it is loaded at that same size.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(outMetrics.widthPixels / 2, outMetrics.widthPixels / 2);
		holder.goods_photo_iv.setLayoutParams(layoutParams);
		holder.goods_photo_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		String photoUrl = UrlUtil.normalizeUrl(info.getThumb());
		// The placeholder is drawn only when the view last asked for a different URL, so rebinding
		// the same item keeps its image.
		if (!photoUrl.equals((String) holder.goods_photo_iv.getTag())) {
			holder.goods_photo_iv.setImageResource(R.drawable.default_image);
		}
		holder.goods_photo_iv.setTag(photoUrl);
		ImageLoader.getInstance().load(photoUrl, outMetrics.widthPixels / 2, outMetrics.widthPixels / 2,
				holder.goods_photo_iv, 2);
		holder.goods_name_tv.setText(info.getName());
		holder.price_tv.setText(info.getPrice());
		holder.lower_purchase_number_tv.setText(info.getStock());
		
		// The bounds check makes a row with no flag yet, such as one added without
		// appendUnchecked, show as unpicked.
		if(position < checkStates.size() && checkStates.get(position)){
			holder.select_iv.setImageResource(R.drawable.sjws_gx);
		}else{
			holder.select_iv.setImageResource(R.drawable.sjws_gx_g);
		}
		
		holder.select_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(checkStates.get(position)){
					upgradeActivity.updatePriceInfo(-1);
					checkStates.set(position, false);
				}else{
					// Walking every flag leaves only this position true, so picking a new item
					// also drops the old one, and updatePriceInfo receives just the new position.
					for(int i = 0; i < checkStates.size(); i++){
						if(i == position){
							checkStates.set(i, true);
							upgradeActivity.updatePriceInfo(position);
						}else{
							checkStates.set(i, false);
						}
					}
				}
				// Redraws all rows so each select icon matches the new flags.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	/**
	 * size is the count of items just appended to data; the flags go at the end, matching those
	 * items.
	 */
	public void appendUnchecked(int size){
		for(int i = 0; i < size; i ++){
			checkStates.add(false);
		}
		notifyDataSetChanged();
	}
	
	public int getCheckedPosition(){
		int position = -1;
		// Returns the first true index, which is the only one while picks go through the click
		// handler, or -1 when nothing is picked.
		for(int i = 0; i < checkStates.size(); i ++){
			if(checkStates.get(i)){
				position = i;
				break;
			}
		}
		return position;
	}

	private class PurchaseUpgradeViewHolder {
		TextView goods_name_tv;
		TextView price_tv;
		TextView lower_purchase_number_tv;
		ImageView select_iv;
		ImageView goods_photo_iv;
	}

}
