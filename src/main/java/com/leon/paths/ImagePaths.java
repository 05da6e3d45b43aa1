package com.leon.paths;

/**
 * 图片缓存目录
 * A relative directory name: ImageCache puts it under the external storage root and BitmapCompressor under a
 * writable storage volume, so on the primary volume both are AppConfig.appRootDir + "/image".
 */
public class ImagePaths {
	public static final String imageDir = "syh/image";

	/**
	 * The same directory: ImageDownloader writes through getCachePath(imagePath) what ImageLoader2 then reads
	 * through getDiskCacheDir(imageDir).
	 */
	public static final String imagePath = imageDir;
}
