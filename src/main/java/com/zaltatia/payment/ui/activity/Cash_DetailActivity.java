/*
 * Shows the details of one withdrawal. The "sn" extra is sent to the server, and the returned
 * record fills labelled text views with the order number, payee, destination card, amounts,
 * settlement type and method, and time.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.Cash_detailInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.DateUtil;
import com.syh.pay.R;

public class Cash_DetailActivity extends BaseActivity2 implements View.OnClickListener {

    private LinearLayout linear_load;
    private RelativeLayout rela_no_network;
    private RelativeLayout rela_no_data;
    private TextView text_title;

    private TextView snText, text_name, bankText, text_price, realPriceText, payTypeText, settleTypeText, payTimeText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashorder_detail);
        initView();

        getData();
    }




    /**
     * Must run before getData, because the request callbacks write to these views.
     */
    void initView() {

        text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setText("提现详情");

        linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
        rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
        rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);


        snText = (TextView) findViewById(R.id.order_detail_sn);
        text_name = (TextView) findViewById(R.id.order_detail_name);
        bankText = (TextView) findViewById(R.id.order_detail_bank);

        text_price = (TextView) findViewById(R.id.order_detail_price);
        realPriceText = (TextView) findViewById(R.id.order_detail_real_price);
        payTypeText = (TextView) findViewById(R.id.order_detail_paytype);
        settleTypeText = (TextView) findViewById(R.id.order_detail_gettype);
        payTimeText = (TextView) findViewById(R.id.order_detail_paytime);
        findViewById(R.id.head_img_left).setOnClickListener(this);
    }

    /*
* 获取提现详情
*/
    void getData() {
        // The loading layout stays up until the request ends. On failure it is replaced by the
        // no-data layout, and the detail views keep their layout text.
        linear_load.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        Order_baseInfo info = new Order_baseInfo();
        // Only sn is set on the request object, taken from the extras of the launching intent.
        info.setSn(bundle.getString("sn"));
        RequestParam param = new RequestParam(ApiUrls.accountInfoUrl, info, this, 69);

        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                setData(result);
                linear_load.setVisibility(View.GONE);
                rela_no_data.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String error) {

                linear_load.setVisibility(View.GONE);
                rela_no_data.setVisibility(View.VISIBLE);

            }
        });
    }


    void setData(Object object) {

        // The result is cast without a check, so the server response for this request must be a
        // Cash_detailInfo.
        Cash_detailInfo info = (Cash_detailInfo) object;

        snText.setText("订单号：" + info.getSn());

        text_name.setText("收款人：" + info.getName());

        bankText.setText("提现至：" + info.getTo_bankno());

        text_price.setText("收款金额：" + info.getMoney());
        realPriceText.setText("实得金额：" + info.getReal_money());
        payTypeText.setText("结算类型：" + info.getPt_name());
        settleTypeText.setText("结算方式：" + info.getCt_name());
        // addtime is turned into display text by DateUtil.formatTimestamp.
        payTimeText.setText("结算时间：" + DateUtil.formatTimestamp(info.getAddtime()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }

    }
}
