// Stand-in for the obfuscated async HTTP client the code imports as com.c.a.a.a_2: POSTs the fields of a
// com.c.a.a.f as a form (multipart when it holds files) through OkHttp on a background thread and reports
// to a com.c.a.a.c_2 on the main looper.
package com.c.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class a_2 {

    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpClient client = BASE_CLIENT;

    public a_2() {
    }

    /** 连接、读、写超时（毫秒） */
    public void setTimeout(int timeout) {
        client = BASE_CLIENT.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /** post请求 */
    public void a(String url, f params, c_2 handler) {
        a(null, url, params, handler);
    }

    /** post请求（context 不参与请求） */
    public void a(Context context, String url, f params, final c_2 handler) {
        final Request request;
        try {
            request = new Request.Builder().url(url).post(buildBody(params)).build();
        } catch (final IllegalArgumentException e) {
            // 地址无效
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.a(e, null);
                }
            });
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, false, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                try {
                    body = response.body() == null ? null : response.body().string();
                } catch (IOException e) {
                    deliver(handler, false, e, null);
                    return;
                } finally {
                    response.close();
                }
                if (response.isSuccessful()) {
                    deliver(handler, true, null, body);
                } else {
                    deliver(handler, false, new IOException("HTTP " + response.code() + " " + response.message()), body);
                }
            }
        });
    }

    private void deliver(final c_2 handler, final boolean success, final Throwable error, final String body) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    handler.am(body);
                } else {
                    handler.a(error, body);
                }
            }
        });
    }

    private static RequestBody buildBody(f params) {
        if (params == null) {
            return new FormBody.Builder().build();
        }
        if (params.fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.textParams.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.textParams.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
            File file = e.getValue();
            multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
        }
        return multipart.build();
    }
}
