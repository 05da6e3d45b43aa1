/*
 * Lists GoodListInfo products for a ManageGoodsActivity, with a Boolean selection flag kept per
 * position in a list parallel to goods. In edit mode, each row shows a select icon in place of the
 * status icon. Outside edit mode, a tap area lists or delists the product through a remote
 * request. getView formats price, stock, sales, commission, type label and status, starts an async
 * thumbnail load matched to rows by view tag, and wires both click handlers. updateGoodStatus
 * sends the flipped status; on success, it rewrites the goods entry and, if the row still shows
 * that product, its icon and hint. The constructor and setGoods size isSeclet to goods; selectAll,
 * deselectAll and hasSelected walk it.
 */
package com.zaltatia.payment.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.activity.ManageGoodsActivity;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.imgutil.ImageLoader2;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {

    /**
     * Public; assigning it directly instead of through setGoods leaves isSeclet at its old length,
     * while getView indexes both lists by the same position.
     */
    public List<GoodListInfo> goods;
    /**
     * One flag per position of goods; getView draws the select icon from it, and the click handler
     * flips it.
     */
    public List<Boolean> isSeclet;
    private LayoutInflater inflater;
    private ManageGoodsActivity activity;
    private boolean editMode = false;
    /**
     * The image-load callback searches this ListView for the ImageView whose tag equals the loaded
     * URL.
     */
    private ListView listview;
    /**
     * Screen width in pixels, read once at construction; each thumbnail is sized to a third of it
     * minus 20.
     */
    private int screenWidth;
    private ImageLoader2 imageLoader;

    public GoodsAdapter(Context context, List<GoodListInfo> goods,
                        Activity activity, ListView listView) {
        inflater = LayoutInflater.from(context);
        this.goods = goods;
        isSeclet = new ArrayList<Boolean>();
        for (int i = 0; i < goods.size(); i++) {
            isSeclet.add(false);
        }
        // The cast throws ClassCastException unless the given activity is a ManageGoodsActivity.
        this.activity = (ManageGoodsActivity) activity;
        listview = listView;
        DisplayMetrics displayMetrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        imageLoader = new ImageLoader2();
    }

    @Override
    public int getCount() {

        return goods.size();
    }

    @Override
    public Object getItem(int position) {

        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        GoodsViewHolder holder;

        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = inflater.inflate(R.layout.manage_goods_item, null);
            holder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
            holder.nameTv = (TextView) convertView
                    .findViewById(R.id.goodname_tv);
            holder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            holder.commissionTv = (TextView) convertView
                    .findViewById(R.id.commission_tv);
            holder.stock_tv = (TextView) convertView.findViewById(R.id.stock_tv);
            holder.volumeTv = (TextView) convertView.findViewById(R.id.volume_tv);
            holder.goodImage = (ImageView) convertView
                    .findViewById(R.id.goodimage_iv);
            holder.statusImage = (ImageView) convertView
                    .findViewById(R.id.status_image_iv);
            holder.statusHint = (TextView) convertView
                    .findViewById(R.id.status_hint_tv);
            holder.selectImage = (ImageView) convertView
                    .findViewById(R.id.select_iv);
            holder.upDownLayout = (LinearLayout) convertView.findViewById(R.id.up_down_process_ll);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        final GoodListInfo goodInfo = goods.get(position);

        holder.nameTv.setText(goodInfo.getName());
        StringUtil stringUtil = StringUtil.getInstance();
        // "#.##" keeps at most two decimals and drops trailing zeros: 12.50 gives "12.5", 3.456
        // gives "3.46" and 10.0 gives "10".
        DecimalFormat df = new DecimalFormat("#.##");
        // An empty price shows 0; a non-empty price must parse as a double, or
        // NumberFormatException is thrown. Commission below follows the same rule.
        if (stringUtil.isEmpty(goodInfo.getPrice())) {
            holder.price_tv.setText("售价：￥0");
        } else {
            Double price = Double.parseDouble(goodInfo.getPrice());
            holder.price_tv.setText("售价：￥" + df.format(price));
        }
        holder.stock_tv.setText("库存：" + goodInfo.getStock());
        holder.volumeTv.setText("销量：" + goodInfo.getSale_count());
        if (stringUtil.isEmpty(goodInfo.getCommission())) {
            holder.commissionTv.setText("佣金：￥0");
        } else {
            Double commission = Double.parseDouble(goodInfo.getCommission());
            holder.commissionTv.setText("佣金：￥" + df.format(commission));
        }
        LogUtil.info("type:" + goodInfo.getType());
        // Type codes 0 to 3 each set a label and background; any other integer sets neither, so a
        // recycled row keeps its old label.
        switch (Integer.parseInt(goodInfo.getType())) {
            case 0:
                holder.typeTv.setBackgroundResource(R.drawable.self_support_shape);
                holder.typeTv.setText("自营商品");
                break;
            case 1:
                holder.typeTv.setBackgroundResource(R.drawable.supplier);
                holder.typeTv.setText("品牌分销");
                break;
            case 2:
                holder.typeTv.setBackgroundResource(R.drawable.market_shape);
                holder.typeTv.setText("集市商品");
                break;
            case 3:
                holder.typeTv.setBackgroundResource(R.drawable.supplier);
                holder.typeTv.setText("微商直供");
                break;
        }
        //编辑模式
        if (editMode) {
            // In edit mode, the hint shows the current state (delisted for status 0, listed
            // otherwise). In normal mode, it shows the action a tap will take (list for status 0,
            // delist otherwise).
            holder.statusImage.setVisibility(View.GONE);
            holder.selectImage.setVisibility(View.VISIBLE);
            if (Integer.parseInt(goodInfo.getStatus()) == 0) {
                holder.statusHint.setText("已下架");
            } else
                holder.statusHint.setText("已上架");

        } else {
            holder.selectImage.setVisibility(View.GONE);
            holder.statusImage.setVisibility(View.VISIBLE);
            if (Integer.parseInt(goodInfo.getStatus()) == 0) {
                holder.statusImage.setImageResource(R.drawable.glsp_icon_sj);
                holder.statusHint.setText("上架");
            } else {
                holder.statusImage.setImageResource(R.drawable.gysxq_icon_xj);
                holder.statusHint.setText("下架");
            }
        }
        LogUtil.info("stock=" + goodInfo.getStock());
        // Placed after the mode branch so that a stock of "0" overrides the hint in both modes and
        // hides the status icon; the tap handler below also refuses to act when stock is 0.
        if (goodInfo.getStock().equals("0")) {
            LogUtil.info("执行库存不足");
            holder.statusImage.setVisibility(View.GONE);
            holder.statusHint.setText("库存不足");
        }
        if (isSeclet.get(position)) {
            LogUtil.info("isselect=true position=" + position);
            holder.selectImage.setImageResource(R.drawable.glsp_icon_dg);
        } else {
            LogUtil.info("isselect=false position=" + position);
            holder.selectImage.setImageResource(R.drawable.glsp_icon_wdg);
        }
        // getThumb must be non-null. The row falls back to the placeholder unless its ImageView's
        // tag equals this thumb string.
        String tag = goodInfo.getThumb();
        if (!tag.equals((String) holder.goodImage.getTag())) {
            holder.goodImage.setImageResource(R.drawable.default_image);
        }
        // The tag set here is the exact URL the load callback searches for, so a bitmap arriving
        // after the row was rebound to another product finds no view, or only the view now tagged
        // with that URL.
        holder.goodImage.setTag(UrlUtil.normalizeUrl(tag));
        Bitmap bitmap = imageLoader.loadBitmapAsync(activity,
                UrlUtil.normalizeUrl(goodInfo.getThumb()),
                new ImageLoader2.OnBitmapLoadedListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, String url) {
                        ImageView iv = (ImageView) listview.findViewWithTag(url);
                        // 解决图片显示错位问题
                        if (iv != null && bitmap != null) {
                            iv.setImageBitmap(bitmap);
                        }
                    }
                }, null);
        // A non-null return is shown at once; null leaves the placeholder until the listener
        // supplies the bitmap.
        if (bitmap != null) {
            holder.goodImage.setImageBitmap(bitmap);
        } else {
            holder.goodImage.setImageResource(R.drawable.default_image);
        }
        // Unselecting also calls activity.resetSelectAll, while selecting does not.
        // notifyDataSetChanged rebinds so the icon is redrawn from isSeclet.
        holder.selectImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSeclet.get(position)) {
                    isSeclet.set(position, false);

                    activity.resetSelectAll();
                } else {
                    isSeclet.set(position, true);
                }
                notifyDataSetChanged();
            }
        });
        // Captured for the network callback, which writes to these view objects only while their
        // tag still names this item.
        holder.statusImage.setTag(goodInfo);
        final ImageView imageView = holder.statusImage;
        final TextView textView = holder.statusHint;

        // Status and stock are parsed at tap time, so a tap after a successful change sends the
        // updated status; a stock of 0 sends nothing, and a non-numeric stock throws.
        holder.upDownLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int status = Integer.parseInt(goodInfo.getStatus());
                int stock = Integer.parseInt(goodInfo.getStock());
                if (stock != 0) {
                    updateGoodStatus(goodInfo.getId(), status, imageView,
                            textView, position);
                }
            }
        });
        // The image's parent must be a RelativeLayout for this cast. Both sides are set to
        // screenWidth / 3 - 20: a 1080-pixel-wide screen gives a 340 by 340 thumbnail.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.goodImage.getLayoutParams();
        layoutParams.width = screenWidth / 3 - 20;
        layoutParams.height = screenWidth / 3 - 20;
        holder.goodImage.setLayoutParams(layoutParams);
        return convertView;
    }


    /**
     * Triggers a rebind so every visible row switches between the select icon and the status icon.
     */
    public void setEditMode(boolean edit) {
        this.editMode = edit;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 上架或下架商品
     *
     * @param goodId
     */
    private void updateGoodStatus(String goodId, final int status, final ImageView imageView,
                                  final TextView statusTv, final int position) {
        // The request body holds only the id and the flipped status: a current status of 0 sends
        // "1", and any other value sends "0".
        final GoodListInfo info = new GoodListInfo();
        if (status == 0) {
            info.setStatus("1");
        } else {
            info.setStatus("0");
        }
        info.setId(goodId);

        RequestParam param = new RequestParam(ApiUrls.goodsUpDownUrl, info,
                activity, 70);
        // The loading indicator shown here is hidden by both callbacks, so each request ends with
        // it dismissed.
        activity.showLoading();
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

            @Override
            public void onSuccess(Object result) {

                activity.hideLoading();
                LogUtil.info("status=" + status);

                // An identity check: the view holder may have been rebound to another product
                // while the request ran, and then only the list entry is updated, not the views.
                boolean sameRow = imageView.getTag() == goods.get(position);
                // Uses the status captured at tap time. After 0 the product is listed, so the hint
                // offers delisting; after 1 the reverse. Other values change neither the views nor
                // the list.
                if (status == 0) {
                    if (sameRow) {
                        imageView.setImageResource(R.drawable.glsp_icon_xj);
                        statusTv.setText("下架");
                    }
                    goods.get(position).setStatus("1");
                } else if (status == 1) {
                    if (sameRow) {
                        imageView.setImageResource(R.drawable.glsp_icon_sj);
                        statusTv.setText("上架");
                    }
                    goods.get(position).setStatus("0");
                }
                // The success result is cast to String and shown as the message.
                Toast.makeText(activity, (String) result, Toast.LENGTH_SHORT)
                        .show();

            }

            @Override
            public void onFailure(String e) {

                activity.hideLoading();
                // The failure text is shown as is, and no state is changed.
                Toast.makeText(activity, e, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Sets every flag and rebinds; the select icons appear only in edit mode.
     */
    public void selectAll() {
        for (int i = 0; i < isSeclet.size(); i++) {
            isSeclet.set(i, true);
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (int i = 0; i < isSeclet.size(); i++) {
            isSeclet.set(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Stops at the first selected flag; an empty goods list returns false.
     */
    public boolean hasSelected() {
        boolean flag = false;
        for (int i = 0; i < isSeclet.size(); i++) {
            if (isSeclet.get(i)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Caches one row's widgets; statusImage's tag is also reused to hold the product bound to the
     * row.
     */
    private class GoodsViewHolder {
        TextView typeTv;
        TextView nameTv;
        TextView commissionTv;
        TextView stock_tv;
        TextView price_tv;
        TextView volumeTv;
        ImageView goodImage;
        ImageView statusImage;
        TextView statusHint;
        ImageView selectImage;
        LinearLayout upDownLayout;

    }

    /**
     * Rebuilds isSeclet to the new length, so every earlier selection is dropped.
     */
    public void setGoods(List<GoodListInfo> goods) {
        this.goods = goods;
        isSeclet.clear();
        for (int i = 0; i < goods.size(); i++) {
            isSeclet.add(false);
        }
        notifyDataSetChanged();
    }
}
