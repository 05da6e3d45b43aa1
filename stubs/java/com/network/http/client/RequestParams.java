// Stand-in for the form-parameter class the code imports as com.network.http.client.RequestParams: the code passes it where a
// com.c.a.a.f is expected, so it is a plain subclass of that holder.
package com.network.http.client;

public class RequestParams extends com.c.a.a.f {
}
