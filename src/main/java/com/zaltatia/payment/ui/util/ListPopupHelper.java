/*
 * Builds a PopupWindow that lists strings and reports taps by position. The constructor stores the
 * context, items and listener and then calls initview, which inflates popwindow_view, binds a
 * StringArraySpinnerAdapter over items, routes row clicks to OnItemSelectListener and sets the
 * window's height, touch handling and background. Callers show the window through getPopupWindow
 * and close it with dismiss.
 */
package com.zaltatia.payment.ui.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltatia.payment.ui.adapter.PicturePathAdapter;
import com.zaltatia.payment.ui.adapter.StringArraySpinnerAdapter;
import com.syh.pay.R;

import java.util.List;

public class ListPopupHelper {
    /**
     * Each helper owns its own popup, and getPopupWindow and dismiss act on this helper's popup.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private ListView listView;
    private BaseAdapter adapter;
    private OnItemSelectListener itemListener;
    private List<String> itemList;
    private boolean useListAdapter = false;
    private Context mContext;
    private String[] items;

    public ListPopupHelper(Context mContext, String[] items,
                           OnItemSelectListener itemListener) {
        super();
        this.mContext = mContext;
        this.items = items;
        this.itemListener = itemListener;
        initview();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * A tap on a row does not close the popup by itself, so a listener that wants it gone must
     * call this.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    @SuppressWarnings("deprecation")
    private void initview() {

        popupWindow = new PopupWindow(mContext);

        popupView = LayoutInflater.from(mContext).inflate(
                R.layout.popwindow_view, null);
        listView = (ListView) popupView
                .findViewById(R.id.popwindow_view);
        if (useListAdapter)
            adapter = new PicturePathAdapter(itemList, mContext);
        else
            adapter = new StringArraySpinnerAdapter(items, mContext);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only the position is passed on, so the listener must map it back to its own copy
                // of the items array, whose order matches the array given to the constructor.
                itemListener.onItemClick(position);
            }
        });

        // The height is a fixed 300 pixels whatever the item count, so longer lists scroll inside
        // the ListView.
        popupWindow.setHeight(300);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);  //设置outsidetouchable为true，才会使popwindow以外的地方消失
        // A non-null background, together with the focusable and outside-touchable flags, lets a
        // tap outside the window close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 255, 255)));
        popupWindow.setContentView(popupView);

    }

    /**
     * Callback for a tapped row; position is the zero-based index into the items array.
     */
    public interface OnItemSelectListener {
        void onItemClick(int position);
    }
}
