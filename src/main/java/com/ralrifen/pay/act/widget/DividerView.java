/*
 * Draws a one-pixel line in border gray, horizontal and full width by default, or vertical and
 * full height after setVertical with a nonzero value. setBackgroundColor is disabled, so
 * setDividerColor is the way to recolor it.
 */
package com.ralrifen.pay.act.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.ralrifen.pay.act.res.ResourceIds;

public class DividerView extends FrameLayout {
    private LayoutParams params;
    public DividerView(Context context) {
        super(context);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        setLayoutParams(params);
        super.setBackgroundColor(ResourceIds.ColorPalette.BORDER_GRAY);
    }
    @Override
    public void setBackgroundColor(int color) {
        // do nothing
    }
    public DividerView setDividerColor(int color) {
        super.setBackgroundColor(color);
        return this;
    }

    public DividerView setVertical(int vertical) {
        if (vertical != 0) {
            params = new LayoutParams(1, LayoutParams.MATCH_PARENT);
            setLayoutParams(params);
        }
        return this;
    }
}
