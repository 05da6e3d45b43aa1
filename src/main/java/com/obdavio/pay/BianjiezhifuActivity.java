/*
 * Drives a keypad screen for entering a payment amount and then starting one of three payment
 * flows. Digit, delete and plus keys go through onClick, which rereads the amount text each time,
 * rebuilds it in money_str, and posts a message to handler so the display is updated on the main
 * thread. A carousel page or a top button picks the flow: the o2o choice opens YunPayActivity at
 * once, while the other two call getPayType, which fills ptid, pay_api and desc; statrIntent then
 * creates an order and opens SpotPayActivity or, through toQrPay, QRPayActivity. Those three
 * fields and loadDialog are shared between the chained network callbacks, so the calls must run in
 * that order.
 */
package com.obdavio.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.activity.QRPayActivity;
import com.zaltatia.payment.ui.activity.SpotPayActivity;
import com.zaltatia.payment.ui.activity.YunPayActivity;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.AppConfig;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.AddNewOrder;
import com.zaltatia.payment.ui.info.OrderStatusInfo;
import com.zaltatia.payment.ui.info.Pay_typeInfo;
import com.zaltatia.payment.ui.info.QR_PayUrl_Info;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.Md5Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.syh.pay.R;

public class BianjiezhifuActivity extends BaseActivity2 implements View.OnClickListener {

    private ImageView delete;

    /**
     * money_str holds the working amount in the "¥" plus two decimals form and is null until the
     * first keypad tap, which both choice handlers test for. desc is the type of the matched
     * payment setting and is sent with the QR request.
     */
    private String money_over, money_str, desc;

    /**
     * mun is reused for every digit key during setup, so afterwards it refers only to the zero
     * key; money shows the amount and add toggles between "+" and "=".
     */
    private TextView mun, money, add;

    /**
     * Length of the trimmed amount text read at the start of each click; setNumString uses it to
     * tell a one-character display from a full amount.
     */
    private int money_length;

    /**
     * First addend, kept while the add key shows "=" and reset to zero once the sum is shown.
     */
    private double mun_1;

    private Button btn, bjbt;

    private TopButtonView btn_view;

    /**
     * Compared with Pay_typeInfo.getType() to pick the payment setting, and with the paytype
     * argument to pick the next screen.
     */
    private static final String SCANCODE_PAY = "2";
    private static final String CONVENIENT_PAY = "1";
    private static final float TARGET_HEAP_UTILIZATION = 0.80f;

    private SpManager spConfig;
    private WindowManager wm;
    /**
     * Created on the activity's main thread, so each message runs there after the current click
     * handler returns: message 1 shows money_str, and message 2 starts a sum by showing "=" and a
     * zero amount.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    money.setText(money_str);
                    break;
                case 2:
                    add.setText("=");
                    money.setText("¥" + "0.00");
                    break;
                case 3:
                    add.setText("+");
                    break;

                default:
                    break;
            }
        }
    };

    private ClipViewPager mViewPager;

    private TubatuAdapter mPagerAdapter;

    private Context mContext;

    /**
     * Filled by getPayType from the matched setting and read later by statrIntent and the bundles
     * it builds; both stay null when no setting matches.
     */
    private String ptid, pay_api;

    private ArrayList<Pay_typeInfo> list;

    /**
     * Tag passed to the next screen: "bianjie" for the convenient flow and "oto" for o2o.
     */
    private String intentTepy;

