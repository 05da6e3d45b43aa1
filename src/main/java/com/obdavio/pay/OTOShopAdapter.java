/*
 * Binds a list of GoodsO2O_Data shops to shop_oto rows, showing each shop's logo, name, address,
 * distance and score. Rows are reused through a ViewHolder stored in the row's tag. The logo
 * view's own tag records the URL it last requested, so the placeholder is shown only when a row
 * switches to a different logo. The adapter keeps the list it was given rather than a copy, and
 * getCount and getItem read it on every call.
 */
package com.obdavio.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaltatia.payment.ui.util.ImageLoader;
import com.obdavio.pay.data.GoodsO2O_Data;
import com.leon.commons.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import com.syh.pay.R;

public class OTOShopAdapter extends BaseAdapter {

	/**
	 * This is the same list object passed to the constructor, so changes made elsewhere appear
	 * after the adapter is notified of a data change.
	 */
	public ArrayList<GoodsO2O_Data> goods;

	public List<Boolean> isSeclet;
	private LayoutInflater inflater;

	public OTOShopAdapter(Context context, ArrayList<GoodsO2O_Data> goods) {
		inflater = LayoutInflater.from(context);
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row is inflated only when no recycled view is offered, and its looked-up views are
		// kept in the tag so later binds skip findViewById.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.shop_oto, parent, false);

			vh.distance_oto = (TextView) convertView
					.findViewById(R.id.distance_oto);
			vh.addr_oto = (TextView) convertView.findViewById(R.id.addr_oto);
			vh.image_logo = (ImageView) convertView
					.findViewById(R.id.img_logo_oto);
			vh.imageView1 = (ImageView) convertView
					.findViewById(R.id.imageView1_oto);
			vh.imageView2 = (ImageView) convertView
					.findViewById(R.id.imageView2_oto);
			vh.oto_ratingbar = (RatingBar) convertView
					.findViewById(R.id.oto_ratingbar);
			vh.stock_tv_oto = (TextView) convertView
					.findViewById(R.id.stock_tv_oto);
			vh.title_oto = (TextView) convertView.findViewById(R.id.title_oto);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		String url = UrlUtil.normalizeUrl(goods.get(position).getLogo());
		// A recycled row still showing another shop's logo is reset to the placeholder first, so
		// the old image does not linger while the new one loads.
		if (!url.equals((String) vh.image_logo.getTag())) {
			vh.image_logo.setImageResource(R.drawable.default_image);
		}
		vh.image_logo.setTag(url);
		ImageLoader.getInstance().load(url, 120, 120, vh.image_logo, 2);
		vh.title_oto.setText(goods.get(position).getShop_name());
		vh.addr_oto.setText(goods.get(position).getAddress());
		// An empty distance shows blank text, and otherwise the value must parse as a float in
		// metres: "2500" shows "2km", "150000" shows ">100km", and "800" shows "800m".
		if (!goods.get(position).getDistance().equals("")) {
			if (Float.valueOf(goods.get(position).getDistance()) > 1000) {
				vh.distance_oto
						.setText(String.valueOf((int) (Float.valueOf(goods.get(
								position).getDistance()) / 1000))
								+ "km");
				if ((Float.valueOf(goods.get(position).getDistance())) / 1000 >= 100) {
					vh.distance_oto.setText(">100km");
				}
			} else {
				vh.distance_oto.setText(String.valueOf((int) (Float.valueOf(goods
						.get(position).getDistance()) / 1)) + "m");
			}
		} else {
			vh.distance_oto.setText("");
		}

		// An empty score gives blank text and a rating of 0, while "4" gives "4分" and a rating of
		// 4.0, so any non-empty score must parse as a float.
		if (goods.get(position).getScore().equals("")) {
			vh.stock_tv_oto.setText("");
		} else {
			vh.stock_tv_oto.setText(goods.get(position).getScore() + "分");
		}

		if (goods.get(position).getScore().equals("")) {
			vh.oto_ratingbar.setRating(0);
		} else {
			vh.oto_ratingbar.setRating(Float.parseFloat(goods.get(position)
					.getScore()));
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so that a recycled row can be rebound without looking them up
	 * again.
	 */
	class ViewHolder {

		private TextView distance_oto, addr_oto, title_oto, stock_tv_oto;
		private ImageView image_logo, imageView1, imageView2;

		private RatingBar oto_ratingbar;
	}
}
