/*
 * Shows buyer orders (Order_baseInfo) as rows of the order_item layout. Each row holds the buyer
 * name, a title, a fixed one-piece quantity, prices all taken from the order's money, and a status
 * label picked from the order's numeric status string. getView inflates a row once and keeps its
 * views in an OrderViewHolder stored as the row's tag. On every call it rebinds each field and
 * both click listeners to the order at that position. The phone and message icons open a call or a
 * message composer for the buyer's mobile number, or show a toast when the number is blank.
 */
package com.zaltatia.payment.ui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * 买家订单列表适配器
 *
 */
public class OrderAdapter3 extends BaseAdapter {
    private Activity activity;
    private ArrayList<Order_baseInfo> mList;
    /**
     * Built in the constructor with a deleting message; setCancelable(false) keeps the back key
     * from dismissing it while it is showing.
     */
    private ProgressDialog pbDialog;

    public OrderAdapter3(Activity activity, ArrayList<Order_baseInfo> mList) {
        this.activity = activity;
        this.mList = mList;
        pbDialog = new ProgressDialog(activity);
        pbDialog.setMessage("正在删除，请稍等...");
        pbDialog.setCancelable(false);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an order's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        // findViewById runs only on this branch; recycled rows take their holder back from the
        // tag, so each field set below must be set on every call or it keeps the previous row's
        // value.
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.order_item, null);
            holder.img_content = (ImageView) convertView
                    .findViewById(R.id.order_item_img_content);
            holder.img_tel = (ImageView) convertView
                    .findViewById(R.id.order_item_img_tel);
            holder.img_msg = (ImageView) convertView
                    .findViewById(R.id.order_item_img_msg);
            holder.text_num = (TextView) convertView
                    .findViewById(R.id.order_item_text_num);
            holder.text_price = (TextView) convertView
                    .findViewById(R.id.text_order_item_price);
            holder.text_title = (TextView) convertView
                    .findViewById(R.id.order_item_text_title);
            holder.text_shop_name = (TextView) convertView
                    .findViewById(R.id.order_item_text_shopname);
            holder.text_status = (TextView) convertView
                    .findViewById(R.id.order_item_text_status);
            holder.text_really_total_price = (TextView) convertView
                    .findViewById(R.id.order_item_text_really_total_price);
            holder.text_total_price = (TextView) convertView
                    .findViewById(R.id.order_item_text_total_price);
            holder.rela_logistics = (LinearLayout) convertView
                    .findViewById(R.id.order_item_rela_logistics);
            holder.text_logistics_price = (TextView) convertView
                    .findViewById(R.id.order_item_text_logistics_price);
            holder.text_gonyin = (TextView) convertView
                    .findViewById(R.id.order_item_text_gon);
            holder.text_really_price = (TextView) convertView
                    .findViewById(R.id.text_order_item_really_price);
            holder.text_really_total_num = (TextView) convertView.findViewById(R.id.order_item_text_bottom_total_num);
            holder.text_action = (TextView) convertView.findViewById(R.id.order_item_text_action);
            // The action label stays visible for every status; status 0 sets its text below and
            // other statuses clear it.
            holder.text_action.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners below can capture it; they are set again on every
        // bind, so a recycled row's icons act on the order it now shows.
        final Order_baseInfo order = mList.get(position);
        String mai_name = order.getMai_name();
        // For example, a 7-character name becomes its first 5 characters plus "...", while a
        // 6-character name is kept whole.
        if (mai_name.length() > 6) {
            mai_name = mai_name.substring(0, 5) + "...";
        }
        // The empty check reads the untruncated name, and an empty name shows 好友 in its place.
        holder.text_shop_name.setText("买家："
                + (order.getMai_name().equals("") ? "好友" : mai_name));//超过6个字符时截取前5个并以省略号代替

        // An order with an empty name is titled 价格 followed by its money.
        holder.text_title.setText(order.getName().equals("") ? "价格"
                + order.getMoney() : order.getName());

        // Every row shows one piece at quantity x1, and the income equals the order's money.
        holder.text_gonyin.setVisibility(View.GONE);
        holder.text_really_price.setText("收入：￥" + order.getMoney());
        holder.text_num.setText("规格：x1");
        holder.text_really_total_num.setText("共1件");

        // A non-numeric status throws NumberFormatException here; a number other than 0, 1, -1 and
        // -2 leaves the status and total labels unset by this call.
        int status = Integer.parseInt(order.getStatus());
        holder.text_price.setText("售价：￥" + order.getMoney());
        holder.text_really_total_price.setText("收入：￥" + order.getMoney());
        // Html.fromHtml renders only the amount in the given font color; the label keeps the
        // default color.
        holder.text_really_total_price.setText(Html
                .fromHtml("收入：<font color=#FF6766>￥" + order.getMoney() + "</font>"));
        // Freight is fixed at zero and its row is hidden for every order.
        holder.text_logistics_price.setText("运费：￥0.00");
        holder.rela_logistics.setVisibility(View.GONE);
        holder.text_action.setText("");
        // Statuses 0 and -1 label the total with 应付, and statuses 1 and -2 label it with 实付; only
        // status 0 gets the 删除订单 action text.
        switch (status) {
            case 0:
                holder.text_action.setText("删除订单");
                holder.text_status.setText("待付款");
                holder.text_total_price.setText("应付：￥" + order.getMoney());

                break;
            case 1:
                holder.text_status.setText("已完成");
                holder.text_total_price.setText("实付：￥" + order.getMoney());
                break;
            case -1:
                holder.text_status.setText("付款失败");
                holder.text_total_price.setText("应付：￥" + order.getMoney());
                break;
            case -2:
                holder.text_status.setText("已关闭");
                holder.text_total_price.setText("实付：￥" + order.getMoney());
                break;
        }

        // Every row shows the app's default image; no picture is loaded for the order.
        holder.img_content.setImageResource(R.drawable.app_default_img);
        order.getSn();

        holder.img_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim makes a number made only of spaces count as missing.
                if (order.getMai_mobile().trim().equals("")) {
                    Toast.makeText(activity, "未获取手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // ACTION_CALL places the call at once instead of opening the dialer, which needs
                // the CALL_PHONE permission.
                Intent tel = new Intent("android.intent.action.CALL", Uri.parse("tel:" + order.getMai_mobile()));
                activity.startActivity(tel);
            }
        });

        holder.img_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.getMai_mobile().trim().equals("")) {
                    Toast.makeText(activity, "未获取手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A smsto: URI viewed with ACTION_VIEW opens a messaging app addressed to the
                // number, and the empty sms_body starts the message blank.
                Uri smsUri = Uri.parse("smsto:" + order.getMai_mobile());
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsUri);
                sendIntent.putExtra("sms_body", "");
                activity.startActivity(sendIntent);
            }
        });
        return convertView;
    }

    class OrderViewHolder {
        public ImageView img_content, img_tel, img_msg;
        public LinearLayout rela_logistics;
        public TextView text_shop_name, text_title, text_status, text_price, text_num, text_logistics_price,
                text_total_price, text_gonyin, text_really_price, text_really_total_price, text_really_total_num, text_action;
    }

}
