/*
 * Signature capture panel: the user draws on a GestureOverlayView and taps one of two buttons,
 * which either clear the drawing or accept it. Accepting needs a finished stroke and a total drawn
 * length over 400; the overlay is then rendered to a bitmap and compressed to bytes that go into
 * the shared OrderAuthModel, and their hex text goes to the host activity's showTip. mNextState
 * makes the accept one-shot, and isSigning tracks whether a stroke has ended since the last clear.
 */
package com.ralrifen.pay.act.screen;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrifen.pay.act.base.BaseActViewActivity;
import com.ralrifen.pay.act.base.PayPanelView;
import com.ralrifen.pay.act.res.ResourceIds;
import com.ralrifen.pay.act.res.ResourceIds.ColorPalette;
import com.ralrifen.pay.act.widget.DividerView;
import com.ralrifen.pay.act.widget.UIScrollLayout;
import com.ralrifen.pay.model.OrderAuthModel;
import com.ralrifen.pay.util.BitmapUtils;
import com.ralrifen.pay.util.AmountFormatter;

public class SignaturePage  extends PayPanelView implements  GestureOverlayView.OnGesturingListener,
    View.OnClickListener
{

    private GestureOverlayView signatureView;
    private UIScrollLayout contentView;
    /**
     * Button labels, paired by index with btnIdArray; each label is both the text and the tag of
     * its button.
     */
    private static final String btnArray[] = {
        "\u91CD\u5199", "\u786e\u5B9A"
    };
    /**
     * Ids that onClick compares against the RequestCodes constants to pick the action.
     */
    private static final int btnIdArray[] = {
    		ResourceIds.RequestCodes.REWRITE_BUTTON_ID, ResourceIds.RequestCodes.CONFIRM_BUTTON_ID
    };
    private OrderAuthModel payInfo;
    /**
     * Stays true until a signature is accepted; afterwards every click is ignored.
     */
    private boolean mNextState;
    /**
     * Set when a stroke ends and reset on clear or accept; confirm refuses while it is false.
     */
    private boolean isSigning;
    private Context mcontext;

    public SignaturePage(Context context)
    {
        super(context);
        mNextState = true;
        isSigning = false;
        mcontext = context;
        setTitle("请签名");
    }

    @Override
    public View createContent(Context context)
    {
        contentView= new UIScrollLayout(context);
        contentView.setScrollEnabled(false);
        
        signatureView = new GestureOverlayView(context);
        // 0x36ee80 is 3,600,000 ms, one hour, so drawn strokes do not fade on their own while the
        // user signs.
        signatureView.setFadeOffset(0x36ee80);
        signatureView.setGestureColor(ColorPalette.BLACK);
        signatureView.setGesture(new Gesture());
        signatureView.setBackgroundColor(ColorPalette.WHITE);
        // Multiple strokes, so a signature with several strokes builds one
        // gesture.
        signatureView.setGestureStrokeType(GestureOverlayView.GESTURE_STROKE_TYPE_MULTIPLE);
        // Overlay height is five sevenths of the panel less the top margin and three status-bar
        // heights, leaving room for the button row below.
        signatureView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , panelHeight/7 *5 - contentTopMargin - statusBarHeight*3));
        LinearLayout buttonLayout = new LinearLayout(context);
        // Both buttons share this one LayoutParams: two status-bar heights tall with weight 1.0
        // each.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight*2, 1.0F);
        for(int i = 0; i < btnArray.length; i++)
        {
            TextView textView = new TextView(context);
            textView.setId(btnIdArray[i]);
            textView.setTag(btnArray[i]);
            textView.setText(btnArray[i]);
            textView.setLayoutParams(layoutParams);
            textView.setPadding(2, 2, 2, 2);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ColorPalette.WHITE);
            textView.setBackgroundColor(ColorPalette.BUTTON_BACKGROUND);
            textView.setOnClickListener(this);
            buttonLayout.addView(textView);
            // A white 1 px vertical divider follows each button, including the last.
            buttonLayout.addView((new DividerView(context)).setVertical(1).setDividerColor(ColorPalette.WHITE));
        }

        contentView.addView(signatureView);
        contentView.addView(buttonLayout);
        signatureView.addOnGesturingListener(this);
        return contentView;
    }

    @Override
    public void onShown()
    {
        super.onShown();
        if(null != signatureView)
        {
            signatureView.removeOnGesturingListener(this);
            // signatureView is null until createContent builds it; when it exists, clear(true)
            // wipes any earlier strokes whenever the panel is shown.
            signatureView.clear(true);
        }
    }

    public void setPayInfo(OrderAuthModel payRequest_)
    {
        payInfo = payRequest_;
    }

    @Override
    public void onClick(View v)
    {
        // Repeated fast taps are dropped by the base class check.
        if(isRapidClick(v))
        {
            return;
        }
        if(mNextState)
        {
            int vId = v.getId();
            if(vId == ResourceIds.RequestCodes.REWRITE_BUTTON_ID)
            {
                // The short offset lets the animated clear start fading almost at once; the
                // one-hour value is then restored for new strokes.
                signatureView.setFadeOffset(10);
                signatureView.clear(true);
                signatureView.setFadeOffset(0x36ee80);
                isSigning = false;
            } else 	if(vId == ResourceIds.RequestCodes.CONFIRM_BUTTON_ID)
            {
                // Accepts only when signatureView exists, a stroke has ended since the last clear
                // and the gesture's total stroke length exceeds 400; e.g. a single short tick of
                // length 150 is rejected.
                if(null != signatureView && isSigning && signatureView.getGesture().getLength() > 400F)
                {
                    // Both flags drop before the capture, so a second confirm cannot submit again.
                    mNextState = false;
					isSigning = false;
                    byte[] signatureBytes = null;
                    String signatureBody = "";
                    try
                    {
                        // The view is rendered to a bitmap, compressed to bytes, then hex-encoded;
                        // if any step throws, the error is logged and whatever was set before it
                        // is passed on, so the bytes may be null and the text empty.
                        Bitmap signatureBitmap = BitmapUtils.captureView(signatureView);
                        signatureBytes = BitmapUtils.compressToBytes(signatureBitmap);
                        signatureBody = AmountFormatter.toHexString(signatureBytes);
                    } catch(Exception exception)
                    {
                        Log.e("error,", (new StringBuilder("Create bitmap error:")).append(exception.getMessage()).toString());
                    }
                    // The bytes go into the same OrderAuthModel passed on from the PIN page;
                    // mcontext must be a BaseActViewActivity for the cast that follows.
                    payInfo.setPayload(signatureBytes);
                    ((BaseActViewActivity)mcontext).showTip(signatureBody);
                } else
                {
                    Toast.makeText(mcontext, "请重新签名！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onGesturingEnded(GestureOverlayView overlayview)
    {
        // Marks that a stroke is finished, which the confirm check requires.
        isSigning = true;    
    }

    @Override
    public void onGesturingStarted(GestureOverlayView overlayview)
    {
    }

}
