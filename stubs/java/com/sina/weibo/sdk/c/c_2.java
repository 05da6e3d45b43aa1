// Stand-in for the Weibo SDK's WeiboException (obfuscated com.sina.weibo.sdk.c.c_2), an unchecked exception.
package com.sina.weibo.sdk.c;

public class c_2 extends RuntimeException {
    public c_2(String message) {
        super(message);
    }
}
