/*
 * Shows the logged-in user's shop card (background, logo, owner name, phone, the goods count
 * passed in the "count" extra and a QR code of the shop's wap link) and offers a bottom share
 * dialog. initview binds the views, builds the dialog once and requests the shop info; onSuccess
 * stores shopInfo, which several share actions need and without which they return early. Image
 * shares capture the visible window below the title header through getImage, save it with
 * ImageCache2 under "shopqr" and hand the saved path to the QQ, WxImageShare or Weibo helpers.
 * Text sharing, saving to the gallery and copying the link use shopInfo fields. onActivityResult
 * forwards results to the Weibo SSO handler when one is set.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ShopInfo;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.util.ImageCache2;
import com.zaltatia.payment.ui.util.ImageFileCache;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.ShareBundleFactory;
import com.zaltatia.payment.ui.util.ShareHelper;
import com.zaltatia.payment.ui.util.WeiboShareHelper;
import com.zaltatia.payment.ui.util.WxImageShare;
import com.leon.commons.util.QrCodeGenerator;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.widget.RoundImageView;
import com.syh.pay.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShopQrActivity extends BaseActivity2 implements View.OnClickListener,
        IUiListener {

    private Context mContext;
    /**
     * Created in onCreate and used only by shareToQq, with this activity as the IUiListener.
     */
    private Tencent tencentApi;
    private TextView right_tv;
    private TextView head_text_title;
    private RoundImageView photoRiv;
    private ImageView backgroundIv;
    private TextView username_tv;
    private TextView phone_tv;
    private TextView goodNumbersTv;
    private ImageView qrIv;
    /**
     * Its height is added to the crop offset in getImage so the capture starts below the title
     * header.
     */
    private View headerView;
    private String count;
    private Dialog dialog;
    private WxImageShare shareManager;
    /**
     * Null until loadShopInfo succeeds; the WeChat-helper, message, save and copy actions return
     * early while it is null.
     */
    private ShopInfo shopInfo;
    private User_profile user_profile;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.shop_qr_activity);
        mContext = ShopQrActivity.this;
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID",
                getApplicationContext());
        shareManager = new WxImageShare();
        initview();
    }

    private void initview() {
        user_profile = SpManager.getInstance(this).getLoginData().getProfile();
        // The launching intent must carry extras; a missing "count" falls back to "0".
        count = getIntent().getExtras().getString("count", "0");

        findViewById(R.id.head_img_left).setOnClickListener(this);
        head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText("店铺二维码");
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("分享");
        right_tv.setOnClickListener(this);
        photoRiv = (RoundImageView) findViewById(R.id.photo_riv);
        username_tv = (TextView) findViewById(R.id.username_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        goodNumbersTv = (TextView) findViewById(R.id.good_numbers_tv);
        qrIv = (ImageView) findViewById(R.id.qr_iv);
        backgroundIv = (ImageView) findViewById(R.id.background_iv);
        headerView = findViewById(R.id.head);
        if (count == null) {
            goodNumbersTv.setText("共0件商品");
        }else {
            goodNumbersTv.setText("共"+count+"件商品");
        }
        dialog();
        loadShopInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                // The dialog is built in initview before any click can arrive, so it is never null
                // here.
                dialog.show();
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.cancle_iv:
                dialog.dismiss();
                break;
            //-----------分享----------------------
            case R.id.qq_share_ll:
                dialog.dismiss();
                shareToQq();
                break;
            case R.id.weixin_share_ll: {
                dialog.dismiss();
                if (shopInfo == null) break;
                // Captures the screen at tap time, after the dialog is dismissed, and saves it
                // under the "shopqr" name before sharing the saved path.
                String path = ImageCache2.getInstance().saveBitmap(
                        getImage(), "shopqr");
                LogUtil.info("friend path" + path);
                shareManager.shareImage(this, 0, shopInfo.getName() + "二维码",
                        path, shopInfo.getName() + "二维码");
                break;
            }
            case R.id.sina_space_share_ll: {
                String path = ImageCache2.getInstance().saveBitmap(
                        getImage(), "shopqr");
                WeiboShareHelper weiboShareHelper = new WeiboShareHelper(this);
                // This branch captures and shares without checking shopInfo, so it can run before
                // the shop info has loaded.
                weiboShareHelper.shareImage(this,path);
                dialog.dismiss();
            }break;
            case R.id.friend_share_ll: {
                dialog.dismiss();
                if (shopInfo == null) break;
                String path= ImageCache2.getInstance().saveBitmap(getImage(),
                        "shopqr");
                LogUtil.info("path:" + path);
                shareManager.shareImage(this, 1, shopInfo.getName() + "二维码", path,
                        shopInfo.getName() + "二维码");
            }
            break;
            case R.id.phone_share_ll:
                dialog.dismiss();
                if (shopInfo == null) break;
                // The shared text is the shop name plus a string resource followed by the wap
                // link; the 1002 result arrives at onActivityResult, which only forwards it to the
                // Weibo handler.
                startActivityForResult(ShareHelper
                                .getInstance()
                                .buildSendTextIntent(
                                        shopInfo.getName(),
                                        getResources().getString(
                                                R.string.shap_shop)
                                                + " " + shopInfo.getWap()),
                        1002);
                break;
            case R.id.save_qr_ll: {
                dialog.dismiss();
                if (shopInfo == null) break;
                // Saves the same capture to storage titled with the owner name and the shop
                // suffix; the toast is shown without checking the outcome.
                ImageFileCache.getInstance().saveBitmapWithTitle(getImage(),
                        shopInfo.getUs_name() + "店铺", this, 1, true);
                Toast.makeText(this, "保存成功请到相册中查看", Toast.LENGTH_SHORT).show();
            }
            break;
            case R.id.copy_line_ll: {
                dialog.dismiss();
                if (shopInfo == null) break;
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the wap link, the same link encoded in the QR image.
                ClipData clipData = ClipData.newPlainText("shop wap",shopInfo.getWap());
                cm.setPrimaryClip(clipData);
                Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
            }
            break;
            default:
                break;

        }
    }

    private void loadShopInfo() {
        // No extra parameters are sent; the result reaches onSuccess cast to ShopInfo.
        RequestParam param = new RequestParam(ApiUrls.shopInfoUrl, null, this,
                28);
        RemoteClient.getInstance().request(param,
                new RemoteClient.ResultCallback2() {
                    @Override
                    public void onSuccess(Object obj) {
                        shopInfo = (ShopInfo) obj;
                        // The background is requested at 800x400 and the logo at 200x200, both
                        // from normalized URLs.
                        ImageLoader.getInstance().load(
                                UrlUtil.normalizeUrl(shopInfo.getBackground()),
                                800, 400, backgroundIv,
                                2);
                        ImageLoader.getInstance().load(
                                UrlUtil.normalizeUrl(shopInfo.getLogo()), 200,
                                200, photoRiv,
                                2);
                        username_tv.setText(shopInfo.getUs_name() + "的店铺");
                        phone_tv.setText(shopInfo
                                .getMobile());
                        // Encodes the wap link as a QR bitmap; this is what the share captures
                        // show.
                        qrIv.setImageBitmap(new QrCodeGenerator()
                                .createQrBitmap(shopInfo.getWap()));
                    }

                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Builds the share dialog once; every option, including cancel, is routed to this activity's
     * onClick, and the window fills the screen width at the bottom.
     */
    public void dialog() {
        dialog = new Dialog(this, R.style.MyDialgoStyle);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.select_share_dialog, null);
        ImageView cancelIv = (ImageView) view.findViewById(R.id.cancle_iv);
        cancelIv.setOnClickListener(this);
        LinearLayout qqShareLl = (LinearLayout) view.findViewById(R.id.qq_share_ll);
        qqShareLl.setOnClickListener(this);
        LinearLayout weixinShareLl = (LinearLayout) view.findViewById(R.id.weixin_share_ll);
        weixinShareLl.setOnClickListener(this);
        LinearLayout phoneShareLl = (LinearLayout) view.findViewById(R.id.phone_share_ll);
        phoneShareLl.setOnClickListener(this);
        LinearLayout friendShareLl = (LinearLayout) view.findViewById(R.id.friend_share_ll);
        friendShareLl.setOnClickListener(this);
        LinearLayout qqSpaceShareLl = (LinearLayout) view.findViewById(R.id.qq_space_share_ll);
        qqSpaceShareLl.setOnClickListener(this);
        LinearLayout tencentWeiboShareLl = (LinearLayout) view.findViewById(R.id.tencent_weibo_share_ll);
        tencentWeiboShareLl.setOnClickListener(this);
        LinearLayout saveQrLl = (LinearLayout) view.findViewById(R.id.save_qr_ll);
        saveQrLl.setOnClickListener(this);
        LinearLayout copyLineLl = (LinearLayout) view.findViewById(R.id.copy_line_ll);
        copyLineLl.setOnClickListener(this);
        LinearLayout sinaSpaceShareLl = (LinearLayout) view.findViewById(R.id.sina_space_share_ll);
        sinaSpaceShareLl.setOnClickListener(this);

        window.setContentView(view);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * qq分享controler
     */
    private void shareToQq() {
        // Captures and saves the screen, builds QQ share parameters from the company name string
        // and the saved path, and passes this activity as the result listener.
        String path = ImageCache2.getInstance().saveBitmap(getImage(),
                "shopqr");
        Bundle params = new ShareBundleFactory().createShareParams(
                getString(R.string.company_name), path);
        tencentApi.shareToQQ(this, params, this);
        dialog.dismiss();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onComplete(Object response) {

    }

    /**
     * Crops the decor view's drawing cache to the area below the title header. Example: content
     * top 72 and header height 120 give top = 72 + 0 + 120 = 192, because the status bar terms
     * cancel. A screen height of 1920 gives height 1728; with a cache height of 1800, 192 + 1728 >
     * 1800, so height becomes 1608.
     */
    private Bitmap getImage() {
        LogUtil.info("view height:" + headerView.getHeight());
        // 获取windows中最顶层的view
        View view = getWindow().getDecorView();

        // The drawing cache must be enabled and built before getDrawingCache returns the rendered
        // window.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();

        // 获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        System.out.println(statusBarHeight);

        // 获取屏幕宽和高
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int widths = dm.widthPixels;
        int heights = dm.heightPixels;

        // 去掉标题栏
        int top = statusBarHeight
                + (getWindow().findViewById(android.R.id.content).getTop() - statusBarHeight)
                + headerView.getHeight();
        int height = heights - top;
        // 按照指定的大小创建view的图片对象
        int bheight = cache.getHeight();
        LogUtil.info("bheight:" + bheight);
        // Keeps the crop inside the cache, since createBitmap throws IllegalArgumentException when
        // y + height exceeds the source height.
        if (top + height > bheight) {
            height = bheight - top;
        }

        // The crop starts at x 0 and spans the full screen width.
        Bitmap b = Bitmap.createBitmap(cache, 0, top, widths,
                height);
        // 销毁缓存信息
        view.destroyDrawingCache();

        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ssoHandler is a static field on WeiboShareHelper; results are forwarded only when it has
        // been set.
        if(WeiboShareHelper.ssoHandler != null) {
            WeiboShareHelper.ssoHandler.a(requestCode, resultCode, data);
        }
    }
}
