// Stand-in for the Weibo SDK's WeiboAuthListener (obfuscated com.sina.weibo.sdk.b.c_2):
// f = onComplete(values), a = onWeiboException, onCancel.
package com.sina.weibo.sdk.b;

import android.os.Bundle;

public interface c_2 {
    void f(Bundle values);

    void a(com.sina.weibo.sdk.c.c_2 e);

    void onCancel();
}
