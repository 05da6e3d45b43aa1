/*
 * Shows the registration agreement layout with its title taken from a string resource. A back
 * arrow in the header closes the screen. Taps on any other registered view fall through the switch
 * and do nothing, so the screen only displays the agreement and offers a way back.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syh.pay.R;

/*
 *注册协议
 */

public class RegisterAgreementActivity extends BaseActivity2 implements
        View.OnClickListener {
    private ImageView head_img_left;
    private TextView head_text_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.register_agreement_activity);
        initview();
    }

    private void initview() {
        head_img_left = (ImageView) findViewById(R.id.head_img_left);
        // The back icon is set and made visible here rather than relying on the layout's defaults.
        head_img_left.setImageResource(R.drawable.previous);
        head_img_left.setVisibility(View.VISIBLE);
        head_img_left.setOnClickListener(this);
        head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText(getResources().getString(
                R.string.register_agreement));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                this.finish();
                break;
            default:
                break;
        }

    }
}
