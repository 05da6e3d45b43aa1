/*
 * Caches bitmaps in memory in two tiers. The first is a strong, access-ordered map of at most 30
 * entries; the second is a static map of soft references that receives entries evicted from the
 * first. get checks the strong tier under its lock and then the soft tier. put writes only to the
 * strong tier.
 */
package com.zaltatia.payment.ui.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapLruCache {
    private static volatile BitmapLruCache instance;

    /**
     * Static and shared by the instance. Values here can be cleared by the garbage collector when
     * memory runs low.
     */
    private static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
            15);
    /**
     * The third argument, true, makes the map access-ordered, so the eldest entry is the least
     * recently read or written.
     */
    private HashMap<String, Bitmap> lruCache = new LinkedHashMap<String, Bitmap>(
            15, 0.75f, true) {
        private static final long serialVersionUID = 1L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            // When the 31st entry is inserted, the eldest entry is moved into the soft tier before
            // it leaves this map.
            if (size() > 30) {
                softCache.put(eldest.getKey(),
                        new SoftReference<Bitmap>(eldest.getValue()));

                return true;
            }
            return false;
        }
    };

    private BitmapLruCache() {
    }

    public static BitmapLruCache getInstance() {
        if (instance == null) {
            synchronized (BitmapLruCache.class) {
                if (instance == null) {
                    synchronized (BitmapLruCache.class) {
                        instance = new BitmapLruCache();
                    }
                }
            }
        }

        return instance;
    }

    public Bitmap get(String url) {
        synchronized (lruCache) {
            Bitmap bitmap = lruCache.get(url);
            if (bitmap != null) {
                lruCache.remove(url);
                lruCache.put(url, bitmap);
                return bitmap;
            }
        }
        // The soft tier is read without the lock because ConcurrentHashMap handles concurrent
        // access. A hit here is not promoted back into the strong tier. A reference that has been
        // cleared is removed, so later lookups skip it.
        SoftReference<Bitmap> softReference = softCache.get(url);
        if (softReference != null) {
            Bitmap bitmap = softReference.get();
            if (bitmap != null) {
                return bitmap;
            } else
                softCache.remove(url);
        }

        return null;
    }

    public void put(String url, Bitmap bitmap) {
        // Null bitmaps are ignored, so get never finds a null value in the strong tier.
        if (bitmap != null) {
            synchronized (lruCache) {
                lruCache.put(url, bitmap);
            }
        }
    }
}
