// Stand-in for the Weibo SDK's IWeiboShareAPI (obfuscated com.sina.weibo.sdk.a.a.d): qQ = registerApp,
// a(Activity, e) = sendRequest, a(Activity, f, authInfo, token, listener) = sendRequest with authorization.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;

public interface d {
    boolean qQ();

    boolean a(Activity activity, e request);

    boolean a(Activity activity, f request, com.sina.weibo.sdk.b.a_2 authInfo, String token,
            com.sina.weibo.sdk.b.c_2 listener);
}
