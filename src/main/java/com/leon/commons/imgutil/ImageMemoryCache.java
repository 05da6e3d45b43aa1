package com.leon.commons.imgutil;

/**
 * ImageLoader2的内存缓存：即BitmapMemoryCache（强引用LRU，溢出转入软引用）
 */
public class ImageMemoryCache extends BitmapMemoryCache {
}
