/*
 * Shows a contact screen with a back arrow and a phone icon. Tapping the icon starts a direct call
 * to the number shown in the phone text view, and tapping the arrow closes the screen.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syh.pay.R;

public class AboutGyzxActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView contentTv;

    private ImageView phoneIv;

    private TextView telphoneTv; // 电话号码

    private TextView head_text_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_gyzx_activity);
        initview();

    }

    /**
     * 实例化控件
     */
    private void initview() {
        findViewById(R.id.head_img_left).setOnClickListener(this);

        head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText("联系我们");

        contentTv = (TextView) findViewById(R.id.about_gyzx_content_tv);

        phoneIv = (ImageView) findViewById(R.id.about_gyzx_phone);

        phoneIv.setOnClickListener(this);

        telphoneTv = (TextView) findViewById(R.id.gyzx_telphone_tv);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_gyzx_phone: //拨打电话
                // Hyphens are removed before the tel: URI is built, so displayed text "12-34"
                // dials "tel:1234". ACTION_CALL dials without a confirmation screen and needs the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + telphoneTv.getText().toString().replace("-", "")));
                startActivity(intent);
                break;
            case R.id.head_img_left:
                this.finish();
        }

    }

}
