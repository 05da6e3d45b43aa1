/*
 * Shows a string array as rows of the spinner_item layout, one TextView per row, and reuses row
 * views through a SpinnerViewHolder tag.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syh.pay.R;

/**
 * 字符串数组下拉列表适配器
 *
 */
public class StringArraySpinnerAdapter extends BaseAdapter {

    private String[] items;
    private LayoutInflater inflater;

    public StringArraySpinnerAdapter(String[] items, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows instead of throwing.
        return items == null ? 0 : items.length;
    }

    /**
     * getItem gives null and getItemId gives 0 for every position, so a caller maps a selected
     * position back to its own array.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder;
        if (convertView == null) {
            holder = new SpinnerViewHolder();
            convertView = inflater.inflate(R.layout.spinner_item, null);
            holder.text_value = (TextView) convertView.findViewById(R.id.spinner_tv);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }
        // The array is indexed directly, so position must be below its length.
        holder.text_value.setText(items[position]);
        return convertView;
    }

    private class SpinnerViewHolder {
        TextView text_value;
    }

}
