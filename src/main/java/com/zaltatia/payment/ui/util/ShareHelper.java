/*
 * Shares content to WeChat and prepares payloads for QQ and the Android share sheet. getInstance
 * hands out one lazily created instance. shareWebpage checks that WeChat is installed, creates and
 * registers an IWXAPI with APP_ID, fills a webpage message with a 100x100 thumbnail and sends it
 * to chat or moments. The QQ builders and buildSendTextIntent only return a Bundle or an Intent,
 * and the caller launches them.
 */
package com.zaltatia.payment.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.syh.pay.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;

public class ShareHelper {
    private static ShareHelper instance;
    private IWXAPI wxApi;
    /**
     * APP_ID is read on each shareWebpage call, so changing it affects only later shares.
     */
    public String APP_ID = "YOUR_WECHAT_APP_ID";

    public static ShareHelper getInstance() {
        if (instance == null) {
            // The second null check inside the class lock stops two threads that both passed the
            // first check from creating two instances.
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    synchronized (ShareHelper.class) {
                        instance = new ShareHelper();
                    }
                }
            }
        }
        return instance;
    }
    /**
     *  描述: 微信分享 0 为对话，其他为朋友圈
     */
    public void shareWebpage(int code, String url, String title, String text, String img_url ,Activity activity) {

        LogUtil.error("wx分享内容：  " + text);

        // Returning early with a toast means no API object is created when the WeChat package is
        // absent.
        boolean installed = AppInstallChecker.isAppInstalled(activity,"com.tencent.mm");
        if(!installed){
            Toast.makeText(activity,"未安装微信,请先安装微信",Toast.LENGTH_SHORT).show();
            return;
        }

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(activity ,APP_ID , true);

        // 将应用的appId注册到微信
        wxApi.registerApp(APP_ID);

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        // When code equals WXSceneSession, title and description stay separate. Any other code
        // goes to moments: text longer than 200 characters is cut to its first 190, an empty text
        // falls back to title, and the result is used as both title and description. For example,
        // a 250-character text becomes 190 characters.
        if(code == SendMessageToWX.Req.WXSceneSession){
            msg.title = title;
            msg.description = text;
        }else{
            if(text.length()>200){
                text = text.substring(0,190);
            }
            if(text == null || text.length() == 0 ){
                text = title;
            }
            msg.title = text ;
            msg.description = text;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current millisecond time serves as the transaction tag that identifies this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Every code other than the session scene becomes the timeline scene, so a code of 2 still
        // posts to moments.
        req.scene = code == SendMessageToWX.Req.WXSceneSession ?  SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // The literal "APP_IMG" selects the launcher icon as the thumbnail, and any other value is
        // read as a local file path; img_url must not be null because equals is called on it.
        if(img_url.equals("APP_IMG")) {
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
            Bitmap thumbnail = Bitmap.createScaledBitmap(thumb, 100, 100, true);
            // thumbData is set after req.message was assigned, which works because req holds this
            // same msg object.
            msg.thumbData = com.tencent.mm.sdk.b.c_2.b(thumbnail, true);
        }else{
            Log.e("pic_path\t", "pic+" + img_url);
            Bitmap bitmap = BitmapFactory.decodeFile(img_url);
            Log.e("pic_path", img_url);
            Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            msg.thumbData = com.tencent.mm.sdk.b.c_2.b(thumbnail, true);
            // Only the full-size decoded bitmap is recycled, after the scaled thumbnail has been
            // made from it.
            bitmap.recycle();

        }
        wxApi.sendReq(req);
    }

    /**
     * Returns QQ share keys with req_type 1 and the picture given as a URL; nothing is sent here.
     */
    public Bundle buildQqNewsParams(String url , String picUrl , String title, String text , String app_name ){

        LogUtil.error("QQ分享内容：  " + text);

        // tencent.share.qzone Android分享接口参数
        Bundle params = new Bundle();
        params.putInt("req_type",1);
        params.putString("targetUrl", url);
        params.putString("title", title);
        params.putString("imageUrl", picUrl);
        params.putString("summary", text);
        params.putString("appName", app_name);

        return params;

    }

    /**
     * Like buildQqNewsParams but without req_type. The bitmap is scaled to 100x100 and saved
     * through ImageFileCache under "/share", and the saved file's absolute path becomes imageUrl,
     * so both the bitmap and the returned file must be non-null.
     */
    public Bundle buildQqImageParams(String url ,Bitmap bitmap, String title, String text , String app_name ){
        LogUtil.error("QQ分享内容：  " + text);
        LogUtil.error("bit" + bitmap);
        // tencent.share.qzone Android分享接口参数
        Bundle params = new Bundle();
        params.putString("targetUrl", url);
        params.putString("title", title );
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        File fiel = ImageFileCache.getInstance().saveBitmap("/share",thumbnail);

        LogUtil.error("fiel=" + fiel.getAbsolutePath());

        params.putString("imageUrl", fiel.getAbsolutePath());
        params.putString("summary", text);
        params.putString("appName", app_name);

        return params;

    }


    /**
     * 构建分享文本内容的Intent<br>
     *
     * @param subject
     *            主题
     * @param text
     *            内容
     * @return Intent
     */
    public Intent buildSendTextIntent(String subject, String text) {
        // Returns a plain-text ACTION_SEND intent carrying the subject and text; the caller starts
        // it, for example through a chooser.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        return shareIntent;
    }
}
