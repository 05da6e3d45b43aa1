/*
 * Sales-slip panel that draws a receipt from a SalesSlipModel and an optional signature image.
 * setSlip stores the data and posts a message to a SlipHandler bound to the constructing thread's
 * Looper, so buildSlip runs later on that thread. buildSlip puts a tiled left strip, a scrolling
 * column of label/value rows and a tiled right strip side by side in the horizontal root. Row
 * labels come from the FLAG:SuccessAct section read through DeviceListLoader, values from the
 * slip, matched by position.
 */
package com.ralrifen.pay.act.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrifen.pay.SalesSlipModel;
import com.ralrifen.pay.act.base.PayPanelView;
import com.ralrifen.pay.act.res.ResourceIds.ColorPalette;
import com.ralrifen.pay.act.res.ResourceIds.ImageResolver;
import com.ralrifen.pay.act.widget.UIScrollLayout;
import com.ralrifen.pay.device.DeviceListLoader;
import com.ralrifen.pay.util.BitmapUtils;

import java.util.List;

public class SalesSlipPage extends PayPanelView{
    private UIScrollLayout scrollRootView;
    private LinearLayout rightView;
    private LinearLayout leftView;
    /**
     * Raw section lines, set in buildSlip.
     */
    private List items = null;
    /**
     * Encoded signature image bytes, decoded by BitmapUtils when the slip is built; null means no
     * signature row.
     */
    private byte signatureData[] = null;
    private SalesSlipModel slipData;
    private Handler handler;
    private Context mcontext;
    
    public SalesSlipPage(Context context) {
        super(context);
        slipData = null;
        // Binds message handling to the Looper of the thread that constructs the page, so
        // buildSlip runs on that thread.
        this.handler = new SlipHandler(this, Looper.myLooper());
        mcontext = context;
        setFooterVisibility( View.GONE );
    }

    @Override
    public View createContent(Context context) {
    	scrollRootView = new UIScrollLayout(context);
    	scrollRootView.setBackgroundColor(ColorPalette.WHITE);
    	scrollRootView.setContentOrientation(LinearLayout.HORIZONTAL);
    	return scrollRootView;
    }
    
    public void setSlip(SalesSlipModel slip, byte signature[])
    {
        slipData = slip;
        signatureData = signature;
        // The -1 code is never inspected; any message reaching SlipHandler triggers buildSlip.
        handler.obtainMessage(-1).sendToTarget();
    }

    public int buildLayout()
    {
    	// Before buildSlip creates the right strip this falls back to the full panel height;
    	// after, it is that strip's laid-out height, which reads 0 until a layout pass has run.
    	return rightView == null ?  panelHeight : rightView.getHeight();
    }

    public View getRootLayout()
    {
    	return scrollRootView;
    }
    
