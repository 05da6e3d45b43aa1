/*
 * A cashier screen where the user enters an amount, a goods name and a phone number, picks a pay
 * type loaded from the server, and submits an order. Each onResume reloads the pay types into
 * list, payTypeNames and checkedMap and issues a fresh order number; tapping a row stores its ptid
 * and pay_api, which the order request and later steps read. The order reply is handled by
 * paymentType. The SDK path updates the order and then routes on pay_api to a spot-pay screen, a
 * QR screen or JifupayHelper; the QR path shares a payment link; the SMS path ends the screen.
 * Payment SDK results come back through onActivityResult.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.PayTypeAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.AddNewOrder;
import com.zaltatia.payment.ui.info.OrderStatusInfo;
import com.zaltatia.payment.ui.info.Pay_typeInfo;
import com.zaltatia.payment.ui.info.QR_PayUrl_Info;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.UpdateOrderInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.ShareHelper;
import com.obdavio.pay.data.LocationData;
import com.obdavio.pay.jifupayapi.JifupayHelper;
import com.obdavio.pay.jifupayapi.data.OrderInfo;
import com.ralrifen.pay.RalriFen;
import com.ralrifen.pay.SuccessActivity;
import com.zaltatia.payment.ui.util.LogUtil;
import com.leon.commons.util.Md5Util;
import com.leon.commons.widget.MyShengJiListView;
import com.syh.pay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class YunPayActivity extends BaseActivity2 implements View.OnClickListener {
    private TextView text_title;
    private TextView orderNoText;
    private TextView nextButton;
    private EditText nameEdit;
    private EditText telEdit;
    private EditText moneyEdit;
    private SpManager spConfig;
    /**
     * Display names of the loaded pay types, kept index-aligned with list and with the keys of
     * checkedMap.
     */
    private List<String> payTypeNames = new ArrayList<String>();
    /**
     * Maps each row index to whether it is selected; both getPayType and the row click handler
     * leave exactly one entry true when the list is non-empty.
     */
    private HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
    private MyShengJiListView payTypeListView;
    private PayTypeAdapter payTypeAdapter;
    /**
     * Compared with payTypeSdk, payTypeQr and payTypeSms (0, 1, 2) to choose what happens after
     * the order is created, and sent to the server plus one.
     */
    private int paymentType = 0;
    private int selectedIndex = 0;
    /**
     * Static reference to the latest created instance, passed to JifupayHelper and used for a
     * toast in toQrPay.
     */
    public static Activity activity;
    private int payTypeSdk = 0;
    private int payTypeQr = 1;
    private int payTypeSms = 2;
    private JifupayHelper jifupayHelper;
    private ArrayList<Pay_typeInfo> list;
    /**
     * Id of the selected pay type, sent as the order's ptid; it stays null until getPayType
     * succeeds with a non-empty list or a row is tapped.
     */
    private String ptid;
    /**
     * Api key of the selected pay type; the success handler in updateOrder compares it with fixed
     * strings to choose the next screen.
     */
    private String pay_api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yunpay);
        activity = this;
        spConfig = SpManager.getInstance(this);
        initView();
        bindListeners();
        // Runs after initView because it writes into moneyEdit, which initView looks up.
        initMoneyFromIntent();

    }

    private void initMoneyFromIntent() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // When the intent carries any extras, the field gets the money value (or an empty
            // string if that key is missing) and is then locked against focus and clicks.
            String moneyFromSJK = extras.getString("money", "");
            moneyEdit.setText(moneyFromSJK);
            moneyEdit.setFocusableInTouchMode(false);
            moneyEdit.setFocusable(false);
            moneyEdit.setClickable(false);
        }
    }

    void initView() {
        text_title = (TextView) findViewById(R.id.head_text_title);
        nextButton = (TextView) findViewById(R.id.right_tv);
        text_title.setText("收银台");
        nextButton.setText("下一步");
        nextButton.setVisibility(View.VISIBLE);
        orderNoText = (TextView) findViewById(R.id.yunpay_text_no);
        moneyEdit = (EditText) findViewById(R.id.yunpay_edit_money);
        nameEdit = (EditText) findViewById(R.id.yunpay_edit_no);
        telEdit = (EditText) findViewById(R.id.yunpay_edit_tel);
        // Needs orderNoText looked up above; refreshOrderNo also reads the logged-in profile from
        // spConfig, which onCreate sets before initView runs.
        refreshOrderNo();
        payTypeListView = (MyShengJiListView) findViewById(R.id.yunpay_list_suorce);
        payTypeListView.setHaveScrollbar(false);
    }

    void bindListeners() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        payTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long arg3) {
                // Reads list, so it relies on getPayType having filled it; the loop then marks
                // only the tapped position as selected and redraws the rows.
                selectedIndex = position;
                pay_api = list.get(position).getApi();
                ptid = list.get(position).getId();
                for (int i = 0; i < payTypeNames.size(); i++) {
                    if (i == position) {
                        checkedMap.put(i, true);
                    } else {
                        checkedMap.put(i, false);
                    }
                }
                payTypeAdapter.notifyDataSetChanged();
            }
        });
    }


    private void getPayType() {
        RequestParam param = new RequestParam(ApiUrls.paySettingPayUrl, null,
                this, 20);
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

            @Override
            public void onSuccess(Object result) {
                // Lists and maps are rebuilt on each response, because onResume requests them
                // again. The first entry is preselected when the server returns at least one pay
                // type.
                list = (ArrayList<Pay_typeInfo>) result;
                checkedMap.clear();
                payTypeNames.clear();
                for (int i = 0; i < list.size(); i++) {
                    payTypeNames.add(list.get(i).getName());
                    checkedMap.put(i, false);
                }
                if (!list.isEmpty()) {
                    checkedMap.put(0, true);
                    ptid = list.get(0).getId();
                    pay_api = list.get(0).getApi();
                }
                // A new adapter is set on every response so the rows match the latest list and
                // selection.
                payTypeAdapter = new PayTypeAdapter(YunPayActivity.this, payTypeNames, checkedMap);
                payTypeListView.setAdapter(payTypeAdapter);
            }

            @Override
            public void onFailure(String msg) {
                ShowToast(YunPayActivity.this, "请求异常，请稍候重试");
                // A failed load closes the screen, since no pay type can be chosen.
                finish();
            }
        });
    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.right_tv:
                addOrderNO();
                break;
            case R.id.head_img_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void addOrderNO() {
        // Nothing is sent unless validateInput passes; the DialogHelper created here is dismissed
        // in both callbacks.
        if (validateInput()) {
            final DialogHelper dialog = new DialogHelper(YunPayActivity.this);
            AddNewOrder p = new AddNewOrder();
            p.setPtid(ptid);
            // For example, an entry of "12.5" is sent as "12.50"; the same formatting is repeated
            // for the bundle and for the share text.
            p.setMoney(String.format("%.2f", Double.valueOf(moneyEdit.getText().toString().trim())));
            p.setC_order_sn(orderNoText.getText().toString());
            // paymentType 0 is sent as "1", 1 as "2" and 2 as "3".
            p.setPayment((paymentType + 1) + "");
            p.setName(nameEdit.getText().toString().trim());
            p.setSms_mobile(telEdit.getText().toString().trim());
            RequestParam param = new RequestParam(ApiUrls.orderFtfAddNewUrl, p,
                    YunPayActivity.this, 61);
            RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

                @Override
                public void onSuccess(Object result) {
                    OrderStatusInfo info = (OrderStatusInfo) result;
                    // The SDK path gathers the order data into a bundle, which updateOrder passes
                    // on to the next screen.
                    if (paymentType == payTypeSdk) {
                        Bundle bundle = new Bundle();
                        bundle.putString("sn", info.getOrder_sn());
                        bundle.putString("money", String.format("%.2f", Double.valueOf(moneyEdit.getText().toString().trim())));
                        bundle.putString("c_no", orderNoText.getText().toString());
                        bundle.putString("goodname", nameEdit.getText().toString().trim());
                        // intentTepy is copied only when the launching intent's extras contain it.
                        if (getIntent().getExtras() != null && getIntent().getExtras().getString("intentTepy") != null) {
                            bundle.putString("intentTepy", getIntent().getExtras().getString("intentTepy"));
                        }
                        bundle.putString("from", "YunPayActivity");
                        bundle.putString("pay_api", pay_api);
                        bundle.putString("ptid", ptid);
                        LogUtil.error(pay_api);
                        updateOrder(bundle);
                    } else if (paymentType == payTypeQr) {
                        String money = String.format("%.2f", Double.valueOf(moneyEdit.getText().toString().trim()));
                        // The QR path shares the order's URL with a text that holds the formatted
                        // amount, and the screen stays open.
                        ShareHelper.getInstance().shareWebpage(0, info.getUrl(), "收款金额" + money + "元", "您的好友或店家向你发起一笔收款请求，非本人交易请忽略。", "APP_IMG", YunPayActivity.this);
                    } else if (paymentType == payTypeSms) {
                        ShowToast(YunPayActivity.this, "短信已发送");
                        YunPayActivity.this.finish();
                    }
                    dialog.dismiss();
                }

                @Override
                public void onFailure(String msg) {
                    // A failed order gets a new order number, so the next attempt does not reuse
                    // the rejected one.
                    refreshOrderNo();
                    ShowToast(YunPayActivity.this, msg);
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Checks run in order and only the first failure is shown; the phone number is required only
     * when paymentType is the SMS type.
     */
    private boolean validateInput() {
        boolean b = true;
        if (moneyEdit.getText().toString().trim().equals("")) {
            ShowToast(this, "请填写金额");
            b = false;
        } else if (orderNoText.getText().toString().trim().equals("")) {
            ShowToast(this, "订单有误，请稍候重试");
            b = false;
        } else if (telEdit.getText().toString().trim().equals("") && paymentType == payTypeSms) {
            ShowToast(this, "请填写手机号！");
            b = false;
        }
        return b;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both calls run on every resume, so returning from a payment screen reloads the types,
        // resets the selection to the first entry and issues a new order number.
        getPayType();
        refreshOrderNo();
    }

    //更新订单信息
    private void updateOrder(final Bundle bundle) {
        // Sends the order's sn with the buyer name and phone plus fixed values (empty address,
        // safe_trade "0", fetch_type "1"); the flow continues only on success, using the pay_api
        // stored in the bundle.
        UpdateOrderInfo info = new UpdateOrderInfo();
        info.setSn(bundle.getString("sn"));
        info.setMai_address("");
        info.setMai_name(nameEdit.getText().toString().trim());
        info.setMai_mobile(telEdit.getText().toString().trim());
        info.setMaia_safe_trade("0");
        info.setMai_fetch_type("1");
        RequestParam param = new RequestParam(ApiUrls.orderFtfUpdateUrl, info,
                YunPayActivity.this, 62);
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                String temp = bundle.getString("pay_api");
                // Each of the four pay_api strings maps to one target; a value that matches none
                // of them leaves the user on this screen with no message.
                if (temp.equals("yeepay::ftf")) {
                    bundle.putString("buyername", nameEdit.getText().toString().trim());
                    bundle.putString("buyertel", telEdit.getText().toString().trim());
                    String address = "";
                    bundle.putString("buyeraddress", address);
                    bundle.putInt("safe_trade", 0);
                    bundle.putInt("fetch_type", 1);
                    // The spot-pay screen gets the update's values again, as ints, plus the
                    // logged-in mobile number from spConfig.
                    bundle.putString("username", spConfig.getLoginData().getProfile().getMobile());
                    startIntentPost(YunPayActivity.this, SpotPayActivity.class, bundle);
                } else if (temp.equals("oneCodePay::request_url")) {
                    // Two api values share toQrPay and differ only in the URL it calls.
                    toQrPay(bundle, ApiUrls.oneCodePayRequestUrl);
                } else if (temp.equals("scanCodePay::request_url")) {
                    toQrPay(bundle, ApiUrls.scanCodePayRequestUrl);
                } else if (temp.equals("jifuPay::request_url")) {

                    final LocationData location = spConfig.getLocation();
                    OrderInfo orderInfo = new OrderInfo();
                    // The amount is converted to cents and rounded to the nearest cent, e.g.
                    // "12.50" becomes 1250.
                    int payAmounnt = (int) Math.round(Double.valueOf(bundle.getString("money")) * 100);
                    orderInfo.setAmount(String.valueOf(payAmounnt));
                    orderInfo.setOrderId(bundle.getString("sn"));
                    orderInfo.setParams(getString(R.string.company_name));
                    // Coordinates are sent with the decimal point removed; for example, "31.2304"
                    // becomes "312304".
                    orderInfo.setLatitude(location.getLatitude().replace(".", ""));
                    orderInfo.setLongitude(location.getLontitude().replace(".", ""));

                    String goodname = bundle.getString("goodname");
                    // An empty goods name falls back to the shop name when one is stored and
                    // non-empty, and otherwise to the app name.
                    if (goodname.equals("")) {
                        if (spConfig.getShopInfo() != null && spConfig.getShopInfo().getName() != null && !spConfig.getShopInfo().getName().equals(""))
                            goodname = spConfig.getShopInfo().getName();
                        else
                            goodname = getString(R.string.app_name);
                    }
                    orderInfo.setGoodsname(goodname);
                    // onActivityResult later reads a bundle back from this helper via getBundle,
                    // so jifupayHelper must be set before an SDK no-card success result arrives.
                    jifupayHelper = new JifupayHelper(activity, bundle);
                    jifupayHelper.openPay(orderInfo);

                    LogUtil.error("VERSION.RELEASE:" + Build.VERSION.RELEASE);
                }
            }

            @Override
            public void onFailure(String msg) {
                ShowToast(YunPayActivity.this, msg);
                refreshOrderNo();
            }
        });
    }

    /**
     * The order number is "NO" followed by the Md5Util digest of the logged-in mobile joined with
     * the current time in milliseconds, so each call gives a new number.
     */
    private void refreshOrderNo() {
        String no = Md5Util.md5Encrypt(spConfig.getLoginData().getProfile()
                .getMobile()
                + System.currentTimeMillis());
        orderNoText.setText("NO" + no);
    }

    /**
     * Asks the given URL for a payment link for the order sn and, on success, opens QRPayActivity
     * with that link added to the bundle as url.
     */
    private void toQrPay(final Bundle bundle, String url) {
        QR_PayUrl_Info info = new QR_PayUrl_Info();
        info.setOrder_sn(bundle.getString("sn"));
        RequestParam param = new RequestParam(url,
                info, YunPayActivity.this, 81);
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

            @Override
            public void onSuccess(Object result) {
                bundle.putString("url", result.toString());
                startIntentPost(YunPayActivity.this, QRPayActivity.class, bundle);

            }

            @Override
            public void onFailure(String msg) {
                ShowToast(YunPayActivity.activity, msg);
                refreshOrderNo();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The number is refreshed first, so any return from another activity, with or without
        // data, starts a new order number.
        refreshOrderNo();
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            LogUtil.debug("调用sdk返回code: " + "requestCode=" + resultCode);
            LogUtil.error("SDK返回数据：" + data.getStringExtra("RalriFenResult"));
            // The cancel code is tested before requestCode, so this toast shows for any request.
            if (RalriFen.RALRIFEN_RESULT_CANCEL_CODE == resultCode) {//取消支付
                ShowToast(this, " 取消支付！");
            } else if (RalriFen.RALRIFEN_REQUEST_CODE == requestCode) {
                // Only the no-card success, no-card failure and card or NFC success codes are
                // handled; any other result code is ignored.
                if (RalriFen.RALRIFEN_NOCARDPAY_RESULT_SUCCESS_CODE == resultCode) {
                    String resultSdk = data.getStringExtra("RalriFenResult");
                    try {
                        JSONObject json = new JSONObject(resultSdk);
                        String url = json.getString("codeImgUrl");
                        // Keeps the text from the last "weixin:" onward. If that text is absent,
                        // substring(-1) throws and the catch shows an error message.
                        url = url.substring(url.lastIndexOf("weixin:"));
                        LogUtil.error(url);
                        // Reuses the bundle built for the order, so the QR screen gets the same
                        // sn, amount and names as the other paths.
                        Bundle b = jifupayHelper.getBundle();
                        b.putString("url", url);
                        startIntentPost(YunPayActivity.this, QRPayActivity.class, b);
                    } catch (Exception e) {
                        ShowToast(this, "请求异常，请稍候重试");
                    }
                } else if (RalriFen.RALRIFEN_NOCARDPAY_RESULT_FAIL_CODE == resultCode) {
                    ShowToast(this, data.getStringExtra("RalriFenResult"));
                } else if (RalriFen.RALRIFEN_NFCPAY_RESULT_SUCCESS_CODE == resultCode || RalriFen.RALRIFEN_CARDPAY_RESULT_SUCCESS_CODE == resultCode) {//刷卡、NFC支付成功：显示签购单
                    // A copy of the SDK's result intent is redirected to SuccessActivity, keeping
                    // all of its extras and adding a title.
                    startActivity(new Intent(data).setClass(this, SuccessActivity.class).putExtra("title", "签购单"));
                }
            }
        }
    }


}
