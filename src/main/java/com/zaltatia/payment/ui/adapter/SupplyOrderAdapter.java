/*
 * Shows purchase or shipment orders (Order_pf_baseInfo) as rows with the buyer name, the add time,
 * the order total and a status label. The name, quantity, price and thumbnail come from the first
 * goods item. The type string given at construction picks the total's wording and whether the top
 * bar shows. getView reuses views through a SupplyOrderViewHolder tag and rebinds every shown
 * field and listener to the current order. The phone and message icons start a call or a message
 * composer for the order's mobile number. The detail area opens Supply_Order_Detail_Activity with
 * the order passed as a serializable extra.
 */
package com.zaltatia.payment.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.activity.Supply_Order_Detail_Activity;
import com.zaltatia.payment.ui.info.Order_pf_baseInfo;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.leon.commons.util.DateUtil;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * 进货/出货订单列表适配器
 *
 */
public class SupplyOrderAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Order_pf_baseInfo> mList;
    /**
     * Compared against "1" in getView, so it must not be null.
     */
    private String type;

    public SupplyOrderAdapter(Activity activity, ArrayList<Order_pf_baseInfo> mList, String type) {
        this.activity = activity;
        this.mList = mList;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an order's id shifts when rows before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SupplyOrderViewHolder holder;
        // Views are looked up only on inflation; the shown fields are set again on each bind so a
        // recycled row shows only the current order.
        if (convertView == null) {
            holder = new SupplyOrderViewHolder();
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.supply_order_item, null);
            holder.text_shop_name = (TextView) convertView
                    .findViewById(R.id.supply_order_item_text_shopname);
            holder.text_title = (TextView) convertView
                    .findViewById(R.id.supply_order_item_text_title);
            holder.img_content = (ImageView) convertView
                    .findViewById(R.id.supply_order_item_img_content);
            holder.img_tel = (ImageView) convertView
                    .findViewById(R.id.supply_order_item_img_tel);
            holder.img_msg = (ImageView) convertView
                    .findViewById(R.id.supply_order_item_img_msg);
            holder.text_num = (TextView) convertView
                    .findViewById(R.id.supply_order_item_text_num);
            holder.text_price = (TextView) convertView
                    .findViewById(R.id.text_supply_order_item_price);
            holder.text_time = (TextView) convertView
                    .findViewById(R.id.supply_order_item_text_time);
            holder.text_action = (TextView) convertView
                    .findViewById(R.id.supply_order_item_text_action);
            holder.text_total_price = (TextView) convertView
                    .findViewById(R.id.supply_order_time_text_total_price);
            holder.rela_top = (RelativeLayout) convertView
                    .findViewById(R.id.supply_rela_top);
            holder.rela_detail = (RelativeLayout) convertView
                    .findViewById(R.id.supply_order_item_rela_logistics);
            holder.text_status = (TextView) convertView
                    .findViewById(R.id.supply_order_item_text_status);
            convertView.setTag(holder);
        } else {
            holder = (SupplyOrderViewHolder) convertView.getTag();
        }

        // Declared final so the three listeners below capture this row's order; they are replaced
        // on each bind.
        final Order_pf_baseInfo order = mList.get(position);
        Spanned money;
        // Type "1" hides the top bar and labels the total 进货金额; any other value shows the bar and
        // labels it 出货金额, with the amount in a colored font either way.
        if (type.equals("1")) {
            holder.rela_top.setVisibility(View.GONE);
            money = Html.fromHtml("进货金额：<font color=#ff3000>￥"
                    + order.getMoney() + "</font>");
        } else {
            holder.rela_top.setVisibility(View.VISIBLE);
            money = Html.fromHtml("出货金额：<font color=#ff3000>￥"
                    + order.getMoney() + "</font>");
        }
        String username = order.getName();
        // A name longer than 6 characters is cut to its first 5 plus "...", so an 8-character name
        // shows 5 characters and the dots.
        if (username.length() > 6) {
            username = username.substring(0, 5) + "...";
        }
        holder.text_shop_name.setText(username);
        // Only the first goods entry is shown, and an order with an empty goods list throws
        // IndexOutOfBoundsException here.
        holder.text_title
                .setText(order.getGoods().get(0).getName());

        holder.text_num.setText("数量："
                + order.getGoods().get(0).getNum());
        holder.text_time.setText(DateUtil.formatTimestamp(order.getAddtime()));
        holder.text_total_price.setText(money);
        // The unit price is labelled 进价 for both types.
        holder.text_price.setText("进价：" + order.getGoods().get(0).getPrice());
        // Status codes 0 to 5 map to labels; a non-numeric status throws NumberFormatException,
        // and other numbers clear the status text.
        int status = Integer.parseInt(order.getStatus());
        switch (status) {
            case 0:
                holder.text_status.setText("待付款");
                break;
            case 1:
                holder.text_status.setText("待发货");
                break;
            case 2:
                holder.text_status.setText("已发货");
                break;
            case 3:
                holder.text_status.setText("已完成");
                break;
            case 4:
                holder.text_status.setText("待退单");
                break;
            case 5:
                holder.text_status.setText("已关闭");
                break;
            default:
                holder.text_status.setText("");
                break;
        }
        // The normalized thumbnail URL becomes the view's tag, and the placeholder is drawn only
        // when it differs from the URL this view last requested, so rebinding the same order skips
        // the flash.
        String imgUrl = order.getGoods().get(0).getThumb();
        if (!UrlUtil.normalizeUrl(imgUrl).equals((String) holder.img_content.getTag())) {
            holder.img_content.setImageResource(R.drawable.default_image);
        }
        holder.img_content.setTag(UrlUtil.normalizeUrl(imgUrl));
        // The thumbnail is loaded at 200 by 200 on each bind.
        ImageLoader.getInstance().load(
                UrlUtil.normalizeUrl(imgUrl), 200, 200,
                holder.img_content, 2);
        order.getSn();
        holder.img_tel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_CALL starts the call at once, needs the CALL_PHONE permission, and uses
                // the number as given.
                Intent tel = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + order.getMobile()));
                activity.startActivity(tel);
            }
        });
        holder.img_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A number made only of spaces counts as missing and shows a toast instead of
                // opening the composer.
                if (order.getMobile().trim().equals("")) {
                    Toast.makeText(activity, "未获取手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri smsUri = Uri.parse("smsto:" + order.getMobile());
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsUri);
                sendIntent.putExtra("sms_body", "");
                activity.startActivity(sendIntent);
            }
        });
        holder.rela_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The whole order goes to the detail screen under the key "info"; putSerializable
                // accepts it because Order_pf_baseInfo is Serializable.
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("info", order);
                Intent intent = new Intent();
                intent.setClass(activity,
                        Supply_Order_Detail_Activity.class);
                intent.putExtras(mBundle);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    class SupplyOrderViewHolder {
        public TextView text_time;
        public ImageView img_content, img_msg, img_tel;
        public RelativeLayout rela_detail;
        public RelativeLayout rela_top;
        public TextView text_title, text_num, text_price, text_total_price, text_shop_name, text_status, text_action;
    }
}
