/*
 * Shares an image or a web page card to Weibo through its SDK, after first checking the token kept
 * by WeiboTokenStore. When isAuthorized is false, each share method starts single sign-on instead
 * of sharing. WeiboAuthListener then stores the token it receives, so the caller has to repeat the
 * share afterwards. The constructor prepares the auth info and a share API object, which the share
 * methods replace with fresh ones on each call.
 */
package com.zaltatia.payment.ui.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.syh.pay.R;

/**
 * 新浪微博分享的帮助类
 *
 */
public class WeiboShareHelper {
    private Activity activity;
    /**
     * Set only by WeiboAuthListener, from the bundle it receives.
     */
    private com.sina.weibo.sdk.b.b_2 accessToken;
    public com.sina.weibo.sdk.a.a.d shareApi = null;
    private com.sina.weibo.sdk.b.a_2 authInfo;

    private final int thumbSize = 150;
    /**
     * Static, so the handler from the latest startSsoAuth call is shared by every instance and
     * outlives this object.
     */
    public static com.sina.weibo.sdk.b.a.a_2 ssoHandler;

    public WeiboShareHelper(Activity activity) {
        this.activity = activity;
        authInfo = new com.sina.weibo.sdk.b.a_2(activity, "YOUR_WEIBO_APP_KEY", "http://open.weibo.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        shareApi = com.sina.weibo.sdk.a.a.j.A(activity, "YOUR_WEIBO_APP_KEY");
        shareApi.qQ();
    }

    public void startSsoAuth() {
        ssoHandler = new com.sina.weibo.sdk.b.a.a_2(activity, authInfo);
        // Authorization results go to WeiboAuthListener, which saves the token only when its check
        // passes.
        ssoHandler.a(new WeiboAuthListener());
    }

    public void shareImage(Activity activity, String pathImg) {
        if (isAuthorized()) {
            // 创建微博分享接口实例
            shareApi = com.sina.weibo.sdk.a.a.j.A(activity, "YOUR_WEIBO_APP_KEY");
            com.sina.weibo.sdk.a.i weiboMessage = new com.sina.weibo.sdk.a.i();
            // decodeFile returns null when the path cannot be decoded, and that null is passed on
            // to the image object.
            com.sina.weibo.sdk.a.c_2 imageObject = buildImageObj(BitmapFactory.decodeFile(pathImg));
            weiboMessage.aGA = imageObject;
            com.sina.weibo.sdk.a.a.e request = new com.sina.weibo.sdk.a.a.e();
            request.aGD = String.valueOf(System.currentTimeMillis());
            request.aGE = weiboMessage;
            // Only image data is sent on this path; it never reads the stored token.
            shareApi.a(activity, request);
        } else {
            startSsoAuth();
        }
    }

    public void shareWebpage(final Activity activity, String pathImg, final String title, final String desc, final String link, int type) {
        if (isAuthorized()) {
            // 创建微博分享接口实例
            shareApi = com.sina.weibo.sdk.a.a.j.A(activity, "YOUR_WEIBO_APP_KEY");
            // 创建多媒体（网页）消息对象
            com.sina.weibo.sdk.a.j webpageObject = new com.sina.weibo.sdk.a.j();
            webpageObject.aGB = buildTextObj(desc);
            Bitmap thumb = null;
            // type 0 takes the thumbnail from the file at pathImg. Any other value uses the
            // launcher icon and ignores pathImg.
            if (type == 0) {
                // 本地图片
                thumb = BitmapFactory.decodeFile(pathImg);

            } else {
                thumb = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();

            }
            // The same bitmap serves both as the separate image object and as the web page
            // thumbnail.
            webpageObject.aGC = buildImageObj(thumb);
            webpageObject.aGA = buildWebpageObj(title, desc, thumb, link);
            // 用transaction唯一标识一个请求
            com.sina.weibo.sdk.a.a.f request = new com.sina.weibo.sdk.a.a.f();
            request.aGD = String.valueOf(System.currentTimeMillis());
            request.aGF = webpageObject;

            com.sina.weibo.sdk.b.b_2 mAccessToken = WeiboTokenStore.readToken(activity);
            // An empty token is passed when nothing could be read. readToken returns null only for
            // a null context.
            String token = "";
            if(mAccessToken!=null){
                token = mAccessToken.rb();
            }

            // authInfo is rebuilt with the same arguments the constructor used, and it replaces
            // the field for later calls.
            authInfo = new com.sina.weibo.sdk.b.a_2(activity, "YOUR_WEIBO_APP_KEY", "http://open.weibo.com",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

            shareApi.a(activity, request, authInfo, token, new com.sina.weibo.sdk.b.c_2() {
                @Override
                public void a(com.sina.weibo.sdk.c.c_2 e) {
                    LogUtil.error("e=" + e.toString());
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void f(Bundle bundle) {
                    // 添加认证后的操作
                    com.sina.weibo.sdk.b.b_2 newToken = com.sina.weibo.sdk.b.b_2.j(bundle);
                    // The token built from the returned bundle is stored without the check
                    // WeiboAuthListener applies, so any bundle reaching this callback overwrites
                    // the saved token.
                    WeiboTokenStore.saveToken(activity, newToken);
                }
            });
        } else {
            startSsoAuth();
        }
    }

    /**
     * @return 是否已授权
     */
    public boolean isAuthorized() {
        // Reads a fresh token from preferences on each call. With nothing stored, the token is
        // built from empty strings and a zero expiry, and the result is whatever qZ reports for
        // it.
        com.sina.weibo.sdk.b.b_2 accessToken = WeiboTokenStore.readToken(this.activity);
        return accessToken.qZ();
    }

    /**
     * 创建文本消息对象。
     *
     * @param text 文本信息
     * @return 文本消息对象。
     */
    private com.sina.weibo.sdk.a.e buildTextObj(String text) {
        com.sina.weibo.sdk.a.e textObject = new com.sina.weibo.sdk.a.e();
        textObject.text = text;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @param bmp 图片信息
     * @return 图片消息对象
     */
    private com.sina.weibo.sdk.a.c_2 buildImageObj(Bitmap bmp) {
        com.sina.weibo.sdk.a.c_2 imageObject = new com.sina.weibo.sdk.a.c_2();
        imageObject.v(bmp);
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private com.sina.weibo.sdk.a.h buildWebpageObj(String title, String description, Bitmap bmp, String url) {
        com.sina.weibo.sdk.a.h mediaObject = new com.sina.weibo.sdk.a.h();
        mediaObject.aGu = com.sina.weibo.sdk.d.j.rY();
        mediaObject.title = title;
        mediaObject.description = description;

        mediaObject.setThumbImage(bmp);
        mediaObject.aGs = url;
        mediaObject.aGw = description;
        return mediaObject;
    }

    /**
     * 认证监听器
     */
    class WeiboAuthListener implements com.sina.weibo.sdk.b.c_2 {
        @Override
        public void f(Bundle values) {
            accessToken = com.sina.weibo.sdk.b.b_2.j(values);
            if (accessToken.qZ()) {
                WeiboTokenStore.saveToken(activity, accessToken);
                Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
            } else {
                // When the check fails, the bundle's code entry, if non-empty, is appended to the
                // toast text.
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(activity, "取消授权",
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void a(com.sina.weibo.sdk.c.c_2 e) {
            Toast.makeText(activity,
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
