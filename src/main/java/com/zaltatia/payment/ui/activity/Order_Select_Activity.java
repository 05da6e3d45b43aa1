/*
 * Menu screen that routes to the O2O, shop or supply order lists: each row opens its matching
 * activity, and the back arrow closes the screen.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.SpManager;
import com.syh.pay.R;

public class Order_Select_Activity extends BaseActivity2 implements View.OnClickListener{
    private TextView text_title;
    private RelativeLayout supplyLayout;
    private SpManager spConfig;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_select);
        text_title= (TextView) findViewById(R.id.head_text_title);
        text_title.setText(R.string.main_order_management);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.order_select_o2o).setOnClickListener(this);
        findViewById(R.id.order_select_shop).setOnClickListener(this);
        supplyLayout= (RelativeLayout) findViewById(R.id.order_select_supply);
        // Reads the logged-in profile's level id, where a non-integer id throws
        // NumberFormatException; the supply row is set GONE on either branch.
        if(Integer.parseInt(spConfig.getInstance(this).getLoginData().getProfile().getLevel().getId())>1){
            supplyLayout.setVisibility(View.GONE);
        }else {
            supplyLayout.setVisibility(View.GONE);
        }
        // The listener stays attached, so the supply case in onClick runs whenever the row is
        // visible.
        supplyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other id does nothing.
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.order_select_o2o:
                startIntent(Order_Select_Activity.this,OrderO2OFragmengActivity.class);
                break;
            case R.id.order_select_shop:
                startIntent(Order_Select_Activity.this,OrderFragmengActivity.class);
                break;
            case R.id.order_select_supply:
                startIntent(Order_Select_Activity.this,SupplyFragmentActivity.class);
                break;
        }
    }
}
