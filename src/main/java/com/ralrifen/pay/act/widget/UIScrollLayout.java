/*
 * A ScrollView with a single vertical, horizontally centered LinearLayout; addView(View) puts
 * children into that layout, so callers can add many views while the ScrollView keeps one direct
 * child. Margins, orientation and a bordered background apply to the inner layout, and touch
 * scrolling can be turned off.
 */
package com.ralrifen.pay.act.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ralrifen.pay.act.res.ResourceIds;

public class UIScrollLayout extends ScrollView {
    boolean scrollable = true;
    private LinearLayout content;
    private LayoutParams contentParams;

    public UIScrollLayout(Context context) {
        super(context);
        init(context);
    }

    public UIScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        content = new LinearLayout(context);
        content.setLayoutParams(contentParams);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(ResourceIds.ColorPalette.WHITE);
        // super.addView skips the override below, which would otherwise try to add the layout to
        // itself.
        super.addView(content);
    }

    public void setContentOrientation(int icOrientation) {
        this.content.setOrientation(icOrientation);
    }

    public void setContentMargins(int l, int t, int r, int b) {
        setContentMargins(l, t, r, b, contentParams);
    }

    /**
     * The given params object becomes the stored one, so later calls to the shorter overload
     * change it in place.
     */
    public void setContentMargins(int l, int t, int r, int b, LayoutParams params) {
        contentParams = params;
        contentParams.leftMargin = l;
        contentParams.topMargin = t;
        contentParams.rightMargin = r;
        contentParams.bottomMargin = b;
        content.setLayoutParams(contentParams);
    }

    /**
     * Gives the inner layout a 1 px border-gray stroke, a white fill and a 1 px corner radius.
     */
    public void setRounded(boolean rounded) {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(1, ResourceIds.ColorPalette.BORDER_GRAY);
        gd.setColor(ResourceIds.ColorPalette.WHITE);
        gd.setCornerRadius(1);
        content.setBackground(gd);
    }

    @Override
    public void addView(View v) {
        content.addView(v);
    }

    public void setScrollEnabled(boolean b) {
        scrollable = b;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, touch events that reach this method are reported as
        // unhandled and skip ScrollView's own handling.
        if (scrollable) return super.onTouchEvent(ev);
        return false;
    }
}
