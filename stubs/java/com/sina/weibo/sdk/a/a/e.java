// Stand-in for the Weibo SDK's SendMessageToWeiboRequest (obfuscated com.sina.weibo.sdk.a.a.e):
// aGD = transaction, aGE = message.
package com.sina.weibo.sdk.a.a;

public class e {
    public String aGD;
    public com.sina.weibo.sdk.a.i aGE;
}
