/*
 * Binds a list of UserChildAccount records to list rows, each row an ExpandableLayoutItem with a
 * header view (level icon, mobile, name, total turnover and split, a count) and a content view
 * (son and grandchild turnover and split, plus first- and second-level counts). getView inflates
 * both views only when no recycled row is supplied, keeps their widgets in a
 * ChildAccountViewHolder stored as the row's tag, then refills every widget from the account at
 * that position. The phone icon's click listener starts an ACTION_CALL intent for the account's
 * mobile through the context passed to the constructor.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.GrandchildUsers;
import com.zaltatia.payment.ui.info.UserChildAccount;
import com.leon.commons.util.StringUtil;
import com.leon.commons.widget.ExpandableLayoutItem;
import com.syh.pay.R;

import java.util.List;

public class ChildAccountAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference, so changes made to this list by its owner appear after the adapter is
     * notified; getCount and getView read it directly.
     */
    private List<UserChildAccount> childAccounts;
    /**
     * Used to start the call activity; ACTION_CALL also needs the CALL_PHONE permission to run.
     */
    private Context mContext;


    public ChildAccountAdapter2(Context context,
                                List<UserChildAccount> childAccounts) {
        inflater = LayoutInflater.from(context);
        this.childAccounts = childAccounts;
        mContext = context;
    }

    @Override
    public int getCount() {

        return childAccounts.size();
    }

    @Override
    public Object getItem(int position) {

        return childAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChildAccountViewHolder holder;

        // Only a new row pays for inflating the three layouts and looking up widgets; a recycled
        // row reuses the holder from its tag, so the expandable structure is built once per row
        // object.
        if (convertView == null) {
            holder = new ChildAccountViewHolder();
            convertView = inflater.inflate(R.layout.view_row, null);
            ExpandableLayoutItem row = (ExpandableLayoutItem) convertView
                    .findViewById(R.id.row);
            View contentView = inflater.inflate(
                    R.layout.expandablelayout_header, null);
            View contentView1 = inflater.inflate(R.layout.expandablelayout_content, null);
            holder.levelImage = (ImageView) contentView
                    .findViewById(R.id.level_iv);
            holder.accountTv = (TextView) contentView
                    .findViewById(R.id.account_tv);
            holder.turnoverTv = (TextView) contentView
                    .findViewById(R.id.turnover_tv);
            holder.name_tv = (TextView) contentView
                    .findViewById(R.id.name_tv);
            holder.splitTv = (TextView) contentView
                    .findViewById(R.id.fen_tv);
            holder.businessNumberTv = (TextView) contentView
                    .findViewById(R.id.business_numbet_tv);
            holder.phoneImage = (ImageView) contentView.findViewById(R.id.phone_iv);


            holder.sonTurnoverTv = (TextView) contentView1.findViewById(R.id.turnover1_tv);
            holder.sonSplitTv = (TextView) contentView1.findViewById(R.id.share_tv);
            holder.grandchildTurnoverTv = (TextView) contentView1.findViewById(R.id.low_turnover_tv);
            holder.grandchildSplitTv = (TextView) contentView1.findViewById(R.id.share1_tv);
            holder.firstLevelCountTv = (TextView) contentView1.findViewById(R.id.chu_tv);
            holder.secondLevelCountTv = (TextView) contentView1.findViewById(R.id.zhuan_tv);

            // The header and content views are attached to the row after their widgets are
            // captured, so the holder keeps pointing at the widgets that stay inside this row for
            // every later reuse.
            row.setContentView(contentView1);
            row.setHeaderView(contentView);

            convertView.setTag(holder);

        } else {
            holder = (ChildAccountViewHolder) convertView.getTag();
        }
        final UserChildAccount childAccount = childAccounts.get(position);
        // lfid must parse as an int, or NumberFormatException is thrown; for values other than 1
        // to 5 no image is set, so a recycled row keeps the icon it showed before.
        switch (Integer.parseInt(childAccount.getLfid())) {
            case 1:
                holder.levelImage.setImageResource(R.drawable.icon_nor_cj);
                break;
            case 2:
                holder.levelImage.setImageResource(R.drawable.icon_nor_zs);
                break;
            case 3:
                holder.levelImage.setImageResource(R.drawable.icon_nor_dl);
                break;
            case 4:
                holder.levelImage.setImageResource(R.drawable.icon_nor_qd);
                break;
            case 5:
                holder.levelImage.setImageResource(R.drawable.icon_nor_sd);
                break;
        }
        holder.accountTv.setText(childAccount.getMobile());
        holder.name_tv.setText(childAccount.getUs_name());
        holder.turnoverTv.setText("￥" + childAccount.getTotal_cash());
        holder.splitTv.setText("￥" + childAccount.getTotal_split());
        // An empty count is shown as zero: "" gives "0位", while "3" gives "3位".
        if (StringUtil.getInstance().isEmpty(childAccount.getGrandchild_count()))
            holder.businessNumberTv.setText("0位");
        else
            holder.businessNumberTv.setText(childAccount.getGrandchild_count() + "位");
        holder.sonTurnoverTv.setText("￥" + childAccount.getSon_cash());
        holder.sonSplitTv.setText("￥" + childAccount.getSon_split());
        holder.grandchildTurnoverTv.setText("￥" + childAccount.getGrandchild_cash());
        holder.grandchildSplitTv.setText("￥" + childAccount.getGrandchild_split());
        // Entries with lfid "1" fill the first-level count, and all others fill the second. If
        // several match, the last one wins. Both labels start at "0位", so a label with no
        // matching entry shows zero. getGrandchild_users must be non-null.
        holder.firstLevelCountTv.setText("0位");
        holder.secondLevelCountTv.setText("0位");
        for (int i = 0; i < childAccount.getGrandchild_users().size(); i++) {
            GrandchildUsers users = childAccount.getGrandchild_users().get(i);
            if (users.getLfid().equals("1"))
                holder.firstLevelCountTv.setText(users.getCount() + "位");
            else
                holder.secondLevelCountTv.setText(users.getCount() + "位");
        }
        // Copied into a final local for the listener; the listener is replaced on every bind, so a
        // recycled row always dials the account it currently shows.
        final String mobile = childAccount.getMobile();
        holder.phoneImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + mobile));
                mContext.startActivity(call);
            }
        });

        return convertView;
    }

    /**
     * Caches the widgets of one row so getView skips findViewById on reuse; the first seven fields
     * come from the header view and the rest from the content view.
     */
    class ChildAccountViewHolder {
        ImageView levelImage;
        ImageView phoneImage;
        TextView accountTv;
        TextView turnoverTv;
        TextView splitTv;
        TextView businessNumberTv;

        TextView sonTurnoverTv;
        TextView sonSplitTv;
        TextView firstLevelCountTv;
        TextView secondLevelCountTv;

        TextView grandchildTurnoverTv;
        TextView grandchildSplitTv;
        TextView name_tv;
    }

}
