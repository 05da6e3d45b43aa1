/*
 * Adapts a String array to a spinner, one TextView row per element, with the first element drawn
 * in a distinct colour. Each row's ViewHolder keeps the label's colours from the freshly inflated
 * layout, so recycled rows can have them restored.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syh.pay.R;

/**
 * 介绍：spiner适配器
 */
public class StringSpinnerAdapter extends BaseAdapter {
    private Context context;
    private String[] items;
    public StringSpinnerAdapter(Context context, String[] items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array throws here, and an empty one gives a spinner with no rows.
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * BaseAdapter's getDropDownView delegates to this method, so the dropdown rows get the same
     * colouring as the selected view.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.spinner_item, null);
            holder = new ViewHolder();
            holder.label = (TextView) view.findViewById(R.id.spinner_tv);
            // Saved right after inflation, before any recolouring. The colours restored later are
            // therefore the layout's own, not the bisque a recycled row 0 may carry.
            holder.defaultColors = holder.label.getTextColors();
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        holder.label.setText(items[i]);
        // Only row 0 is given the bisque text colour. Other rows get the layout's original colours back.
        if(i==0){
            holder.label.setTextColor(context.getResources().getColor(R.color.bisque));
        }else{
            holder.label.setTextColor(holder.defaultColors);
        }
        return view;
    }
    class ViewHolder {
        TextView label;
        ColorStateList defaultColors;
    }
}
