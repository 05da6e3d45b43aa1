/*
 * Lists strings, each row with a delete icon. Tapping the icon removes that string from SpManager
 * through removeBankCard and from the list, then redraws the list. Row views are reused through a
 * PictureViewHolder tag. The string each row shows is also stored as its delete icon's tag, so one
 * listener serves whatever row the view now holds.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.SpManager;
import com.syh.pay.R;

import java.util.List;

/**
 * 带删除按钮的下拉列表适配器
 *
 */
public class PicturePathAdapter extends BaseAdapter {

    /**
     * Held by reference from the caller; the delete click removes items from it directly, so it
     * must be a mutable list.
     */
    private List<String> pictures;
    private LayoutInflater inflater;
    private Context context;

    public PicturePathAdapter(List<String> pictures, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.pictures = pictures;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pictures == null ? 0 : pictures.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        PictureViewHolder holder;
        if (convertView == null) {
            holder = new PictureViewHolder();
            convertView = inflater.inflate(R.layout.spinner_item_picture, null);
            holder.text_value = (TextView) convertView.findViewById(R.id.spinner_pic_tv);
            holder.img_delete = (ImageView) convertView.findViewById(R.id.popDelete);
            // Attached only when the row is inflated; it reads the path from the icon's tag at
            // click time instead of capturing a position.
            holder.img_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String path = (String) v.getTag();

                    SpManager.getInstance(context).removeBankCard(path);
                    // List.remove(Object) drops only the first equal string, so with duplicates
                    // one click removes one entry.
                    pictures.remove(path);
                    notifyDataSetChanged();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (PictureViewHolder) convertView.getTag();
        }
        holder.text_value.setText(pictures.get(position));
        // Refreshed on every bind so a recycled row deletes the string it now shows.
        holder.img_delete.setTag(pictures.get(position));
        return convertView;
    }

    private class PictureViewHolder {
        TextView text_value;
        ImageView img_delete;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


}
