/*
 * Shows a list of tracking entries as a vertical timeline, where each row has a dot, description
 * text, a time and a connecting line. Rows are inflated once and their views are kept in a
 * LogisticsViewHolder stored as the view tag. The dot and the line are set on every bind because
 * recycled rows keep their earlier settings. The list is held by reference and read directly in
 * getView.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.ExpressListInfo;
import com.syh.pay.R;

import java.util.ArrayList;

public class LogisticsAdapter extends BaseAdapter {
    private ArrayList<ExpressListInfo> list;
    private Context context;

    public LogisticsAdapter(Context context, ArrayList<ExpressListInfo> list) {

        this.list = list;

        this.context = context;

    }

    @Override
    public int getCount() {
        // A null list reports no rows, so the list view asks getView for no position in that case.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogisticsViewHolder holder;
        if (convertView == null) {
            holder = new LogisticsViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.logistics_item, null);
            holder.pointIv = (ImageView) convertView
                    .findViewById(R.id.item_point);
            holder.infoTv = (TextView) convertView
                    .findViewById(R.id.item_text_info);
            holder.timeTv = (TextView) convertView
                    .findViewById(R.id.item_text_time);
            holder.lineView = (TextView) convertView.findViewById(R.id.item_line);

            convertView.setTag(holder);
        } else {
            holder = (LogisticsViewHolder) convertView.getTag();

        }

        // 第一条显示红点，其余显示灰点
        if (position == 0) {
            holder.pointIv.setBackgroundResource(R.drawable.point_sel_red);
        } else {
            holder.pointIv.setBackgroundResource(R.drawable.point_nor_grey);
        }

        // The last row hides its line because there is no entry below to connect to. Every other
        // row must set the line visible again, since a recycled row may have been the last one
        // before. With three entries, rows 0 and 1 show the line and row 2 hides it.
        if (position == (list.size() - 1)) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        ExpressListInfo info = list.get(position);

        holder.infoTv.setText(info.getContext());
        holder.timeTv.setText(info.getTime());


        return convertView;
    }

    /**
     * Holds the views found once per inflated row; lineView is looked up as a TextView.
     */
    class LogisticsViewHolder {
        private ImageView pointIv;
        private TextView infoTv;
        private TextView timeTv;
        private TextView lineView;
    }

}
