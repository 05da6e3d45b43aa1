/*
 * Feeds a grid of up to eight product images, plus a trailing add button while fewer than eight
 * are held. Each entry is a map whose "type" decides the source: "netword_url" loads through
 * ImageSetter, and any other value decodes a local file on a background thread. Thread results
 * come back through a Handler built on the thread that constructed the adapter. They are applied
 * only if the view's R.id.item tag still holds the decoded path, and getView clears that tag on
 * every bind. A network image whose cache file already exists is rewritten in place to a local
 * entry and reported to the activity.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltatia.payment.ui.activity.AddGoodActivity;
import com.zaltatia.payment.ui.api.AppConfig;
import com.zaltatia.payment.ui.util.BitmapCompressor;
import com.zaltatia.payment.ui.util.ImageUtils;
import com.zaltatia.payment.ui.util.LogUtil;
import com.leon.commons.imgutil.ImageCache;
import com.leon.commons.imgutil.ImageSetter;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class GoodsImageAdapter extends BaseAdapter  {
	
	private AddGoodActivity addGoodActivity ;
	
	private LayoutInflater inflater ;
	
	private boolean showAddButton ;
	
	private ArrayList<HashMap<String, String>> images ;
	
	/**
	 * Runs on the handler's thread and drops the bitmap when the view was rebound, since its tag
	 * is then null or another path.
	 */
	private Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			
			ImageLoadResult ir = (ImageLoadResult) msg.obj ;
			Object boundPath = ir.getImageView().getTag(R.id.item) ;
			if(boundPath != null && boundPath.equals(msg.getData().getString("path"))){
				ir.getImageView().setImageBitmap(ir.getBitmap()) ;
			}
			return false ;
		}
	};
	
	private Handler handler = new Handler(callback);
	
	private Context mContext;
	
	public GoodsImageAdapter(Context context, ArrayList<HashMap<String, String>> images, 
			boolean showAddButton, AddGoodActivity addGoodActivity) {
		inflater = LayoutInflater.from(context) ;
		this.images = images ;
		this.showAddButton = showAddButton ;
		this.addGoodActivity = addGoodActivity ;
		mContext = context;
	}

	@Override
	public int getCount() {
		int size ;
		// Below eight images one extra cell is added, e.g. 3 images give 4 cells with the add
		// button last, while 8 images give 8 cells and no button.
		if(images.size() < 8){
			size = images.size()+1 ;
		}else{
			size = images.size();
		}
		LogUtil.info("size="+size) ;
		return size;
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsImageViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.goods_image, null);
			viewHolder = new GoodsImageViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GoodsImageViewHolder) convertView.getTag();
		}
		LogUtil.info("getview");
		// Clearing the tag first means a pending thumbnail for this recycled view's old path is
		// dropped when it arrives.
		viewHolder.imageView.setTag(R.id.item, null) ;
		if(position == images.size() && images.size() < 8){	//当选择的图片达到上限，则不再显示添加按钮
			viewHolder.imageView.setImageResource(R.drawable.icon_add);
		}else{
			// The placeholder shows until the network or local load finishes.
			viewHolder.imageView.setImageResource(R.drawable.default_image);
			LogUtil.info("position="+position+",goodsimage size="+images.size()) ;
			HashMap<String, String> map = images.get(position) ;
			if(map.get("type").equals("netword_url")){		//判断当前的图片是网络图片还是本地图片
				loadNetworkImage(map.get("url"), viewHolder.imageView,position) ;
			}else{
				loadThumbnail(map.get("url"), viewHolder.imageView) ; 
			}
		}

		return convertView;
	}
		
	/**
	 * 加载文件系统上的图片缩略图
	 * @param path 图片在文件系统上的路径
	 * @param imageView 要更新图片的imageView
	 * */ 
	private void loadThumbnail(final String path, final ImageView imageView) {
		// The path is tagged before the thread starts, so the handler can tell whether the view
		// was rebound in the meantime.
		imageView.setTag(R.id.item, path) ;

		new Thread(new Runnable() {	
			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options() ;
				// The first pass reads only the dimensions, which give inSampleSize for a 100 by
				// 100 target; the second pass decodes the reduced bitmap and rotates it by the
				// photo's degree.
				options.inJustDecodeBounds = true ;
				BitmapFactory.decodeFile(path, options) ; //获取图片参数
				options.inSampleSize = BitmapCompressor.calculateInSampleSize(options, 100, 100) ;
				LogUtil.info("option size:"+options.inSampleSize) ;
				options.inJustDecodeBounds = false ;
				Bitmap bitmap = ImageUtils.rotateBitmap(BitmapFactory.decodeFile(path,options), ImageUtils.getPhotoDegree(path)) ;
				Message msg = new Message() ;
				msg.obj = new ImageLoadResult(imageView, bitmap) ;
				msg.getData().putString("path", path) ;
				handler.sendMessage(msg) ;
			}
		}).start();
		
	}
	
	/**
	 * 加载网络图片，加载时使用默认图片，加载成功则更新视图，并将图片地址替换为本地地址为
	 * 避免重复添加相同图
	 * @param url 图片的url
	 * @param imageView 加载完成后的视图
	 * @param position imageview在ListView中的位置
	 * */ 
	public void loadNetworkImage(String url, ImageView imageView,int position) {
		// Once the cache file exists, the entry is rewritten to the cache file path. Later binds
		// then take the local branch, and replaceImage keeps the activity's copy in step.
		ImageSetter.setImage(mContext, UrlUtil.normalizeUrl(url), imageView) ;
		// The cache file path is the cache directory plus a file name derived from the normalized
		// URL. If no file is there yet, the entry stays a network entry and is tried again on the
		// next bind.
		String path = ImageCache.getDiskCacheDir(mContext, AppConfig.imageCacheDir) + "/" + ImageCache.urlToFileName(UrlUtil.normalizeUrl(url)) ;
		if(!new File(path).exists()){
			return ;
		}
		HashMap<String, String> map = images.get(position) ;
		// The map is changed in place, so the adapter's own list sees the local entry at once.
		map.put("type", "local_url") ;
		map.put("url", path) ;
		addGoodActivity.replaceImage(map, position) ;
	}
	
	/**
	 * 添加图片
	 * @param hashmap 图片的相关信息
	 * */ 
	public void addImage(HashMap<String, String> hashmap){
		LogUtil.info("hashmap path:"+hashmap.get("url")) ;
		// Once the list reaches eight, getCount drops the add cell.
		images.add(hashmap) ;	//更新数据
		LogUtil.info("goodsimage size:"+images.size()) ;
		notifyDataSetChanged() ;
	}

	/**
	 * 图片加载结果类，缩略图加载list使用
	 * */ 
	private class ImageLoadResult{

		private ImageView imageView;
		
		private Bitmap bitmap;
		
		public ImageLoadResult(ImageView imageView, Bitmap bitmap) {
			super();
			this.imageView = imageView;
			this.bitmap = bitmap;
		}

		public ImageView getImageView() {
			return imageView;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}
	}
	
	/**
	 * 图片的holder
	 * */ 
	class GoodsImageViewHolder {
		ImageView imageView;
	}
	
}
