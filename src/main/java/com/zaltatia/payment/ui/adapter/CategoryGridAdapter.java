/*
 * Binds category entries into grid cells, each a square image above the category name. The
 * constructor reads the display width once. getView sizes every image from that width, reuses
 * cells through a holder kept in the view tag, and hands image fetching to the shared ImageLoader.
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

import com.zaltatia.payment.ui.info.CategoryList;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

public class CategoryGridAdapter extends BaseAdapter {
	private ArrayList<CategoryList> data;
	private LayoutInflater inflater;
	private int screenWidth;
	
	private class CategoryItemHolder{
		ImageView categoryImage;
		TextView categoryName;
	}
	
	public CategoryGridAdapter(Context context, ArrayList<CategoryList> data){
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		// Read only here, so every cell is sized by the display width at construction time.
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
		CategoryItemHolder holder;
		// A recycled cell already carries its holder in its tag, so the findViewById lookups run
		// only for newly inflated cells.
		if(convertView!=null){
			holder = (CategoryItemHolder)convertView.getTag();
		}else{
			holder = new CategoryItemHolder();
			convertView = inflater.inflate(R.layout.supplier_searchmain_category_item, null);
			holder.categoryImage = (ImageView)convertView.findViewById(R.id.img_iv);
			holder.categoryName = (TextView)convertView.findViewById(R.id.cg_name_tv);
			convertView.setTag(holder);
		}
		
		CategoryList item = data.get(position);
		// The side length is (screenWidth-180)/3. A 1080-pixel-wide display gives (1080-180)/3 =
		// 300, a 300 by 300 square, and the loader below is asked for the same size.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((screenWidth-180)/3, (screenWidth-180)/3);
		
		holder.categoryImage.setLayoutParams(lp);
		holder.categoryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		String imgUrl = UrlUtil.normalizeUrl(item.getImg());
		// The image's tag holds the URL it last showed. The placeholder goes in only when a
		// recycled cell switches to a different URL, so rebinding to the same image keeps the
		// current bitmap.
		if(!imgUrl.equals((String)holder.categoryImage.getTag())){
			holder.categoryImage.setImageResource(R.drawable.default_image);
		}
		holder.categoryImage.setTag(imgUrl);
		ImageLoader.getInstance().load(imgUrl, (screenWidth-180)/3, (screenWidth-180)/3, holder.categoryImage, 2);
		
		holder.categoryName.setText(item.getGcname());
		return convertView;
	}

}
