/*
 * Lists detail images at full screen width, with each row's height following its bitmap's aspect
 * ratio. Entry 0 of the paths array is skipped, so row i shows paths[i+1]. A bitmap comes from
 * ImageLoader2 either straight from loadBitmapAsync or later through its listener. The listener
 * finds the row by its URL tag in the ListView, so only a row still bound to that URL is updated.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.leon.commons.imgutil.ImageLoader2;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

public class DetailImageAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	class DetailViewHolder {
		private ImageView img;
	}
	private String[] paths;
	public Context context;
	
	private ImageLoader2 imageLoader;
	private ListView listview;
	private String thumbMode;
	
	/**
	 * 构造函数
	 * @param con 上下文对象
	 * @param al  显示的图片地址
	 */
	public DetailImageAdapter(Context con, String[] al,String thumbMode,ListView listview) {
		context=con;
		paths=al;
		inflater = LayoutInflater.from(con);
		imageLoader=new ImageLoader2();
		this.listview=listview;
		this.thumbMode=thumbMode;
	}
	@Override
	public int getCount() {

		// One path is left out of the count, e.g. four paths give three rows, showing paths[1] to
		// paths[3].
		return paths==null?0:paths.length-1;
	}
	@Override
	public Object getItem(int position) {
		return paths[position+1];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailViewHolder holder = null;
		if (convertView == null) {
			holder = new DetailViewHolder();
			convertView = inflater.inflate(R.layout.detail_item, null);
			holder.img = (ImageView) convertView .findViewById(R.id.img_img);
			convertView.setTag(holder);
		} else {
			holder = (DetailViewHolder) convertView.getTag();
		}
		String url="";
		// In both thumbMode branches the path loses its first character before normalizing, e.g.
		// "/a.jpg" is passed on as "a.jpg"; an empty path leaves url empty.
		if(thumbMode.equals("0")){
			if(paths[position+1].length()>0)
				url=UrlUtil.normalizeUrl( paths[position+1].substring(1));
		}else{
			if(paths[position+1].length()>0)
				url=UrlUtil.normalizeUrl(paths[position+1].substring(1));
		}
		
		holder.img.setTag(url);
		final  DetailViewHolder holder1=holder;
		Bitmap bitmap=(imageLoader.loadBitmapAsync(context, url,new ImageLoader2.OnBitmapLoadedListener() {
			
			@Override
			public void onBitmapLoaded(Bitmap bitmap, String url) {
				ImageView imageview=null;
				imageview=(ImageView)listview.findViewWithTag(url);
				if (imageview!= null&&bitmap!=null) {
				    imageview.setImageBitmap(bitmap);
				    Bitmap bitmap1=bitmap;
					double h=bitmap1.getHeight(),w=bitmap1.getWidth();
					double scale=h/w;
					WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
					int width = wm.getDefaultDisplay().getWidth();
					// The height is the width times h/w, e.g. a 400x300 bitmap on a
					// 1080-pixel-wide screen gets 1080x810.
					imageview.setLayoutParams(new LinearLayout.LayoutParams(width,(int)(scale*width)));
				}
			}
		},null));
		// A non-null return is drawn and sized at once; otherwise the default image shows until
		// the listener fires.
		if (bitmap != null) {
			holder.img.setImageBitmap(bitmap);
			Bitmap bitmap1=((BitmapDrawable)holder.img.getDrawable()).getBitmap();
			double h=bitmap1.getHeight(),w=bitmap1.getWidth();
			double scale=h/w;
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
			int width = wm.getDefaultDisplay().getWidth();
			holder.img.setLayoutParams(new LinearLayout.LayoutParams(width,(int)(scale*width)));
		} else {
			holder.img.setImageResource(R.drawable.default_image);
		}
		return convertView;
	}
	

}
