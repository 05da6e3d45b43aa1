// Adapter for the obfuscated Volley factory the code imports as com.a.a.a.j (ShopBackgroundActivity):
// j.S(context) is Volley.newRequestQueue(context) behind a com.a.a.m.
package com.a.a.a;

import android.content.Context;

import com.a.a.m;
import com.android.volley.toolbox.Volley;

public final class j {

    private j() {
    }

    public static m S(Context context) {
        return new m(Volley.newRequestQueue(context));
    }
}
