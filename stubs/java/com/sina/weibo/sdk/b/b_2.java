// Stand-in for the Weibo SDK's Oauth2AccessToken (obfuscated com.sina.weibo.sdk.b.b_2): uid, token and expiry time
// (ms). j(Bundle) reads an authorization result (uid, access_token, expires_in in seconds); qZ() says whether a
// token is held; ra/rb/rc get and bu/bv/l set uid, token and expiry.
package com.sina.weibo.sdk.b;

import android.os.Bundle;
import android.text.TextUtils;

public class b_2 {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    public static b_2 j(Bundle bundle) {
        b_2 accessToken = new b_2();
        accessToken.bu(bundle.getString("uid", ""));
        accessToken.bv(bundle.getString("access_token", ""));
        String expiresIn = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            accessToken.l(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
        }
        return accessToken;
    }

    public boolean qZ() {
        return !TextUtils.isEmpty(token);
    }

    public String ra() {
        return uid;
    }

    public String rb() {
        return token;
    }

    public long rc() {
        return expiresTime;
    }

    public void bu(String uid) {
        this.uid = uid;
    }

    public void bv(String token) {
        this.token = token;
    }

    public void l(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
