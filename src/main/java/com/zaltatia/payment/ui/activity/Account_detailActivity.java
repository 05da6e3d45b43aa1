/*
 * Shows the details of one order, either a goods bill or a cashier payment, chosen by the boolean
 * "isShop" intent extra. onCreate binds the views and then calls getData, which sends the "sn"
 * extra to the server and shows a loading panel until the callback arrives. On success, setData
 * fills the labelled text views from the result. It casts the result to the shop or face-to-face
 * order type according to the same extra, so the request choice in getData and the cast in setData
 * must stay paired. On failure the empty-data panel replaces the loader.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.OrderFtfDataInfo;
import com.zaltatia.payment.ui.info.OrderShopData;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.DateUtil;
import com.syh.pay.R;

public class Account_detailActivity extends BaseActivity2 implements
        View.OnClickListener {

    private TextView orderSnTv;
    private TextView priceTv;
    private TextView typeTv;
    private TextView addTimeTv;
    private TextView payTimeTv;
    private TextView servenTv;
    private LinearLayout linear_load;
    private RelativeLayout rela_no_network, rela_no_data;

    private TextView text_title, text_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        initView();
        getData();
    }

    void initView() {
        linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
        rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
        rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);

        text_title = (TextView) findViewById(R.id.head_text_title);
        // getExtras() is dereferenced directly, so the screen must be started with an extras
        // bundle. A missing "isShop" counts as false and picks the cashier title.
        if (getIntent().getExtras().getBoolean("isShop", false))
            text_title.setText("商品账单详情");
        else
            text_title.setText("收银详情");

        orderSnTv = (TextView) findViewById(R.id.order_detail_sn);
        text_name = (TextView) findViewById(R.id.order_detail_name);
        priceTv = (TextView) findViewById(R.id.order_detail_price);
        typeTv = (TextView) findViewById(R.id.order_detail_type);
        addTimeTv = (TextView) findViewById(R.id.order_detail_addtime);
        payTimeTv = (TextView) findViewById(R.id.order_detail_paytime);
        servenTv = (TextView) findViewById(R.id.order_detail_serven);
        findViewById(R.id.head_img_left).setOnClickListener(this);
    }

    void getData() {
        linear_load.setVisibility(View.VISIBLE);

        Order_baseInfo orderInfo = new Order_baseInfo();
        // The order is looked up only by its serial number, taken from the "sn" extra.
        orderInfo.setSn(getIntent().getExtras().getString("sn"));

        boolean isShop = getIntent().getExtras().getBoolean("isShop", false);
        // The flag picks both the endpoint and the last RequestParam argument (11 for shop, 14
        // otherwise). The object later handed to onSuccess is cast in setData to the type that
        // matches this choice.
        RequestParam params;
        if (isShop)
            params = new RequestParam(ApiUrls.orderShopInfoUrl, orderInfo,
                    this, 11);
        else
            params = new RequestParam(ApiUrls.orderFtfInfoUrl, orderInfo, this,
                    14);
        RemoteClient.getInstance().request(params,
                new RemoteClient.ResultCallback2() {
                    @Override
                    public void onFailure(String msg) {
                        linear_load.setVisibility(View.GONE);
                        rela_no_data.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        setData(result);
                        linear_load.setVisibility(View.GONE);
                        rela_no_data.setVisibility(View.GONE);
                    }
                });
    }

    void setData(Object result) {
        // The branch must mirror the one in getData: shop results are read as OrderShopData, all
        // others as OrderFtfDataInfo.
        if (getIntent().getExtras().getBoolean("isShop", false)) {
            OrderShopData orderShopData = (OrderShopData) result;

            orderSnTv.setText("订单号：" + orderShopData.getSn());
            text_name.setText("付款人：" + orderShopData.getName());
            priceTv.setText("付款金额：" + orderShopData.getMoney());
            typeTv.setText("付款方式：" + orderShopData.getPt_name());
            // Both timestamps go through DateUtil.formatTimestamp, so addtime and paytime must be
            // in the form that method accepts.
            addTimeTv.setText("下单时间："
                    + DateUtil.formatTimestamp(orderShopData.getAddtime()));

            payTimeTv.setText("付款时间："
                    + DateUtil.formatTimestamp(orderShopData.getPaytime()));

            // Only the exact string "0" shows "无"; any other value, such as "1", shows "是".
            // getMai_safe_trade() must be non-null because equals is called on it.
            servenTv.setText("7天担保交易："
                    + (orderShopData.getMai_safe_trade().equals("0") ? "无" : "是"));

        } else {

            OrderFtfDataInfo orderFtfDataInfo = (OrderFtfDataInfo) result;
            orderSnTv.setText("订单号：" + orderFtfDataInfo.getSn());
            // getMai_name() must be non-null. An empty name is displayed as "好友" instead of
            // leaving the payer blank.
            text_name
                    .setText("付款人："
                            + (orderFtfDataInfo.getMai_name().equals("") ? "好友"
                            : orderFtfDataInfo.getMai_name()));
            priceTv.setText("付款金额：" + orderFtfDataInfo.getMoney());
            typeTv.setText("付款方式：" + orderFtfDataInfo.getPt_name());
            addTimeTv.setText("下单时间："
                    + DateUtil.formatTimestamp(orderFtfDataInfo.getAddtime()));

            payTimeTv.setText("付款时间："
                    + DateUtil.formatTimestamp(orderFtfDataInfo.getPaytime()));

            servenTv.setText("7天担保交易："
                    + (orderFtfDataInfo.getMai_safe_trade().equals("0") ? "无"
                    : "是"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                this.finish();
                break;
        }
    }
}
