// Adapter for the image loader's disk-cache file namer the code imports as
// com.imaging.loader.cache.disk.naming.CacheFileNameGenerator: Universal Image Loader's Md5FileNameGenerator.
package com.imaging.loader.cache.disk.naming;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class CacheFileNameGenerator extends Md5FileNameGenerator {
}
