/*
 * Keeps a map from string keys to soft references of bitmaps. The constructor creates the map
 * empty, and nothing else in the class reads or writes it.
 */
package com.leon.commons.imgutil;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 加载图片，Bitmap缓存类
 */
public class BitmapCache {
    private HashMap<String, SoftReference<Bitmap>> softBitmapMap;

    /**
     * Constructure.
     */
    public BitmapCache() {
        softBitmapMap = new HashMap<String, SoftReference<Bitmap>>();
    }
}
