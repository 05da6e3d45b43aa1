/*
 * Lists a good's GoodSize entries, one row each, showing the entry's name with its price and
 * stock. Rows are recycled through a ViewHolder kept in the view's tag. The row count comes
 * directly from the list size.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.GoodSize;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * 商品详情颜色列表
 */

public class GoodSizeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<GoodSize> data;

    /**
     * Keeps the given list by reference, so the rows reflect its contents on the next redraw.
     */
    public GoodSizeAdapter(Context mContext,ArrayList<GoodSize> data){
        inflater = LayoutInflater.from(mContext);
        this.data = data;
    }
    @Override
    public int getCount() {
        return data.size();
    }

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
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is supplied. Otherwise the holder comes
        // back from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.good_standard_item, null);
            holder.colorTv = (TextView) convertView.findViewById(R.id.good_color_tv);
            holder.sizeTv = (TextView) convertView
                    .findViewById(R.id.good_size_tv);
            holder.price_tv = (TextView) convertView
                    .findViewById(R.id.price_tv);
            holder.stock_tv = (TextView) convertView
                    .findViewById(R.id.stock_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodSize info = data.get(position);
        // The entry's name goes into the color TextView.
        holder.colorTv.setText(info.getName());
        // Price and stock are shown with fixed labels joined directly to the raw values, for
        // example 售价:99.
        holder.price_tv.setText("售价:"+info.getPrice());
        holder.stock_tv.setText("库存:"+info.getStock());
        return convertView;
    }

    private class ViewHolder{
        TextView colorTv;
        TextView sizeTv;
        TextView price_tv;
        TextView stock_tv;
    }
}
