/*
 * Loads images into ImageViews through three steps: a memory cache, a file cache and a network
 * download. load builds a key from the cache file name of the URL plus the requested size. On a
 * memory hit it sets the bitmap at once; otherwise it submits an ImageLoadTask to a pool of five
 * threads. The task tries ImageCache2 first, then, for network images, downloads and decodes the
 * image at the requested size. Each result is posted to an ImageViewHandler, which sets the bitmap
 * only if the view's tag still allows it. Results are stored in MemoryBitmapCache under the same
 * key, and downloads are also saved to the file cache.
 */
package com.zaltatia.payment.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageLoader {
	private static ImageLoader instance;
	/**
	 * The pool has a fixed size of five, so further loads wait in the pool's queue.
	 */
	private ExecutorService threadPool=Executors.newFixedThreadPool(5);
	private MemoryBitmapCache memoryCache=MemoryBitmapCache.getInstance();
	private ImageCache2 fileCache=ImageCache2.getInstance();
	private ArrayList<Future<String>> pendingTasks = new ArrayList<Future<String>>();
	
	private ImageLoader(){
		
	}
	
	public static ImageLoader getInstance(){
		if(instance ==null){
			synchronized (ImageLoader.class) {
				if(instance ==null){
					synchronized (ImageLoader.class) {
						instance=new ImageLoader();
					}
				}
			}
		}
		
		return instance;
	}
        /**
         * 加载图片和显示图片
         * @param imageUrl
         * @param reqwidth
         * @param reqheight
         * @param imageView
         * @param type 加载本地图片或者网络图片的标识，1：loacl;0:network
         */
	public void load(String imageUrl, int reqwidth, int reqheight, ImageView imageView, int type) {
                LogUtil.info("imageUrl:"+imageUrl);
		// The size is part of the key, so one URL requested at two sizes is cached as two entries.
		String key=fileCache.toCacheFileName(imageUrl)+"reqwidth="+reqwidth+"reqheight="+reqheight;//转换后的url作为图像的缓存KEY
                Bitmap memoryCache2=memoryCache.get(key);
                 LogUtil.info("memoryCache:"+memoryCache2);
		if(memoryCache2  ==null){
                        // The handler is created on the calling thread and binds to that thread's
                        // Looper. load must therefore be called from a thread with a Looper,
                        // usually the main thread, so that handleMessage runs there and may touch
                        // the view.
                        final Future<String> future = threadPool.submit(new ImageLoadTask(imageUrl, reqwidth, reqheight, new ImageViewHandler(imageUrl, imageView),type));//把加载图片的任务加入线程池
                        pendingTasks.add(future);
			
		}else{
			imageView.setImageBitmap(memoryCache2);
		}
	}
	private class ImageLoadTask implements Callable<String>{
		private String url;
		private int reqWidth;
		private int reqHeight;
		private Handler handler;
                private int type;

		public ImageLoadTask(String http, int reqwidth, int reqheight,	
				Handler handler , int type) {
			this.url = http;
			this.reqWidth = reqwidth;
			this.reqHeight = reqheight;
			this.handler = handler;
                        this.type=type;
		}

		@Override
		public String call() throws Exception {
			return doLoad();
		}

		public String doLoad() {
			Bitmap fileCache2 = fileCache.loadBitmap(url, reqWidth, reqHeight, type);
			// This key must be built the same way as the key in load, or memory hits will never
			// occur.
			String cacheKey = fileCache.toCacheFileName(url) + "reqwidth=" + reqWidth + "reqheight=" + reqHeight;
                        LogUtil.info("filecache:"+fileCache2);
			// Local images (type 1) never use the network. They take the else branch whatever the
			// file cache returned.
			if (fileCache2 == null&&type!=1) {
				Bitmap downloadBitmap = downloadBitmap(url, reqWidth, reqHeight);
                                LogUtil.info("network bitmap:"+downloadBitmap);
				if(downloadBitmap!=null){
                                    LogUtil.info("执行netvowrk");
                                    Message msg = new Message();
                                    msg.obj = downloadBitmap;
                                    // The view is updated before the bitmap is written to the
                                    // caches, so the image shows without waiting for the file
                                    // write.
                                    handler.sendMessage(msg);
                                    
                                    memoryCache.put(cacheKey,downloadBitmap);//保存到缓存中
                                    // The file cache receives the raw URL with the same size
                                    // suffix, so it keeps one copy per requested size.
                                    fileCache.saveBitmap(downloadBitmap, url + "reqwidth=" + reqWidth + "reqheight=" + reqHeight);
                                }
			} else {
                                LogUtil.info("执行local");
				Message msg = new Message();
				msg.obj = fileCache2;
				handler.sendMessage(msg);
				memoryCache.put(cacheKey,fileCache2);//添加到内存缓存中
			}
			// The URL becomes the Future's result.
			return url;
		}
	}
	
	private class ImageViewHandler extends Handler{
		
		private String url;
		private ImageView imageView;

		public ImageViewHandler(String url,ImageView imageView) {
			this.url=url;
			this.imageView=imageView;
		}
		
		@Override
		public void handleMessage(Message msg) {
			// The bitmap is applied only when the view has no tag or its tag equals this URL. This
			// keeps a late load from replacing the image of a view that has since been given
			// another URL. A null bitmap is ignored.
			if(imageView.getTag()==null||url.equals((String)imageView.getTag())){
				if(msg.obj!=null){
                                        Bitmap bitmap=(Bitmap)msg.obj;
					imageView.setImageBitmap(bitmap);
                                        LogUtil.info("width="+imageView.getWidth()+",height="+imageView.getHeight());
				}
			}
		}
	}
	
	
	//加入图片缓存计算指定的长和宽
	private Bitmap downloadBitmap(String imageUrl, int reqwidth, int reqheight) {
                // Sends a GET with a 6-second read timeout. Only a 200 response is decoded. Any
                // exception is logged and gives null, and the connection is disconnected in every
                // case.
                Bitmap bitmap=null;
                HttpURLConnection conn=null;
		try {
                        URL url =new URL(imageUrl); 
                        conn=(HttpURLConnection)url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setReadTimeout(6000);
			conn.setDoInput(true);
                        LogUtil.info("responsecode:"+conn.getResponseCode());
                         if(conn.getResponseCode()==200){
                                InputStream is=conn.getInputStream();
                                byte[] bufferCache2;
                                try {
                                    bufferCache2 = readStream(is);
                                } finally {
                                    is.close();
                                }
				if(bufferCache2 !=null){
                                    LogUtil.info("bytelength=" + bufferCache2.length);
                            }
                                bitmap = decodeBitmap(bufferCache2, reqwidth, reqheight, imageUrl);//对图片压缩
                                LogUtil.info("netword:"+bitmap);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * 读取图片资源转换成byte数组
	 * @param is
	 * @return
	 * @throws IOException
	 */
	private byte[] readStream(InputStream is) throws IOException{
		// Copies the stream into memory in 1024-byte chunks until read returns -1.
		byte[] data=new byte[1024];
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int len=0;
		while((len=is.read(data))!=-1){
			outStream.write(data, 0, len);
		}
		outStream.close();
		is.close();
		return outStream.toByteArray();
	}
	
	/**
	 * 将图像byte数组转换成指定长宽图片
	 * @param data 图片数据
	 * @param wantWidth 想要图片长
	 * @param wantHeight 想要图片宽
	 * @param url 图片的网址 
	 * @return Bitmap
	 */
	private Bitmap decodeBitmap(byte[] data, int wantWidth, int wantHeight , String url) {
		// The first pass reads only the bounds. Which of four paths runs depends on which
		// requested dimension is zero.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int width = options.outWidth;
		int height = options.outHeight;
                Bitmap bitmap;
		if (wantHeight == 0 && wantWidth != 0) {
			// A missing height is derived from the aspect ratio with integer arithmetic. For a
			// 1000x500 source and wantWidth 200, this gives 200*500/1000 = 100. The full image is
			// decoded and then scaled to exactly 200x100.
			wantHeight = wantWidth * height / width;
                         LogUtil.info("执行高度为零");
                         LogUtil.info("reqwidth="+wantWidth+",reqheitght="+wantHeight);
                         LogUtil.info("width="+width+",height="+height);
			bitmap = BitmapFactory.decodeByteArray(data,0, data.length);
			bitmap = Bitmap.createScaledBitmap(bitmap, wantWidth, wantHeight,	true);
		} else if (wantHeight != 0 && wantWidth ==0) {
                        LogUtil.info("执行宽度为零");
			// The same rule applied to width. For a 1000x500 source and wantHeight 100, this gives
			// 100*1000/500 = 200.
			wantWidth = wantHeight * width / height;
			bitmap = BitmapFactory.decodeByteArray(data,0, data.length);
			bitmap = Bitmap.createScaledBitmap(bitmap, wantWidth, wantHeight,	true);
		}else if(wantHeight == 0&&wantWidth==0){
                    LogUtil.info("执行宽高都为零");
                    options.inSampleSize=1;
                    options.inJustDecodeBounds = false;
                    // With both requested dimensions at zero, the image is decoded at full size.
                    bitmap = BitmapFactory.decodeByteArray(data, 0,data.length);
                }else {
			LogUtil.info("执行宽高都不为零");
                        options.inJustDecodeBounds = false;
                        // The outWidth and outHeight from the bounds pass are still set in
                        // options, and calculateSampleSize depends on them. This path only
                        // subsamples and does not scale exactly, so the result can be larger than
                        // requested.
                        options.inSampleSize=fileCache.calculateSampleSize(options, wantWidth, wantHeight);
                        bitmap = BitmapFactory.decodeByteArray(data, 0,data.length,options);
		}
                if(bitmap !=null){
                     LogUtil.info("width="+bitmap.getWidth()+",reqwidth="+wantWidth+",heigth="+bitmap.getHeight()+",,reqheight="+wantHeight);
                }
		
		return bitmap;
	}

    

}
