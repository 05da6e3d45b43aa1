/*
 * Shows each RebateGoods_Data entry as a row with name, totals, price, quantity, a computed rebate
 * amount and a thumbnail, and makes its detail text open RebateDetailActivity. getView builds or
 * reuses a Holder-tagged row, fills the text and loads the image behind a placeholder check. It
 * then attaches a new click listener whose Bundle carries this item's fields and normalised image
 * URL.
 */
package com.obdavio.pay.data;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.syh.pay.R;
import com.obdavio.pay.RebateDetailActivity;
import com.leon.commons.util.UrlUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class RebateListAdapter extends BaseAdapter {
    /**
     * May be null: getCount then reports 0 so no rows are requested, though getItem and getView
     * themselves assume a list is set.
     */
    private ArrayList<RebateGoods_Data> mList;
    private Activity activity;

    public RebateListAdapter(Activity act, ArrayList<RebateGoods_Data> list) {
        activity = act;
        mList = list;
    }

    @Override
    public int getCount() {

        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the real entry, and throws for a position outside the list.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's image view and six text views so reused rows skip the lookups.
     */
    class Holder {
        public ImageView img_content;

        public TextView text_name;
        public TextView text_total_money;
        public TextView text_enable;
        public TextView text_price;
        public TextView text_num;
        public TextView text_detail;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (null == convertView) {
            holder = new Holder();
            // Inflated with no parent ViewGroup, so the root element's layout width and height
            // from the XML are not applied at inflation.
            convertView = activity.getLayoutInflater().inflate(R.layout.rebategoods_item, null);
            holder.img_content = (ImageView) convertView.findViewById(R.id.rebate_goods_img);
            holder.text_name = (TextView) convertView.findViewById(R.id.rebate_goods_name_tv);
            holder.text_total_money = (TextView) convertView.findViewById(R.id.rebate_goods_total_tv);
            holder.text_enable = (TextView) convertView.findViewById(R.id.rebate_goods_enable_tv);
            holder.text_price = (TextView) convertView.findViewById(R.id.rebate_goods_price_tv);
            holder.text_num = (TextView) convertView.findViewById(R.id.rebate_goods_num_tv);
            holder.text_detail = (TextView) convertView.findViewById(R.id.rebate_goods_detail_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();

        }
        // Final so the click listener created below captures this row's entry.
        final RebateGoods_Data info = mList.get(position);
        holder.text_name.setText(info.getName());
        holder.text_total_money.setText(info.getTotal());
        holder.text_price.setText(info.getGoods_price());
        holder.text_num.setText(info.getGoods_num());
        // The rebate amount is total times rate percent, e.g. total "80" and rate "25" give 80 ×
        // 0.25 = "20.00". Both values must parse as decimals; an empty value shows nothing.
        String enable = "";
        // Rounding is half up after the two-place shift, e.g. total "10.05" and rate "5" give
        // 50.25, shifted to 0.5025 and shown as "0.50".
        if (!TextUtils.isEmpty(info.getTotal()) && !TextUtils.isEmpty(info.getRebate_rate())) {
            enable = new BigDecimal(info.getTotal()).multiply(new BigDecimal(info.getRebate_rate())).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        }
        holder.text_enable.setText(enable);
        // Final because the click listener also passes this URL on to the detail screen.
        final String image_logo_tag = UrlUtil.normalizeUrl(info.getThumb());

        // The placeholder is set only when this view last held a different URL, which stops a
        // reused row showing the previous item's picture; a null URL would make equals throw.
        if (!image_logo_tag.equals((String) holder.img_content
                .getTag())) {
            holder.img_content
                    .setImageResource(R.drawable.default_image);
        }
        holder.img_content.setTag(image_logo_tag);
        ImageLoader.getInstance().load(image_logo_tag, 120, 120, holder.img_content,
                2);

        // A new listener replaces the old one on each bind, so a reused row always opens the
        // detail for its current item.
        holder.text_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                mBundle.putString("image_logo_tag",image_logo_tag);
                mBundle.putString("text_name",info.getName());
                mBundle.putString("text_price",info.getGoods_price());
                // The quantity is sent pre-formatted with the 规格x prefix, unlike the raw number
                // shown in the row.
                mBundle.putString("text_num","规格x "+info.getGoods_num());
                mBundle.putString("gid",info.getGid());
                // The osid value goes under the key oid, so the receiving screen must read oid to
                // get it.
                mBundle.putString("oid",info.getOsid());
                mBundle.putString("os_sn", info.getOs_sn());

               BaseActivity2.startIntentPost(RebateListAdapter.this.activity,RebateDetailActivity.class,mBundle);
            }
        });
        return convertView;
    }

}
