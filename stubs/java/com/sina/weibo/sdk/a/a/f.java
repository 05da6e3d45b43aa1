// Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest (obfuscated com.sina.weibo.sdk.a.a.f):
// aGD = transaction, aGF = multiMessage.
package com.sina.weibo.sdk.a.a;

public class f {
    public String aGD;
    public com.sina.weibo.sdk.a.j aGF;
}
