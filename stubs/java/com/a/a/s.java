// Adapter for the obfuscated Volley error the code imports as com.a.a.s (ShopBackgroundActivity):
// a com.android.volley.VolleyError carrying the real one as its cause.
package com.a.a;

import com.android.volley.VolleyError;

public class s extends VolleyError {

    public s(VolleyError cause) {
        super(cause.getMessage(), cause);
    }
}
