package com.ralrifen.pay.network;

import android.os.AsyncTask;
import android.util.Log;

import b.s;
import b.t;
import b.w;
import b.x;
import b.y;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON POST 请求的 AsyncTask 封装
 */
public abstract class JsonPostTask extends AsyncTask<String, Void, String> {

    private static final s jsonMediaType = s.cL("application/json; charset=utf-8");

    private t httpClient;

    public JsonPostTask() {
        httpClient = new t.a_2()
                .b(60L, TimeUnit.SECONDS)
                .c(60L, TimeUnit.SECONDS)
                .a(60L, TimeUnit.SECONDS)
                .uD();
    }

    protected String postJson(String... params) {
        String responseText;
        try {
            x requestBody = x.a(jsonMediaType, params[1]);
            w request = new w.a_2()
                    .cO(params[0])
                    .a(requestBody)
                    .uJ();

            y httpResponse = httpClient.b(request).tK();
            if (httpResponse.uO()) {
                responseText = httpResponse.uQ().uV();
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
