/*
 * Collects the buyer's delivery details for an order passed in through intent extras, sends them
 * to the order-update endpoint, and then moves on to payment. The route depends on the "pay_api"
 * extra: face-to-face pay opens SpotPayActivity with the buyer details added to the bundle, while
 * the two QR modes first fetch a pay URL through toQrPay and then open QRPayActivity. The
 * safe-trade switch and the fetch-type popup only set the safeTrade and fetchType fields.
 * submitOrder reads those fields when the next button is pressed.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.QR_PayUrl_Info;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.UpdateOrderInfo;
import com.zaltatia.payment.ui.util.ListPopupHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.syh.pay.R;
import com.zcw.togglebutton.ToggleButton;

/**
 * 收款信息
 */
@SuppressWarnings("all")
public class ReceiveInfo_Activity extends BaseActivity2 implements View.OnClickListener {

    private EditText buyerNameEdit, addressEdit, buyerTelEdit;

    private TextView safeTradeInfoText, nextButton, typeText, nameText, moneyText, orderNoText, goodNameText;
    private ToggleButton safeTradeToggle;
    private TextView text_title;
    private String money;//详情价格
    private String goodName;//产品名称
    private String sn;
    private String orderSn;
    private int fetchType = 1;
    private int safeTrade = 0;
    private boolean safeTradeChecked = false;
    /**
     * Holds the most recently created instance until that instance is destroyed.
     */
    public static Activity activity;
    private SpManager spConfig;
    private ProgressDialog pbDialog;
    private ListPopupHelper typeSelector;
    private PopupWindow popupWindow;
    /**
     * The list order matters: showTypePopup turns position 0 into fetchType 1 and position 1 into
     * fetchType 2, so the default fetchType of 1 matches the first entry.
     */
    private String[] fetchTypeNames = {"到店提货", "送货上门"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiveinfo);
        activity = this;
        spConfig = SpManager.getInstance(activity);
        pbDialog = new ProgressDialog(activity);
        pbDialog.setMessage("请稍等...");
        pbDialog.setCancelable(false);
        // The launching intent must carry extras, because onCreate reads them directly and
        // initView then displays money, goodName and orderSn.
        sn = getIntent().getExtras().getString("sn"); // 网络请求参数
        money = getIntent().getExtras().getString("money");
        goodName = getIntent().getExtras().getString("goodname");
        orderSn = getIntent().getExtras().getString("sn");
        initView();
        bindListeners();

    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    void initView() {
        text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setText("收款信息");
        nextButton = (TextView) findViewById(R.id.right_tv);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText("下一步");
        safeTradeInfoText = (TextView) findViewById(R.id.receive_text_info);

        nameText = (TextView) findViewById(R.id.receive_text_name);
        moneyText = (TextView) findViewById(R.id.receive_text_money);
        orderNoText = (TextView) findViewById(R.id.receive_text_no);
        goodNameText = (TextView) findViewById(R.id.receive_text_goodname);
        typeText = (TextView) findViewById(R.id.receive_text_type);
        safeTradeToggle = (ToggleButton) findViewById(R.id.receive_img_seven);
        safeTradeToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                if (!on) {
                    safeTrade = 0;
                    safeTradeChecked = false;
                    safeTradeToggle.setBackgroundResource(R.drawable.select);
                    safeTradeInfoText.setVisibility(View.GONE);
                } else {
                    safeTrade = 1;
                    safeTradeChecked = true;
                    safeTradeToggle.setBackgroundResource(R.drawable.select_up);
                    safeTradeInfoText.setVisibility(View.VISIBLE);
                }
            }
        });

        buyerNameEdit = (EditText) findViewById(R.id.receive_edit_buyername);
        buyerTelEdit = (EditText) findViewById(R.id.receive_edit_tel);
        addressEdit = (EditText) findViewById(R.id.receive_edit_address);


        // The seller name shown is the mobile number from the stored login profile, so a logged-in
        // profile must exist before this screen opens.
        nameText.setText(spConfig.getLoginData().getProfile().getMobile());
        moneyText.setText(money);
        orderNoText.setText(orderSn);

        // An empty product name is shown as a placeholder text instead of a blank field.
        if (goodName.equals("")) {
            goodNameText.setText("无");
        } else {
            goodNameText.setText(goodName);
        }
    }

    void bindListeners() {
        nextButton.setOnClickListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        typeText.setOnClickListener(this);
    }


    /**
     * Shows the blocking progress dialog before the request; both callbacks dismiss it, so the
     * screen is never left locked.
     */
    void submitOrder() {
        pbDialog.show();

        // 初始化数据对象
        final UpdateOrderInfo info = new UpdateOrderInfo();
        info.setSn(sn);
        info.setMai_address(addressEdit.getText().toString().trim());
        info.setMai_name(buyerNameEdit.getText().toString().trim());
        info.setMai_mobile(buyerTelEdit.getText().toString().trim());
        // The int flags are sent as strings, so safeTrade 1 becomes "1" and the default fetchType
        // becomes "1".
        info.setMaia_safe_trade(safeTrade + "");
        info.setMai_fetch_type(fetchType + "");

        RequestParam param = new RequestParam(ApiUrls.orderFtfUpdateUrl, info,
                this, 62);

        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

            @Override
            public void onSuccess(Object result) {


                // The "pay_api" extra must be present. If it matches none of the three values, no
                // screen opens and only the dialog is dismissed.
                String type = getIntent().getExtras().getString("pay_api");

                Bundle bundle = getIntent().getExtras();
                if (type.equals("yeepay::ftf")) {
                    bundle.putString("buyername", buyerNameEdit.getText().toString().trim());
                    bundle.putString("buyertel", buyerTelEdit.getText().toString().trim());
                    bundle.putString("buyeraddress", addressEdit.getText().toString().trim());
                    bundle.putInt("safe_trade", safeTrade);
                    bundle.putInt("fetch_type", fetchType);
                    bundle.putString("username", spConfig.getLoginData().getProfile().getMobile());

                    // The same extras bundle, with the buyer fields added, becomes the next
                    // screen's input.
                    BaseActivity2.startIntentPost(ReceiveInfo_Activity.this, SpotPayActivity.class, bundle);
                } else if (type.equals("oneCodePay::request_url")) {
                    toQrPay(bundle, ApiUrls.oneCodePayRequestUrl);
                } else if (type.equals("scanCodePay::request_url")) {
                    toQrPay(bundle, ApiUrls.scanCodePayRequestUrl);
                }


                // This runs right after toQrPay starts its request, so the QR URL request runs
                // without the progress dialog.
                pbDialog.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                BaseActivity2.ShowToast(ReceiveInfo_Activity.this, msg);
                pbDialog.dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.receive_text_type:
                showTypePopup();
                break;
            case R.id.right_tv:
                submitOrder();
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.receive_img_seven:
                // Flips the safe-trade state through safeTradeChecked, with the same effect as the
                // toggle listener in initView.
                if (safeTradeChecked) {
                    safeTrade = 0;
                    safeTradeChecked = false;
                    safeTradeToggle.setBackgroundResource(R.drawable.select);
                    safeTradeInfoText.setVisibility(View.GONE);
                } else {
                    safeTrade = 1;
                    safeTradeChecked = true;
                    safeTradeToggle.setBackgroundResource(R.drawable.select_up);
                    safeTradeInfoText.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    @SuppressWarnings("deprecation")
    void showTypePopup() {

        // A new helper is built on every open. Its listener both stores the choice and closes the
        // popup.
        typeSelector = new ListPopupHelper(this, fetchTypeNames, new ListPopupHelper.OnItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                typeText.setText(fetchTypeNames[position]);
                fetchType = position + 1;
                typeSelector.dismiss();
            }
        });
        popupWindow = typeSelector.getPopupWindow();
        popupWindow.setWidth(typeText.getWidth());
        // The height is the field height times the item count plus two. For example, a 40 px field
        // gives 40 × 4 = 160 px.
        popupWindow.setHeight(typeText.getHeight() * (fetchTypeNames.length + 2));
        // The popup is anchored under the fetch-type field and offset 5 px downward.
        popupWindow.showAsDropDown(typeText, 0, 5);
    }

    private void toQrPay(final Bundle bundle, String requestUrl) {
        QR_PayUrl_Info qr_payUrl_info = new QR_PayUrl_Info();
        qr_payUrl_info.setOrder_sn(sn);
        RequestParam requestParam = new RequestParam(requestUrl, qr_payUrl_info, this, 81);

        RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                // The server result's string form is stored as "url" for QRPayActivity. On failure
                // only a toast appears, and the user stays on this screen.
                bundle.putString("url", result.toString());
                startIntentPost(ReceiveInfo_Activity.this, QRPayActivity.class, bundle);
            }

            @Override
            public void onFailure(String msg) {
                BaseActivity2.ShowToast(ReceiveInfo_Activity.this, msg);
            }
        });
    }
}
