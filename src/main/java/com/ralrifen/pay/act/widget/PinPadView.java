/*
 * Builds a four-column keypad grid with one image button per supplied KeyboardKey and text buttons
 * after them. Taps go through PinPadClickListener to a PinPadCallback. Each key's string from
 * getImageBase64 goes through hexToBytes and is decoded into a bitmap scaled up twofold. The
 * adapter is attached only by setGridLayoutParams, and cell heights come from those params, so
 * that call must follow construction and give a pixel height.
 */
package com.ralrifen.pay.act.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ralrifen.pay.act.res.ResourceIds;
import com.ralrifen.pay.model.KeyboardKey;

import java.util.List;

public final class PinPadView extends GridView {

    private static final int numColumns = 4;
    /**
     * The grid height is split into this many rows; 12 cells in 4 columns make exactly three.
     */
    private static final int extraRows = 3;
    private static final int horizontalSpacing = 1;
    private static final int verticalSpacing = 1;
    List items;

    private Context context;
    PinPadCallback callback;
    /**
     * Equals items.size(); the click listener compares view ids against it to tell keys, delete
     * and confirm apart.
     */
    int itemCount = 0;
    private int screenWidth = 0;
    /**
     * With a null list, nothing is set up, and the adapter later reports no cells. The context
     * must be an Activity, because the screen width is read through its window manager.
     */
    public PinPadView(Context _context, List _items) {
        super(_context);
        context = _context;
        if (_items != null) {
            items = _items;
            itemCount = items.size();
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity)_context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            screenWidth = displaymetrics.widthPixels;
            setup();
        }
    }
    private void setup() {
        // This color shows through the 1 px spacing between the white keys and forms the grid
        // lines.
        setBackgroundColor(ResourceIds.ColorPalette.HIGHLIGHT);
        // A transparent selector leaves each key's own state background as the only touch
        // feedback.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setHorizontalSpacing(horizontalSpacing);
        setVerticalSpacing(verticalSpacing);
        setGravity(Gravity.CENTER);
        setNumColumns(numColumns);
    }
    /**
     * Debounces each view with a timestamp under tag key -1. A click at 1000 ms is accepted and
     * stored. One at 1150 ms is rejected without updating the stamp, and one at 1210 ms is
     * accepted because 210 ms have passed since the last accepted click.
     */
    boolean isRecentClick(View v) {
        Object lastClick = v.getTag(-1);
        long currentMillis = System.currentTimeMillis();
        if ((lastClick == null) || !(lastClick instanceof Long)) {
            v.setTag(-1, currentMillis);
            return false;
        }

        long last = (long)lastClick;
        if ((currentMillis - last) < 200L) {
            return true;
        }
        v.setTag(-1, currentMillis);
        return false;
    }
    /**
     * Pressed, focused and selected states show off-white and the plain enabled state shows white;
     * StateListDrawable uses the first matching entry, so the plain enabled entry must stay last.
     */
    private StateListDrawable createKeyBackground() {
        ColorDrawable enabledColor = new ColorDrawable(ResourceIds.ColorPalette.WHITE);
        ColorDrawable pressedColor = new ColorDrawable(ResourceIds.ColorPalette.OFF_WHITE);
        StateListDrawable background = null;
        if ((pressedColor != null) && (enabledColor != null)) {

            background = new StateListDrawable();

            background.addState(new int[] {
                    android.R.attr.state_pressed,
                    android.R.attr.state_enabled
            }, pressedColor);

            background.addState(new int[] {
                    android.R.attr.state_enabled,
                    android.R.attr.state_focused
            }, pressedColor);

            background.addState(new int[] {
                    android.R.attr.state_enabled,
                    android.R.attr.state_selected
            }, pressedColor);

            background.addState(new int[] {
                    android.R.attr.state_enabled
            }, enabledColor);
        }
        return background;
    }

    /**
     * Goes through super because this class's setLayoutParams ignores its argument; the adapter is
     * created only here, after the height that getView reads has been set.
     */
    public void setGridLayoutParams(LinearLayout.LayoutParams params) {
        super.setLayoutParams(params);
        setAdapter(new KeypadAdapter());
    }

    public void setCallback(PinPadCallback cb) {
        callback = cb;
    }

    OnClickListener clickListener = new PinPadClickListener(this);

    public interface PinPadCallback {
        void onKeyPressed(View v, String key, int position);
        void onDelete();
        void onConfirm();
    }
    class KeypadAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (items == null) return 0;
            // Once a list is present there are always 12 cells: items.size() image keys first,
            // then text buttons at the remaining positions; items beyond index 11 never show.
            return 12;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = null;
            // A 1080 px screen and a 600 px grid height give cells of 1080 / 4 - 1 = 269 by 600 /
            // 3 - 1 = 199 px, leaving room for the 1 px spacing.
            LayoutParams thisLayoutParams =
                new AbsListView.LayoutParams(screenWidth / numColumns - horizontalSpacing, getLayoutParams().height / extraRows - verticalSpacing);
            if (i < items.size()) {
                KeyboardKey item = (KeyboardKey) items.get(i);
                String imageHex = item.getImageBase64();
                byte[] imageAsBytes = hexToBytes(imageHex);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                Matrix matrix = new Matrix();
                // Doubles each dimension with filtering, so a 60 by 40 image becomes 120 by 80.
                matrix.postScale(2, 2);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ImageButton button = new ImageButton(context);
                button.setLayoutParams(thisLayoutParams);
                button.setPadding(2, 2, 2, 2);
                button.setImageBitmap(bitmap);
                button.setBackground(createKeyBackground());
                // The id is the grid position, which PinPadClickListener uses to classify the tap;
                // the keyed debounce tag is stored apart from this plain tag.
                button.setId(i);
                button.setTag(item.getIndexValue());
                button.setOnClickListener(clickListener);
                v = button;
            } else if (i >= items.size()) {
                Button button = new Button(context);
                button.setLayoutParams(thisLayoutParams);
                button.setId(i);
                button.setBackground(createKeyBackground());
                button.setTextColor(ResourceIds.ColorPalette.HIGHLIGHT);
                // The first text button after the keys gets one label and every later one the
                // other, matching the ids the click listener sends to onDelete and onConfirm.
                button.setText(i > items.size() ? "确定" : "删除");
                button.setOnClickListener(clickListener);
                v = button;
            } else {
                v = new View(context);
                v.setBackgroundColor(ResourceIds.ColorPalette.WHITE);
                v.setLayoutParams(thisLayoutParams);
            }
            return v;
        }
    }
    /**
     * Each pair of hex digits, in either case, becomes one byte with the high digit first, so "1F"
     * gives 0x1F; a null or odd-length string gives null, as does any non-hex character.
     */
    public byte[] hexToBytes(String hexChars) {
        byte[] data = null;
        if (hexChars == null) {
            return null;
        }
        if (hexChars.length() % 2 == 0) {
            data = new byte[hexChars.length()/2];
            int i = 0;
            while (i < hexChars.length()/2){
                char hi = hexChars.charAt(2*i);
                char lo = hexChars.charAt(2*i + 1);

                byte hiNibble = -1;
                if (hi >= '0' && hi <= '9') hiNibble = (byte)(hi - '0');
                if (hi >= 'a' && hi <= 'f') hiNibble = (byte)(hi - 'a' + 10);
                if (hi >= 'A' && hi <= 'F') hiNibble = (byte)(hi - 'A' + 10);

                byte loNibble = -1;
                if (lo >= '0' && lo <= '9') loNibble = (byte)(lo - '0');
                if (lo >= 'a' && lo <= 'f') loNibble = (byte)(lo - 'a' + 10);
                if (lo >= 'A' && lo <= 'F') loNibble = (byte)(lo - 'A' + 10);

                if (hiNibble < 0 || loNibble < 0) return null;
                data[i] = (byte)((hiNibble << 4) + loNibble);
                i++;
            }
        }
        return data;
    }
    /**
     * Ignores added children; the grid's cells come only from the adapter.
     */
    @Override
    public void addView(View child) {
        // do nothing
    }
    /**
     * Ignored; only setGridLayoutParams changes this view's params, and the cell height is read
     * from them.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // do nothing
    }
}
