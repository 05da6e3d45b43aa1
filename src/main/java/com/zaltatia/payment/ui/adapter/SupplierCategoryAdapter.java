/*
 * Builds one card per goods category: a name, up to three good thumbnails and a "more" link.
 * getView lays out a large image at full display width and two small half-width images.
 * bindGoodImage loads each thumbnail and wires it to open the good's detail page. The "more" link
 * opens the category's own page. All sizes come from the display width read once in the
 * constructor.
 */
package com.zaltatia.payment.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.ShopDirectSupplyGoodswebviewActivity;
import com.zaltatia.payment.ui.activity.SupplierCategoryActivity;
import com.zaltatia.payment.ui.activity.SupplierMainActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.GoodsCatetory;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

public class SupplierCategoryAdapter extends BaseAdapter {
	private ArrayList<GoodsCatetory> data;
	private Context mContext;
	private LayoutInflater inflater;
	private SupplierMainActivity supplierActivity;
	/**
	 * These slot numbers are sent as the "which" extra and tell the detail screen which of the
	 * three images was tapped: 0 for the large one, 1 and 2 for the small ones.
	 */
	int slotFirst = 0;
	int slotSecond = 1;
	int slotThird = 2;
	
	private int screenWidth;
	
	private class CategoryViewHolder{
		TextView category_tv;
		ImageView category_img_iv;
		ImageView good_one_iv;
		ImageView good_two_iv;
		LinearLayout moreLayout;
	}
	
	public SupplierCategoryAdapter(ArrayList<GoodsCatetory> glist, Context context, Activity activity){
		this.inflater = LayoutInflater.from(context);
		this.data = glist;
		this.mContext = context;
		// The cast needs the passed Activity to be a SupplierMainActivity, or the constructor
		// throws ClassCastException.
		this.supplierActivity = (SupplierMainActivity)activity;
		
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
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
		final CategoryViewHolder holder;
		if(convertView!=null){
			holder = (CategoryViewHolder)convertView.getTag();
		}else{
			holder = new CategoryViewHolder();
			convertView = inflater.inflate(R.layout.supplier_product_item, null);
			holder.category_tv = (TextView)convertView.findViewById(R.id.category_tv);
			holder.moreLayout = (LinearLayout)convertView.findViewById(R.id.more_ll);
			holder.category_img_iv = (ImageView)convertView.findViewById(R.id.category_img_iv);
			holder.good_one_iv = (ImageView)convertView.findViewById(R.id.good_one_iv);
			holder.good_two_iv = (ImageView)convertView.findViewById(R.id.good_two_iv);
			convertView.setTag(holder);
		}
		
		final GoodsCatetory category = data.get(position);
		holder.category_tv.setText(category.getGcname());
		// Large image is full width by half width, small images half by quarter. A 1080-pixel
		// display gives 1080 by 540 and 540 by 270, and the same sizes are passed to the loader.
		LinearLayout.LayoutParams smallParams = new LinearLayout.LayoutParams(screenWidth/2, screenWidth/4);
		LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(screenWidth, screenWidth/2);
		holder.category_img_iv.setLayoutParams(bigParams);
		holder.good_one_iv.setLayoutParams(smallParams);
		holder.good_two_iv.setLayoutParams(smallParams);
		
		ArrayList<GoodListInfo> glist = category.getGlist();
		if(glist != null){
			// Visibility is set in every case, so a recycled card never shows thumbnails left over
			// from its previous category.
			switch (glist.size()) {
			case 0:
				holder.category_img_iv.setVisibility(View.GONE);
				holder.good_one_iv.setVisibility(View.GONE);
				holder.good_two_iv.setVisibility(View.GONE);
				break;
			case 1:
				holder.category_img_iv.setVisibility(View.VISIBLE);
				bindGoodImage(position, slotFirst, glist.get(0), holder.category_img_iv, screenWidth, screenWidth/2);
				holder.good_one_iv.setVisibility(View.GONE);
				holder.good_two_iv.setVisibility(View.GONE);
				break;
			case 2:
				holder.category_img_iv.setVisibility(View.VISIBLE);
				holder.good_one_iv.setVisibility(View.VISIBLE);
				bindGoodImage(position, slotFirst, glist.get(0), holder.category_img_iv, screenWidth, screenWidth/2);
				bindGoodImage(position, slotSecond, glist.get(1), holder.good_one_iv, screenWidth/2, screenWidth/4);
				// INVISIBLE rather than GONE keeps the empty slot's space, so the single small
				// image stays at half width beside a blank area.
				holder.good_two_iv.setVisibility(View.INVISIBLE);
				break;
			// Three or more goods show only the first three, and any further goods get no image.
			default:
				holder.category_img_iv.setVisibility(View.VISIBLE);
				holder.good_one_iv.setVisibility(View.VISIBLE);
				holder.good_two_iv.setVisibility(View.VISIBLE);
				bindGoodImage(position, slotFirst, glist.get(0), holder.category_img_iv, screenWidth, screenWidth/2);
				bindGoodImage(position, slotSecond, glist.get(1), holder.good_one_iv, screenWidth/2, screenWidth/4);
				bindGoodImage(position, slotThird, glist.get(2), holder.good_two_iv, screenWidth/2, screenWidth/4);
				break;
			}
		}else{
			holder.category_img_iv.setVisibility(View.GONE);
			holder.good_one_iv.setVisibility(View.GONE);
			holder.good_two_iv.setVisibility(View.GONE);
		}
		
		// The listener is set on every bind, so a recycled card opens the category now bound to
		// it.
		holder.moreLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SupplierCategoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("gcid", category.getGcid());
				bundle.putString("gc_name", category.getGcname());
				// The category page is opened as category type 1 and marked as not coming from
				// search.
				bundle.putInt("category_type", 1);
				bundle.putBoolean("from_search", false);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Shared by all three image slots. It reuses the tag-URL check to avoid resetting an image
	 * that already shows the right picture, then attaches a click that opens the detail web page.
	 */
	private void bindGoodImage(final int position, final int slot, final GoodListInfo goodInfo, ImageView imageView, int width, int height){
		String goodUrl = UrlUtil.normalizeUrl(goodInfo.getThumb());
		if(!goodUrl.equals((String)imageView.getTag())){
			imageView.setImageResource(R.drawable.default_image);
		}
		imageView.setTag(goodUrl);
		ImageLoader.getInstance().load(goodUrl, width, height, imageView, 2);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent toGoodDetailIntent = new Intent(mContext, ShopDirectSupplyGoodswebviewActivity.class);
				Bundle bundle = new Bundle();
				// The whole good is passed as a Serializable, along with its detail URL and upid,
				// the row position and the slot, so the detail screen receives both the item and
				// where it came from.
				bundle.putSerializable("goodobject", goodInfo);
				bundle.putString("url", goodInfo.getWap_new());
				bundle.putString("upid", goodInfo.getUpid());
				bundle.putString("title", "商品详情");
				bundle.putInt("resource", 3);
				bundle.putInt("type", 0);
				bundle.putInt("position", position);
				bundle.putInt("which", slot);
				toGoodDetailIntent.putExtras(bundle);
				mContext.startActivity(toGoodDetailIntent);
			}
		});
	}

}
