/*
 * Builds the shop-management menu, pairing titles[i] with icons[i] in each row. The row count
 * comes from titles, so icons must be at least as long. Rows are recycled through a ViewHolder
 * stored in the view's tag.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syh.pay.R;

/**
 * 店铺管理
 */
public class MyShopMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] titles;
    private int[] icons;

    /**
     * titles and icons are parallel arrays indexed by row position.
     */
    public MyShopMenuAdapter(Context mContext,String[] titles,int[] icons){
        inflater = LayoutInflater.from(mContext);
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's title, with the position doubling as its id.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myshop_right_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_iv);
            holder.item_tv = (TextView) convertView.findViewById(R.id.item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each entry in icons is a drawable resource id set directly on the row's ImageView.
        holder.imageView.setImageResource(icons[position]);
        holder.item_tv.setText(titles[position]);
        return convertView;
    }

    private class ViewHolder{
        ImageView imageView;
        TextView item_tv;

    }
}
