/*
 * Binds a list of GoodListInfo items to goods rows and reuses each row through a ViewHolder stored
 * as the view tag. Each row shows the name, stock, price and sale count. It also shows up to three
 * badges chosen from rmid, rcid and rcimg, plus a thumbnail loaded through ImageLoader. Each image
 * view carries the URL it last requested as its tag, so a recycled row resets to the placeholder
 * only when its URL changes.
 */
package com.obdavio.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.leon.commons.util.UrlUtil;

import java.util.List;
import com.syh.pay.R;

public class ShopAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * getCount and getView index into this list directly, so it must not be null.
	 */
	public List<GoodListInfo> goods;

	public ShopAdapter(Context context, List<GoodListInfo> goods) {
		this.inflater = LayoutInflater.from(context);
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.shouye_listview_item, parent, false);

			holder.image_logo = (ImageView) convertView
					.findViewById(R.id.imgshoushou);
			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.imageView2 = (ImageView) convertView
					.findViewById(R.id.imageView2);
			holder.imageView3 = (ImageView) convertView
					.findViewById(R.id.imageView3);
			holder.name_tv = (TextView) convertView.findViewById(R.id.title);
			holder.stock_tv = (TextView) convertView
					.findViewById(R.id.stock_tv);
			holder.sale_count_tv = (TextView) convertView
					.findViewById(R.id.sale_count_tv);
			holder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name_tv.setText(goods.get(position).getName());
		holder.stock_tv.setText(goods.get(position).getStock());
		holder.price_tv.setText("￥" + goods.get(position).getPrice());
		// Appending "" turns the count into text, so setText does not treat it as a resource id.
		holder.sale_count_tv.setText(goods.get(position).getSale_count() + "");

		String url = UrlUtil.normalizeUrl(goods.get(position).getThumb());
		String rmid = goods.get(position).getRmid();
		String rcid = goods.get(position).getRcid();
		// An rmid of "0" hides the rebate badge and any other value shows it. Both branches set
		// visibility because a recycled row keeps its previous state.
		if (!rmid.equals("0")) {
			holder.imageView1.setVisibility(View.VISIBLE);
			// 判断返点
			holder.imageView1.setImageResource(R.drawable.rebate);
		} else {
			holder.imageView1.setVisibility(View.GONE);
		}
		// Both badges are reset to visible before the checks below, because a recycled row may
		// still have them hidden from an earlier item.
		holder.imageView2.setVisibility(View.VISIBLE);
		holder.imageView3.setVisibility(View.VISIBLE);
		final String rimgurl = UrlUtil.normalizeUrl(goods.get(position)
				.getRcimg());

		// A null or empty rcimg leaves the slot INVISIBLE, so it keeps its space. The rcid badge
		// below uses GONE instead.
		if (goods.get(position).getRcimg() == null
				|| "".equals(goods.get(position).getRcimg()))
			holder.imageView3.setVisibility(View.INVISIBLE);
		else {
			// 先设置成默认图片，防止错图
			if (!rimgurl.equals(holder.imageView3.getTag())) {
				holder.imageView3.setImageResource(R.drawable.default_image);
			}
			// 给图片View打标记
			holder.imageView3.setTag(rimgurl);
			ImageLoader.getInstance().load(rimgurl, 80, 80, holder.imageView3,
					2);
		}
		// 判断宝类型
		if (rcid.equals("1"))
			holder.imageView2.setImageResource(R.drawable.savingtype);
		else if (rcid.equals("2"))
			holder.imageView2.setImageResource(R.drawable.investment);
		else if (rcid.equals("3"))
			holder.imageView2.setImageResource(R.drawable.retirement);
		else
			holder.imageView2.setVisibility(View.GONE);
		// 先设置成默认图片，防止错图
		if (!url.equals(holder.image_logo.getTag())) {
			holder.image_logo.setImageResource(R.drawable.default_image);
		}
		// 给图片View打标记
		holder.image_logo.setTag(url);
		// The logo loads at 120 by 120, while the rcimg badge above loads at 80 by 80.
		ImageLoader.getInstance().load(url, 120, 120, holder.image_logo,
				2);
		return convertView;
	}

	class ViewHolder {
		private ImageView image_logo, imageView1, imageView2, imageView3;
		private TextView name_tv, stock_tv, sale_count_tv, price_tv;
	}
}
