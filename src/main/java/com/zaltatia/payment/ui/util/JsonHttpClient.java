/*
 * Posts to a url with the saved login's access token and user id added to the parameters. It turns
 * the response text into an instance of the class given at construction, using Gson. The caller
 * receives either the parsed object or a message string through JsonCallback.
 */
package com.zaltatia.payment.ui.util;

import android.content.Context;

import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.LoginData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.leon.commons.imgutil.LogHelper;

public class JsonHttpClient<T> {

    private com.c.a.a.a_2 httpClient = new com.c.a.a.a_2();
    private Class<T> clazz;
    private Context mContext;
    private LoginData loginData;

    public JsonHttpClient(Context context, Class<T> clazz) {
        httpClient.setTimeout(30 * 1000);
        this.clazz = clazz;
        this.mContext = context;
        // Login data is read once here, so this instance does not see a later login change.
        // postRequest needs this data and its profile to be non-null.
        loginData = SpManager.getInstance(mContext).getLoginData();
    }

    /**
     * post请求，携带token，返回结果按json解析
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callback 结果回调
     */
    public void postRequest(String url, com.c.a.a.f params, final JsonCallback<T> callback) {
        // These entries are put into the caller's own params object before sending.
        params.put("access_token", loginData.getAccess_token());
        params.put("usid", loginData.getProfile().getId());
        LogHelper.error("url_post=" + url);
        httpClient.a(url, params, new com.c.a.a.c_2() {
            @Override
            public void a(Throwable throwable, String s) {
                LogHelper.error("error:" + s + throwable.toString());
                LogHelper.error("throwable" + throwable.toString());
                callback.onFailure(s);
            }

            @Override
            public void am(String result) {
                LogHelper.error("result:" + result);
                Gson gson = new Gson();
                //若解析不成功，回调网络连接失败
                try {
                    // onSuccess runs inside the try, so a JsonSyntaxException thrown by the
                    // callback itself also becomes the failure message.
                    callback.onSuccess(gson.fromJson(result, clazz));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHelper.error("ee+" + e);
                    callback.onFailure("请检查网络连接情况");
                }
            }
        });

    }


    public interface JsonCallback<T> {
        void onSuccess(T data);

        void onFailure(String msg);
    }
}
