/*
 * Feeds a shop's horizontal preview strip with one cell per goods item plus a trailing cell that
 * shows the shop's total goods count. Each recycled cell holds both layouts, and getView shows one
 * and hides the other depending on whether the position falls inside the goods list. Positions,
 * ids and the trailing cell's null item all follow the same index rule, which
 * ShopDirectSupplyAdapter uses to route clicks.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.GoodListInfo;
import com.leon.commons.imgutil.ImageDisplayHelper;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

public class ShopGoodsPreviewAdapter extends BaseAdapter {
	private ArrayList<GoodListInfo> goods;
	private Context context;
	/**
	 * Shown as given in the trailing cell's text; it is not checked against the list size.
	 */
	private String goodsCount = "";
	public ShopGoodsPreviewAdapter(Context context, ArrayList<GoodListInfo> data,String goodsCount) {
		this.context = context;
		goods = data;
		this.goodsCount = goodsCount;
	}

	// One extra cell at the end links to the full goods list
	@Override
	public int getCount() {
		return goods == null ? 0 : goods.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The trailing position has no goods entry, so null is returned for it.
		if(position < goods.size()){
			return goods.get(position);
		}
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
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_direct_supply_hlist_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.shop_direct_supply_hlist_img);
			holder.text_title = (TextView) convertView.findViewById(R.id.shop_direct_supply_hlist_text_title);
			holder.moneyTv = (TextView) convertView.findViewById(R.id.shop_direct_supply_hlist_text_money);
			holder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.shop_direct_supply_hlist_linear);
			holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.shop_direct_supply_hlist_linear_more);
			holder.moreTv = (TextView) convertView.findViewById(R.id.shop_direct_supply_hlist_text_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each branch sets both layouts' visibility, since a recycled view may have last shown the
		// other kind of cell.
		if(position < goods.size()){
			holder.goodsLayout.setVisibility(View.VISIBLE);
			holder.moreLayout.setVisibility(View.GONE);
			GoodListInfo info = goods.get(position);
			ImageDisplayHelper.displayImage(UrlUtil.normalizeUrl(info.getThumb()),holder.img,ImageDisplayHelper.MODE_DEFAULT);
			int titleLength = info.getName().length();
			String name = info.getName();
			// Names over 8 characters are cut to their first 6 plus an ellipsis: a 10-character
			// name becomes 6 characters and "...", while names of 7 or 8 characters are shown
			// whole.
			if(titleLength > 8){
				name = name.substring(0, 6) + "...";
			}
			
			holder.text_title.setText(name);
			holder.moneyTv.setText("￥"+info.getPrice());
		}else{
			holder.goodsLayout.setVisibility(View.GONE);
			holder.moreLayout.setVisibility(View.VISIBLE);
			holder.moreTv.setText("查看更多\n"+"共"+goodsCount+"个商品");
		}

		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView text_title;
		LinearLayout goodsLayout;
		LinearLayout moreLayout;
		TextView moneyTv;
		TextView moreTv;
	}
}
