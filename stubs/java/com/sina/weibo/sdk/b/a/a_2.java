// Stand-in for the Weibo SDK's SsoHandler (obfuscated com.sina.weibo.sdk.b.a.a_2). No Weibo client is installed
// here, so a(listener) (authorize) reports onCancel() to the listener on the main thread, and a(int, int, Intent)
// (the activity result hand-over) has no pending authorization to finish.
package com.sina.weibo.sdk.b.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    public a_2(Activity activity, com.sina.weibo.sdk.b.a_2 authInfo) {
    }

    public void a(final com.sina.weibo.sdk.b.c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }
}
