/*
 * Shows a read-only summary for either a face-to-face order (type "2", the default) or a shop
 * order (type "1"), chosen by the type extra. onCreate reads type before initView and getData,
 * because getData picks the endpoint from it and setData picks the cast and labels from it. A
 * failed load shows the no-data view, and tapping that view runs getData again.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public class Order_TftDetailActivity extends BaseActivity2 {
    private ImageView backButton;
    private TextView text_title;
    private TextView snText;
    private TextView priceText;
    private TextView descText;
    private TextView addTimeText;
    private TextView payTimeText;
    private TextView text_status;
    private String type;

    //No Data or Network
    private RelativeLayout rela_no_data, rela_no_network;
    private LinearLayout linear_load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tftdetail);
        // A missing type extra falls back to "2", the face-to-face order; getExtras() itself must
        // be non-null.
        type = getIntent().getExtras().getString("type","2");
        initView();
        getData();
    }

    void initView() {
        linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
        rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
        rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
        backButton = (ImageView) findViewById(R.id.head_img_left);
        text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setText("详情");
        snText = (TextView) findViewById(R.id.order_detail_sn);
        priceText = (TextView) findViewById(R.id.order_detail_price);
        descText = (TextView) findViewById(R.id.order_detail_des);
        text_status= (TextView) findViewById(R.id.order_detail_status);
        addTimeText = (TextView) findViewById(R.id.order_detail_addtime);
        payTimeText = (TextView) findViewById(R.id.order_detail_paytime);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rela_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    void getData() {
        linear_load.setVisibility(View.VISIBLE);
        // Hiding the no-data view first lets a retry tap show only the loader while the request
        // runs.
        rela_no_data.setVisibility(View.GONE);
        Order_baseInfo baseInfo = new Order_baseInfo();
        baseInfo.setSn(getIntent().getExtras().getString("sn"));
        RequestParam requestParam=null;
        if(type.equals("2")){
            requestParam= new RequestParam(ApiUrls.orderFtfInfoUrl, baseInfo, this, 14);
        }else if(type.equals("1")){
            requestParam= new RequestParam(ApiUrls.orderShopInfoUrl, baseInfo, this, 11);
        }
        // Success and failure both hide the loader; only failure reveals the no-data view that
        // doubles as the retry button.
        RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                setData(result);
                linear_load.setVisibility(View.GONE);
                rela_no_data.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String result) {
                linear_load.setVisibility(View.GONE);
                rela_no_data.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The result must match the request made for the same type, OrderShopData for "1" and
     * OrderFtfDataInfo otherwise; a mismatch throws ClassCastException.
     */
    void setData(Object result) {
        if(type.equals("1")){
            OrderShopData shopData = (OrderShopData) result;
            snText.setText("订单号：" + shopData.getSn());
            priceText.setText("金额：" + shopData.getMoney());
            descText.setText("类型：网购");
            // For shop orders only status "0" counts as unpaid and hides the pay time; every other
            // status is shown as completed.
            if(shopData.getStatus().equals("0")){
                payTimeText.setVisibility(View.GONE);
                text_status.setText("状态：未付款");
            }else {
                text_status.setText("状态：交易完成");
            }
            addTimeText.setText("下单时间：" + DateUtil.formatTimestamp(shopData.getAddtime()));
            // The pay time text is filled even when its view was hidden above, so only its
            // visibility differs by status.
            payTimeText.setText("支付时间：" + DateUtil.formatTimestamp(shopData.getPaytime()));
        }else{
            OrderFtfDataInfo ftfData = (OrderFtfDataInfo) result;
            snText.setText("订单号：" + ftfData.getSn());
            priceText.setText("金额：" + ftfData.getMoney());
            descText.setText("描述：" + ftfData.getDesc());
            // For face-to-face orders only status "1" counts as paid; any other value is shown as
            // unpaid and hides the pay time.
            if(ftfData.getStatus().equals("1")){
                text_status.setText("状态：已付款");
            }else {
                payTimeText.setVisibility(View.GONE);
                text_status.setText("状态：未付款");
            }
            addTimeText.setText("下单时间：" + DateUtil.formatTimestamp(ftfData.getAddtime()));
            payTimeText.setText("支付时间：" + DateUtil.formatTimestamp(ftfData.getPaytime()));
        }

    }
}
