/*
 * Shows a list of guide entries and opens a web page for the one tapped. onCreate inflates the
 * layout and registers the activity itself as the click listener for a back control and twelve
 * guide entries. onClick either closes the screen or shows a toast with the entry's label and
 * passes a URL plus that label to gotoWebView. gotoWebView packs both into a Bundle and starts
 * MyWeiViewActivity through startIntentPost, which is inherited from BaseActivity2. No state is
 * kept between clicks.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syh.pay.R;

public class UserGuideActivity extends BaseActivity2 implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide_layout);
        // The layout must be set before this call, because initClickListeners looks up its views
        // by id. A view that findViewById cannot find comes back null, and calling
        // setOnClickListener on it throws.
        initClickListeners();
    }

    /**
     * Each id registered here needs a matching case in onClick. A registered id with no case still
     * passes through the TextView cast and then does nothing. An id that is missing from the
     * layout makes this method throw.
     */
    private void initClickListeners() {
        // 添加点击监听器
        this.findViewById(R.id.head_img_left).setOnClickListener(this);
        this.findViewById(R.id.guide_bind_bankcard).setOnClickListener(this);
        this.findViewById(R.id.guide_register).setOnClickListener(this);
        this.findViewById(R.id.guide_info).setOnClickListener(this);
        this.findViewById(R.id.guide_password).setOnClickListener(this);
        this.findViewById(R.id.guide_real_name).setOnClickListener(this);
        this.findViewById(R.id.guide_commision).setOnClickListener(this);
        this.findViewById(R.id.guide_o2o_receivable).setOnClickListener(this);
        this.findViewById(R.id.guide_upgrade).setOnClickListener(this);
        this.findViewById(R.id.guide_settlement).setOnClickListener(this);
        this.findViewById(R.id.guide_share_product).setOnClickListener(this);
        this.findViewById(R.id.guide_shop_spread).setOnClickListener(this);
        this.findViewById(R.id.guide_add_product).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Returning early on null keeps the cast and getId below from ever seeing a null view.
        if(view == null){
            return;
        }

        // The label text of the tapped entry comes from this cast and serves both as the toast
        // text and as the page title.
        TextView clickTv = (TextView) view;
        // This stays empty unless a guide case assigns it, and gotoWebView starts nothing for an
        // empty URL.
        String url = "";
        switch (view.getId()) {
            // The back control only closes the activity and opens no page.
            case R.id.head_img_left:
                finish();
                break;
            // Every guide case follows the same three steps: toast the label, set the URL, and
            // open it with the label as title. Adding an entry therefore means adding its id both
            // here and in initClickListeners.
            case R.id.guide_bind_bankcard:
                Toast.makeText(UserGuideActivity.this,clickTv.getText(), Toast.LENGTH_SHORT).show();
                url = "http://www.baidu.com";
                gotoWebView(url,clickTv.getText().toString());
                break;
            case R.id.guide_register:
                Toast.makeText(UserGuideActivity.this,clickTv.getText(), Toast.LENGTH_SHORT).show();
                url = "http://www.baidu.com";
                gotoWebView(url,clickTv.getText().toString());
                break;
            case R.id.guide_info:
                Toast.makeText(UserGuideActivity.this,clickTv.getText(), Toast.LENGTH_SHORT).show();
                url = "http://www.baidu.com";
                gotoWebView(url,clickTv.getText().toString());
                break;
            case R.id.guide_password:
                Toast.makeText(UserGuideActivity.this,clickTv.getText(), Toast.LENGTH_SHORT).show();
                url = "http://www.baidu.com";
                gotoWebView(url,clickTv.getText().toString());
                break;
            case R.id.guide_real_name:
                Toast.makeText(UserGuideActivity.this,clickTv.getText(), Toast.LENGTH_SHORT).show();
                url = "http://www.baidu.com";
                gotoWebView(url,clickTv.getText().toString());
                break;
            case R.id.guide_commision:
                Toast.makeText(UserGuideActivity.this,clickTv.getText(), Toast.LENGTH_SHORT).show();
                url = "http://www.baidu.com";
                gotoWebView(url,clickTv.getText().toString());
                break;
            case R.id.guide_o2o_receivable:
                Toast.makeText(UserGuideActivity.this,clickTv.getText(), Toast.LENGTH_SHORT).show();
                url = "http://www.baidu.com";
                gotoWebView(url,clickTv.getText().toString());
                break;
            case R.id.guide_upgrade:
                Toast.makeText(UserGuideActivity.this,clickTv.getText(), Toast.LENGTH_SHORT).show();
                url = "http://www.baidu.com";
                gotoWebView(url,clickTv.getText().toString());
                break;
            case R.id.guide_settlement:
                Toast.makeText(UserGuideActivity.this,clickTv.getText(), Toast.LENGTH_SHORT).show();
                url = "http://www.baidu.com";
                gotoWebView(url,clickTv.getText().toString());
                break;
            case R.id.guide_share_product:
                Toast.makeText(UserGuideActivity.this,clickTv.getText(), Toast.LENGTH_SHORT).show();
                url = "http://www.baidu.com";
                gotoWebView(url,clickTv.getText().toString());
                break;
            case R.id.guide_shop_spread:
                Toast.makeText(UserGuideActivity.this,clickTv.getText(), Toast.LENGTH_SHORT).show();
                url = "http://www.baidu.com";
                gotoWebView(url,clickTv.getText().toString());
                break;
            case R.id.guide_add_product:
                Toast.makeText(UserGuideActivity.this,clickTv.getText(), Toast.LENGTH_SHORT).show();
                url = "http://www.baidu.com";
                gotoWebView(url,clickTv.getText().toString());
                break;
        }
    }

    /**
     * Stores the URL and title under the keys "url" and "title" and starts the web view screen
     * with them. A null or empty URL returns before any Bundle is built.
     */
    private void gotoWebView(String url,String title) {
        if(TextUtils.isEmpty(url)){
            return;
        }
        // A null title is stored as an empty string, so the Bundle always holds a String under
        // "title".
        String newTitle = title == null?"":title;
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("title",newTitle);

        // startIntentPost is inherited from BaseActivity2 and receives this activity as its first
        // argument.
        startIntentPost(this,MyWeiViewActivity.class,bundle);
    }
}
