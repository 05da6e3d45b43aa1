/*
 * Shows the sales slip of a paid transaction. onCreate reads the title, the serialized slip and
 * the signature bytes from the launching intent and builds a SalesSlipPage with them. It then adds
 * a header save button that SaveClickListener handles.
 */
package com.ralrifen.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrifen.pay.act.screen.SalesSlipPage;

/**
 * 支付成功页面，显示签购单并可保存。
 */
public class SuccessActivity extends Activity
{
    SalesSlipPage uiSuccessAct;

    private String mindStr = "须知:当你不使用该页面时，请保留相应的支付凭证。";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String titleStr = getIntent().getStringExtra("title");
        // The "salesSlip" and "signBitmap" keys match the extras that the card and NFC pay
        // activities put on their result intents.
        SalesSlipModel salesSlip = (SalesSlipModel) getIntent().getSerializableExtra("salesSlip");
        byte[] signBitmap = getIntent().getByteArrayExtra("signBitmap");
        uiSuccessAct = new SalesSlipPage(this);
        uiSuccessAct.setTitle(titleStr);
        uiSuccessAct.setSlip(salesSlip, signBitmap);
        setContentView(uiSuccessAct);

        TextView letSave = new TextView(this);
        letSave.setText("保 存");
        uiSuccessAct.addHeaderButtons(new View[]{letSave});

        letSave.setOnClickListener(new SaveClickListener(this));
    }

}
