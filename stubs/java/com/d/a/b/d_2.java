// Adapter for the obfuscated image loader the code imports as com.d.a.b.d_2 (ImageDisplayHelper): delegates to
// the one Universal Image Loader ImageLoader.getInstance() that com.imaging.loader.core.PictureLoader initialises.
package com.d.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class d_2 {

    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    /** ImageLoader.getInstance() */
    public static d_2 pR() {
        return INSTANCE;
    }

    /** displayImage(uri, imageView, options) */
    public void a(String uri, ImageView imageView, c_2 options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options == null ? null : options.options);
    }
}
