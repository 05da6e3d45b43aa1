/*
 * Panel that asks the user to hold a bank card to the phone's NFC area: it shows a prompt, an
 * illustration and a reminder, centred on a white background. Constructing it resets the shared
 * NFCPay instance, and clicks are only filtered for rapid repeats. The order data passed in
 * through setPayInfo is stored but not read in this class.
 */
package com.ralrifen.pay.act.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrifen.pay.act.base.PayPanelView;
import com.ralrifen.pay.act.res.ResourceIds.ColorPalette;
import com.ralrifen.pay.act.res.ResourceIds.ImageResolver;
import com.ralrifen.pay.model.OrderAuthModel;
import com.nfcgo.ext.NFCPay;

public class NfcCardPage extends PayPanelView implements View.OnClickListener{	
    private OrderAuthModel payInfo;
    
    public NfcCardPage(Context context) {
        super(context);
        setTitle("NFC贴卡");
        // Resets the process-wide NFCPay singleton each time this page is created, so every new
        // page starts from a reset NFCPay state.
        NFCPay.getInstance().reset();
    }

    @Override
    public View createContent(Context context) {
    	LinearLayout layout = new LinearLayout(context);
    	// The three views stack vertically, centred.
    	layout.setGravity(Gravity.CENTER);
    	layout.setOrientation( LinearLayout.VERTICAL );
    	layout.setBackgroundColor(ColorPalette.WHITE);
    	layout.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) );
    	
    	ImageView nfcImageView = new ImageView(context);    	
    	// The bitmap id comes from ImageResolver, so the image must exist as a mipmap named
    	// pay_sdk_nfc_bg.
    	Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), ImageResolver.getMipmapId(context, "pay_sdk_nfc_bg")); 
    	BitmapDrawable bd = new BitmapDrawable(this.getResources(),bitmap); 
    	bd.getIntrinsicHeight();
        nfcImageView.setImageDrawable(bd);
        
        TextView tipTextView = new TextView(context);
        tipTextView.setText("请将银行卡置于手机背面\nNFC感应区");
        tipTextView.setTextColor(ColorPalette.TITLE_TEXT);
        tipTextView.setGravity(Gravity.CENTER);
        tipTextView.setTextSize(16);
        tipTextView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        
        TextView tipTextView2 = new TextView(context);
        tipTextView2.setText("输入密码前请不要移开卡片");
        tipTextView2.setTextColor(ColorPalette.HINT_TEXT);
        tipTextView2.setGravity(Gravity.CENTER);
        tipTextView2.setTextSize(16);
        tipTextView2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        
        // The order of these calls sets the on-screen order: the main prompt above the image, the
        // reminder below it, regardless of the order the views were built in.
        layout.addView(tipTextView);
        layout.addView(nfcImageView);
        layout.addView(tipTextView2);
        
        return layout;
    }

    public void setPayInfo(OrderAuthModel payInfo) {
        this.payInfo = payInfo;
    }
    
	@Override
	public void onClick(View v) {
		// Drops repeated clicks within the base class's rapid-click window; no further action
		// follows.
		if(isRapidClick(v)){
			return;
		}
	}
}
