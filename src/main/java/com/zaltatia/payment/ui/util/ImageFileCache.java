/*
 * Keeps a second bitmap file cache of ".cach" files under external storage at /data/gowin/imgCach,
 * and also saves bitmaps to other places. Loads decode a file's bounds, choose a power-of-two or
 * multiple-of-eight sample size that keeps the decode near 640,000 pixels, and decode in RGB_565.
 * loadCachedBitmap maps a URI to its cache file, refreshes its modified time on a good decode and
 * deletes it if decoding fails. saveBitmapToCache prunes the oldest ".cach" files when the cache
 * passes 10 MB or free space drops under 10 MB, then writes a JPEG. Other methods save a PNG under
 * the storage root, or a JPEG with a title strip into appRootDir and register it with the gallery.
 */
package com.zaltatia.payment.ui.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import com.zaltatia.payment.ui.api.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图片文件缓存
 */
public class ImageFileCache {
	private static ImageFileCache instance = null;
	private int maxCacheSize = 1048576;

	private ImageFileCache() {
	}

	public static ImageFileCache getInstance() {

		if (instance == null) {
			synchronized (ImageFileCache.class) {
				if (instance == null) {
					synchronized (ImageFileCache.class) {
						instance = new ImageFileCache();
					}
				}
			}
		}
		return instance;
	}

	public Bitmap loadCachedBitmap(String path) {
		String filenameString = toCacheFileName(path);
		String filePathString = getCacheDir() + "/" + filenameString;
		File file = new File(filePathString);
		if (file.exists()) {
			
			int sampleSize = calculateSampleSize(filePathString);
			Bitmap bitmap = decodeSampledBitmap(filePathString, sampleSize);
			if (bitmap != null) {
				// Touching on every hit keeps entries in use out of the oldest-first pruning.
				touchFile(filePathString);
				return bitmap;
			}
			file.delete();
		}
		return null;
	}
	public Bitmap loadBitmapFromPath(String fullPath) {
		
		File file = new File(fullPath);
		if (file.exists()) {
			
			int sampleSize = calculateSampleSize(fullPath);
			Bitmap bitmap = decodeSampledBitmap(fullPath, sampleSize);
			//同时把图片进行旋转。返回旋转后的图片。
			bitmap = ImageUtils.rotateBitmap(bitmap, ImageUtils.getPhotoDegree(fullPath));
			if (bitmap != null) {
				touchFile(fullPath);
				return bitmap;
			}
			file.delete();
		}
		return null;
	}
	
