/*
 * Keeps bitmaps in two memory tiers: an access-ordered map of strong references, and a static
 * soft-reference map shared by all instances that receives entries evicted from the first once it
 * holds more than 30. get checks the strong tier under its lock, then the soft tier; put writes
 * only the strong tier.
 */
package com.leon.commons.imgutil;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// 内存图片缓存：强引用LRU缓存，溢出的图片转入软引用缓存
public class BitmapMemoryCache {

	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>( 15 ) ;
	/**
	 * With access order on (third argument true), iteration runs from least to most recently read,
	 * so eldest is the entry read longest ago and moves to softCache when the 31st entry arrives.
	 */
	private HashMap<String, Bitmap> lruCache = new LinkedHashMap<String, Bitmap>( 15, (float) .75, true ) {
		private static final long serialVersionUID = 1L;
		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, Bitmap> eldest) {
			if (size() > 30) {
				softCache.put(eldest.getKey(), new SoftReference<Bitmap> (
						eldest.getValue()));
				return true;
			}
			return false;
		}
	};

	public Bitmap get(String key) {
		Bitmap b;
		synchronized (lruCache) {
			b = lruCache.get(key);
			if (b != null) {
				lruCache.remove(key);
				lruCache.put(key, b);
				return b;
			}
		}
		SoftReference<Bitmap> r = softCache.get(key);
		if (r != null) {
			b = r.get();
			if (b != null) {
				return b;
			} else {
				// A cleared reference means the bitmap was collected, so the dead entry is dropped
				// and the lookup misses.
				softCache.remove(key);
			}
		}
		return null;
	}

	public void put(String key, Bitmap b) {
		if (b != null) {
			synchronized (lruCache) {
				lruCache.put(key, b);
			}
		}
	}
}
