/*
 * Runs a Volley request whose response body is parsed by Gson into an instance of the given class
 * and handed to the success listener. Volley calls parseNetworkResponse on a worker thread and
 * deliverResponse afterwards on its delivery thread, while errors go to the ErrorListener given to
 * the superclass.
 */
package com.zaltatia.payment.ui.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public class GsonRequest<T> extends Request<T> {
	private Class<T> clazz;
	private Response.Listener<T> listener;
	private Gson gson = new Gson();

	public GsonRequest(int method, String url, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.listener = listener;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The body bytes are decoded with the charset named in the response headers, and the
			// decoded text is logged in full.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			LogUtil.info("result:"+jsonString);
			// The cache entry is built from the HTTP cache headers; only an unsupported charset is
			// turned into a ParseError here.
			return Response.success(gson.fromJson(
					jsonString, clazz), HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}

	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

}
