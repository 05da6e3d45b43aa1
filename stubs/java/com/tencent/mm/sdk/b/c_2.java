// Stand-in for the WeChat SDK's obfuscated bitmap helper (com.tencent.mm.sdk.b.c_2): b(Bitmap, boolean) turns a
// thumbnail into compressed bytes for WXMediaMessage.thumbData and recycles the bitmap when asked to.
package com.tencent.mm.sdk.b;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class c_2 {
    public static byte[] b(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
