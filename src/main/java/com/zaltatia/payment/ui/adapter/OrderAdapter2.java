/*
 * Adapter that turns a list of Order_ShopbaseInfo records into rows of an order list. For each
 * row, getView reuses or inflates an order_item view and sums quantity and price over the goods.
 * It labels the row by type and status, then shows only the action buttons allowed by the pair
 * status / order_status. Buttons either open other screens (dial, SMS, detail, logistics, review,
 * pay) or open a confirmation dialog. For status changes the dialog posts the change through
 * RemoteClient; for deletes it hands the order to the host fragment or search activity. The
 * deleteDialogUtil field is shared between dialog creation and the network callback, so the dialog
 * dismissed is always the one opened last.
 */
package com.zaltatia.payment.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.fragment.OrderFragment;
import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.activity.GoodsWeiViewActivity;
import com.zaltatia.payment.ui.activity.Logistics_InfoActivity;
import com.zaltatia.payment.ui.activity.Order_DetailActivity;
import com.zaltatia.payment.ui.activity.Search_OrderShopActivity;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.Order_ShopbaseInfo;
import com.zaltatia.payment.ui.info.Order_goodsInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.SorceTakeupActivity;
import com.obdavio.pay.data.NewApi;
import com.obdavio.pay.data.Order_Operate_Info;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * One adapter serves two hosts: an OrderFragment or a Search_OrderShopActivity, whichever the
 * caller passes as non-null.
 */
public class OrderAdapter2 extends BaseAdapter {

    /**
     * Context for inflating rows, starting activities, showing toasts and dialogs, and loading
     * images.
     */
    private Activity activity;
    /**
     * Backing list held by reference, not copied, so changes the caller makes to it show after
     * notifyDataSetChanged.
     */
    private ArrayList<Order_ShopbaseInfo> mList;
    /**
     * When set, this host receives delete requests and is refreshed after a successful status
     * change.
     */
    private OrderFragment orderFragment;
    /**
     * Fallback host for deletes, used only when orderFragment is null.
     */
    private Search_OrderShopActivity searchActivity;
    /**
     * Holds the most recently created confirmation dialog, whether for delete or a status change;
     * each new dialog replaces the previous reference.
     */
    private DialogHelper deleteDialogUtil;
    private OrderAdapter2 self;

