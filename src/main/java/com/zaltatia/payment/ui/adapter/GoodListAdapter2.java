/*
 * Binds a list of GoodListInfo items to the rows of a shop-management ListView. Each row shows the
 * name, price, commission, stock, sales count, a type label and a square thumbnail. Rows are
 * recycled through a ViewHolder stored as the row view's tag. Share, edit and delete taps hand the
 * row position back to MyShopActivity. The take-down tap sends its own request through
 * RemoteClient and removes the item from the shared list on success. setList swaps in a new
 * backing list and redraws.
 */
package com.zaltatia.payment.ui.adapter;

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

import com.zaltatia.payment.ui.activity.MyShopActivity;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.AppConfig;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.imgutil.ImageLoader2;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 店铺管理listview
 */
public class GoodListAdapter2 extends BaseAdapter {
    /**
     * Backing list for every count, lookup and bind. The take-down callback removes entries from
     * this same object.
     */
    private List<GoodListInfo> goodList;
    private LayoutInflater inflater;
    private ListView listview;
    private MyShopActivity activity;
    private ImageLoader2 imageLoader;
    /**
     * Display width in pixels, read once at construction and used to size every thumbnail.
     */
    private int screenWidth;

    /**
     * Keeps the caller's list object itself rather than a copy. Changes made through either
     * reference appear after the next notifyDataSetChanged.
     */
    public GoodListAdapter2(List<GoodListInfo> goodList, MyShopActivity activity, ListView listview) {
        this.goodList = goodList;
        this.listview = listview;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        imageLoader = new ImageLoader2();
    }

