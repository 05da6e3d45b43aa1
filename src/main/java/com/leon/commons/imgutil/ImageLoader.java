/*
 * Returns a Bitmap for a URL by decoding the ImageCache file named by genImagePaths, and otherwise
 * downloads it with URL.getContent and writes it back to that file as PNG. The Context passed to
 * the constructor resolves the cache path.
 */
package com.leon.commons.imgutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.leon.paths.ImagePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 框架-------------------------------控制线程，缓存下载的图片
public class ImageLoader {
	DiskCache fileCache;
	ExecutorService executor; // 线程池
	private Map<ImageView, String> imageViewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Context mContext; // 当前使用这个ImageLoader的activity

	BitmapCache requestQueue = new BitmapCache();

	public ImageLoader(Context c) {
		fileCache = new DiskCache(c);
		this.mContext = c;
		executor = Executors.newFixedThreadPool(5);

	}

	/**
	 * Returns null for a null or empty URI, on an IOException, or when the stream cannot be
	 * decoded.
	 */
	public Bitmap downloadBitmap(String imageURI) {
		Bitmap bitmap = null;
		if (imageURI != null && !imageURI.equals("")) {
			try {
				URL url = new URL(imageURI);
				InputStream is = (InputStream) url.getContent();
				bitmap = BitmapFactory.decodeStream(is);
				if (null != is) {
					is.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * A file that exists but does not decode is downloaded again without being overwritten; only a
	 * missing file is written back after a successful download.
	 */
	public Bitmap getBitmap(String url) {
		String filePath = ImageCache.getCachePath(mContext, ImagePaths.imagePath) + "/"
				+ ImageCache.genImagePaths(url);
		File f = new File(filePath);
		// 从sd上获取图片
		Bitmap b = decodeFile(f);
		if (b != null) {
			return b;
		}
		// 如果都没有，从网络上下载图片
		if (f.exists()) {
			b = downloadBitmap(url);
		} else {
			try {
				b = downloadBitmap(url);
				if (b == null) {
					return null;
				}
				try {
					FileOutputStream out = new FileOutputStream(f);
					// PNG is lossless, so the quality argument of 100 has no effect on the output.
					b.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				b = null;
			}
		}

		return b;
	}

	/**
	 * The first pass with inJustDecodeBounds reads only the dimensions; the second decodes pixels
	 * at half width and height when the file exceeds 1,460,000 bytes. A missing file returns null
	 * through FileNotFoundException.
	 */
	private Bitmap decodeFile(File f) {
		try {
			long length = f.length();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(in,
						null, opts);
			} finally {
				in.close();
			}
			opts.inJustDecodeBounds = false;
			// 因为手机屏幕的大小，效果的要求，图片得缩放到合适大小
			int heigh = opts.outHeight;
			int realheigh = (int) (heigh / 200f);
			if (realheigh <= 0)
				;
			if (length > 1460 * 1000) {
				opts.inSampleSize = 2;
			} else {
				opts.inSampleSize = 1;
			}
			// 缩放图片
			in = new FileInputStream(f);
			try {
				return BitmapFactory.decodeStream(in, null,
						opts);
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return null;
	}
}
