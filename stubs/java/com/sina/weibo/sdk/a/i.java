// Stand-in for the Weibo SDK's WeiboMessage (obfuscated com.sina.weibo.sdk.a.i): aGA = mediaObject.
package com.sina.weibo.sdk.a;

public class i {
    public BaseMediaObject aGA;
}
