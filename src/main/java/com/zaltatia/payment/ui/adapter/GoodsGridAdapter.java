/*
 * Binds GoodListInfo entries to grid cells that show a thumbnail, name, price and commission text.
 * The display width is read once in the constructor. Each thumbnail is a square of half that width
 * minus three pixels, used both for its layout params and for the loader request. Cells are
 * recycled through a ViewHolder in the view tag, and the thumbnail's own tag records the URL last
 * bound, so a changed item gets a placeholder before its image loads.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

public class GoodsGridAdapter extends BaseAdapter {

	private ArrayList<GoodListInfo> data;
	private LayoutInflater inflater;
	private int screenWidth;
	public GoodsGridAdapter(Context context, ArrayList<GoodListInfo> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid requests no rows and getItem and getView
		// are never reached with it.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the ID, so IDs shift when items are inserted or removed.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.supplier_category_listitem,
					null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.good_img_iv);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.goods_name_tv);
			holder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			holder.commissionView = (TextView) convertView
					.findViewById(R.id.commission_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodListInfo info = data.get(position);
		String img = UrlUtil.normalizeUrl(info.getThumb());
		if (!img.equals((String) holder.imageView.getTag())) {
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		holder.imageView.setTag(img);
		// On a 1080-pixel screen this gives 1080 / 2 - 3 = 537 pixels per side, so two cells side
		// by side take 1074 pixels.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(screenWidth/2 - 3,screenWidth/2 - 3);
		holder.imageView.setLayoutParams(param);
		ImageLoader.getInstance().load(img,screenWidth/2 - 3,screenWidth/2 - 3, holder.imageView,2);
		holder.nameView.setText(info.getName());
		// Price and commission are shown exactly as stored, with no label or currency prefix.
		holder.price_tv.setText(info.getPrice());
		holder.commissionView.setText(info.getCommission());
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameView;
		TextView price_tv;
		TextView commissionView;
	}
}
