/*
 * Static helpers that fetch an image over HTTP with Apache HttpClient into the ImageCache
 * directory, naming the file with ImageCache.genImagePaths, one variant also driving a
 * ProgressBar. Two more helpers pick a BitmapFactory sample size from decoded bounds, a minimum
 * side length and a pixel budget.
 */
package com.leon.commons.imgutil;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.ProgressBar;

import com.leon.paths.ImagePaths;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 * 这个类用于下载或者操作图片。
 */
public class ImageDownloader {
	/**
	 * Returns true only when an IOException is caught; a completed download and a null URL both
	 * return false.
	 */
	public static boolean downloadImage(Context context, String imgUrl, String saveDir) {
		boolean flag = false;
		if (imgUrl != null) {
			File dir = new File("" + ImageCache.getCachePath(context, ImagePaths.imagePath));
			if (!dir.exists() && !dir.isDirectory()) {
				dir.mkdirs();
			}
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(imgUrl + "");
				HttpEntity entity = client.execute(httpGet).getEntity();
				float length = entity.getContentLength();
				is = entity.getContent();
				byte[] buf = new byte[1024];
				if (is != null) {
					// The file name comes from genImagePaths, so the same URL always overwrites
					// the same cache file.
					fos = new FileOutputStream(ImageCache.getCachePath(context, ImagePaths.imagePath) + "/" + ImageCache.genImagePaths(imgUrl));
					float count = 0;
					int ch = -1;
					while ((ch = is.read(buf)) != -1) {
						count += ch;
						fos.write(buf, 0, ch);
					}
				}
				fos.flush();
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				flag = true;
				System.out.println("异常--》下载图片");
			} finally {
				closeQuietly(is);
				closeQuietly(fos);
			}
		}
		return flag;
	}

	// 加载网络图片带进度条
	public static boolean loadImage(Context context, String imgUrl, String saveDir, ProgressBar progressBar) {
		boolean flag = true;
		File dir;
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			dir = new File("" + ImageCache.getCachePath(context, ImagePaths.imagePath));
		} else {
			dir = context.getCacheDir();
		}
		Log.e("cacde", dir + "=" + ImageCache.genImagePaths(imgUrl));
		if (!dir.exists() && !dir.isDirectory()) {
			dir.mkdirs();
		}

		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(imgUrl);
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			HttpEntity entity = client.execute(httpGet).getEntity();
			float length = entity.getContentLength();
			is = entity.getContent();
			byte[] buf = new byte[1024];
			if (is != null) {
				fos = new FileOutputStream(dir + "/" + ImageCache.genImagePaths(imgUrl));
				float count = 0;
				int ch = -1;
				int lastProgress = 0;
				while ((ch = is.read(buf)) != -1) {
					count += ch;
					fos.write(buf, 0, ch);
					// Percent of the reported length: 512 of 2048 bytes gives 25; with an unknown
					// length of -1 the value is negative, never exceeds lastProgress, and the bar
					// is not moved.
					int progress = (int) (count * 100 / length);
					if (progress > lastProgress) {
						if (progressBar != null) {
							progressBar.setProgress(progress);
						}
					}
					lastProgress = progress;
				}
			}
			fos.flush();
			if (fos != null)
				fos.close();
			flag = false;
		} catch (Exception e) {
		} finally {
			closeQuietly(is);
			closeQuietly(fos);
		}
		return flag;
	}

	/**
	 * Ignores a null argument and any IOException from close, so the finally blocks can run it
	 * whether or not the streams were opened.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	// 计算采样
	public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength, maxPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		LogUtil.e("dd" + roundedSize);
		return roundedSize;
	}

	/**
	 * lowerBound is the smallest factor keeping the pixel count within maxPixels, and upperBound
	 * the largest keeping both sides at least minSideLength; -1 disables either limit. Example:
	 * 4000x3000 with maxPixels 1,000,000 gives ceil(sqrt(12)) = 4. When the bounds conflict, the
	 * pixel limit wins.
	 */
	public static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if ((maxPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
}
