// Stand-in for the Weibo SDK's WeiboShareSDK (obfuscated com.sina.weibo.sdk.a.a.j): A = createWeiboAPI. No Weibo
// client is installed here, so the API it makes refuses registration and plain sending (false), and a send that
// would need authorization reports onCancel() to the listener on the main thread; nothing is shared.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class j {
    public static d A(Context context, String appKey) {
        return new d() {
            @Override
            public boolean qQ() {
                return false;
            }

            @Override
            public boolean a(Activity activity, e request) {
                return false;
            }

            @Override
            public boolean a(Activity activity, f request, com.sina.weibo.sdk.b.a_2 authInfo, String token,
                    final com.sina.weibo.sdk.b.c_2 listener) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel();
                    }
                });
                return false;
            }
        };
    }
}
