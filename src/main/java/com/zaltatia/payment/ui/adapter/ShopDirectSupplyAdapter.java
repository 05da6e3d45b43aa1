/*
 * Builds the rows of a vertical list of direct-supply shops, each with a full-width banner, the
 * shop name and a horizontal strip of goods previews. Each bind gives the strip a new
 * ShopGoodsPreviewAdapter. The click listener here sends that adapter's extra last cell to the
 * shop's page and the other cells to a goods detail page. A touch listener on the strip stops the
 * outer ListView, passed in at construction, from taking over moves, so sideways scrolls reach the
 * strip.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.ShopDirectSupplyActivity;
import com.zaltatia.payment.ui.activity.ShopDirectSupplyGoodswebviewActivity;
import com.zaltatia.payment.ui.entity.ShopDirectSupply;
import com.leon.commons.imgutil.ImageDisplayHelper;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.widget.HorizontalListView;
import com.syh.pay.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopDirectSupplyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Sent as the resource extra when a goods cell is opened; the shop page launch sends 4
	 * instead.
	 */
	private int flag;
	private ArrayList<ShopDirectSupply> data;
	private Context context;
	/**
	 * The outer list whose touch interception is toggled by the strip's touch listener.
	 */
	private ListView listView;

	public ShopDirectSupplyAdapter(Context context, int flag, ArrayList<ShopDirectSupply> data,ListView listView) {
		this.inflater = LayoutInflater.from(context);
		this.flag = flag;
		this.data = data;
		this.context = context;
		this.listView=listView;
	}

	@Override
	public int getCount() {
		// A null list yields no rows instead of failing.
		return data == null ? 0 : data.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shop_direct_supply_listitem1, null);
			holder.bgImageView = (ImageView) convertView.findViewById(R.id.shop_direct_supply_img_bg);
			holder.goodsListView = (HorizontalListView) convertView.findViewById(R.id.shop_direct_supply_hlist);
			holder.shopNameTv = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.gotoShopTv = (TextView) convertView.findViewById(R.id.tv_goto_shop);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShopDirectSupply shopInfo = data.get(position);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);

		// The normalized logo URL is both the image tag and the display source, so the tag check
		// below compares like with like.
		String photo = UrlUtil.normalizeUrl(shopInfo.getShop_big_logo());
		// A recycled row keeps its banner when bound to the same logo; otherwise the placeholder
		// shows before the new image is displayed.
		if ( !photo.equals(holder.bgImageView.getTag())) {
			holder.bgImageView.setImageResource(R.drawable.default_image);
		}
		holder.shopNameTv.setText(shopInfo.getShop_name());
		holder.bgImageView.setTag(photo);

		// Banner spans the screen width with a 640:256 aspect ratio
		RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) holder.bgImageView.getLayoutParams(); 
		int screenWidth = wm.getDefaultDisplay().getWidth();
		linearParams.width = screenWidth;
		// Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives
		// 1080*256/640 = 432 pixels of height.
		linearParams.height = screenWidth*256/640;
		holder.bgImageView.setLayoutParams(linearParams); 
		ImageDisplayHelper.displayImage(photo,holder.bgImageView,ImageDisplayHelper.MODE_DEFAULT);
		// A new preview adapter is made on each bind so the strip always shows this row's goods
		// and total count.
		ShopGoodsPreviewAdapter adapter = new ShopGoodsPreviewAdapter(context, data.get(position).getGoods(), data.get(position).getGoods_num());
		holder.goodsListView.setAdapter(adapter);
		holder.goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int index, long id) {
				// Indexes below the goods count are goods cells, and the one index equal to it is
				// the preview adapter's trailing more cell. With 3 goods, index 3 opens the shop
				// page.
				if(index < data.get(position).getGoods().size()){
					Intent intent = new Intent(context, ShopDirectSupplyGoodswebviewActivity.class);
					Bundle bundle = new Bundle();
					// The goods entry must be Serializable for this cast; the detail page receives
					// it alongside its wap_new URL and the shop id.
					bundle.putSerializable("goodobject", (Serializable) data.get(position).getGoods().get(index));
					bundle.putString("url",data.get(position).getGoods().get(index).getWap_new());
					bundle.putString("upid",data.get(position).getId());
					bundle.putString("title","商品详情");
					bundle.putInt("resource", flag);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context, ShopDirectSupplyActivity.class);
					Bundle bundle = new Bundle();
		            ShopDirectSupply supply = data.get(position);
		            // 4 is sent here in place of flag.
		            bundle.putInt("resource", 4);
		            bundle.putString("wap", supply.getWap());
		            bundle.putString("upid", supply.getId());
		            intent.putExtras(bundle);
		            context.startActivity(intent);
				}
			}
		});
		holder.goodsListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Keep the outer list from intercepting horizontal scrolling
				switch(v.getId()){
				case R.id.shop_direct_supply_hlist:
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						// While the finger moves inside the strip, the outer list may not
						// intercept, so horizontal drags stay with the strip; lifting the finger
						// hands control back.
						listView.requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_UP:
						listView.requestDisallowInterceptTouchEvent(false);
						break;
					}
					break;
				}
				// Returning false leaves the event to the strip's own handling, so scrolling and
				// item clicks still work.
				return false;
			}
		});
		return convertView;
	}

	private class ViewHolder {
		HorizontalListView goodsListView;
		ImageView bgImageView;
		TextView shopNameTv;
		TextView gotoShopTv;
	}
}
