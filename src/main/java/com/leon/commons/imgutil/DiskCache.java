/*
 * Picks an image cache directory and maps each URL to a file in it. The directory is the
 * external-storage image directory when storage is mounted and the app cache directory otherwise,
 * and it is created if missing.
 */
package com.leon.commons.imgutil;

import android.content.Context;
import android.os.Environment;

import com.leon.paths.ImagePaths;

import java.io.File;

/**
 * 将采集的图片信息缓存到磁盘设备
 */
public class DiskCache {
    public static String cacheDirName = ImagePaths.imageDir;
    private File cacheDir;

    public DiskCache(Context context) {
        // 查找缓存目录
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(ImageCache.getDiskCacheDir(context, ImagePaths.imageDir).toString());
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public File getCacheFile(String url) {
        // 使用网址哈希作为文件名称。
        String filename = String.valueOf(url.hashCode());
        return new File(cacheDir, filename);

    }
}
