/*
 * Holds a process-wide LRU bitmap cache whose budget is a tenth of the VM's maximum heap, counted
 * in kilobytes. ImageLoader uses it with keys built from the URL and the requested size.
 */
package com.zaltatia.payment.ui.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class MemoryBitmapCache {

    private static volatile MemoryBitmapCache instance;
    private LruCache<String, Bitmap> lruCache;

    private MemoryBitmapCache() {
        // The budget is in KB; a 256 MB heap gives 262144 / 10 = 26214 KB. sizeOf must use the
        // same unit.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 10; 
        lruCache = new LruCache<String, Bitmap>(maxSize) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key, value);
            }

            protected int sizeOfBitmap(String key, Bitmap value) {
                // Counts the bitmap's bytes in whole kilobytes, so a bitmap under 1 KB counts as
                // 0.
                return value.getByteCount() / 1024;
            }

        };
    }

    public static MemoryBitmapCache getInstance() {
        if (instance == null) {
            // 避免重复的进入锁定代码和线程同步问题
            synchronized (MemoryBitmapCache.class) {
                if (instance == null) {
                    // 进阶线程安全双重检查
                    synchronized (MemoryBitmapCache.class) {
                        instance = new MemoryBitmapCache();
                    }
                }
            }

        }

        return instance;
    }

    public void put(String http, Bitmap bitmap) {
        // LruCache.put throws NullPointerException for a null key or value.
        lruCache.put(http, bitmap);
    }

    public Bitmap get(String http) {
        return lruCache.get(http);
    }

}
