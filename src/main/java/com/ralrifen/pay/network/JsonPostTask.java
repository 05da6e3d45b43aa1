/*
 * Posts a JSON string with OkHttp on the AsyncTask background thread, then routes the reply to
 * onSuccess or onFailure on the main thread. execute takes the URL first and the JSON body second.
 * The reply must be an object with a "mate" object holding "code" and "msg", and a "result" string
 * when the code is "0000".
 */
package com.ralrifen.pay.network;

import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON POST 请求的 AsyncTask 封装
 */
public abstract class JsonPostTask extends AsyncTask<String, Void, String> {

    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * Each task builds its own client with 60-second connect, read and write timeouts. An
     * AsyncTask instance can be executed only once.
     */
    private OkHttpClient httpClient;

    public JsonPostTask() {
        httpClient = new OkHttpClient.Builder()
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Returns the body text on a 2xx reply and the HTTP status message otherwise. It returns null
     * on any exception, such as a timeout or a bad URL. A status message then fails JSON parsing
     * in handleResponse and becomes "-999".
     */
    protected String postJson(String... params) {
        String responseText;
        try {
            RequestBody requestBody = RequestBody.create(jsonMediaType, params[1]);
            Request request = new Request.Builder()
                    .url(params[0])
                    .post(requestBody)
                    .build();

            Response httpResponse = httpClient.newCall(request).execute();
            if (httpResponse.isSuccessful()) {
                responseText = httpResponse.body().string();
            } else {
                responseText = httpResponse.message();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            responseText = null;
        }
        return responseText;
    }

    protected abstract void onSuccess(String result);

    protected abstract void onFailure(String errorCode, String errorMsg);

    protected void handleResponse(String jsonResponse) {
        try {
            // null also ends here, because equals on the literal returns false for null before the
            // second check. Failure codes: "-998" for no reply, "-999" for an unparsable reply.
            if ("".equals(jsonResponse) || jsonResponse == null) {
                onFailure("-998", "服务端无返回");
                return;
            }
            JSONObject root = new JSONObject(jsonResponse);
            JSONObject meta = root.getJSONObject("mate");
            String code = meta.getString("code");

            if ("0000".equals(code)) {
                onSuccess(root.getString("result"));
            } else {
                onFailure(code, meta.getString("msg"));
            }
        } catch (JSONException ex) {
            Log.e("failure,The", "JSONException MSG is:" + ex.getMessage());
            onFailure("-999", "解析异常");
        }
    }

    @Override
    protected void onPreExecute() {
        // 预留：子类可覆写
    }

    @Override
    protected String doInBackground(String... params) {
        return postJson(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);
    }
}
