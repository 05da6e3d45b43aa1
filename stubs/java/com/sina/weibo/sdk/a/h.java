// Stand-in for the Weibo SDK's WebpageObject (obfuscated com.sina.weibo.sdk.a.h): aGu = identify,
// aGs = actionUrl, aGw = defaultText, plus title, description and thumbnail.
package com.sina.weibo.sdk.a;

import android.graphics.Bitmap;

public class h extends BaseMediaObject {
    public String aGu;
    public String aGs;
    public String aGw;
    public String title;
    public String description;
    private Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        this.thumbImage = bitmap;
    }
}
