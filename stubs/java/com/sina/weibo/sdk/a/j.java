// Stand-in for the Weibo SDK's WeiboMultiMessage (obfuscated com.sina.weibo.sdk.a.j): aGA = mediaObject,
// aGB = textObject, aGC = imageObject.
package com.sina.weibo.sdk.a;

public class j {
    public BaseMediaObject aGA;
    public e aGB;
    public c_2 aGC;
}
