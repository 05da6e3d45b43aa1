// Adapter for the obfuscated Volley Response callbacks the code imports as com.a.a.n (ShopBackgroundActivity):
// n.b_2 is a Response.Listener delivering to K(result), n.a_2 a Response.ErrorListener delivering to e(s).
package com.a.a;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class n {

    private n() {
    }

    public abstract static class b_2<T> implements Response.Listener<T> {

        public abstract void K(T response);

        @Override
        public void onResponse(T response) {
            K(response);
        }
    }

    public abstract static class a_2 implements Response.ErrorListener {

        public abstract void e(s error);

        @Override
        public void onErrorResponse(VolleyError error) {
            e(error instanceof s ? (s) error : new s(error));
        }
    }
}