    /**
     * A new helper is made for each choice; every success and failure path in the chained requests
     * dismisses it when it is not null.
     */
    private DialogHelper loadDialog;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.activity_bianjiezhifu);
        mContext = this;
        wm = this.getWindowManager();

        // initView wires the keypad and the top buttons before initNewView builds the carousel.
        initView();
        initNewView();

    }

    private void initNewView() {
        mViewPager = (ClipViewPager) findViewById(R.id.viewpager);

        // 设置切换页面的滑动速度
        mViewPager.setSpeedScroller(300);
        mViewPager.setPageTransformer(true, new ScalePageTransformer());

        // Labels given to the adapter, in the same order as the three page indices handled by the
        // image listener below.
        List<String> titles = Arrays.asList(new String[]{"快捷", "o2o", "扫码"});

        /**
         * 拦截触摸事件，点击屏幕左侧或右侧时切换到上一页或下一页
         */
        findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the finger lifts, so one tap moves at most one page.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Display dis = wm.getDefaultDisplay();

                    int width = dis.getWidth();
                    // The left zone is 97/400 of the display width. With a width of 1080 this is
                    // 1080*97/400 = 261 in integer math, so taps below x 261 go back a page, taps
                    // above 810 (1080*3/4) go forward, and taps in between do nothing here.
                    int minX = width * 97 / 400;
                    Log.e("xy", "minX=?????" + minX);

                    float x = event.getX();
                    Log.e("xy", "x=" + x);
                    if (x < minX) {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem()
                                - 1);
                    }
                    if (x > width * 3 / 4) {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem()
                                + 1);
                    }

                }
                // Returning true claims the gesture from ACTION_DOWN onward, which is what lets
                // this listener receive the later ACTION_UP.
                return true;
            }
        });

        mPagerAdapter = new TubatuAdapter(BianjiezhifuActivity.this, titles);
        mViewPager.setAdapter(mPagerAdapter);

        List<Integer> res = new ArrayList<>();
        res.add(R.drawable.test1);
        res.add(R.drawable.test2);
        res.add(R.drawable.test3);

        // 默认加载第二个库
        mViewPager.setCurrentItem(1);
        // Keeps up to three pages on each side alive so the scaled neighbours stay drawn while
        // swiping.
        mViewPager.setOffscreenPageLimit(3);

        mPagerAdapter.addAll(res);
        mPagerAdapter.setOnImageListener(new TubatuAdapter.ImageClickListener() {

            @Override
            public void onImageListener(int index) {
                // Rejects an amount that was never entered or is zero; "¥0.00" must match the
                // exact format produced by the keypad methods.
                if (money_str == null || money_str.equals("¥0.00")) {
                    Toast.makeText(mContext, "请输入大于0的支付金额",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Replacing the symbol with a space leaves a leading space, so "¥5.37" becomes
                    // " 5.37", and that text is what the o2o screen receives as money.
                    String wcMunStr = money_str.replaceAll("¥", " ");
                    switch (index) {
                        case 0:
                            intentTepy = "bianjie";
                            loadDialog = new DialogHelper(mContext);
                            // Sets ptid, pay_api and desc asynchronously and only then creates the
                            // order, so nothing here may read those fields yet.
                            getPayType(CONVENIENT_PAY);

                            break;
                        case 1:
                            intentTepy = "oto";
                            Bundle bundleto = new Bundle();
                            bundleto.putString("intentTepy", intentTepy);
                            bundleto.putString("money", wcMunStr);

                            startIntent(mContext, YunPayActivity.class,
                                    bundleto);
                            break;
                        case 2:
                            loadDialog = new DialogHelper(mContext);
                            getPayType(SCANCODE_PAY);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void initView() {
        // The back button finishes the activity through onClick.
        bjbt = (Button) findViewById(R.id.bjzffh);
        bjbt.setOnClickListener(this);

        money = (TextView) findViewById(R.id.money);
        money.setOnClickListener(this);
        mun = (TextView) findViewById(R.id.tx_one);
        mun.setOnClickListener(this);
        mun = (TextView) findViewById(R.id.tx_two);
        mun.setOnClickListener(this);
        mun = (TextView) findViewById(R.id.tx_three);
        mun.setOnClickListener(this);
        mun = (TextView) findViewById(R.id.tx_four);
        mun.setOnClickListener(this);
        mun = (TextView) findViewById(R.id.tx_five);
        mun.setOnClickListener(this);
        mun = (TextView) findViewById(R.id.tx_six);
        mun.setOnClickListener(this);
        mun = (TextView) findViewById(R.id.tx_seven);
        mun.setOnClickListener(this);
        mun = (TextView) findViewById(R.id.tx_eight);
        mun.setOnClickListener(this);
        mun = (TextView) findViewById(R.id.tx_nine);
        mun.setOnClickListener(this);
        mun = (TextView) findViewById(R.id.tx_zero);
        mun.setOnClickListener(this);

        add = (TextView) findViewById(R.id.tx_add);
        add.setOnClickListener(this);
        delete = (ImageView) findViewById(R.id.tx_delete);
        delete.setOnClickListener(this);

        btn_view = (TopButtonView) findViewById(R.id.btn_view);
        // Selects the first top button; its click indices 1 to 3 map to the same three flows as
        // carousel pages 0 to 2.
        btn_view.setState(1);
        btn_view.setOnItemClickListener(new TopButtonView.OnItemClickListener() {

            @Override
            public void OnItemClick(int index) {
                System.out.println(index);
                if (money_str == null || money_str.equals("¥0.00")) {
                    Toast.makeText(mContext, "请输入大于0的支付金额",
                            Toast.LENGTH_SHORT).show();
                } else {
                    String wcMunStr = money_str.replaceAll("¥", " ");
                    switch (index) {
                        case 1:
                            intentTepy = "bianjie";
                            loadDialog = new DialogHelper(mContext);
                            getPayType(CONVENIENT_PAY);

                            break;
                        case 2:
                            intentTepy = "oto";
                            Bundle bundleto = new Bundle();
                            bundleto.putString("intentTepy", intentTepy);
                            bundleto.putString("money", wcMunStr);

                            startIntent(mContext, YunPayActivity.class,
                                    bundleto);
                            break;
                        case 3:
                            loadDialog = new DialogHelper(mContext);
                            getPayType(SCANCODE_PAY);
                            break;

                        default:
                            break;
                    }
                }

            }
        });
        btn_view.setOnStateChangedListener(new TopButtonView.OnStateChangedListener() {

            @Override
            public void OnStateChanged(int index) {
            }
        });
    }

    // 跳转
    private void startIntent(Context context, Class activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, activity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Creates a server order for the entered amount and, on success, opens the matching payment
     * screen. It relies on getPayType having already set ptid and pay_api, and on money_str
     * holding a nonzero amount.
     */
    private void statrIntent(final String paytype) {
        spConfig = SpManager.getInstance(mContext);
        // The amount is sent with a leading space where the symbol was.
        final String no_money_str = money_str.replaceAll("¥", " ");
        AddNewOrder newOrder = new AddNewOrder();
        newOrder.setPtid(ptid);
        newOrder.setMoney(no_money_str);
        // The client order number is "NO" followed by the MD5 of the logged-in mobile number
        // joined with the current time in milliseconds.
        newOrder.setC_order_sn("NO"
                + Md5Util.md5Encrypt(spConfig.getLoginData().getProfile()
                .getMobile()
                + System.currentTimeMillis()));
        newOrder.setPayment("1");
        newOrder.setName("");
        newOrder.setSms_mobile("");
        RequestParam param = new RequestParam(ApiUrls.orderFtfAddNewUrl,
                newOrder, this, 61);
        // The success object is cast to OrderStatusInfo; its order_sn becomes sn and, for the
        // convenient flow, also c_no.
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object obj) {
                OrderStatusInfo status = (OrderStatusInfo) obj;
                Bundle bundle = new Bundle();
                bundle.putString("sn", status.getOrder_sn());
                bundle.putString("money", no_money_str);
                bundle.putString("pay_api", pay_api);
                bundle.putString("ptid", ptid);
                if (paytype.equals(CONVENIENT_PAY)) { // 跳转到便捷的支付界面
                    bundle.putString("c_no", status.getOrder_sn());
                    bundle.putString("goodname", "");
                    bundle.putString("buyername", "");
                    bundle.putString("buyertel", "");
                    bundle.putString("buyeraddress", "");
                    bundle.putInt("safe_trade", 1);
                    bundle.putInt("fetch_type", 0);

                    bundle.putString("intentTepy", intentTepy);

                    bundle.putString("username",
                            spConfig.getLoginData().getProfile().getMobile());
                    if (loadDialog != null)
                        loadDialog.dismiss();
                    startIntentPost(BianjiezhifuActivity.this,
                            SpotPayActivity.class, bundle);
                } else if (paytype.equals(SCANCODE_PAY)) { // 扫码，调到扫码界面
                    toQrPay(bundle, status.getOrder_sn());
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e("test", "订单生成失败：" + error);
                if (loadDialog != null)
                    loadDialog.dismiss();
                // On failure the amount stays on the keypad, so the user can choose again.
                ShowToast(mContext, error);
            }
        });

    }

    /**
     * Asks the server for the QR payment URL of the new order, sending desc from the matched
     * setting as the type. It then opens QRPayActivity with the result added under "url" to the
     * bundle built by statrIntent.
     */
    private void toQrPay(final Bundle bundle, String order_sn) {
        QR_PayUrl_Info info = new QR_PayUrl_Info();
        info.setOrder_sn(order_sn);
        info.setType(desc);
        String url = AppConfig.serverUrl + "api.php?m=codePay&a=payType";
        RequestParam param = new RequestParam(url, info, this, 81);
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object obj) {
                if (loadDialog != null)
                    loadDialog.dismiss();
                // The response is used through toString(), so the object the client returns must
                // render as the URL.
                bundle.putString("url", obj.toString());
                startIntentPost(BianjiezhifuActivity.this, QRPayActivity.class,
                        bundle);
            }

            @Override
            public void onFailure(String error) {
                if (loadDialog != null)
                    loadDialog.dismiss();
                ShowToast(mContext, error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click rereads the displayed text, so the display, not money_str, is the starting
        // value each key is applied to.
        money_str = money.getText().toString().trim();
        money_length = money_str.length();

        switch (v.getId()) {
            case R.id.bjzffh:
                finish();
                break;
            case R.id.tx_one:
                System.out.println(money_str);
                setNumString(1);
                // Message 1 copies the new money_str to the display.
                handler.sendEmptyMessage(1);
                break;
            case R.id.tx_two:

                setNumString(2);
                handler.sendEmptyMessage(1);
                break;
            case R.id.tx_three:

                setNumString(3);
                handler.sendEmptyMessage(1);
                break;
            case R.id.tx_four:

                setNumString(4);
                handler.sendEmptyMessage(1);
                break;
            case R.id.tx_five:

                setNumString(5);
                handler.sendEmptyMessage(1);
                break;
            case R.id.tx_six:

                setNumString(6);
                handler.sendEmptyMessage(1);
                break;
            case R.id.tx_seven:

                setNumString(7);
                handler.sendEmptyMessage(1);
                break;
            case R.id.tx_eight:

                setNumString(8);
                handler.sendEmptyMessage(1);
                break;
            case R.id.tx_nine:

                setNumString(9);
                handler.sendEmptyMessage(1);
                break;
            case R.id.tx_add:
                // add posts its own messages, so none is sent here.
                add();
                break;
            case R.id.tx_zero:

                setNumString(0);
                handler.sendEmptyMessage(1);
                break;
            case R.id.tx_delete:

                deleNumString();
                handler.sendEmptyMessage(1);
                break;

            default:
                break;
        }
    }

    // 点击"+"时候所执行的求和操作
    private void add() {
        // On "+" the current amount is stored in mun_1 and message 2 clears the display for the
        // second amount; on "=" the two are summed. For example, ¥1.50, then "+", then ¥2.25, then
        // "=" gives 1.50 + 2.25 = 3.75, shown as "¥3.75", with mun_1 reset and the key back to
        // "+".
        if (add.getText().toString().trim().equals("+")) {
            money_str = money_str.replaceAll("¥", " ");
            // Parsing after trim works because the symbol was replaced by a space.
            mun_1 = Double.parseDouble(money_str.trim());
            System.out.println("mun_1=" + mun_1);
            handler.sendEmptyMessage(2);
        } else {
            money_str = money_str.replaceAll("¥", " ");
            double num_str = Double.parseDouble(money_str.trim());
            double total = num_str + mun_1;
            // The pattern "######0.00" keeps at least one integer digit and exactly two decimals.
            DecimalFormat fnum = new DecimalFormat("######0.00");
            money_str = fnum.format(total);
            money_str = "¥" + money_str;

            mun_1 = 0.00;
            add.setText("+");
            handler.sendEmptyMessage(1);
        }

    }

    // 删除
    private void deleNumString() {
        // Removes the last digit and shifts the rest right by one place: "¥5.37" becomes " 5.3",
        // divided by 10 gives 0.53, shown as "¥0.53"; deleting from "¥0.05" gives "¥0.00".
        money_str = money_str.replaceAll("¥", " ");
        if (!(money_str.equals(""))) {
            money_str = money_str.substring(0, money_str.length() - 1);
            double num_str = Double.parseDouble(money_str.trim()) / 10;
            DecimalFormat fnum = new DecimalFormat("######0.00");
            money_str = fnum.format(num_str);
            money_str = "¥" + money_str;
        }
    }

    // 数字组合
    private void setNumString(int num) {
        // Appends the digit at the right and shifts the amount left by one place: "¥0.05" plus 3
        // gives " 0.053", times 10 is 0.53, shown as "¥0.53". Once the trimmed text reaches 10
        // characters no branch changes money_str, so input stops growing.
        if (money_length != 1 && money_length < 10) {
            money_str = money_str.replaceAll("¥", " ");
            money_str = money_str + num;
            double num_str = Double.parseDouble(money_str.trim()) * 10;
            DecimalFormat fnum = new DecimalFormat("######0.00");
            money_str = fnum.format(num_str);
            money_str = "¥" + money_str;
        } else if (money_length == 1) {
            money_str = "¥" + "0.0" + num;
        }

    }

    // 根据支付类型获取相应的ptid, pay_api, desc
    private void getPayType(final String paytype) {
        // Loads the payment settings and keeps the first entry whose type equals paytype. If none
        // matches, ptid, pay_api and desc are cleared and no order is created.
        RequestParam param = new RequestParam(ApiUrls.paySettingPayUrl, null,
                this, 20);
        // The request sends no body; its success object is the list of payment settings.
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
            private ArrayList<Pay_typeInfo> pay_source;
            private Object pay_select;

            @Override
            public void onSuccess(Object obj) {
                list = (ArrayList<Pay_typeInfo>) obj;

                // Cleared first so a failed match cannot reuse values from an earlier choice.
                ptid = null;
                pay_api = null;
                desc = null;
                boolean found = false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getType().equals(paytype)) {
                        ptid = list.get(i).getId();
                        pay_api = list.get(i).getApi();
                        desc = list.get(i).getDesc();
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    if (loadDialog != null)
                        loadDialog.dismiss();
                    // Resolves to the ShowToast declared inside this callback.
                    ShowToast(mContext, "暂不支持该支付方式");
                    return;
                }

                // Runs only when an entry matched.
                statrIntent(paytype);
            }

            @Override
            public void onFailure(String error) {
                if (loadDialog != null)
                    loadDialog.dismiss();
                ShowToast(mContext, "请求异常，请稍候重试");
                // A failed settings request closes the whole screen, unlike a failed order
                // request.
                finish();
            }

            private void ShowToast(Context context, String text) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }

        });
    }
}
