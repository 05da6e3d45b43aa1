/*
 * Shows one goods item as a web page with native purchase or stock-management controls, chosen by
 * the "resource" flag in the launching Intent's extras. initview reads the serialized GoodListInfo
 * and the other extras, shows one bottom panel, fills in discount and price, and loads the "url"
 * extra into the WebView. For flag 3 the panel moves the item in and out of stock and on and off
 * the shelf through remote calls. Each successful call rewrites n_status, redraws the icons and
 * labels, and broadcasts the new status. The purchase dialog picks a quantity from three presets
 * or a custom value returned through onActivityResult, then starts AgentPurchaseGoodsActivity.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.c.a.a.f;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.widget.ProgressWebView;
import com.syh.pay.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 商品详情页（网页）
 */
public class ShopDirectSupplyGoodswebviewActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Loads the page from the "url" extra; while it has history, the back key goes back in the
     * page instead of closing the screen.
     */
    private ProgressWebView webView;
    private Intent intent;
    private Context mContext;
    private TextView head_text_title;
    private TextView right_tv;
    /**
     * Comes from the "resource" extra and is 0 if absent. Values 0 and 1 show the purchase panel,
     * 4 shows it plus an enter-shop button, 3 shows the management panel, and any other value
     * hides the purchase panel.
     */
    private int flag;
    private LinearLayout goodsDetailLayout;
    /**
     * Only read from the extras and echoed back in broadcastStatus, together with which and TYPE.
     */
    private int position;
    private RelativeLayout upDownLayout;
    /**
     * Id sent with every stock and shelf request; stays empty when the Intent has no extras.
     */
    private String gid = "";
    private ImageView goodsImgXj;
    private TextView inOutTv;
    private TextView upDownTv;
    /**
     * Status as this screen reads it. Null and "0" are treated alike as not stocked (the stock-in
     * label shows), "1" as stocked and on the shelf, and "2" as stocked but off the shelf. The
     * management icons and labels are redrawn to match it after each change.
     */
    private String n_status;
    /**
     * Shared by confirmTakeDown and confirmStockOut; their listeners dismiss through this field,
     * so it must refer to the dialog that was created last.
     */
    private DialogHelper confirmDialog;
    private ImageView inOutImg;
    private ImageView upDownImg;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static Activity activity;
    private final int reserved = 0;
    /**
     * One Intent is reused for every broadcast; each call of broadcastStatus overwrites the same
     * four extras.
     */
    Intent broadcastIntent = new Intent();
    private int which;
    /**
     * Must be present as "goodobject": the code after the extras check calls it without a null
     * test, for the sale rate and the sale price.
     */
    private GoodListInfo goodInfo;
    private TextView salePriceTv;
    private RelativeLayout purchaseGoodsLayout;
    private TextView snapTv;
    private Dialog purchaseDialog;
    /**
     * These four quantity views and totalTv exist only after showPurchaseDialog has inflated the
     * dialog, and onActivityResult writes to them.
     */
    private TextView number500Tv;
    private TextView number700Tv;
    private TextView number1000Tv;
    private TextView userDefinedTv;
    /**
     * Quantity handed to AgentPurchaseGoodsActivity; each preset button, and the custom result in
     * onActivityResult, overwrite it.
     */
    private int currentNumber = 500;
    private TextView totalTv;
    private TextView purchasePriceTv;
    /**
     * Read from the "type" extra and only passed on in the status broadcast.
     */
    private int TYPE;

    /**
     * Indexes 0, 1 and 2 feed the three preset buttons of the purchase dialog, from left to right.
     */
    private ArrayList<Integer> numberOptions = new ArrayList<>();//可选采购数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_direct_supply_goodswebview_activity);
        mContext = this;
        // The static handle is published before initview runs, so it already points here while the
        // views are being set up.
        activity = this;
        initview();
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it still refers to this instance, so destroying an older
        // screen does not wipe the reference held by a newer one.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    private void initview() {

        // With no extras, every field keeps its default (flag 0, gid empty), but goodInfo stays
        // null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goodInfo = (GoodListInfo) bundle.getSerializable("goodobject");
            flag = bundle.getInt("resource", 0);
            position = bundle.getInt("position");
            which = bundle.getInt("which");
            TYPE = bundle.getInt("type");
            // gid and n_status are copied out so the request methods and the toggles can work
            // without going back to goodInfo.
            gid = goodInfo.getId();
            n_status = goodInfo.getN_status();
        }

        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setText("购买");
        right_tv.setOnClickListener(this);

        findViewById(R.id.mygoods).setOnClickListener(this);

        goodsDetailLayout = (LinearLayout) findViewById(R.id.goods_detail_linear);

        findViewById(R.id.head_img_left).setOnClickListener(this);

        head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText("商品详情");

        purchaseGoodsLayout = (RelativeLayout) findViewById(R.id.purchase_goods_rl);
        upDownLayout = (RelativeLayout) findViewById(R.id.rela_up_or_down);

        // Flags 0 and 1 take the purchase panel as it comes from the layout, leaving the header
        // button labelled for buying.
        if (flag == 1 || flag == 0) {

            purchaseGoodsLayout.setVisibility(View.VISIBLE);
            upDownLayout.setVisibility(View.GONE);

        } else if (flag == 4) {

            purchaseGoodsLayout.setVisibility(View.VISIBLE);
            upDownLayout.setVisibility(View.GONE);
            right_tv.setText("进入店铺");
            right_tv.setVisibility(View.VISIBLE);
        } else if (flag == 3) {

            // Only the flag-3 branch looks up the management views and wires their clicks; the
            // other branches leave those fields null.
            purchaseGoodsLayout.setVisibility(View.GONE);
            upDownLayout.setVisibility(View.VISIBLE);
            right_tv.setText("进入店铺");
            right_tv.setVisibility(View.VISIBLE);

            goodsImgXj = (ImageView) findViewById(R.id.goods_detail_img_xj);
            inOutImg = (ImageView) findViewById(R.id.img_in_out);
            upDownImg = (ImageView) findViewById(R.id.img_up_down);
            inOutTv = (TextView) findViewById(R.id.text_in_out);
            upDownTv = (TextView) findViewById(R.id.text_up_down);

            findViewById(R.id.goods_detail_img_wdsp).setOnClickListener(this);
            goodsImgXj.setOnClickListener(this);
            findViewById(R.id.linear_in_out).setOnClickListener(this);
            findViewById(R.id.linear_up_down).setOnClickListener(this);

            // Maps the status to icons and labels: null or "0" shows stock in and put on shelf,
            // "1" shows stock out and take off shelf, "2" shows stock out and put on shelf. Any
            // other value keeps the layout's defaults.
            if (n_status == null || n_status.equals("0")) {
                goodsImgXj.setBackgroundResource(R.drawable.gysxq_icon_wrk);
                inOutImg.setBackgroundResource(R.drawable.spxq_ruku);
                upDownImg.setBackgroundResource(R.drawable.wdgl_icon_sj);
                inOutTv.setText("入库");
                upDownTv.setText("上架");
            } else if (n_status.equals("1")) {
                goodsImgXj.setBackgroundResource(R.drawable.gysxq_icon_xj);
                inOutImg.setBackgroundResource(R.drawable.spxq_chuku);
                upDownImg.setBackgroundResource(R.drawable.wdgl_icon_xj);
                inOutTv.setText("出库");
                upDownTv.setText("下架");
            } else if (n_status.equals("2")) {
                goodsImgXj.setBackgroundResource(R.drawable.gysxq_icon_sj);
                inOutImg.setBackgroundResource(R.drawable.spxq_chuku);
                upDownImg.setBackgroundResource(R.drawable.wdgl_icon_sj);
                inOutTv.setText("出库");
                upDownTv.setText("上架");
            }

        } else {
            purchaseGoodsLayout.setVisibility(View.GONE);
            right_tv.setVisibility(View.VISIBLE);
        }

        snapTv = (TextView) findViewById(R.id.snap_tv);
        // The sale rate is a fraction that is shown ten times larger. For example, "0.85" becomes
        // 8.5, and "0.8" becomes 8 because the "#.##" pattern drops trailing zeros.
        String sale_rate = goodInfo.getSale_rate();

        if (StringUtil.getInstance().isEmpty(sale_rate)) {
            snapTv.setText("无货");
        } else {
            // Float.parseFloat throws on text that is not a number; only an empty value is turned
            // into the out-of-stock label.
            float saleRate = Float.parseFloat(sale_rate);
            if (saleRate == 0) {
                snapTv.setText("无货");
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                snapTv.setText("进货 " + decimalFormat.format(saleRate * 10) + " 折");
            }
        }

        salePriceTv = (TextView) findViewById(R.id.sale_price_tv);
        salePriceTv.setText(goodInfo.getSale_price());

        findViewById(R.id.immediate_stock_tv).setOnClickListener(this);

        webView = (ProgressWebView) findViewById(R.id.mywebview);
        WebSettings settings = webView.getSettings();
        // The page runs JavaScript with DOM storage, the cache is bypassed on every load, and
        // password saving and zoom are off.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridge object is registered only on API 17 and above; on those versions only methods
        // annotated @JavascriptInterface are reachable from the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
        }

        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Gives the WebView focus on touch so inputs in the page can get the keyboard.
                // Returning false lets the WebView still handle the event itself.
                webView.requestFocus();
                return false;
            }
        });

        // PageClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new PageClient());
        intent = getIntent();
        if (!intent.equals(null)) {
            Bundle bundle1 = intent.getExtras();
            // The page is loaded only when a "url" extra exists; without one the WebView stays
            // empty.
            if (bundle1 != null && bundle1.containsKey("url")) {
                String url = bundle1.getString("url");
                LogUtil.info("webview url:" + url);
                webView.setVisibility(View.VISIBLE);
                webView.clearView();
                webView.loadUrl(url);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one used by the custom-quantity button in showPurchaseDialog.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // Falls back to 50 when the result carries no "number" extra.
            currentNumber = data.getExtras().getInt("number", 50);

            // Highlights the custom option and greys out the three presets, mirroring what the
            // preset listeners do for their own button.
            number500Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
            number700Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
            number1000Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
            userDefinedTv.setBackgroundResource(R.drawable.wszg_icon_sl_on);

            number500Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
            number700Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
            number1000Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
            userDefinedTv.setTextColor(getResources().getColor(R.color.purchase_color));

            // The unit price is read back from the dialog's text, which showPurchaseDialog wrote
            // with the "#.##" pattern. For example, price 12.5 and quantity 800 give a total of
            // 10000.
            Float price = Float.parseFloat(purchasePriceTv.getText().toString());

            // The custom button shows the chosen number in place of its label; a preset click
            // changes it back.
            userDefinedTv.setText(currentNumber + "");

            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            totalTv.setText(decimalFormat.format(price * currentNumber) + "");
        }
    }

    // 网页可回退时，返回键回退网页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Builds a new bottom-sheet dialog on each call and keeps it in purchaseDialog so the stock
     * button can close it.
     */
    public void showPurchaseDialog(final GoodListInfo goodInfo) {
        purchaseDialog = new Dialog(mContext, R.style.MyDialgoStyle);
        Window window = purchaseDialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.purchase_goods, null);

        ImageView goodsPhotoIv = (ImageView) view.findViewById(R.id.goods_photo_iv);
        TextView goodsNameTv = (TextView) view.findViewById(R.id.goods_name_tv);//商品名
        TextView priceTv = (TextView) view.findViewById(R.id.price_tv);//售价
        TextView marketPriceTv = (TextView) view.findViewById(R.id.market_price_tv);//市场价

        //默认500、700、1000、其他数字
        number500Tv = (TextView) view.findViewById(R.id.number_500_tv);
        number700Tv = (TextView) view.findViewById(R.id.number_700_tv);
        number1000Tv = (TextView) view.findViewById(R.id.number_1000_tv);
        userDefinedTv = (TextView) view.findViewById(R.id.user_defined_tv);

        totalTv = (TextView) view.findViewById(R.id.total_tv);//合计
        purchasePriceTv = (TextView) view.findViewById(R.id.purchase_price_tv);//采购价
        TextView snapTv = (TextView) view.findViewById(R.id.snap_tv);//无货或进货折扣
        TextView immediateStockTv = (TextView) view.findViewById(R.id.immediate_stock_tv);//立即进货

        // Comma-separated preset quantities. If the value is empty, or splits into nothing (for
        // example ","), the presets are 500, 700 and 1000. One value like "300" gives 300, 500 and
        // 800. Two values like "300,600" give 300, 600 and 800. Three or more values keep only the
        // first three.
        String pf_num_optional = goodInfo.getPf_num_optional();

        if (StringUtil.getInstance().isEmpty(pf_num_optional)) {
            numberOptions.add(500);
            numberOptions.add(700);
            numberOptions.add(1000);
        } else {
            String[] numbers = pf_num_optional.split(",");
            switch (numbers.length) {
                case 0:
                    numberOptions.add(500);
                    numberOptions.add(700);
                    numberOptions.add(1000);
                    break;
                case 1:
                    // Integer.parseInt throws on any entry that is not a plain integer, including
                    // ones with spaces around the number.
                    int optionalNumber = Integer.parseInt(numbers[0]);
                    numberOptions.add(optionalNumber);
                    numberOptions.add(optionalNumber + 200);
                    numberOptions.add(optionalNumber + 500);
                    break;
                case 2:
                    int optionalNumber1 = Integer.parseInt(numbers[0]);
                    int optionalNumber2 = Integer.parseInt(numbers[1]);
                    int max = Math.max(optionalNumber1, optionalNumber2);

                    numberOptions.add(optionalNumber1);
                    numberOptions.add(optionalNumber2);
                    numberOptions.add(max + 200);
                    break;
                default:
                    for (int i = 0; i < 3; i++) {
                        numberOptions.add(Integer.parseInt(numbers[i]));
                    }
                    break;
            }
        }

        // The first preset is the default quantity each time the dialog opens.
        currentNumber = numberOptions.get(0);

        number500Tv.setText(numberOptions.get(0) + "");
        number700Tv.setText(numberOptions.get(1) + "");
        number1000Tv.setText(numberOptions.get(2) + "");

        // Loads the thumbnail into a 70 by 70 view; the remaining argument belongs to ImageLoader.
        ImageLoader.getInstance().load(UrlUtil.normalizeUrl(goodInfo.getThumb())
                , 70, 70, goodsPhotoIv, 2);
        goodsNameTv.setText(goodInfo.getName());
        priceTv.setText(goodInfo.getPrice());
        marketPriceTv.setText("市场价: ￥" + goodInfo.getMarket_price());
        marketPriceTv.getPaint().setFlags(marketPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//划掉价格

        final DecimalFormat priceFormat = new DecimalFormat("#.##");
        // The sale price must parse as a float; it is the unit price for every total computed in
        // this dialog.
        final float salePrice = Float.parseFloat(goodInfo.getSale_price());
        purchasePriceTv.setText(priceFormat.format(salePrice));

        String sale_rate = goodInfo.getSale_rate();

        if (StringUtil.getInstance().isEmpty(sale_rate)) {
            snapTv.setText("无货");
        } else {
            float saleRate = Float.parseFloat(sale_rate);
            if (saleRate == 0) {
                snapTv.setText("无货");
            } else {
                // Uses the same ten-times discount text as initview, but writes it to the dialog's
                // own view.
                snapTv.setText("进货 " + priceFormat.format(saleRate * 10) + " 折");
            }
        }

        // Initial total is the first preset times the unit price. For example, 500 times 12.5
        // gives 6250.
        totalTv.setText(priceFormat.format(currentNumber * salePrice) + "");

        // Each preset listener does the same four steps: set currentNumber from its index,
        // recompute the total, highlight itself, and reset the custom button to its label.
        number500Tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentNumber = numberOptions.get(0);
                totalTv.setText(priceFormat.format(currentNumber * salePrice) + "");

                number500Tv.setBackgroundResource(R.drawable.wszg_icon_sl_on);
                number700Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
                number1000Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
                userDefinedTv.setBackgroundResource(R.drawable.wszg_icon_sl_off);

                number500Tv.setTextColor(getResources().getColor(R.color.purchase_color));
                number700Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
                number1000Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
                userDefinedTv.setTextColor(getResources().getColor(R.color.no_purchase_color));

                userDefinedTv.setText("自定义");

            }
        });

        number700Tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentNumber = numberOptions.get(1);

                totalTv.setText(priceFormat.format(currentNumber * salePrice) + "");

                number500Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
                number700Tv.setBackgroundResource(R.drawable.wszg_icon_sl_on);
                number1000Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
                userDefinedTv.setBackgroundResource(R.drawable.wszg_icon_sl_off);

                number500Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
                number700Tv.setTextColor(getResources().getColor(R.color.purchase_color));
                number1000Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
                userDefinedTv.setTextColor(getResources().getColor(R.color.no_purchase_color));

                userDefinedTv.setText("自定义");
            }
        });

        number1000Tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentNumber = numberOptions.get(2);

                totalTv.setText(priceFormat.format(currentNumber * salePrice) + "");

                number500Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
                number700Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
                number1000Tv.setBackgroundResource(R.drawable.wszg_icon_sl_on);
                userDefinedTv.setBackgroundResource(R.drawable.wszg_icon_sl_off);

                number500Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
                number700Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
                number1000Tv.setTextColor(getResources().getColor(R.color.purchase_color));
                userDefinedTv.setTextColor(getResources().getColor(R.color.no_purchase_color));

                userDefinedTv.setText("自定义");
            }
        });

        // Opens the quantity picker with the item's "pf_num" as a string, or "50" when empty. Its
        // result comes back to onActivityResult under request code 0.
        userDefinedTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, PurchaseNumberActivity.class);
                Bundle bundle = new Bundle();

                String pf_num = goodInfo.getPf_num();

                if (StringUtil.getInstance().isEmpty(pf_num)) {
                    bundle.putString("pf_num", "50");
                } else {
                    bundle.putString("pf_num", pf_num);
                }

                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });

        // Closes the dialog first, then passes the item and the chosen quantity to the purchase
        // screen.
        immediateStockTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (purchaseDialog.isShowing()) {
                    purchaseDialog.dismiss();
                }

                Intent intent = new Intent(mContext, AgentPurchaseGoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("goodobject", goodInfo);
                bundle.putInt("currentNumber", currentNumber);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        window.setContentView(view);
        // The dialog closes on an outside touch; it sits at the bottom of the screen, full width
        // and as tall as its content.
        purchaseDialog.setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.BOTTOM);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        purchaseDialog.show();
    }

    /**
     * Opens the upgrade order screen only when the stock count is above zero; otherwise it shows a
     * short toast.
     */
    private void startUpgradeOrder() {
        String stockString = goodInfo.getStock();
        LogUtil.info("stock=" + stockString);

        // An empty stock value counts as 0; any other value must parse as an integer or an
        // exception is thrown.
        int stock = Integer.parseInt(StringUtil.getInstance().isEmpty(stockString) ? "0" : stockString);

        if (stock > 0) {
            Intent intent = new Intent(mContext, PurchaseUpgradeOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", goodInfo.getId());
            bundle.putString("price", goodInfo.getPrice());
            bundle.putInt("stock", stock);//库存

            String pf_num = goodInfo.getPf_num();

            // Here "pf_num" is passed as an int with a default of 1, whereas the custom-quantity
            // button in the dialog passes it as a string with a default of "50".
            if (StringUtil.getInstance().isEmpty(pf_num)) {
                bundle.putInt("pf_num", 1);
            } else {
                bundle.putInt("pf_num", Integer.parseInt(pf_num));
            }
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext, "库存不足无法购买", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the clicks wired in initview; the dialog's own buttons have their own listeners.
        switch (v.getId()) {

            case R.id.immediate_stock_tv:

                // Reads the level id from the stored login profile; only a level above 1 may open
                // the purchase dialog.
                int level = Integer.parseInt(SpManager.getInstance(mContext).getLoginData().getProfile().getLevel().getId());

                if (level > 1) {
                    showPurchaseDialog(goodInfo);
                } else {
                    Toast.makeText(mContext, "请升级后方可进货", Toast.LENGTH_SHORT).show();
                }

                break;
            // The goods-management button and the shop image both lead to the same management
            // screen.
            case R.id.mygoods:
                startIntent(this, ManageGoodsActivity.class);
                break;

            case R.id.linear_in_out:
                toggleInOut();
                break;

            case R.id.linear_up_down:
                toggleUpDown();
                break;

            case R.id.goods_detail_img_wdsp:
                startIntent(this, ManageGoodsActivity.class);
                break;

            case R.id.right_tv:
                Intent intentint = getIntent();
                Bundle bunds = intentint.getExtras();
                // When "comefromshop" is true, the header button just closes this screen to return
                // to the shop. This check comes before the flag checks.
                if (bunds.getBoolean("comefromshop", false)) {
                    finish();
                    return;
                }
                // Flags 3 and 4 (where the button reads enter shop) open the shop screen with the
                // same "resource" flag and the "upid" extra. Any other flag starts the upgrade
                // order.
                if (flag == 4 || flag == 3) {
                    Intent intent = new Intent(this, ShopDirectSupplyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("resource", flag);
                    String upid = getIntent().getExtras().getString("upid");
                    bundle.putString("upid", upid);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    startUpgradeOrder();
                }
                break;

            case R.id.head_img_left:
                this.finish();
                break;

            default:
                break;
        }
    }

    /**
     * Null or "0" means not stocked, so the button stocks the item in at once. Any other status
     * first asks for confirmation before stocking out.
     */
    private void toggleInOut() {
        if (n_status == null || n_status.equals("0")) {
            stockIn();
        } else {
            confirmStockOut();
        }
    }

    /**
     * Null, "0" and "2" all put the item on the shelf with status "1". Any other status ("1" here)
     * asks for confirmation and then takes it off with status "0".
     */
    private void toggleUpDown() {
        if (n_status == null || n_status.equals("0")) {
            changeShelfStatus("1");
        } else if (n_status.equals("2")) {
            changeShelfStatus("1");
        } else {
            confirmTakeDown();
        }
    }

    /**
     * Sends "0" to take the item off the shelf and any other value to put it on. A non-cancelable
     * progress dialog blocks input until the callback dismisses it.
     */
    private void changeShelfStatus(final String status) {
        //增加进度显示
        final ProgressDialog progressDialog = new ProgressDialog(this);
        if (status.equals("0")) {
            progressDialog.setMessage("下架中...");
        } else {
            progressDialog.setMessage("上架中...");
        }
        progressDialog.setCancelable(false);
        progressDialog.show();

        GoodListInfo goodListInfo = new GoodListInfo();
        goodListInfo.setStatus(status);
        goodListInfo.setId(gid);

        // Only the id and the target status are filled in on the request object.
        RequestParam requestParam = new RequestParam(ApiUrls.goodsUpDownUrl, goodListInfo, this, 70);

        RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object returnData) {
                progressDialog.dismiss();
                String text;
                // A take-down success sets local status "2" and shows put-on-shelf; a put-on
                // success sets "1" and shows take-off. n_status is assigned before
                // broadcastStatus, because the broadcast reads the field.
                if (status.equals("0")) {
                    text = "下架成功";
                    n_status = "2";

                    broadcastStatus();
                    goodInfo.setN_status(n_status);
                    goodsImgXj.setBackgroundResource(R.drawable.gysxq_icon_sj);
                    inOutImg.setBackgroundResource(R.drawable.spxq_chuku);
                    upDownImg.setBackgroundResource(R.drawable.wdgl_icon_sj);
                    inOutTv.setText("出库");
                    upDownTv.setText("上架");
                } else {
                    text = "上架成功";
                    goodsImgXj.setBackgroundResource(R.drawable.gysxq_icon_xj);
                    n_status = "1";

                    broadcastStatus();
                    goodInfo.setN_status(n_status);
                    inOutImg.setBackgroundResource(R.drawable.spxq_chuku);
                    upDownImg.setBackgroundResource(R.drawable.wdgl_icon_xj);
                    inOutTv.setText("出库");
                    upDownTv.setText("下架");
                }
                ShowToast(ShopDirectSupplyGoodswebviewActivity.this, text);
            }

            @Override
            public void onFailure(String error) {
                // On failure the server message is shown and the local status and views stay as
                // they were.
                ShowToast(ShopDirectSupplyGoodswebviewActivity.this, error);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Confirming dismisses the dialog and calls changeShelfStatus("0"); cancelling only dismisses
     * it.
     */
    public void confirmTakeDown() {

        confirmDialog = new DialogHelper(mContext,
                "警告", 2,
                new DialogHelper.OnDialogClickListener() {

                    @Override
                    public void confirm() {
                        confirmDialog.dismiss();
                        changeShelfStatus("0");
                    }

                    @Override
                    public void cancle() {
                        confirmDialog.dismiss();
                    }

                });

        TextView textview = new TextView(this);
        textview.setText("您确定要下架该商品吗？");

        confirmDialog.addTextView(textview);

    }

    /**
     * Same confirmation pattern as confirmTakeDown, but confirming calls stockOut.
     */
    public void confirmStockOut() {
        confirmDialog = new DialogHelper(mContext,
                "警告", 2,
                new DialogHelper.OnDialogClickListener() {

                    @Override
                    public void confirm() {
                        confirmDialog.dismiss();
                        stockOut();
                    }

                    @Override
                    public void cancle() {
                        confirmDialog.dismiss();
                    }
                });

        TextView textview = new TextView(this);
        textview.setText("您确定要出库该商品吗？");

        confirmDialog.addTextView(textview);
    }

    /**
     * Stocks the item in through JsonHttpClient, sending only "gid" as a form parameter.
     */
    private void stockIn() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("入库中...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        f requestParams = new f();
        requestParams.put("gid", gid);

        JsonHttpClient<RcodeInfo> jsonHttpClient = new JsonHttpClient<RcodeInfo>(mContext, RcodeInfo.class);

        jsonHttpClient.postRequest(ApiUrls.goodsAddFromProviderAltUrl, requestParams, new JsonHttpClient.JsonCallback() {

            @Override
            public void onSuccess(Object responseObject) {
                RcodeInfo rcodeInfo = (RcodeInfo) responseObject;
                handleResult(rcodeInfo);
            }

            public void handleResult(RcodeInfo rcodeInfo) {
                progressDialog.dismiss();
                int code = rcodeInfo.getResult().getCode();
                String massage;
                // Only a result code of 10000 counts as success; any other code shows the server's
                // message and changes nothing. The up/down icon and label are not touched, because
                // from status "0" they already show put on shelf.
                if (code == 10000) {
                    goodsImgXj.setBackgroundResource(R.drawable.gysxq_icon_sj);
                    inOutImg.setBackgroundResource(R.drawable.spxq_chuku);
                    inOutTv.setText("出库");
                    // Success moves the status to "2" (stocked but off the shelf) before it is
                    // broadcast and stored back in goodInfo.
                    n_status = "2";

                    broadcastStatus();
                    goodInfo.setN_status(n_status);
                    massage = "商品入库成功";
                    Toast.makeText(mContext, massage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, rcodeInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(String error) {
                progressDialog.dismiss();
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Removes the item from stock through RemoteClient; the request carries only the id.
     */
    public void stockOut() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("出库中...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        GoodListInfo goodListInfo = new GoodListInfo();
        goodListInfo.setId(gid);

        RequestParam requestParam = new RequestParam(ApiUrls.goodsDeleteUrl, goodListInfo, this, 31);

        RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object returnData) {
                progressDialog.dismiss();
                // Success resets every management icon and label to the not-stocked state and sets
                // status "0".
                goodsImgXj.setBackgroundResource(R.drawable.gysxq_icon_wrk);
                inOutImg.setBackgroundResource(R.drawable.spxq_ruku);
                upDownImg.setBackgroundResource(R.drawable.wdgl_icon_sj);
                upDownTv.setText("上架");
                inOutTv.setText("入库");
                n_status = "0";

                broadcastStatus();
                goodInfo.setN_status(n_status);
                String text = "该商品以出库";
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

        });
    }

    /**
     * Sends the current n_status with type, position and which under the action "n_status". Every
     * successful status change calls it so a receiver can update the matching entry in its list.
     */
    private void broadcastStatus() {
        broadcastIntent.putExtra("type", TYPE);
        broadcastIntent.putExtra("n_status", n_status);
        broadcastIntent.putExtra("position", position);
        broadcastIntent.putExtra("which", which);
        broadcastIntent.setAction("n_status");
        Log.e("广播传出的n_status", n_status + "");
        Log.e("广播发出的position + which", position + "+which" + which + "TYPE" + TYPE);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Routes navigation and page events for the WebView.
     */
    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every non-null link is loaded in this same WebView, and returning true stops the
            // system from handing the link to another app.
            if (url != null) {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * onPageFinished, onPageStarted and onLoadResource only call super and add no behaviour.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // 证书校验失败时按默认处理，取消加载
        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

    }

}
