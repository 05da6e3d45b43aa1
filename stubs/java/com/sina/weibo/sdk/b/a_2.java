// Stand-in for the Weibo SDK's AuthInfo (obfuscated com.sina.weibo.sdk.b.a_2): the app key, redirect URL and scope
// an authorization is made with.
package com.sina.weibo.sdk.b;

import android.content.Context;

public class a_2 {
    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public a_2(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
