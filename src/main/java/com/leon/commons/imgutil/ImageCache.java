package com.leon.commons.imgutil;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片磁盘缓存的目录和文件名
 * Every directory method names the same folder for the same name, and every file name method gives the same
 * name for the same url (the url's hash code, as DiskCache names its files), so a file written by one loader is
 * found by the others.
 */
public class ImageCache {

	/**
	 * With external storage mounted, the named folder under the storage root (for "syh/image" that is
	 * AppConfig.appRootDir + "/image"). Without it, the app's internal cache directory itself, which is where the
	 * loaders (DiskCache, ImageDownloader, WebImageLoader) put their files in that case.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return new File(Environment.getExternalStorageDirectory(), uniqueName);
		}
		return context.getCacheDir();
	}

	/**
	 * Same folder as getDiskCacheDir, as a path, created when missing.
	 */
	public static String getCachePath(Context context, String uniqueName) {
		File dir = getDiskCacheDir(context, uniqueName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}

	public static String getCacheDirPath(Context context, String uniqueName) {
		return getCachePath(context, uniqueName);
	}

	public static String genImagePaths(String url) {
		return String.valueOf(url.hashCode());
	}

	public static String getCacheFileName(String url) {
		return genImagePaths(url);
	}

	public static String urlToFileName(String url) {
		return genImagePaths(url);
	}

	public static String getFileName(String url) {
		return genImagePaths(url);
	}

	public static String toCacheKey(String url) {
		return genImagePaths(url);
	}
}