	public File saveBitmap(String path, Bitmap bitmap) {

		File file = null;

		// The path is relative to the external storage root; when storage is not mounted the root
		// is "", so the file lands under "/".
		file = new File(ImageFileCache.getInstance().getExternalStoragePath()
				+ "/" + path);

		Log.e("test", file.getName());

		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100,
						fileOutputStream);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The File is returned whether or not the write worked, and with a null bitmap it is
		// created empty.
		return file;
	}
	
	
	private int calculateSampleSize(String filePath) {
		BitmapFactory.Options options = createDecodeOptions(true);
		BitmapFactory.decodeFile(filePath, options);
		// For a 2000x1500 image, ceil(sqrt(3,000,000/640,000)) = ceil(2.17) = 3, and
		// computeSampleSize raises that to 4, giving about 500x375.
		return computeSampleSize(options, -1, 640000);
	}

	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInSampleRatio(options, minSideLength,
				maxNumOfPixels);
		int roundedSize = 0;
		// Ratios up to 8 are rounded up to a power of two (3→4, 5→8), and larger ones up to a
		// multiple of 8 (10→16).
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	public static int computeInSampleRatio(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// A value of -1 switches off either limit. The pixel cap gives the smallest ratio that
		// fits under maxNumOfPixels, and the side limit gives the largest ratio that keeps both
		// sides at least minSideLength.
		int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = minSideLength == -1 ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the two limits conflict, the pixel cap wins.
		if (upperBound < lowerBound) {

			return lowerBound;
		}
		if (maxNumOfPixels == -1 && minSideLength == -1) {
			return 1;
		}
		if (minSideLength != -1) {
			return upperBound;
		}
		return lowerBound;
	}

	public BitmapFactory.Options createDecodeOptions(
			boolean isOnlyDecodingBounds) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and no alpha; the purgeable flags have no effect from
		// Android 5.0 on.
		options.inInputShareable = true;
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = isOnlyDecodingBounds;
		return options;
	}

	private Bitmap decodeSampledBitmap(String filePath, int sampleSize) {
		Bitmap bitmap = null;
		FileInputStream fileInputStream = null;
		BitmapFactory.Options options = createDecodeOptions(false);
		options.inSampleSize = sampleSize;
		try {
			fileInputStream = new FileInputStream(new File(filePath));
			bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
			fileInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// It returns null if the file cannot be opened or decoded.
		return bitmap;
	}

	public void saveBitmapToCache(Bitmap bitmap, String uri) {
		// Pruning happens before the null and free-space checks, so it runs even when nothing is
		// then written.
		cleanCacheDir(getCacheDir());
		if (bitmap == null || 10 > getAvailableSpaceMb()) {
			return;
		}
		String filenameString = toCacheFileName(uri);
		String dirPathString = getCacheDir();
		File file = new File(dirPathString + "/" + filenameString);
		try {
			file.createNewFile();
			OutputStream outputStream = new FileOutputStream(file);
			try {
				// The output is JPEG even though the name ends in ".cach".
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.flush();
			} finally {
				outputStream.close();
			}
		} catch (FileNotFoundException e) {
			Log.w("ImageFileCache", "FileNotFoundException");
		} catch (IOException e) {
			Log.w("ImageFileCache", "IOException");
		}
	}
	
	/**
	 * 保存到 appRootDir 目录并通知系统图库
	 * @param bitmap
	 * @param filename
	 * @param context
	 * @param orientation  0 时在图片上方绘制标题
	 * @param replace true 存在就替换
	 */
	public Boolean saveBitmapWithTitle(Bitmap bitmap, String filename, Context context, int orientation, boolean replace) {
		int bw = bitmap.getWidth();
		// The result is 50 px taller than the source, leaving room for a title strip.
		Bitmap resBmp = Bitmap.createBitmap(bw, bitmap.getHeight()+50, Bitmap.Config.RGB_565);
		Paint paint = new Paint();
		paint.setColor(context.getResources().getColor(android.R.color.white));
		paint.setTextSize(20);
		Canvas canvas = new Canvas(resBmp);
		// With orientation 0, the filename is drawn in white 20px text near the centre, at
		// baseline y=20, and the image is placed below at y=50. Any other value puts the image at
		// the top and leaves the 50 px strip at the bottom.
		if (orientation == 0) {
			//add title
			canvas.drawText(filename, bw/2-50, 20, paint);
			canvas.drawBitmap(bitmap, 0f, 50f, null);
		} else {
			canvas.drawBitmap(bitmap, 0f, 0f, null);
		}
		
		if (bitmap == null || 10 > getAvailableSpaceMb()) {
			return false;
		}
		File path1 = new File(AppConfig.appRootDir);  
		if(!path1.exists()){  
            path1.mkdirs();  
        }
		// The file is saved as filename + ".jpg"; an existing file is kept and false is returned
		// unless replace is true.
		File file = new File(path1, filename+".jpg");
		if (file.exists() && !replace) {
			return false;
		}
		try {
			OutputStream outputStream = new FileOutputStream(file);
			resBmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.flush();
			outputStream.close();
			try {
				LogUtil.info("path:"+file.getAbsolutePath());
				// This adds a copy to the system gallery, and the broadcast then asks the media
				// scanner to index the saved file.
				MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), filename, null);
				//保存完毕后应该通知系统
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			Log.w("ImageFileCache", "FileNotFoundException");
		} catch (IOException e) {
			Log.w("ImageFileCache", "IOException");
		}
		return false;
	}

	private boolean cleanCacheDir(String dirString) {
		// A missing directory lists as null and counts as nothing to clean.
		File[] files = new File(dirString).listFiles();
		if (files == null) {
			return true;
		}
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			int cachedSize = 0;
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().contains(".cach")) {
					cachedSize += files[i].length();
				}
			}
			if (cachedSize > maxCacheSize * 10
					|| 10 > getAvailableSpaceMb()) {
				// About 40% of all entries plus one are taken oldest first, but only ".cach" files
				// are deleted; the i < files.length check stops at the end of the array.
				int removeFactor = (int) (0.4 * files.length + 1);
				Arrays.sort(files, new ModifiedTimeComparator());
				Log.i("ImageFileCache", "清理缓存文件");
				for (int i = 0; i < removeFactor && i < files.length; i++) {
					if (files[i].getName().contains(".cach")) {
						files[i].delete();
					}
				}
			}
			// It returns true only when storage is mounted and more than 10 MB is free after
			// pruning.
			if (getAvailableSpaceMb() > 10) {
				return true;
			}
		}
		return false;
	}

	public void touchFile(String filePathString) {
		File file = new File(filePathString);
		long currentTime = System.currentTimeMillis();
		file.setLastModified(currentTime);
	}

	private int getAvailableSpaceMb() {
		File externalDir = Environment.getExternalStorageDirectory();
		StatFs statFs = new StatFs(externalDir.getPath());
		double availableBlocks = statFs.getAvailableBlocks();
		double sdFreeMB = statFs.getBlockSize() * availableBlocks
				/ maxCacheSize;
		// Free space is truncated to whole megabytes, so 10.9 MB counts as 10.
		return (int) sdFreeMB;
	}

	private String toCacheFileName(String uriString) {
		String[] split = uriString.split("/");
		return split[split.length - 1] + ".cach";

	}

	private String getCacheDir() {
		String dirPathString = null;
		String SdcardPathString = getExternalStoragePath();
		dirPathString = SdcardPathString + "/data/gowin/imgCach";
		String str = "";
		// Every "/mnt" is stripped when the path starts with it, so
		// "/mnt/sdcard/data/gowin/imgCach" becomes "/sdcard/data/gowin/imgCach". An unmounted card
		// gives "/data/gowin/imgCach".
		if (dirPathString.substring(0, 4).equals("/mnt")) {
			str = dirPathString.replace("/mnt", "");
			dirPathString = str;
		}
		return dirPathString;
	}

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

	public String getExternalStoragePath() {
		File sdDir = null;
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		// It gives "" rather than null when storage is not mounted, so callers build paths from
		// "/".
		return sdDir != null ? sdDir.toString() : "";
	}
}
