/*
 * Lists payment type names, and each row shows either a select icon or an up-arrow based on a
 * per-position flag. The caller supplies the flag map and the adapter keeps it by reference. To
 * swap a row's icons, the caller changes its flag and refreshes the list.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.holder.ItemViewHolder;
import com.syh.pay.R;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: PayTypeAdapter
 * @Description: 支付方式列表的适配器
 */
public class PayTypeAdapter extends BaseAdapter {
    private List<String> list;
    /**
     * Keyed by row position; getView unboxes the entry, so every shown position needs a non-null
     * value or a NullPointerException follows.
     */
    private Map<Integer, Boolean> selectedStates;
    private Context mContext;

    public PayTypeAdapter(Context context, List<String> list, Map<Integer, Boolean> selectedStates) {
        this.list = list;
        this.mContext = context;
        this.selectedStates = selectedStates;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ItemViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.pay_typeitem, null);
            viewHolder.titleView = (TextView) view.findViewById(R.id.count_type_text_name);
            viewHolder.icon = (ImageView) view.findViewById(R.id.count_type_img_select);
            viewHolder.arrowView = (ImageView) view.findViewById(R.id.count_type_img_select_up);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }
        // A true flag hides the select icon and shows the arrow, and false does the reverse. Both
        // views are set on each bind because a recycled row keeps the previous row's visibility.
        if (selectedStates.get(i)) {
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.arrowView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.arrowView.setVisibility(View.GONE);
        }
        viewHolder.titleView.setText(list.get(i));

        return view;
    }
}
