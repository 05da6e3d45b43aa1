/*
 * Loads an agreement text from the settings-content endpoint and shows it, taking the title from
 * the skey extra. initview must run before getData, because getData reads skey and the loading and
 * no-data views that initview sets up. A failed load shows the no-data panel, and tapping that
 * panel calls getData again.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.ContentData;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.syh.pay.R;

public class LockUpAgreementActivity extends BaseActivity2  implements View.OnClickListener{
    private TextView head_text_title;
    private TextView agreementText;
    private ImageView head_img_left;
    private LinearLayout  linear_load;
    private RelativeLayout rela_no_network,rela_no_data;
    private String skey;
        @Override
            protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.lock_up_agreement);
            
            initview();
            getData();
            
            
        }
        
        /**
         * 
         * 功能描述：初始化视图 <br>
         * 
         */
        private void initview(){
        	
        	// The launching Intent must carry extras with a skey string, since both are
        	// dereferenced directly here and below.
        	skey = getIntent().getExtras().getString("skey");
        	
        	head_img_left = (ImageView) findViewById(R.id.head_img_left);
            head_img_left.setImageResource(R.drawable.previous);
            head_img_left.setVisibility(View.VISIBLE);
            head_img_left.setOnClickListener(this);
            
            head_text_title = (TextView) findViewById(R.id.head_text_title);
            // Key "1" selects the lock-up agreement title and "2" the register agreement title.
            // Any other key leaves the layout's own title.
            if(skey.equals("1")){
                head_text_title.setText(getResources().getString(R.string.lock_up_agreement));            	
            }else if(skey.equals("2")){
                head_text_title.setText(getResources().getString(R.string.register_agreement));	
            }
            agreementText = (TextView) findViewById(R.id.text_jinshou);
            linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
            rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
            rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
            rela_no_data.setOnClickListener(this);
        }
        
        /**
         * 
         * 功能描述：获取协议 <br>
         * 
         */
        void getData(){
            // Shows the loading view and hides the no-data panel, so a retry starts from the
            // loading state.
            linear_load.setVisibility(View.VISIBLE);
            rela_no_data.setVisibility(View.GONE);

            // The same skey goes out in the request body. 36 is passed to RequestParam as given.
            ContentData params = new ContentData();
            params.setSkey(skey);
            RequestParam param = new RequestParam(ApiUrls.settingContentUrl,
            		params,this,36);

            RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2()
            {
                @Override
                public void onSuccess(final Object o)
                {   
                		// The response is cast to ContentData, and its svalue becomes the
                		// agreement text.
                		ContentData resp = (ContentData) o;
                        agreementText.setText(resp.getSvalue());
                        linear_load.setVisibility(View.GONE);
                        rela_no_data.setVisibility(View.GONE);
                }
                @Override
                public void onFailure(String error)
                {
                	ShowToast(LockUpAgreementActivity.this, error );
                	linear_load.setVisibility(View.GONE);
                    // Showing the no-data panel makes the retry click handled in onClick
                    // available.
                    rela_no_data.setVisibility(View.VISIBLE);
                }
            });
        }
    @Override
     public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.head_img_left:
                    finish();
                    break;
                    
                case R.id.rela_no_data://重新加载      
                	getData();
                	break;

                default:

                    break;
            }
        }
}
