// Stand-in for the Weibo SDK's ImageObject (obfuscated com.sina.weibo.sdk.a.c_2): v(Bitmap) = setImageObject.
package com.sina.weibo.sdk.a;

import android.graphics.Bitmap;

public class c_2 extends BaseMediaObject {
    private Bitmap bitmap;

    public void v(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
