/*
 * Fills expandable rows from a list of areas. Each row has a header with the area name, cash total
 * and split total, and a content part with three head counts. getView reuses a recycled row and
 * takes its holder from the view tag; otherwise initView builds a new row, fills the holder from
 * the header and content views, and attaches both to the expandable item. The adapter keeps the
 * caller's list reference, so changes to that list show once the list view refreshes.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.AccountArea;
import com.zaltatia.payment.ui.info.GrandchildUsers;
import com.leon.commons.widget.ExpandableLayoutItem;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * @ClassName: AreaAdapter
 * @Description: 区域列表的适配器
 */
public class AreaAdapter extends BaseAdapter {
    /**
     * Caller's list, held by reference; getCount reads its size directly, so it must not be null.
     */
    private ArrayList<AccountArea> list;
    private LayoutInflater inflater;

    /**
     * Caches the six text views of one row so rebinding skips findViewById; three live in the
     * header view and three in the content view.
     */
    private class AreaViewHolder {
        TextView name_tv;
        TextView outCountText;
        TextView transferCountText;
        TextView agentCountText;
        TextView turnoverText;
        TextView splitText;
    }

    public AreaAdapter(Context context, ArrayList<AccountArea> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaViewHolder holder;
        if (convertView == null) {
            holder = new AreaViewHolder();
            convertView = initView(holder);
            convertView.setTag(holder);
        } else {
            holder = (AreaViewHolder) convertView.getTag();
        }
        AccountArea area = list.get(position);
        holder.name_tv.setText(area.getArea_name());
        holder.turnoverText.setText(area.getTotal_cash());
        holder.splitText.setText(area.getTotal_split());
        ArrayList<GrandchildUsers> users = area.getGrandchild_users();
        // Cleared first because a recycled row still shows the previous area's counts. An area
        // with no group of some kind must show a blank, not a stale number.
        holder.outCountText.setText("");
        holder.transferCountText.setText("");
        holder.agentCountText.setText("");
        // Each user group goes to one text by its lfid: "1" to the out count, "2" to the transfer
        // count, any other non-null value to the agent count, and null is skipped. A later group
        // of the same kind overwrites an earlier one. Example: groups (lfid "1", count 3) and
        // (lfid "7", count 2) give out "3位", a blank transfer count and agent "2位".
        for (int i = 0; i < users.size(); i++) {
            GrandchildUsers grandchild = users.get(i);
            String fid = grandchild.getLfid();
            if (fid != null) {
                if (fid.equals("1")) {
                    holder.outCountText.setText(grandchild.getCount() + "位");
                } else if (fid.equals("2")) {
                    holder.transferCountText.setText(grandchild.getCount() + "位");
                } else {
                    holder.agentCountText.setText(grandchild.getCount() + "位");
                }
            }
        }
        return convertView;
    }

    // Builds the expandable row: header and content views, filling the holder
    private View initView(AreaViewHolder holder) {
        // The outer row holds the expandable item; the header and content are inflated with no
        // parent and handed to it below.
        View view = inflater.inflate(R.layout.view_row, null);
        ExpandableLayoutItem item = (ExpandableLayoutItem) view.findViewById(R.id.row);
        View header = inflater.inflate(R.layout.areaitem, null);
        View content = inflater.inflate(R.layout.area_content, null);
        holder.name_tv = (TextView) header.findViewById(R.id.name_tv);
        holder.turnoverText = (TextView) header.findViewById(R.id.turnover_tv);
        holder.splitText = (TextView) header.findViewById(R.id.fen_tv);
        holder.outCountText = (TextView) content.findViewById(R.id.chu_tv);
        holder.transferCountText = (TextView) content.findViewById(R.id.zhuan_tv);
        holder.agentCountText = (TextView) content.findViewById(R.id.agent_tv);
        item.setHeaderView(header);
        item.setContentView(content);
        return view;
    }
}
