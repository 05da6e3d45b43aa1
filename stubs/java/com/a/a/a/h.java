// Adapter for the obfuscated Volley image request the code imports as com.a.a.a.h (ShopBackgroundActivity):
// a com.android.volley.toolbox.ImageRequest taking the com.a.a.n callbacks.
package com.a.a.a;

import android.graphics.Bitmap;

import com.a.a.n;
import com.android.volley.toolbox.ImageRequest;

public class h extends ImageRequest {

    public h(String url, n.b_2<Bitmap> listener, int maxWidth, int maxHeight, Bitmap.Config decodeConfig,
            n.a_2 errorListener) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
    }
}
