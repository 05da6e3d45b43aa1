/*
 * Shows a splash background and, after a fixed delay, moves on to the login screen. onCreate sets
 * the layout, applies the first entry of backgroundIds to the container, and posts a Runnable on
 * this activity's Handler. After 4000 ms the Runnable starts LoginActivity with an int extra
 * "flag" of 200 and finishes this screen. onDestroy clears the Handler, so leaving early cancels
 * the pending switch.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import cn.jpush.android.api.InstrumentedActivity;

import com.syh.pay.R;

public class WelcomeActivity extends InstrumentedActivity {
	
	private LinearLayout welcomeLayout;
	
	private final Handler handler = new Handler();
	
    /**
     * Only index 0 is ever read, so further entries would have no effect.
     */
    private int[] backgroundIds={R.drawable.hyy_bg};
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datadownloadbackgroud);
		
		initview();  //初始化UI
		gotoLoginDelayed();
		
	}
	
	private void initview() {
	    welcomeLayout = (LinearLayout) this.findViewById(R.id.wellcom);
	    welcomeLayout.setBackgroundResource(backgroundIds[0]);
	}
	
	private void gotoLoginDelayed() {
		handler.postDelayed(new Runnable() { 
	        @Override 
	        public void run() { 
	            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
	            Bundle b = new Bundle();
	            b.putInt("flag", 200);
	    		intent.putExtras(b);
	    		WelcomeActivity.this.startActivity(intent);
	            WelcomeActivity.this.finish(); 
	        } 
	     }, 4000);
	}
	
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
