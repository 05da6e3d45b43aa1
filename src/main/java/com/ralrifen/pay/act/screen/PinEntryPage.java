/*
 * Six-slot bank-card PIN entry panel driven by an on-screen keypad. createContent builds the row
 * of six masked slots; setPayInfo then adds a PinPadView built from the order's keyboard data and
 * routes its key events to a PinPadKeyHandler. That handler calls appendDigit and buildLayout to
 * fill or clear slots while length counts the filled ones. The handler reads mPasswordViews,
 * length, payInfo and mcontext directly, which is why those fields are package-private.
 */
package com.ralrifen.pay.act.screen;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrifen.pay.act.base.PayPanelView;
import com.ralrifen.pay.act.res.ResourceIds.ColorPalette;
import com.ralrifen.pay.act.widget.DividerView;
import com.ralrifen.pay.act.widget.PinPadView;
import com.ralrifen.pay.act.widget.UIScrollLayout;
import com.ralrifen.pay.model.OrderAuthModel;

import java.util.ArrayList;

public class PinEntryPage extends PayPanelView implements View.OnClickListener {
	
    ArrayList mPasswordViews;
    private UIScrollLayout contentView;
    private UIScrollLayout passwordLine;
    OrderAuthModel payInfo;
    /**
     * Number of filled slots, kept between 0 and 6 by appendDigit and buildLayout.
     */
    int length;
    Context mcontext;
    
    public PinEntryPage(Context context) {
        super(context);
        length = 0;
        mcontext = context;
        setTitle("请输入银行卡密码");
    }

    @Override
    public View createContent(Context context) {
    	mPasswordViews = new ArrayList();
        contentView = new UIScrollLayout(context);
        passwordLine = new UIScrollLayout(context);
        passwordLine.setScrollEnabled(false);
        passwordLine.setContentOrientation(LinearLayout.HORIZONTAL);
        
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centres the row: six slots of 2*statusBarHeight are 12*statusBarHeight wide, so the left
        // margin is half the panel minus half the row, e.g. 1080/2 - 60*6 = 180 for panelWidth
        // 1080 and statusBarHeight 60, spanning 180 to 900 with dividers aside.
        passwordLine.setContentMargins(panelWidth / 2 - statusBarHeight * 6, statusBarHeight,0, statusBarHeight, frameLayoutParams);
        passwordLine.setRounded(true);
        for (int i = 1; i <= 6; i++) {
        	TextView password = new TextView(context);
        	password.setTextSize(18);
        	password.setGravity(Gravity.CENTER);
        	password.setTextColor(ColorPalette.DARK_TEXT);
        	// 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, so each slot shows its text
        	// masked.
        	password.setInputType(129);
        	password.setLayoutParams(new LinearLayout.LayoutParams(statusBarHeight * 2, statusBarHeight * 2));
            // A 1 px vertical divider goes before every slot but the first, giving five dividers
            // between six slots.
            if (i > 1 && i < 7)
                passwordLine.addView(new DividerView(context).setVertical(1));
            passwordLine.addView(password);
            mPasswordViews.add(password);
        }

        contentView.addView(passwordLine);
        contentView.addView(new DividerView(context).setDividerColor(ColorPalette.HIGHLIGHT));
        return contentView;
    }

    public void setPayInfo(OrderAuthModel payInfo) {
        this.payInfo = payInfo;
        // contentView must already exist, so createContent has to run before this; it also sets
        // the order's password type to "1".
        payInfo.setPasswordType("1");
        PinPadView pinPadView = new PinPadView(mcontext, payInfo.getKeyboards());
        // Keypad height is five sevenths of the panel, integer division first, minus the top
        // margin and five status-bar heights; e.g. panelHeight 1400 gives 200*5 = 1000 before the
        // subtractions.
        pinPadView.setGridLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (panelHeight / 7) * 5 - contentTopMargin - statusBarHeight * 5));
        pinPadView.setCallback(pinPadCallback);
        contentView.addView(pinPadView);
    }

    @Override
    public void onClick(View v) {}

    PinPadView.PinPadCallback  pinPadCallback = new PinPadKeyHandler(this);
    
    // 把按键填入第一个空的密码格
    void appendDigit(String buttonId, String buttonValue)
    {
        // length is raised first and rolled back in the else branch when it would pass 6, so a
        // seventh key leaves the slots unchanged.
        length++;
        if(length <= 6)
        {
            int index;
            for(index = 0; index < mPasswordViews.size(); index++)
            {
				TextView textView = (TextView)mPasswordViews.get(index);
				if(!(textView.getText().toString().trim().length() > 0))
				{
				    // Fills the first slot whose trimmed text is empty: it shows the key view's id
				    // string, while the key's tag value is kept as the slot's tag, which
				    // PinPadKeyHandler joins into the PIN.
				    textView.setText(buttonId);
				    textView.setTag(buttonValue);
				    break;
				}
			}
        } else
        {
        	length--;
        }
    }

    // 清空最后一个已填的密码格
    final void buildLayout()
    {
        // Decrements first and undoes it below when the count was already 0, so deleting on an
        // empty row leaves length at 0; otherwise scans from the last slot back and clears the
        // text of the first non-empty one.
        length--;
        if(length >= 0)
        {
            for(int i = mPasswordViews.size() - 1; i >= 0; i--)
            {
				TextView textView = (TextView) mPasswordViews.get(i);
				if(textView.getText().toString().trim().length() > 0)
				{
				    textView.setText("");
				    return;
				}
			} 
        } else
        {
        	length++;
        }
    }

}
