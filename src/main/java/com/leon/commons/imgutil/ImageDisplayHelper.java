/*
 * Sends image display requests to the Universal Image Loader singleton, using one of two option
 * sets chosen by a mode number. Mode 0 shows the default drawable while loading, for an empty URI
 * and on failure. Mode 1 shows no placeholder. Both modes cache in memory and on disk.
 */
package com.leon.commons.imgutil;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syh.pay.R;

@SuppressLint("NewApi")
public class ImageDisplayHelper {
	public static int MODE_DEFAULT = 0;
	public static int MODE_PLAIN = 1;
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
    	.showImageOnLoading(R.drawable.default_image)
    	.showImageForEmptyUri(R.drawable.default_image)
    	.showImageOnFail(R.drawable.default_image)
    	.cacheInMemory(true)
    	.cacheOnDisk(true)
    	.build();
	private static DisplayImageOptions plainOptions = new DisplayImageOptions.Builder()
    	.cacheInMemory(true)
    	.cacheOnDisk(true)
    	.build();
	public static void displayImage(String uri,ImageView imageView,int mode){
		// A mode other than 0 or 1 matches no case, so nothing is requested and the view keeps
		// whatever it already shows.
		switch(mode){
		case 0:
			imageLoader.displayImage(uri, imageView, defaultOptions);
			break;
			
		case 1:
			imageLoader.displayImage(uri, imageView, plainOptions);
			break;
		}
		
	}
}
