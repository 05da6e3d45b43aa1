/*
 * Sends a local image file to WeChat. Each shareImage call sets APP_ID, creates and registers an
 * IWXAPI, wraps imgPath in an image object, attaches a 150x150 thumbnail decoded from the same
 * file and sends the request to the scene given by type.
 */
package com.zaltatia.payment.ui.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

/**
 * 微信图片分享
 *
 * */
public class WxImageShare {

    /**
     * Edge length in pixels of the square thumbnail; the image's aspect ratio is not kept.
     */
    private final int thumbSize = 150;
    public String APP_ID;
    private IWXAPI wxApi;

    /**
     *
     * @param type  分享形式   0是好友，1为朋友圈
     */

    public void shareImage(Activity activity, int type, String imgPath, String desc,
                           String title ){


        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        APP_ID = "YOUR_IMAGE_SHARE_APP_ID";
        // wxApi is recreated on every call, so no earlier setup is needed before shareImage.
        wxApi = WXAPIFactory.createWXAPI(activity, APP_ID , true);

        // 将应用的appId注册到微信
        wxApi.registerApp(APP_ID);


        // 初始化本地图片对象
        WXImageObject imgObj = new WXImageObject();
        //设置本地
        LogUtil.error("patha=" + imgPath);
        imgObj.imagePath = imgPath;

        WXMediaMessage msg = new WXMediaMessage();
        msg.description = desc;

        // 设置消息对象为微信图片对象
        msg.mediaObject = imgObj;

        // 设置图片的缩略图
        Bitmap bmp = BitmapFactory.decodeFile(imgPath);
        // decodeFile returns null for a path it cannot decode, and createScaledBitmap then throws,
        // so imgPath must name a readable image.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbSize, thumbSize,
                true);
        msg.thumbData = com.tencent.mm.sdk.b.c_2.b(thumbBmp, true);

        //设置title
        msg.title = title;

        // 释放本地图片内存
        bmp.recycle();

        // 通过一下方法将Message对象封装成Request对象，准备向微信发送数据
        // 制作信息
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "img" prefix plus the millisecond time gives each request a distinct transaction
        // tag.
        req.transaction = "img" + String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // type is used as the scene without any check; per the javadoc, 0 is chat and 1 is
        // moments.
        req.scene = type;

        // 向微信发送数据
        wxApi.sendReq(req);
    }
}