    public void buildSlip()
    {
    	// With no slip data nothing is built and the root stays empty.
    	if( slipData != null ) {
    		int i;
    		try
    		{
    			 leftView = new LinearLayout(mcontext);
    			 Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), ImageResolver.getMipmapId(mcontext, "pay_sdk_saleslip_left_bg")); 
    			 BitmapDrawable bd = new BitmapDrawable(this.getResources(),bitmap); 
    	        // REPEAT tiling lets the strip image fill the whole height instead of stretching.
    	        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    			leftView.setGravity(Gravity.LEFT);
    			leftView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
    			leftView.setBackground(bd);
    			
    			UIScrollLayout scrolllayout = new UIScrollLayout(mcontext);
    			scrolllayout.setContentOrientation(LinearLayout.VERTICAL);
    			// The middle column is the panel width less two strips of the left image's
    			// intrinsic width, e.g. 1080 - 2*24 = 1032.
    			FrameLayout.LayoutParams layoutparams1 = new FrameLayout.LayoutParams(panelWidth - 2 * bd.getIntrinsicWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
    			scrolllayout.setLayoutParams(layoutparams1);
    			scrolllayout.setContentMargins(20, 20, 20, 20);
    			// itemsLayout is the field declared at the end of the class; it holds the column
    			// that later sits between the strips.
    			itemsLayout = scrolllayout;
    			FrameLayout headerFrame = new FrameLayout(mcontext);
    			ImageView headIcon = new ImageView(mcontext);
    			headIcon.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    			headIcon.setBackground(getResources().getDrawable(ImageResolver.getMipmapId(mcontext,"pay_sdk_icon_sale_bank")));
    			TextView headTitle = new TextView(mcontext);
    			headTitle.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    			headTitle.setText("签购单");
    			headTitle.setGravity(Gravity.CENTER_HORIZONTAL);
    			headTitle.setTextColor(ColorPalette.BODY_TEXT);
    			headTitle.setTextSize(18);
    			headerFrame.addView(headIcon);
    			headerFrame.addView(headTitle);
    			itemsLayout.addView(headerFrame);
    			
    			// Each entry is read as a comma-separated line with at least three fields: two
    			// label lines and a layout flag.
    			items = DeviceListLoader.getInstance(mcontext).readSection("FLAG:SuccessAct");
    			// Values in row order: entry i of the section is paired with headItems[i], so the
    			// section may hold at most 13 entries; more would index past the array and end in
    			// the catch below.
    			String headItems[] = new String[13];
    			headItems[0] = slipData.getTerminalId();
    			headItems[1] = slipData.getMerchantNo();
    			headItems[2] = slipData.getMerchantName();
    			headItems[3] = slipData.getIssuingBank();
    			headItems[4] = slipData.getAcquiringBank();
    			headItems[5] = slipData.getCardNo();
    			headItems[6] = slipData.getTransacttonType();
    			headItems[7] = slipData.getExpiry();
    			headItems[8] = slipData.getBankcardAssociatton();
    			headItems[9] = slipData.getSelectNo();
    			headItems[10] = slipData.getDateTime();
    			// The amount is printed as given, with a fixed unit character appended.
    			headItems[11] = (new StringBuilder(String.valueOf(slipData.getAmount()))).append("\u5143").toString();
    			headItems[12] = "";
    			// Only a non-null section list leads to the views being attached; when it is null
    			// the views built above are dropped.
    			if(items != null)
    			{
    				for(i = 0; i < items.size(); i++)
    				{
    					String itemFields[] = ((String)items.get(i)).split(",");
    					FrameLayout rowFrame = new FrameLayout(mcontext);
    					rowFrame.setPadding(0, 10, 0, 10);
    					rowFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    					TextView labelView = new TextView(mcontext);
    					labelView.setText((new StringBuilder(String.valueOf(itemFields[0]))).append("\n").append(itemFields[1]).toString());
    					// 51 is Gravity.TOP | Gravity.LEFT (48 | 3), so the two label lines sit at
    					// the row's top-left.
    					labelView.setGravity(51);
    					labelView.setTextSize(18);
    					labelView.setTextColor(ColorPalette.LABEL_TEXT);
    					rowFrame.addView(labelView);
    					TextView valueView = new TextView(mcontext);
    					valueView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    					// The value starts with a newline, plus another when the third field is
    					// "next", pushing it down one or two lines beside the label.
    					valueView.setText((new StringBuilder("\n")).append(itemFields[2].equals("next") ? "\n" : "").append(headItems[i]).toString());
    					valueView.setTextColor(ColorPalette.DATE_TEXT);
    					valueView.setTextSize(18);
    					// 85 is Gravity.BOTTOM | Gravity.RIGHT (80 | 5), aligning the value to the
    					// row's bottom-right corner.
    					valueView.setGravity(85);
    					rowFrame.addView(valueView);
    					itemsLayout.addView(rowFrame);
    				}
    				if(signatureData != null)
    				{
    					ImageView signatureImageView = new ImageView(mcontext);
    					// The signature image is a third of the panel width tall, and FIT_XY
    					// stretches it to fill that box.
    					signatureImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, panelWidth/3));
    					signatureImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    					signatureImageView.setImageBitmap(BitmapUtils.decodeBytes(signatureData));
    					itemsLayout.addView(signatureImageView);
    				}
    				rightView = new LinearLayout(mcontext);
    				Bitmap rightBitmap = BitmapFactory.decodeResource(this.getResources(), ImageResolver.getMipmapId(mcontext, "pay_sdk_saleslip_right_bg")); 
    				BitmapDrawable rightBg = new BitmapDrawable(this.getResources(),rightBitmap); 
    				rightBg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    				rightView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
    				rightView.setBackground(rightBg);
    				rightView.setGravity(Gravity.RIGHT);
    				// Left strip, column, right strip: the horizontal root shows them left to
    				// right in this order.
    				scrollRootView.addView(leftView);
    				scrollRootView.addView(itemsLayout);
    				scrollRootView.addView(rightView);
    				return;
    			}
    		}catch(Exception exception)
    		{
    			// Any failure while building, such as a missing resource or an entry with too few
    			// fields, is only logged.
    			exception.printStackTrace();
    		}
    	}
    }
    private UIScrollLayout itemsLayout;
}
