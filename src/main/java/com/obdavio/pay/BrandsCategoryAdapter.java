/*
 * Lists brand categories, one row each, with the category name and a banner image sized from the
 * screen width. The constructor measures the display once. getView reuses rows through a
 * ViewHolder kept in the view tag, loads the image through ImageLoader, and makes a tap on the
 * image open MoreShopActivity for that category.
 */
package com.obdavio.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.obdavio.pay.data.BrandsCategory_Data;
import com.obdavio.pay.data.NewApi;
import com.leon.commons.util.UrlUtil;

import java.util.ArrayList;
import com.syh.pay.R;

/**
 * 品牌分类
 */
public class BrandsCategoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int screenWidth;
	private int screenHeight;
	private Activity activity;
	/**
	 * Replaced by the constructor argument, which may be null; getCount then reports zero rows.
	 */
	private ArrayList<BrandsCategory_Data> data = new ArrayList<>();

	public BrandsCategoryAdapter(ArrayList<BrandsCategory_Data> data, Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.data = data;

		// Measured only here, so rows keep the size taken at construction.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.supplier_product_item, null);
			holder.category_tv = (TextView) convertView.findViewById(R.id.category_tv);
			holder.category_img_iv = (ImageView) convertView.findViewById(R.id.category_img_iv);
			holder.good_one_iv = (ImageView) convertView.findViewById(R.id.good_one_iv);
			holder.good_two_iv = (ImageView) convertView.findViewById(R.id.good_two_iv);
			// The two goods images are hidden when a row is created, and getView never shows them
			// again.
			holder.good_one_iv.setVisibility(View.GONE);
			holder.good_two_iv.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BrandsCategory_Data brandsCatetory = data.get(position);
		holder.category_tv.setText(brandsCatetory.getName());

		// The banner is full width and a third as tall, so a width of 1080 gives 1080 by 360
		// pixels; the same size is passed to the loader.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth / 3);
		holder.category_img_iv.setLayoutParams(params);
		String img_url = UrlUtil.normalizeUrl(brandsCatetory.getClass_img());
		// The URL in the image tag marks what the recycled view last showed. The placeholder is
		// set only when it differs, so rebinding the same row does not flash the default image.
		if (!img_url.equals(holder.category_img_iv.getTag())) {
			holder.category_img_iv.setImageResource(R.drawable.default_image);
		}
		holder.category_img_iv.setTag(img_url);
		ImageLoader.getInstance().load(img_url, params.width, params.height,
				holder.category_img_iv, 2);
		holder.category_img_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The bundle carries the category name, its id as gcid, and the fixed request URL
				// for the next screen.
				bundle.putString("title", brandsCatetory.getName());
				bundle.putString("gcid", brandsCatetory.getId());
				bundle.putString("url", NewApi.BrandsCatrgory);
				BaseActivity2.startIntentPost(activity, MoreShopActivity.class,
						bundle);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView category_tv;
		ImageView category_img_iv;
		ImageView good_one_iv;
		ImageView good_two_iv;
	}
}
