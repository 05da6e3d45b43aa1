/*
 * Draws a vertical wheel of text rows and changes the chosen row as the finger drags. setData or
 * setDefault set the list and the centred row. onTouchEvent moves selected by one row each time
 * the accumulated drag offset passes half a row, calling selecting at each step. On release it
 * drops the offset, snapping to that row, and calls endSelect. onDraw places rows around the
 * centre from selected and offset, so every change ends in invalidate().
 */
package com.zaltatia.payment.ui.util.selectcity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 竖直滚轮选择器：上下拖动换选项，松手时停在最近的一项并回调endSelect
 */
public class ScrollerNumberPicker extends View {

    /** 可见的行数 */
    private static final int ITEM_NUMBER = 5;

    /**
     * setData keeps the caller's list object rather than a copy, so later changes to that list
     * show on the next draw.
     */
    private ArrayList<String> dataList = new ArrayList<String>();
    /**
     * Index of the centred row. Touch steps keep it between 0 and size − 1, and it is 0 for an
     * empty list.
     */
    private int selected;
    /** 拖动中未满一行的偏移 */
    private float offset;
    private float lastY;
    private int itemHeight;
    private Paint normalPaint;
    private Paint selectedPaint;
    private Paint linePaint;
    private OnSelectListener onSelectListener;

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 40 dp in pixels, for example 120 px at density 3. Row spacing, the selection
        // band and the half-row drag threshold all use it.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.GRAY);
        normalPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
        selectedPaint = new Paint(normalPaint);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
    }

    public interface OnSelectListener {
        /** 松手后选中的位置和文字 */
        void endSelect(int id, String text);

        /** 拖动中经过的位置和文字 */
        void selecting(int id, String text);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setData(ArrayList<String> data) {
        dataList = data == null ? new ArrayList<String>() : data;
        selected = 0;
        offset = 0;
        invalidate();
    }

    /** 选中某一项，越界时取最近的一项 */
    public void setDefault(int index) {
        // Clamps the index into range: with 3 rows, 7 becomes 2 and −4 becomes 0. With no rows,
        // size − 1 is −1, which the next check raises to 0. No listener is called.
        if (index >= dataList.size()) {
            index = dataList.size() - 1;
        }
        if (index < 0) {
            index = 0;
        }
        selected = index;
        offset = 0;
        invalidate();
    }

    public int getSelected() {
        return selected;
    }

    public String getSelectedText() {
        if (selected < 0 || selected >= dataList.size()) {
            return "";
        }
        return dataList.get(selected);
    }

    public int getListSize() {
        return dataList.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Asks for five rows of height, for example 600 px with 120 px rows; resolveSize keeps
        // that unless the parent's spec fixes or caps it.
        int height = resolveSize(itemHeight * ITEM_NUMBER, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // half = 5 / 2 + 1 = 3, so rows selected − 3 to selected + 3 are drawn. That is seven
        // rows, one beyond the five visible on each side, so a row entering during a drag is
        // already painted.
        int half = ITEM_NUMBER / 2 + 1;
        for (int i = selected - half; i <= selected + half; i++) {
            if (i < 0 || i >= dataList.size()) {
                continue;
            }
            Paint paint = i == selected ? selectedPaint : normalPaint;
            // Row i sits (i − selected) rows from the centre, shifted by the drag offset. For
            // example, selected 4, i 6, 120 px rows and offset −30 give centreY + 210.
            float y = centerY + (i - selected) * itemHeight + offset;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so subtracting half of ascent + descent puts the middle of the
            // glyphs on y.
            canvas.drawText(dataList.get(i), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to select, touches are consumed without moving anything or calling the
        // listener.
        if (dataList.isEmpty()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // 向下拖动选中上一项，向上拖动选中下一项
                while (offset > itemHeight / 2f && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                    notifySelecting();
                }
                while (offset < -itemHeight / 2f && selected < dataList.size() - 1) {
                    selected++;
                    offset += itemHeight;
                    notifySelecting();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the remainder snaps to the selected row without animation. endSelect
                // fires on every release or cancel, even when the row did not change.
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.endSelect(selected, getSelectedText());
                }
                break;
        }
        return true;
    }

    private void notifySelecting() {
        if (onSelectListener != null) {
            onSelectListener.selecting(selected, getSelectedText());
        }
    }
}
