/*
 * Binds each goods item in a shared list to a recycled management row showing a thumbnail, type
 * label, price, commission, stock and a listing-status icon with its label. getView inflates a row
 * once, keeps its views in a GoodListViewHolder stored as the view tag, and rebinds every field on
 * each call. Tapping the status area passes the opposite status, the item id and the row position
 * to the owning activity's updateGoodStatus, so the status change itself happens outside this
 * adapter. The list is held by reference, so the caller must call notifyDataSetChanged after
 * changing it.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.IndividualMarketManageActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GoodListAdapter3 extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<GoodListInfo> data;
    private Context mContext;
    private StringUtil commonUtil;
    /**
     * Formats up to two decimals and drops trailing zeros, so "12.50" shows as "12.5" and "8.00"
     * as "8".
     */
    private DecimalFormat decimalFormat;
    private IndividualMarketManageActivity manageActivity;

    public GoodListAdapter3(Context context, ArrayList<GoodListInfo> data, IndividualMarketManageActivity manageActivity) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        decimalFormat = new DecimalFormat("#.##");
        commonUtil = StringUtil.getInstance();
        this.manageActivity = manageActivity;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A holder is created only for a freshly inflated row; a recycled row already carries one
        // in its tag.
        GoodListViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new GoodListViewHolder();
            view = inflater.inflate(R.layout.individual_market_manage_item, null);
            viewHolder.goodName = (TextView) view.findViewById(R.id.goodname_tv);
            viewHolder.price_tv = (TextView) view.findViewById(R.id.price_tv);
            viewHolder.commissionTv = (TextView) view.findViewById(R.id.commission_tv);
            viewHolder.stock_tv = (TextView) view.findViewById(R.id.stock_tv);
            viewHolder.statusImage = (ImageView) view.findViewById(R.id.status_image_iv);
            viewHolder.statusHint = (TextView) view.findViewById(R.id.status_hint_tv);
            viewHolder.goodImage = (ImageView) view.findViewById(R.id.goodimage_iv);
            viewHolder.goodType = (TextView) view.findViewById(R.id.good_type_tv);
            viewHolder.upDownLayout = (LinearLayout) view.findViewById(R.id.up_down_process_ll);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GoodListViewHolder) view.getTag();
        }
        final GoodListInfo goodInfo = data.get(position);
        //查看是否可以加载新图片
        String imgUrl = UrlUtil.normalizeUrl(goodInfo.getThumb());
        // The tag remembers the URL last bound to this ImageView. The placeholder is reset only
        // when a recycled row switches to a different picture, so rebinding the same item does not
        // flash the default image.
        if (!imgUrl.equals(viewHolder.goodImage.getTag())) {
            viewHolder.goodImage.setImageResource(R.drawable.default_image);
            viewHolder.goodImage.setTag(imgUrl);
        }
        ImageLoader.getInstance().load(imgUrl, 100, 100, viewHolder.goodImage, 2);
        //商品类型
        int type = 0;
        // An empty type counts as 0, and a non-numeric type throws NumberFormatException. Values
        // outside 0 to 3 match no case, so no label text is set.
        type = !commonUtil.isEmpty(goodInfo.getType()) ? Integer.parseInt(goodInfo.getType()) : 0;
        switch (type) {
            case 0://自营
                viewHolder.goodType.setText("自营商品");
                break;
            case 1://品牌分销
                viewHolder.goodType.setText("品牌分销");
                break;
            case 2://集市
                viewHolder.goodType.setText("集市商品");
                break;
            case 3://微商直供
                viewHolder.goodType.setText("微商直供");
                break;
        }
        //名称
        String goodName = goodInfo.getName();
        viewHolder.goodName.setText(goodName);
        //价格
        String price = !commonUtil.isEmpty(goodInfo.getPrice()) ? decimalFormat.format(Double.parseDouble(goodInfo.getPrice())) : "0.00";
        viewHolder.price_tv.setText(price);
        //佣金
        String commission = !commonUtil.isEmpty(goodInfo.getCommission()) ? decimalFormat.format(Double.parseDouble(goodInfo.getCommission())) : "0.00";
        viewHolder.commissionTv.setText(commission);
        //库存
        viewHolder.stock_tv.setText(goodInfo.getStock());
        //上下架状态
        int market_status = goodInfo.getMarket_status();
        // Only status 0 gets the first icon and label; every other value, not just 1, gets the
        // second pair.
        if (market_status == 0) {
            viewHolder.statusImage.setImageResource(R.drawable.glsp_icon_sj);
            viewHolder.statusHint.setText("上架");
        } else {
            viewHolder.statusImage.setImageResource(R.drawable.gysxq_icon_xj);
            viewHolder.statusHint.setText("下架");
        }
        final ImageView _kIV = viewHolder.statusImage;
        final TextView _seekTV = viewHolder.statusHint;
        // The listener is replaced on every bind so that it closes over this call's goodInfo and
        // position. Otherwise a recycled row would act on the item it showed before.
        viewHolder.upDownLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The status is read when the tap happens, not at bind time, so a change made to
                // the item after binding is what decides the request.
                int marketStatus = goodInfo.getMarket_status();
                // The result is unused. An empty stock reads as 0, but any other stock that is not
                // an integer throws here, and then the update is never sent.
                Integer.parseInt(commonUtil.isEmpty(goodInfo.getStock()) ? "0" : goodInfo.getStock());
                // Only status 1 sends "0"; 0 and any other value send "1". The second argument is
                // always "0", and the position lets the activity find the row.
                if (marketStatus == 1) {
                    manageActivity.updateGoodStatus("0", "0", goodInfo.getId(), position);
                } else {
                    manageActivity.updateGoodStatus("1", "0", goodInfo.getId(), position);
                }
            }
        });
        return view;
    }

    /**
     * Caches the row's child views so that findViewById runs once per inflated row rather than on
     * every bind.
     */
    private class GoodListViewHolder {
        TextView goodName;
        TextView price_tv;
        TextView commissionTv;
        TextView stock_tv;
        ImageView statusImage;
        TextView statusHint;
        ImageView goodImage;
        TextView goodType;
        LinearLayout upDownLayout;
    }
}
