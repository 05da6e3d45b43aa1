// Stand-in for the Weibo SDK's TextObject (obfuscated com.sina.weibo.sdk.a.e).
package com.sina.weibo.sdk.a;

public class e extends BaseMediaObject {
    public String text;
}
