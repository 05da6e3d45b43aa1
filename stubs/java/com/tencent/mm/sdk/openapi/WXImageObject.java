// Stand-in for the WeChat SDK's WXImageObject: a shared local image file.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
