/*
 * Shows a list of bills, one row per entry, with remark, signed amount, status and formatted pay
 * time. getView inflates bill_item only when no recycled view is passed and stores the text views
 * it finds in a holder on the view tag. It then binds the entry at that position, taking the sign
 * from the bill's numeric type.
 */
package com.zaltatia.payment.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.BillList;
import com.leon.commons.util.DateUtil;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * @ClassName: BillListAdapter
 * @Description: 账单列表的适配器
 */
public class BillListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Held by reference; getCount treats null as empty, but getItem and getView index it directly.
     */
    private ArrayList<BillList> mList;


    public BillListAdapter(Activity activity, ArrayList<BillList> mList) {
        this.activity = activity;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return (mList != null) ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a bill only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new BillViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.bill_item, null);
            viewHolder.text_name = (TextView) convertView.findViewById(R.id.bill_text_name);
            viewHolder.moneyText = (TextView) convertView.findViewById(R.id.bill_text_money);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.bill_text_time);
            viewHolder.text_status = (TextView) convertView.findViewById(R.id.bill_text_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BillViewHolder) convertView.getTag();
        }
        BillList billList = mList.get(position);
        // The type string is parsed as an int, so a non-numeric type throws NumberFormatException.
        // Types 1 to 5 get a "+" prefix and 6 to 9 a "-" prefix; for example type 7 with money
        // "20.00" shows "-20.00". Any other value sets no money text here, so the row keeps
        // whatever the reused view showed.
        switch (Integer.parseInt(billList.getType())) {
            case 1:
                viewHolder.moneyText.setText("+" + billList.getMoney());
                break;
            case 2:
                viewHolder.moneyText.setText("+" + billList.getMoney());
                break;
            case 3:
                viewHolder.moneyText.setText("+" + billList.getMoney());
                break;

            case 4:
                viewHolder.moneyText.setText("+" + billList.getMoney());
                break;
            case 5:
                viewHolder.moneyText.setText("+" + billList.getMoney());
                break;

            case 6:
                viewHolder.moneyText.setText("-" + billList.getMoney());
                break;
            case 7:
                viewHolder.moneyText.setText("-" + billList.getMoney());
                break;
            case 8:
                viewHolder.moneyText.setText("-" + billList.getMoney());
                break;

            case 9:
                viewHolder.moneyText.setText("-" + billList.getMoney());
                break;
        }
        viewHolder.text_name.setText(billList.getRemark());
        viewHolder.text_status.setText(billList.getStatus());
        // The raw pay time goes through DateUtil.formatTimestamp before display.
        String time = DateUtil.formatTimestamp(billList.getPaytime());
        viewHolder.timeText.setText(time);
        return convertView;
    }


    /**
     * Holds the four text views of one bill row, found once when the row is inflated.
     */
    class BillViewHolder {
        public TextView text_name;
        public TextView moneyText;
        public TextView timeText;
        public TextView text_status;


    }
}
