// Adapter for the obfuscated Volley RequestQueue the code imports as com.a.a.m (ShopBackgroundActivity):
// wraps com.android.volley.RequestQueue.
package com.a.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class m {

    private final RequestQueue queue;

    public m(RequestQueue queue) {
        this.queue = queue;
    }

    /** RequestQueue.add */
    public <T> Request<T> d(Request<T> request) {
        return queue.add(request);
    }
}
