/*
 * Tints the status bar with a darkened version of a given color. On Lollipop and later it sets the
 * window's status bar color directly. On KitKat it makes the bar translucent, adds a colored view
 * of the bar's height as the last decor child, and makes the decor view fit system windows. On
 * older releases it does nothing.
 */
package com.zaltatia.payment.ui.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class StatusBarUtil {
    public static void setStatusBarColor3(Activity toolbarActivity, int color) {
        // Uses a fixed statusBarAlpha of 112, which keeps about 56% of each channel (1 - 112/255).
        setStatusBarColor2(toolbarActivity, color, 112);
    }

    public static void setStatusBarColor2(Activity toolbarActivity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbarActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The translucent flag has to be cleared for setStatusBarColor to take effect.
            toolbarActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            toolbarActivity.getWindow().setStatusBarColor(blendColor(color, statusBarAlpha));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbarActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) toolbarActivity.getWindow().getDecorView();
            int count = decorView.getChildCount();
            // Reuses a StatusBarView that an earlier call left as the last decor child, so
            // repeated calls recolor it instead of stacking new views.
            if (count <= 0 || !(decorView.getChildAt(count - 1) instanceof StatusBarView)) {
                decorView.addView(createStatusBarView(toolbarActivity, color, statusBarAlpha));
            } else {
                decorView.getChildAt(count - 1).setBackgroundColor(blendColor(color, statusBarAlpha));
            }
            setupDecorView(toolbarActivity);
        }
    }

    private static StatusBarView createStatusBarView(Context context, int color, int statusBarAlpha) {
        StatusBarView statusBarView = new StatusBarView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(context));
        statusBarView.setLayoutParams(lp);
        statusBarView.setBackgroundColor(blendColor(color, statusBarAlpha));
        return statusBarView;
    }

    @TargetApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static void setupDecorView(Activity toolbarActivity) {
        try {
            ViewGroup mContentParent = (ViewGroup) toolbarActivity.getWindow().getDecorView();
            mContentParent.setFitsSystemWindows(true);
            mContentParent.setClipToPadding(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = -1;
        // Looks up the platform's status_bar_height dimension. If it is not found, the method
        // returns -1.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Darkens toward black by scaling each channel by 1 - alpha/255 and rounding; the result is
     * always opaque. For example, red 200 with alpha 112 gives 200 × 0.5608 = 112.16, plus 0.5 is
     * 112.66, cast to 112. Alpha 0 leaves the color unchanged, and 255 gives black.
     */
    private static int blendColor(int color, int alpha) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        float alphaN = 1.0f - ((float) alpha / 255);
        r = (int) ((r * alphaN) + 0.5d);
        g = (int) ((g * alphaN) + 0.5d);
        b = (int) ((b * alphaN) + 0.5d);
        return Color.argb(255, r, g, b);
    }

    /**
     * Marker type that lets a later call recognize its own bar view among the decor view's
     * children.
     */
    public static class StatusBarView extends View {
        public StatusBarView(Context context) {
            super(context);
        }
    }

}
