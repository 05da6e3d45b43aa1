/*
 * Lists User_child_accountInfo entries, one row each with the name, a total trade amount, a split
 * amount and a mobile number. getView inflates the row layout only when no recycled view is given,
 * caches its four TextViews in a MerchantLevelViewHolder stored as the row tag, and on every bind
 * overwrites all four from the entry at that position.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.User_child_accountInfo;
import com.syh.pay.R;

import java.util.ArrayList;

public class MerchantLevelAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount and getView read it directly, so the owner's changes show after
     * the adapter is notified.
     */
    private ArrayList<User_child_accountInfo> accounts;

    private LayoutInflater inflater;

    public MerchantLevelAdapter(Context context,
                                ArrayList<User_child_accountInfo> accounts) {
        inflater = LayoutInflater.from(context);
        this.accounts = accounts;
    }

    @Override
    public int getCount() {

        return accounts.size();
    }

    @Override
    public Object getItem(int position) {

        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MerchantLevelViewHolder holder;

        if (convertView == null) {
            holder = new MerchantLevelViewHolder();
            convertView = inflater.inflate(
                    R.layout.activity_merchant_level_item, null);
            holder.text_name = (TextView) convertView
                    .findViewById(R.id.ml_text_name);
            holder.totalTv = (TextView) convertView
                    .findViewById(R.id.ml_text_total);
            holder.splittingTv = (TextView) convertView
                    .findViewById(R.id.ml_text_splitting);
            holder.telTv = (TextView) convertView.findViewById(R.id.ml_text_tel);
            convertView.setTag(holder);

        } else {
            holder = (MerchantLevelViewHolder) convertView.getTag();
        }
        User_child_accountInfo info = accounts.get(position);
        holder.text_name.setText(info.getName());
        // The total label is filled from getAccount and the split label from getSplit, each placed
        // after its fixed Chinese prefix.
        holder.totalTv.setText("交易总额:" + info.getAccount());
        holder.splittingTv.setText("分润:" + info.getSplit());
        holder.telTv.setText(info.getMobile());

        return convertView;
    }

    /**
     * Holds the four TextViews of one row so recycled rows skip findViewById.
     */
    class MerchantLevelViewHolder {
        public TextView text_name;
        public TextView totalTv;
        public TextView splittingTv;
        public TextView telTv;

    }

}
