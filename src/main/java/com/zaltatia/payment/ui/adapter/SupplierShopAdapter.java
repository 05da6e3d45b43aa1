/*
 * Lists supplier shops as a round logo beside the shop name. It reuses rows through a holder kept
 * in the view tag and loads each logo through the shared ImageLoader.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.entity.SupplierListItem;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.widget.RoundImageView;
import com.syh.pay.R;

import java.util.ArrayList;

public class SupplierShopAdapter extends BaseAdapter {
	
	/**
	 * The caller's list is kept, not copied, so getCount reflects later changes once the adapter
	 * is notified.
	 */
	private ArrayList<SupplierListItem> data;
	private LayoutInflater inflater;
	
	private class ShopViewHolder{
		RoundImageView shopPhoto;
		TextView shopName;
	}
	
	public SupplierShopAdapter(Context context, ArrayList<SupplierListItem> data){
		this.inflater = LayoutInflater.from(context);
		this.data = data;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder holder;
		if(convertView!=null){
			holder = (ShopViewHolder)convertView.getTag();
		}else{
			holder = new ShopViewHolder();
			convertView = inflater.inflate(R.layout.supplier_search_shop_item, null);
			holder.shopPhoto = (RoundImageView)convertView.findViewById(R.id.supplier_photo_riv);
			holder.shopName = (TextView)convertView.findViewById(R.id.shop_name_tv);
			convertView.setTag(holder);
		}
		
		final SupplierListItem item = data.get(position);
		String url = UrlUtil.normalizeUrl(item.getShop_logo());
		// The tag stores the URL last requested for this view. The default photo is shown only
		// when a recycled row switches to a different shop, so rebinding the same shop does not
		// flash the placeholder.
		if(!url.equals((String)holder.shopPhoto.getTag())){
			holder.shopPhoto.setImageResource(R.drawable.share_photo);
		}
		holder.shopPhoto.setTag(url);
		// Logos are requested at a fixed 80 by 80, whatever the display size.
		ImageLoader.getInstance().load(url, 80, 80, holder.shopPhoto, 2);
		holder.shopName.setText(item.getShop_name());
		return convertView;
	}

}
