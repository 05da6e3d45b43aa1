/*
 * Sets an image view from a URL through a new ImageLoader2 on each call. A bitmap found in the
 * cache or on disk is shown at once; otherwise a placeholder drawable is shown until the listener
 * delivers the loaded bitmap. The two methods differ in the placeholder they use.
 */
package com.leon.commons.imgutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.syh.pay.R;

/**
 * 只设置图片,提供缓存
 */
public class ImageSetter {
    public static void setImage(Context c, String url, final ImageView imageView) {
        Bitmap bitmap = null;
        if (url != null) {
            // Each call gets its own loader, and with it its own in-flight map.
            ImageLoader2 loader = new ImageLoader2();
            bitmap = loader.loadBitmapAsync(c, url, new ImageLoader2.OnBitmapLoadedListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, String imageUrl) {
                    // A null result from the background load leaves the placeholder in place.
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }, null);
        }
        // Null here also covers a null url, which skips loading and goes straight to the
        // placeholder.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.app_default_img);
        }
    }

    public static void setImageWithSize(Context c, String url, final ImageView imageView, int width, int height) {
        Bitmap bitmap = null;
        if (url != null) {
            ImageLoader2 loader = new ImageLoader2();
            bitmap = loader.loadBitmapAsync(c, url, new ImageLoader2.OnBitmapLoadedListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, String imageUrl) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }, null);
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Same flow as setImage, but with default_image as the placeholder.
            imageView.setImageResource(R.drawable.default_image);
        }
    }

}
