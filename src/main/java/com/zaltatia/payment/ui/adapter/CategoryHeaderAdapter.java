/*
 * Feeds an AdapterView one row per CategoryList entry, each showing a round icon and the category
 * name. The constructor reads the screen width once. getView sizes every icon as a square one
 * eighth of that width, using the same size for the layout and for the ImageLoader request. Rows
 * are recycled through a ViewHolder kept in the view tag, and the image view's own tag keeps the
 * last URL bound to it.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.CategoryList;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.widget.RoundImageView;
import com.syh.pay.R;

import java.util.ArrayList;

public class CategoryHeaderAdapter extends BaseAdapter {

	private ArrayList<CategoryList> data;
	private LayoutInflater inflater;
	private int screenWidth;

	public CategoryHeaderAdapter(Context context, ArrayList<CategoryList> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		// Captured only once, so icon sizes do not follow a later width change unless the adapter
		// is rebuilt.
		screenWidth = dm.widthPixels;
	}

	@Override
	public int getCount() {
		// A null list throws NullPointerException here, so callers must pass a list, even if it is
		// empty.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.supplier_category_headeritem, null);
			holder.imageView = (RoundImageView) convertView
					.findViewById(R.id.img_riv);
			holder.categoryNameView = (TextView) convertView
					.findViewById(R.id.category_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CategoryList info = data.get(position);

		// On a 1080-pixel-wide screen each icon is 1080 / 8 = 135 pixels square, and the same 135
		// is passed to the loader below.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				screenWidth / 8, screenWidth / 8);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		param.setMargins(0, 0, 0, 10);
		holder.imageView.setLayoutParams(param);
		final String icon = UrlUtil.normalizeUrl(info.getImg());
		// The placeholder is set only when the URL differs from the one last bound. A recycled row
		// stops showing the previous category's icon, while rebinding the same URL keeps the image
		// already on screen.
		if (!icon.equals((String) holder.imageView.getTag())) {
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		holder.imageView.setTag(icon);
		ImageLoader.getInstance().load(icon, screenWidth / 8,screenWidth / 8,
				holder.imageView,2);
		holder.categoryNameView.setText(info.getGcname());
		return convertView;
	}

	private class ViewHolder {
		RoundImageView imageView;
		TextView categoryNameView;
	}

}