    @Override
    public int getCount() {
        return goodList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when the ListView has no recycled view to offer. A recycled
        // view carries its ViewHolder in its tag, so findViewById runs once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.goodlist_item, null);
            holder.goodImage = (ImageView) convertView
                    .findViewById(R.id.goodimage_iv);
            holder.goodName = (TextView) convertView
                    .findViewById(R.id.goodname_tv);
            holder.priceTv = (TextView) convertView
                    .findViewById(R.id.price_tv);
            holder.sales_volume_tv = (TextView) convertView
                    .findViewById(R.id.sales_number_tv);
            holder.stock_tv = (TextView) convertView
                    .findViewById(R.id.stock_tv);
            holder.commissionTv = (TextView) convertView
                    .findViewById(R.id.commission_tv);
            holder.shareLayout = (LinearLayout) convertView
                    .findViewById(R.id.share_ll);
            holder.editLayout = (LinearLayout) convertView
                    .findViewById(R.id.edit_shop_ll);
            holder.removeLayout = (LinearLayout) convertView
                    .findViewById(R.id.remove_good_ll);
            holder.undercarriageLayout = (LinearLayout) convertView
                    .findViewById(R.id.undercarriage_ll);
            holder.goodTypeTv = convertView.findViewById(R.id.good_type_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so the click listeners below act on the item bound now, not on
        // whatever the row shows later.
        final GoodListInfo goodInfo = goodList.get(position);

        String imageUrl = UrlUtil.normalizeUrl(goodInfo.getThumb());
        // The ImageView's tag holds the URL it was last bound to. A recycled row switching to a
        // different good is reset to the placeholder, so the previous good's picture does not
        // linger. A first bind has no tag, so it always gets the placeholder.
        if (!imageUrl.equals((String) holder.goodImage.getTag())) {
            holder.goodImage.setImageResource(R.drawable.default_image);
        }
        holder.goodImage.setTag(imageUrl);
        // Drops trailing zeros and keeps at most two decimals, for example 12.50 shows as 12.5,
        // 10.0 as 10 and 3.456 as 3.46.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        StringUtil stringUtil = StringUtil.getInstance();
        holder.goodName.setText(goodInfo.getName());
        // An empty price shows as 0. Any other value goes through parseDouble, which throws on
        // non-numeric text.
        if (stringUtil.isEmpty(goodInfo.getPrice())) {
            holder.priceTv.setText("售价 ￥0");
        } else {
            Double price = Double.parseDouble(goodInfo.getPrice());
            holder.priceTv.setText("售价 ￥" + decimalFormat.format(price));
        }
        if (stringUtil.isEmpty(goodInfo.getCommission())) {
            holder.commissionTv.setText("佣金 ￥0");
        } else {
            Double commission = Double.parseDouble(goodInfo.getCommission());
            holder.commissionTv.setText("佣金 ￥" + decimalFormat.format(commission));
        }
        holder.stock_tv.setText(goodInfo.getStock());
        // Concatenating with an empty string turns the sales count into text before it is set.
        holder.sales_volume_tv.setText(goodInfo.getSale_count() + "");
        // An empty type counts as 0; otherwise it must be numeric, or parseInt throws. For values
        // outside 0 to 3 the label keeps whatever the recycled row last showed.
        switch (stringUtil.isEmpty(goodInfo.getType()) ? 0 : Integer.parseInt(goodInfo.getType())) {
            case 0: { // 自营商品标签显示
                holder.goodTypeTv.setBackgroundResource(R.drawable.self_support_shape);
                holder.goodTypeTv.setText("自营商品");
            }
            break;
            case 1: { // 品牌分销
                holder.goodTypeTv.setBackgroundResource(R.drawable.supplier);
                holder.goodTypeTv.setText("品牌分销");
            }
            break;
            case 2: { // 集市商品
                holder.goodTypeTv.setBackgroundResource(R.drawable.market_shape);
                holder.goodTypeTv.setText("集市商品");
            }
            break;
            case 3: { // 微商直供
                holder.goodTypeTv.setBackgroundResource(R.drawable.supplier);
                holder.goodTypeTv.setText("微商直供");
            }
            default:
                break;
        }

        LogUtil.info("imageurl:" + AppConfig.serverUrl + goodInfo.getThumb());
        // The thumbnail is requested with the same normalized URL that was just stored as the
        // view's tag.
        ImageLoader.getInstance().load(UrlUtil.normalizeUrl(goodInfo.getThumb()),
                400, 100, holder.goodImage, 2);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.goodImage.getLayoutParams();
        // Makes the thumbnail a square a third of the screen wide minus 20 pixels, for example
        // 1080 / 3 - 20 = 340 pixels on a 1080-pixel display.
        params1.width = screenWidth / 3 - 20;
        params1.height = screenWidth / 3 - 20;
        holder.goodImage.setLayoutParams(params1);

        // 分享
        holder.shareLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showShareDialog(1, position);
            }
        });
        // 商品编辑
        holder.editLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.editGood(position);
            }
        });
        // 下架商品
        holder.undercarriageLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the item with status "0" and passes it to RequestParam together with the
                // take-down URL and the activity.
                goodInfo.setStatus("0");
                RequestParam requestParam = new RequestParam(ApiUrls.goodsUpDownUrl,
                        goodInfo, activity, 70);
                RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
                    @Override
                    public void onSuccess(Object object) {
                        // Removes the item bound to this row. notifyDataSetChanged then
                        // rebinds, and every later row moves up one position.
                        goodList.remove(goodInfo);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // On failure the server's message is toasted and the item stays in the
                        // list.
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // 删除
        holder.removeLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.confirmDelete(position);
            }
        });
        return convertView;
    }

    /**
     * Replaces the backing list reference and redraws all rows from it.
     */
    public void setList(List<GoodListInfo> list) {
        this.goodList = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so binding avoids repeated findViewById calls.
     */
    class ViewHolder {
        ImageView goodImage;
        TextView goodName;
        TextView priceTv;
        TextView commissionTv;
        TextView sales_volume_tv;
        TextView stock_tv;
        LinearLayout shareLayout;
        LinearLayout editLayout;
        LinearLayout removeLayout;
        LinearLayout undercarriageLayout;  //下架
        TextView goodTypeTv;
    }
}
