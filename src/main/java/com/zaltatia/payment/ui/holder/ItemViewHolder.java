/*
 * Plain holder whose public fields keep one row's icon, title, arrow image and check box views.
 */
package com.zaltatia.payment.ui.holder;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    public ImageView icon;
    public TextView titleView;
    public ImageView arrowView;
    public CheckBox checkBox;
}
