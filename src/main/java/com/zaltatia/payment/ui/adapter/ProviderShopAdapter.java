/*
 * Shows supplier shops as rows with a name, an address, a phone number and a logo loaded by URL
 * through ImageLoader. Rows reuse their views through a ProviderShopViewHolder tag. The logo
 * view's tag records the last URL requested for it, which decides whether the placeholder is
 * drawn.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.ProviderShop;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.List;

/**
 * 供应商店铺列表适配器
 * 
 */
public class ProviderShopAdapter extends BaseAdapter {
	private Context context;
	private List<ProviderShop> shops;
	private LayoutInflater inflater;

	public ProviderShopAdapter(Context context, List<ProviderShop> shops) {
		this.inflater = LayoutInflater.from(context);
		this.shops = shops;
		this.context = context;
	}

	@Override
	public int getCount() {
		// shops must be non-null, because size() is called on it directly.
		return shops.size();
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
		ProviderShopViewHolder holder;
		if (convertView == null) {
			// Views are looked up only on inflation; recycled rows reuse the holder from the tag,
			// and every text field is set again below.
			convertView = inflater.inflate(R.layout.provider_shop_item, null);
			holder = new ProviderShopViewHolder();
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
			holder.phone_tv = (TextView) convertView.findViewById(R.id.phone_tv);
			holder.logo_iv = (ImageView) convertView.findViewById(R.id.logo_iv);
			convertView.setTag(holder);
		} else {
			holder = (ProviderShopViewHolder) convertView.getTag();
		}
		ProviderShop shop = shops.get(position);
		holder.name_tv.setText(shop.getShop_name());
		holder.address_tv.setText(shop.getComp_add());
		holder.phone_tv.setText(shop.getComp_tel());
		String imgUrl = UrlUtil.normalizeUrl(shop.getShop_logo());
		// The placeholder is drawn only when this view last asked for a different URL, or for none
		// on a fresh row, so rebinding the same shop does not flash the placeholder over its logo.
		if (!imgUrl.equals((String) holder.logo_iv.getTag())) {
			holder.logo_iv.setImageResource(R.drawable.icon_me_logo);
		}
		holder.logo_iv.setTag(imgUrl);
		// The logo is requested at 80 by 80 on every bind, including rebinds of the same URL.
		ImageLoader.getInstance().load(imgUrl, 80, 80, holder.logo_iv, 2);
		return convertView;
	}

	private class ProviderShopViewHolder {
		TextView name_tv, address_tv, phone_tv;
		ImageView logo_iv;
	}

}