    /**
     * Either host may be null; showDeleteConfirm checks the fragment first and then the activity.
     */
    public OrderAdapter2(Activity activity, OrderFragment orderFragment, Search_OrderShopActivity SearchActivity, ArrayList<Order_ShopbaseInfo> mList, int index) {
        this.activity = activity;
        this.mList = mList;
        this.orderFragment = orderFragment;
        this.searchActivity = SearchActivity;
        self = this;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list never calls getView or getItem on it.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // ViewHolder pattern: findViewById runs only when a new row is inflated, and reused rows
        // fetch the cached holder from the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout params from the item's root are not applied
            // by a parent here.
            convertView = activity.getLayoutInflater().inflate(R.layout.order_item, null);
            holder.img_content = (ImageView) convertView.findViewById(R.id.order_item_img_content);
            holder.img_tel = (ImageView) convertView.findViewById(R.id.order_item_img_tel);
            holder.img_msg = (ImageView) convertView.findViewById(R.id.order_item_img_msg);
            holder.text_num = (TextView) convertView.findViewById(R.id.order_item_text_num);
            holder.text_price = (TextView) convertView.findViewById(R.id.text_order_item_price);
            holder.text_title = (TextView) convertView.findViewById(R.id.order_item_text_title);
            holder.text_shop_name = (TextView) convertView.findViewById(R.id.order_item_text_shopname);
            holder.text_status = (TextView) convertView.findViewById(R.id.order_item_text_status);
            holder.text_really_total_price = (TextView) convertView.findViewById(R.id.order_item_text_really_total_price);
            holder.text_total_price = (TextView) convertView.findViewById(R.id.order_item_text_total_price);
            holder.rela_logistics = (LinearLayout) convertView.findViewById(R.id.order_item_rela_logistics);
            holder.text_logistics_price = (TextView) convertView.findViewById(R.id.order_item_text_logistics_price);
            holder.text_gonyin = (TextView) convertView.findViewById(R.id.order_item_text_gon);
            holder.text_really_price = (TextView) convertView.findViewById(R.id.text_order_item_really_price);
            holder.text_really_total_num = (TextView) convertView.findViewById(R.id.order_item_text_bottom_total_num);

            holder.cancelText = (TextView) convertView.findViewById(R.id.order_item_text_cancel);
            holder.delayText = (TextView) convertView.findViewById(R.id.order_item_text_delay);
            holder.deleteText = (TextView) convertView.findViewById(R.id.order_item_text_delete);
            holder.goodsDetailText = (TextView) convertView.findViewById(R.id.order_item_text_goodsdetail);
            holder.judgeText = (TextView) convertView.findViewById(R.id.order_item_text_judge);
            holder.logisticsText = (TextView) convertView.findViewById(R.id.order_item_text_logistics);
            holder.payText = (TextView) convertView.findViewById(R.id.order_item_text_pay);
            holder.rejectedText = (TextView) convertView.findViewById(R.id.order_item_text_rejected);
            holder.sendGoodsText = (TextView) convertView.findViewById(R.id.order_item_text_sendgoods);
            holder.takeGoodsText = (TextView) convertView.findViewById(R.id.order_item_text_takegoods);
            // The tag stores the holder; img_content uses its own tag separately for the image
            // URL.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset every action button to GONE first, because a recycled row still shows the buttons
        // of the order it last displayed; the switches below only turn buttons on.
        holder.cancelText.setVisibility(View.GONE);
        holder.delayText.setVisibility(View.GONE);
        holder.deleteText.setVisibility(View.GONE);
        holder.goodsDetailText.setVisibility(View.GONE);
        holder.judgeText.setVisibility(View.GONE);
        holder.logisticsText.setVisibility(View.GONE);
        holder.payText.setVisibility(View.GONE);
        holder.rejectedText.setVisibility(View.GONE);
        holder.sendGoodsText.setVisibility(View.GONE);
        holder.takeGoodsText.setVisibility(View.GONE);

        // Captured final so the click listeners below act on this row's order even after the view
        // is recycled.
        final Order_ShopbaseInfo shopInfo = mList.get(position);
        String shop_name = shopInfo.getName();
        // Names longer than six characters are cut to their first five plus "..."; an 8-character
        // name becomes 5 characters + "...", while a 6-character name is shown whole.
        if (shop_name.length() > 6) {
            shop_name = shop_name.substring(0, 5) + "...";
        }
        holder.text_shop_name.setText("买家：" + shop_name);
        // Precondition: the goods list has at least one item, because get(0) is used here and for
        // size, price and thumbnail below.
        holder.text_title.setText(shopInfo.getGoods().get(0).getName());
        shopInfo.getGoods().get(0).getNum();
        float totalPrice = 0;
        int allTotalNum = 0;
        int count = shopInfo.getGoods().size();
        // Sums quantity and value over all goods; for items (num "2", price "3.5") and (num "1",
        // price "10") this gives allTotalNum 3 and totalPrice 17.0, shown as "17.00". Non-numeric
        // num or price strings make parseInt/parseFloat throw.
        for (int i = 0; i < count; i++) {
            allTotalNum += Integer.parseInt(shopInfo.getGoods().get(i).getNum());
            float price = Float.parseFloat(shopInfo.getGoods().get(i).getPrice());
            totalPrice += (price * Integer.parseInt(shopInfo.getGoods().get(i).getNum()));
        }
        String totalNum = allTotalNum + "";
        // Type selects the badge text, background and how income is shown; 0 uses the computed
        // goods total, while 1–3 use the commission.
        int type = Integer.parseInt(shopInfo.getType());
        // Restore the income views to VISIBLE on every bind, because type 3 hides them and a
        // recycled row would otherwise stay hidden.
        holder.text_really_total_price.setVisibility(View.VISIBLE);
        holder.text_really_price.setVisibility(View.VISIBLE);
        switch (type) {
            case 0:
                holder.text_gonyin.setText("自营订单");
                holder.text_gonyin
                        .setBackgroundResource(R.drawable.self_support);
                // The per-item line uses only the first item's unit price, while the total line
                // uses the full computed sum formatted to two decimals.
                holder.text_really_price.setText("收入：￥"
                        + shopInfo.getGoods().get(0).getPrice());
                // Html.fromHtml lets the amount be coloured inside a single TextView.
                holder.text_really_total_price
                        .setText(Html
                                .fromHtml("收入：<font color=#FF6766>￥"
                                        + String.format("%.2f", totalPrice)
                                        + "</font>"));
                break;
            case 1:
                holder.text_gonyin.setText("分销订单");
                holder.text_gonyin.setBackgroundResource(R.drawable.supplier);
                // Distribution orders show the commission string as given, with no formatting or
                // summing.
                holder.text_really_price.setText("收入：￥" + shopInfo.getCommission());
                holder.text_really_total_price
                        .setText(Html
                                .fromHtml("收入：<font color=#FF6766>￥"
                                        + shopInfo.getCommission()
                                        + "</font>"));

                break;
            case 2:
                holder.text_gonyin.setText("个人集市");
                holder.text_gonyin.setBackgroundResource(R.drawable.market);
                holder.text_really_price.setText("收入：￥" + shopInfo.getCommission());
                holder.text_really_total_price
                        .setText(Html
                                .fromHtml("收入：<font color=#FF6766>￥"
                                        + shopInfo.getCommission()
                                        + "</font>"));
                break;
            case 3:
                holder.text_gonyin.setText("购物订单");
                holder.text_gonyin.setBackgroundResource(R.drawable.market);
                holder.text_really_price.setText("收入：￥" + shopInfo.getCommission());
                // Type 3 hides both income lines; their text is still set below but stays
                // invisible.
                holder.text_really_total_price.setVisibility(View.GONE);
                holder.text_really_price.setVisibility(View.GONE);
                holder.text_really_total_price
                        .setText(Html
                                .fromHtml("收入：<font color=#FF6766>￥"
                                        + shopInfo.getCommission()
                                        + "</font>"));
                break;
        }

        // Combines the first item's size name with the total quantity over all goods, e.g. "规格：M
        // x3" when three units are ordered in total.
        holder.text_num.setText("规格："
                + shopInfo.getGoods().get(0).getSize().getName() + "x"
                + totalNum);
        holder.text_really_total_num.setText("共" + totalNum + "件");

        // status drives the status label and the label of the amount line; order_status then picks
        // the buttons within each status.
        int order_status = Integer.parseInt(shopInfo.getStatus());
        holder.text_price.setText("售价：￥"
                + shopInfo.getGoods().get(0).getPrice());
        // Shipping fee string is shown unchanged, without parsing.
        holder.text_logistics_price.setText("运费：￥"
                + shopInfo.getLogistics_fee());
        // Integer.valueOf auto-unboxes to int here; a non-numeric order_status throws
        // NumberFormatException just like the parseInt calls.
        int status_for_view = Integer.valueOf(shopInfo.getOrder_status());
        // Button table: status 0 shows delete (view 2) or cancel+pay (view 3); 1 shows send (view
        // 1) or return (view 3); 2 shows logistics, plus return, delay and receive for view 3.
        // Status 3 shows logistics, plus return and review for view 3; 4 shows logistics for views
        // 1–2; 5 shows delete for views 2–3. Any other combination leaves all action buttons
        // hidden.
        switch (order_status) {
            case 0:
                switch (status_for_view) {
                    case 2:
                        holder.deleteText.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        holder.cancelText.setVisibility(View.VISIBLE);
                        holder.payText.setVisibility(View.VISIBLE);
                        break;
                }
                holder.text_status.setText("待付款");
                // Only the unpaid state labels the amount as payable; all other states use the
                // paid label with the same money field.
                holder.text_total_price.setText("应付：￥"
                        + shopInfo.getMoney());
                break;
            case 1:
                switch (status_for_view) {
                    case 1:
                        holder.sendGoodsText.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        holder.rejectedText.setVisibility(View.VISIBLE);
                        break;
                }
                holder.text_status.setText("待发货");
                holder.text_total_price.setText("实付：￥"
                        + shopInfo.getMoney());
                break;
            case 2:
                switch (status_for_view) {
                    case 2:
                        holder.logisticsText.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        holder.rejectedText.setVisibility(View.VISIBLE);
                        holder.delayText.setVisibility(View.VISIBLE);
                        holder.takeGoodsText.setVisibility(View.VISIBLE);
                        holder.logisticsText.setVisibility(View.VISIBLE);
                        break;
                }
                holder.text_status.setText("待收货");
                holder.text_total_price.setText("实付：￥"
                        + shopInfo.getMoney());
                break;
            case 3:
                switch (status_for_view) {
                    case 1:
                        holder.logisticsText.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.logisticsText.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        holder.rejectedText.setVisibility(View.VISIBLE);
                        holder.logisticsText.setVisibility(View.VISIBLE);
                        // Review button appears only for this status/view pair and only while the
                        // comment flag is "0".
                        if (shopInfo.getStatus_comment().equals("0")) {// 0 未评论
                            holder.judgeText.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                holder.text_status.setText("已完成");
                holder.text_total_price.setText("实付：￥"
                        + shopInfo.getMoney());
                break;
            case 4:
                switch (status_for_view) {
                    case 1:
                        holder.logisticsText.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.logisticsText.setVisibility(View.VISIBLE);
                        break;
                }
                holder.text_status.setText("待退单");
                holder.text_total_price.setText("实付：￥"
                        + shopInfo.getMoney());
                break;
            case 5:
                switch (status_for_view) {
                    case 2:
                        holder.deleteText.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        holder.deleteText.setVisibility(View.VISIBLE);
                        break;
                }
                holder.text_status.setText("已关闭");
                holder.text_total_price.setText("实付：￥"
                        + shopInfo.getMoney());
                break;
        }

        // The goods-detail button is shown for every row, whatever the status.
        holder.goodsDetailText.setVisibility(View.VISIBLE);
        final String thumbUrl = shopInfo.getGoods().get(0).getThumb();
        // Placeholder only when the row now shows a different URL, so rebinding the same order
        // does not flash the default image before the load completes.
        if (!thumbUrl.equals((String) holder.img_content.getTag())) {
            holder.img_content.setImageResource(R.drawable.default_image);
        }
        // The tag must be set before the download starts, because the callback compares against it
        // to drop results for a row that was recycled meanwhile.
        holder.img_content.setTag(thumbUrl);
        downloadeImage(thumbUrl, holder.img_content);

        // Order number captured once and shared by all listeners of this row.
        final String sn = shopInfo.getSn();
        holder.img_tel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials directly, which on Android needs the CALL_PHONE permission;
                // the dial button does no empty-number check, unlike the SMS button.
                Intent intent = new Intent(
                        "android.intent.action.CALL",
                        Uri.parse("tel:" + shopInfo.getMobile()));
                activity.startActivity(intent);
            }
        });
        holder.img_msg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only mobile number shows a toast instead of opening the
                // SMS app.
                if (shopInfo.getMobile().trim().equals("")) {
                    Toast.makeText(activity, "未获取手机号", Toast.LENGTH_SHORT).show();
                } else {
                    Uri smsToUri = Uri.parse("smsto:" + shopInfo.getMobile());
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_VIEW, smsToUri);
                    // Pre-fills an empty message body.
                    intent.putExtra("sms_body", "");
                    activity.startActivity(intent);
                }
            }
        });
        holder.goodsDetailText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen in view mode; isSend is always false from this button.
                openOrderDetail(sn, shopInfo.getGoods().get(0).getThumb(),
                        false, shopInfo.getType(), position);
            }
        });
        holder.logisticsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sn", sn);
                // Uses the same sn, shop_url and type extra keys as openOrderDetail, but starts
                // the logistics screen.
                bundle.putString("shop_url", thumbUrl);
                bundle.putString("type", shopInfo.getType());
                Intent intent = new Intent();
                intent.setClass(activity, Logistics_InfoActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        holder.deleteText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is passed through so the host can remove the right row after deleting.
                showDeleteConfirm(sn, position);
            }
        });
        holder.cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each status button sends a fixed status string to the server: "5" for cancel,
                // "4" for return, "6" for delay and "3" for receive, each behind its own
                // confirmation message.
                showStatusConfirm(sn, "5", "确定取消订单？");
            }
        });
        holder.rejectedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusConfirm(sn, "4", "确定退货？");
            }
        });
        holder.delayText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusConfirm(sn, "6", "确定延长收货？");
            }
        });
        holder.judgeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sn", sn);
                // Starts the review screen through BaseActivity2.startIntentPost with only the
                // order number in the bundle.
                BaseActivity2.startIntentPost(activity, SorceTakeupActivity.class, bundle);
            }
        });
        holder.payText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment URL is built from NewApi.Order_Pay by appending the order number and the
                // logged-in profile id as query parameters. It assumes the stored login data and
                // its profile are present.
                String url = NewApi.Order_Pay + "&sn=" + shopInfo.getSn()
                        + "&ubid="
                        + SpManager.getInstance(activity).getLoginData().getProfile().getId();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "订单付款");
                // The URL and page title travel in the bundle to GoodsWeiViewActivity.
                BaseActivity2.startIntentPost(activity,
                        GoodsWeiViewActivity.class, bundle);
            }
        });
        holder.sendGoodsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets send mode only when status is "1" and is_send is "1";
                // otherwise this button behaves like the goods-detail button.
                Boolean isorder = false;
                if (shopInfo.getStatus().equals("1")
                        && shopInfo.getIs_send().equals("1")) {//是否可以发货
                    isorder = true;
                }
                openOrderDetail(sn, shopInfo.getGoods().get(0).getThumb(),
                        isorder, shopInfo.getType(), position);
            }
        });
        holder.takeGoodsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusConfirm(sn, "3", "确定收货？");
            }
        });

        return convertView;
    }

    /**
     * Loads a thumbnail asynchronously and shows it only if the ImageView still belongs to the
     * same URL.
     */
    private void downloadeImage(final String url, final ImageView imageView) {
        LogUtil.info("thum:" + url);

        // The raw URL is logged as is but normalized with UrlUtil before loading.
        RemoteClient.getInstance().loadBitmap(UrlUtil.normalizeUrl(url), activity,
                new RemoteClient.ResultCallback2() {
                    @Override
                    public void onSuccess(Object object) {
                        // The tag check drops results that arrive after the row was rebound to
                        // another order, so a late bitmap never lands on the wrong row.
                        if (!url.equals(imageView.getTag())) {
                            return;
                        }
                        Bitmap mBitmap = (Bitmap) object;
                        imageView.setImageBitmap(mBitmap);
                    }

                    // On failure the placeholder or the previous image stays in place.
                    @Override
                    public void onFailure(String msg) {

                    }
                });

    }

    /**
     * Caches the row's child views so rebinding skips repeated findViewById calls; it holds no
     * order data.
     */
    class ViewHolder {
        private ImageView img_content;
        private ImageView img_tel;
        private ImageView img_msg;
        private TextView text_num;
        private TextView text_title;
        private TextView text_shop_name;
        private TextView text_status;
        private TextView text_price;
        private TextView text_total_price;
        private TextView text_really_total_price;
        private LinearLayout rela_logistics;
        private TextView text_logistics_price;
        private TextView text_gonyin;
        private TextView text_really_price;
        private TextView text_really_total_num;
        private TextView cancelText;
        private TextView delayText;
        private TextView deleteText;
        private TextView goodsDetailText;
        private TextView judgeText;
        private TextView logisticsText;
        private TextView payText;
        private TextView rejectedText;
        private TextView sendGoodsText;
        private TextView takeGoodsText;
    }

    // 显示删除订单的确认对话框
    private void showDeleteConfirm(final String sn, final int position) {
        // Builds the delete dialog and replaces deleteDialogUtil. Confirm dismisses first, then
        // delegates deletion to the fragment or, failing that, the search activity; with both
        // null, confirm only closes the dialog.
        deleteDialogUtil = new DialogHelper(activity, "警告",
                2,
                new DialogHelper.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        deleteDialogUtil.dismiss();
                        if (orderFragment != null) {
                            orderFragment.deleteOrder(sn, position);
                        } else {
                            if (searchActivity != null) {
                                searchActivity.deleteOrder(sn, position);
                            }
                        }
                    }

                    @Override
                    public void cancle() {
                        deleteDialogUtil.dismiss();
                    }
                });
        // The question is added as a plain TextView built at runtime.
        TextView tv = new TextView(activity);
        tv.setText("您确定要删除该订单？");
        deleteDialogUtil.addTextView(tv);
    }

    // 显示状态消息的确认对话框
    private void showStatusConfirm(final String sn, final String status,
                                   String message) {
        // Unlike delete, confirm here does not dismiss; the dialog stays open until
        // updateOrderStatus's callback dismisses it through the shared field.
        deleteDialogUtil = new DialogHelper(activity, "警告",
                2,
                new DialogHelper.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        // The sn and status captured from the button are sent unchanged.
                        updateOrderStatus(sn, status);
                    }

                    @Override
                    public void cancle() {
                        deleteDialogUtil.dismiss();
                    }
                });
        TextView tv = new TextView(activity);
        tv.setText(message);
        deleteDialogUtil.addTextView(tv);
    }

    // 更新订单状态
    private void updateOrderStatus(String sn, String status) {
        // Sends the order number and target status as an Order_Operate_Info body to
        // NewApi.Order_Operate; the 96 is passed to RequestParam unchanged.
        Order_Operate_Info operate_info = new Order_Operate_Info();
        operate_info.setSn(sn);
        operate_info.setStatus(status);
        RequestParam param = new RequestParam(NewApi.Order_Operate, operate_info, activity, 96);
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object object) {
                // Dismisses whichever dialog deleteDialogUtil points to when the response arrives,
                // which is the most recently opened one.
                deleteDialogUtil.dismiss();
                if (orderFragment != null) {
                    // Calls the fragment's onResume directly to reload the list; when hosted by
                    // the search activity nothing is refreshed here.
                    orderFragment.onResume();
                }
                // The server response object is shown to the user through its toString.
                BaseActivity2.ShowToast(activity, object.toString());
            }

            @Override
            public void onFailure(String msg) {
                // Failure also closes the dialog and shows the error message, so the user can
                // retry from the row.
                deleteDialogUtil.dismiss();
                BaseActivity2.ShowToast(activity, msg);
            }
        });
    }

    // 打开订单详情页面
    private void openOrderDetail(String sn, String shop_url, Boolean isSend,
                                 String type, int p) {
        // Packs sn, shop_url, isSend, type and the row position p into extras and starts
        // Order_DetailActivity; isSend is true only from the send-goods button's checks.
        Bundle bundle = new Bundle();
        bundle.putString("sn", sn);
        bundle.putString("shop_url", shop_url);
        bundle.putBoolean("isSend", isSend);
        bundle.putString("type", type);
        bundle.putInt("p", p);
        Intent intent = new Intent();
        intent.setClass(activity, Order_DetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
