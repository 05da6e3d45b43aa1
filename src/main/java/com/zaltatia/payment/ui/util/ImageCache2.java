/*
 * Keeps a disk cache of PNG bitmaps under AppConfig.appRootDir/image and decodes image files at a
 * requested size. Before each write, saveBitmap prunes files older than three days, and it also
 * removes the oldest files when the cache passes about 10 MB or free space drops under 10 MB.
 * loadBitmap and getCachePath rebuild a cache file name from a source name plus the requested
 * size, and the decoding method picks exact scaling or sampling depending on which sizes are zero.
 * One lazily created instance is shared by all callers.
 */
package com.zaltatia.payment.ui.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.zaltatia.payment.ui.api.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ImageCache2 {
	private static ImageCache2 instance = null;
	/**
	 * Multiplied by maxCacheSize (1 MB), this gives the 10 MB size limit.
	 */
	private final int cacheMaxCount = 10;
	private final String fileSuffix = ".png";
	private final String imageDir = AppConfig.appRootDir + "/image";
	/**
	 * Used both as the 1 MB unit for converting bytes to megabytes and as the base of the cache
	 * size limit.
	 */
	private int maxCacheSize = 1024 * 1024;

	private ImageCache2() {
	}

	public static ImageCache2 getInstance() {
		if (null == instance) {
			synchronized (ImageCache2.class) {
				if (null == instance) {
					synchronized (ImageCache2.class) {
						instance = new ImageCache2();
					}
				}
			}
		}
		return instance;
	}
	/**先用inJustDecodeBounds读取图片的真实宽高，
	再设置回false，按所需宽高解码出图片。*/
	public Bitmap decodeScaledBitmap(String file, int reqWidth, int reqHeight) {
		// A missing file yields null.
		Bitmap scaledbitmap = null;
		File f = new File(file);
		if (f.exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true; 
			BitmapFactory.decodeFile(file, opts);
			int srcWidth = opts.outWidth;
			int srcHeight = opts.outHeight;
			opts.inJustDecodeBounds = false;
			// When only the width is given, the height keeps the aspect ratio with integer
			// truncation: a 400x300 source with reqWidth 200 gives 200*300/400 = 150. The full
			// image is decoded first and then scaled.
			if (reqHeight == 0 && reqWidth != 0) {//根据宽度缩放，确切的高度
				int reqHeigt = reqWidth * srcHeight / srcWidth;
				LogUtil.info("执行高度为零");
				LogUtil.info("reqwidth=" + reqWidth + ",reqheitght=" + reqHeigt);
				LogUtil.info("width=" + srcWidth + ",height=" + srcHeight);
				Bitmap srcBitmap = BitmapFactory.decodeFile(file);
				scaledbitmap = Bitmap.createScaledBitmap(srcBitmap, reqWidth, reqHeigt,
						true);
			} else if (reqWidth == 0 && reqHeight != 0) {
				LogUtil.info("执行宽度为零");
				// The mirror case: a 400x300 source with reqHeight 150 gives a width of
				// 150*400/300 = 200.
				int reqWidth2 = reqHeight * srcWidth / srcHeight;
				Bitmap srcBitmap = BitmapFactory.decodeFile(file);
				scaledbitmap = Bitmap.createScaledBitmap(srcBitmap, reqWidth2,
						reqHeight, true);
			} else if (reqHeight == 0 && reqWidth == 0) {
				LogUtil.info("执行宽高都为零");
				opts.inSampleSize = 1;
				scaledbitmap = BitmapFactory.decodeFile(file, opts);
			} else {
				LogUtil.info("执行宽高都不为零");
				// Sampling is used only when the source is larger than the request on some side;
				// otherwise it is decoded at full size. For example, 1000x800 requested at 200x200
				// gets inSampleSize 4 and decodes to about 250x200.
				if (reqHeight < srcHeight || reqWidth < srcWidth) {
					opts.inSampleSize = calculateSampleSize(opts, reqWidth,
							reqHeight);
				}
				scaledbitmap = BitmapFactory.decodeFile(file, opts);
			}
		}
		return scaledbitmap;
	}

	/**
	 * recode 为 1 时直接解码 name 指向的文件，否则解码由 name 和所需宽高得出的缓存文件
	 */
	public Bitmap loadBitmap(String name, int reqWidth, int reqHeight, int recode) {
		Bitmap bitmap = null;
		if (recode == 1) {
			bitmap = decodeScaledBitmap(name, reqWidth, reqHeight);
		} else {
			// 本地缓存加载
			String fileName = toCacheFileName(name + "reqwidth=" + reqWidth
					+ "reqheight=" + reqHeight);
			String filePath = imageDir + "/" + fileName;
			bitmap = decodeScaledBitmap(filePath, reqWidth, reqHeight);
		}
		return bitmap;
	}

	public String getCachePath(String name, int reqWidth, int reqHeight) {
		String fileName = toCacheFileName(name + "reqwidth=" + reqWidth
				+ "reqheight=" + reqHeight);
		return imageDir + "/" + fileName;
	}

	public String saveBitmap(Bitmap bitmap, String name) {
		String path = null;
		// 存储卡容量不足，退出
		if (bitmap == null || 10 > getAvailableSpaceMb()) {
			return path;
		}
		cleanExpiredCache();// 清理过期及超限的缓存文件
		File dir = new File(imageDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String fileName = toCacheFileName(name);
		File f = new File(dir, fileName);
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(f);
			// Android ignores the quality value for lossless PNG output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			// Setting the modified time to now makes both the three-day expiry and the
			// oldest-first pruning count from this save.
			touchFile(f.getAbsolutePath());
			outputStream.flush();
			outputStream.close();
			// The path is set only after a write with no exception; any failure is printed and
			// null is returned.
			path = f.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return path;
	}

	public String toCacheFileName(String uriString) {
		// Only the text after the last "/" is kept, so different sources with the same final
		// segment share one cache file.
		String[] split = uriString.split("/");
		return split[split.length - 1] + fileSuffix;
	}

	public int calculateSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;

		int widthRadio = Math.round((float) srcWidth / (float) reqWidth);
		int heightRadio = Math.round((float) srcHeight / (float) reqHeight);
		LogUtil.info("widthRadio=" + widthRadio + ",heightRadio="
				+ heightRadio);
		int sampleSize = 1;
		// The smaller of the two rounded ratios is used, so the tighter side decides: with ratios
		// 5 and 4, the result is 4.
		if (reqHeight >= srcHeight && reqWidth >= srcWidth) {
			sampleSize = 1;
		} else if (widthRadio >= heightRadio) {
			sampleSize = heightRadio;
		} else {
			sampleSize = widthRadio;
		}
		LogUtil.info("width=" + srcWidth + "reqWidth=" + reqWidth + "height="
				+ srcHeight + "reqHeight=" + reqHeight);
		LogUtil.info("samplesize=" + sampleSize);
		return sampleSize;
	}

	@SuppressLint("NewApi")
	public double getAvailableSpaceMb() {
		File externalDir = Environment.getExternalStorageDirectory();
		@SuppressWarnings("deprecation")
		StatFs statFs = new StatFs(externalDir.getPath());
		double sdFreeMB = 0;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			@SuppressWarnings("deprecation")
			double sizeBlock = statFs.getAvailableBlocks();
			// Free bytes are divided by 1048576 to give megabytes, and the branch picks the
			// long-valued StatFs calls on API 18 and up.
			sdFreeMB = (sizeBlock * statFs.getBlockSize()) / maxCacheSize;
		} else {
			double sizeBlock = statFs.getAvailableBlocksLong();
			sdFreeMB = (sizeBlock * statFs.getBlockSizeLong()) / maxCacheSize;
		}
		return sdFreeMB;
	}

	// 判断缓存文件保存时间是否过期，过期则删除
	private boolean deleteIfExpired(String filePath) {
		File file = new File(filePath);
		long currentTime = System.currentTimeMillis();
		long modifiedTime = file.lastModified();
		// 1000*60*60*24*3 = 259,200,000 ms, which is three days and fits in an int.
		long expired_time = 1000 * 60 * 60 * 24 * 3;
		// 3天
		if (currentTime - modifiedTime > expired_time) {
			file.delete();
			return true;
		}
		return false;
	}

	private void cleanExpiredCache() {
		File[] files = new File(imageDir).listFiles();
		if (files == null) {
			return;
		}
		// Nothing is pruned unless external storage is mounted.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			long cachedSize = 0;
			for (int i = 0; i < files.length; i++) {
				// 首先清理掉已经过期的文件
				if (deleteIfExpired(files[i].getAbsolutePath())) {
					continue;
				}
				if (files[i].getName().contains(fileSuffix)) {
					cachedSize += files[i].length();
				}
			}
			// 删除已经过期之后，存储卡容量还是不足，需手动删除部分超限图片缓存
			// 文件夹影响内部循环次数
			if (cachedSize > maxCacheSize * cacheMaxCount
					|| 10 > getAvailableSpaceMb()) {
				// About 40% of the listed entries, plus one, are taken oldest first: 20 files give
				// (int)(8 + 1) = 9. Entries already deleted as expired stay in the array with
				// lastModified 0, so they sort first and use up part of this count.
				int removeFactor = (int) (0.4 * files.length + 1);
				Arrays.sort(files, new ModifiedTimeComparator());
				for (int i = 0; i < removeFactor; i++) {
					if (files[i].getName().contains(fileSuffix)) {
						files[i].delete();
					}
				}
			}
		}
	}

	// 按修改时间排序
	private class ModifiedTimeComparator implements Comparator {
		@Override
		public int compare(Object file1, Object file2) {
			return compareByModifiedTime((File) file1,
					(File) file2);
		}

		public int compareByModifiedTime(File file1, File file2) {
			long last1 = file1.lastModified();
			long last2 = file2.lastModified();
			return last1 > last2 ? 1 : last1 == last2 ? 0 : -1;
		}
	}

	// 修改文件最后一次操作时间
	private void touchFile(String filePathString) {
		File file = new File(filePathString);
		long currentTime = System.currentTimeMillis();
		file.setLastModified(currentTime);
	}
}
