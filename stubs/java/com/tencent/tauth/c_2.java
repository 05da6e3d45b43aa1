// Stand-in for the QQ SDK's Tencent entry point under its obfuscated name c_2 (used by ShopQrActivity):
// h = createInstance, a = shareToQQ. No QQ client is installed here, so a share reports a(d) ("QQ client not
// installed") to the listener on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    private c_2() {
    }

    public static c_2 h(String appId, Context context) {
        return new c_2();
    }

    public void a(Activity activity, Bundle params, final b_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new d(-1, "未安装QQ客户端", "QQ client not installed"));
            }
        });
    }
}
