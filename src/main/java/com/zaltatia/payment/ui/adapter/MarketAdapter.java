/*
 * Builds one row per shop showing its logo, its name, a button to open the shop and up to two
 * goods previews with picture, name, price and commission. getView picks which preview blocks are
 * visible from the size of the shop's goods list, then bindGoods fills block 0 or 1 from the goods
 * at that index. Every clickable part gets a MarketClickListener carrying the row position. That
 * listener reads the shop list again when tapped and starts the shop screen or the goods detail
 * screen, passing ids in a Bundle. Views are cached in a MarketViewHolder stored as the row tag.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.GoodsDetailActivity;
import com.zaltatia.payment.ui.activity.ShopActivity;
import com.zaltatia.payment.ui.info.GoodListInfo2;
import com.zaltatia.payment.ui.info.MyMarket;
import com.leon.commons.imgutil.ImageDisplayHelper;
import com.leon.commons.util.DisplayUtil;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

public class MarketAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The shop list is held by reference, and getCount and the click listeners read it directly,
     * so it must not be null.
     */
    private ArrayList<MyMarket> data;

    Context mContext;

    public MarketAdapter(Context context, ArrayList<MyMarket> data) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.data = data;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        MarketViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new MarketViewHolder();
            view = inflater.inflate(R.layout.individual_market_item, null);

            viewHolder.shopIcon = (ImageView) view.findViewById(R.id.imgv_shop_icon);
            viewHolder.shopName = (TextView) view.findViewById(R.id.tv_shop_name);
            viewHolder.gotoShop = (TextView) view.findViewById(R.id.tv_goto_shop);
            viewHolder.item1Layout = view.findViewById(R.id.rl_market_item1);

            viewHolder.goodsImage1 = (ImageView) view.findViewById(R.id.goods_image_iv1);
            viewHolder.item2Layout = view.findViewById(R.id.rl_market_item2);

            viewHolder.normalLayout = view.findViewById(R.id.rl_market_normal);

            viewHolder.goodsImage1 = (ImageView) view.findViewById(R.id.goods_image_iv1);
            viewHolder.goodsName1 = (TextView) view.findViewById(R.id.tv_goods_name1);
            viewHolder.price1 = (TextView) view.findViewById(R.id.tv_price1);
            viewHolder.commission1 = (TextView) view.findViewById(R.id.tv_commission1);

            viewHolder.goodsImage2 = (ImageView) view.findViewById(R.id.goods_image_iv2);
            viewHolder.goodsName2 = (TextView) view.findViewById(R.id.tv_goods_name2);
            viewHolder.price2 = (TextView) view.findViewById(R.id.tv_price2);
            viewHolder.commission2 = (TextView) view.findViewById(R.id.tv_commission2);

            view.setTag(viewHolder);
        } else {
            viewHolder = (MarketViewHolder) view.getTag();
        }
        MyMarket market = this.data.get(position);
        ArrayList<GoodListInfo2> goods = market.getGoods();
        // A null goods list hides both preview blocks and normalLayout, the same as an empty one.
        if (goods != null) {
            if (goods.size() == 0) {
                viewHolder.item1Layout.setVisibility(View.GONE);
                viewHolder.item2Layout.setVisibility(View.GONE);
                viewHolder.normalLayout.setVisibility(View.GONE);
            } else if (goods.size() == 1) {
                viewHolder.item1Layout.setVisibility(View.VISIBLE);
                viewHolder.item1Layout.setOnClickListener(new MarketClickListener(position));
                viewHolder.item2Layout.setVisibility(View.GONE);
                viewHolder.normalLayout.setVisibility(View.VISIBLE);
                bindGoods(viewHolder, market, firstGoodsIndex);
            } else if (goods.size() == 2) {
                viewHolder.item1Layout.setVisibility(View.VISIBLE);
                viewHolder.item2Layout.setVisibility(View.VISIBLE);
                viewHolder.normalLayout.setVisibility(View.GONE);
                bindGoods(viewHolder, market, firstGoodsIndex);
                bindGoods(viewHolder, market, secondGoodsIndex);
                viewHolder.item1Layout.setOnClickListener(new MarketClickListener(position));
                viewHolder.item2Layout.setOnClickListener(new MarketClickListener(position));
            }
        } else {
            viewHolder.item1Layout.setVisibility(View.GONE);
            viewHolder.item2Layout.setVisibility(View.GONE);
            viewHolder.normalLayout.setVisibility(View.GONE);
        }
        // These listeners are set for every row whatever the goods count, each carrying this row's
        // position. Blocks that are GONE receive no taps.
        viewHolder.gotoShop.setOnClickListener(new MarketClickListener(position));
        viewHolder.item1Layout.setOnClickListener(new MarketClickListener(position));
        viewHolder.item2Layout.setOnClickListener(new MarketClickListener(position));

        String shopUrl = UrlUtil.normalizeUrl(market.getLogo());
        // The placeholder is shown when the logo is missing or the row last showed a different
        // URL. The tag then records the current URL, so the next bind of the same shop skips the
        // reset.
        if (market.getLogo() == null || !shopUrl.equals(viewHolder.shopIcon.getTag())) {
            viewHolder.shopIcon.setImageResource(R.drawable.wdsz_icon_tx);
        }
        viewHolder.shopIcon.setTag(shopUrl);
        ImageDisplayHelper.displayImage(UrlUtil.normalizeUrl(market.getLogo()), viewHolder.shopIcon,
                ImageDisplayHelper.MODE_DEFAULT);
        viewHolder.shopName.setText(market.getName());
        return view;
    }

    /**
     * Sizes the preview image as a square 40% of the screen width, for example 432 by 432 on a
     * 1080-pixel-wide screen. It then fills the first block for index 0 or the second for index 1.
     * The LayoutParams object comes from goodsImage1 and is also the one set on goodsImage2, so
     * both images share it. The goods list must hold an entry at index.
     */
    private void bindGoods(MarketViewHolder viewHolder, MyMarket market, int index) {
        ViewGroup.LayoutParams lParams = viewHolder.goodsImage1.getLayoutParams();
        lParams.width = (int) (DisplayUtil.getScreenWidth(mContext) * 0.4);
        lParams.height = (int) (DisplayUtil.getScreenWidth(mContext) * 0.4);
        StringUtil commonUtil = StringUtil.getInstance();
        if (index == 0) {
            viewHolder.goodsImage1.setLayoutParams(lParams);
            ImageDisplayHelper.displayImage(UrlUtil.normalizeUrl(market.getGoods().get(index).getThumb()), viewHolder.goodsImage1,
                    ImageDisplayHelper.MODE_DEFAULT);
            // Adding "" makes a null name show as the text "null".
            viewHolder.goodsName1.setText(market.getGoods().get(index).getName() + "");
            // The price is shown as stored, prefixed with the currency sign ￥, with no empty check
            // or formatting. An empty commission, by contrast, falls back to "0.00".
            viewHolder.price1.setText("￥" + market.getGoods().get(index).getPrice());
            String commission1 = market.getGoods().get(index).getCommission();
            commission1 = commonUtil.isEmpty(commission1) ? "0.00" : commission1;
            viewHolder.commission1.setText("佣金" + commission1);
        } else if (index == 1) {
            viewHolder.goodsImage2.setLayoutParams(lParams);
            ImageDisplayHelper.displayImage(UrlUtil.normalizeUrl(market.getGoods().get(index).getThumb()), viewHolder.goodsImage2,
                    ImageDisplayHelper.MODE_DEFAULT);
            viewHolder.goodsName2.setText(market.getGoods().get(index).getName() + "");
            viewHolder.price2.setText("￥" + market.getGoods().get(index).getPrice());
            String commission2 = market.getGoods().get(index).getCommission();
            commission2 = commonUtil.isEmpty(commission2) ? "0.00" : commission2;
            viewHolder.commission2.setText("佣金" + commission2);
        }
    }

    /**
     * Holds only the row position and looks up the shop and its goods when tapped, so a tap acts
     * on whatever the list holds at that position at that moment.
     */
    class MarketClickListener implements View.OnClickListener {

        private int position;

        public MarketClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the id of the tapped view, so one listener class serves the shop
            // button and both preview blocks; any other id does nothing.
            switch (view.getId()) {
                case R.id.tv_goto_shop:
                    Intent intent = new Intent(mContext, ShopActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("usid", data.get(position).getUsid());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    break;

                case R.id.rl_market_item1:
                    openGoodsDetail(firstGoodsIndex);
                    break;

                case R.id.rl_market_item2:
                    openGoodsDetail(secondGoodsIndex);
                    break;
            }
        }

        /**
         * The index, 0 or 1, picks the goods item. The extras carry its id as "gid", its n_status,
         * the flag isMarket set to true and the shop's usid.
         */
        private void openGoodsDetail(int index) {
            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
            Bundle _bundle = new Bundle();
            _bundle.putString("gid", data.get(position).getGoods().get(index).getId());
            _bundle.putString("n_status", data.get(position).getGoods().get(index).getN_status());
            _bundle.putBoolean("isMarket", true);
            _bundle.putInt("usid", data.get(position).getUsid());
            intent.putExtras(_bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * Fixed indexes of the two preview blocks. Both bindGoods and the click listener use them, so
     * a block opens the same item it shows.
     */
    private int firstGoodsIndex = 0;
    private int secondGoodsIndex = 1;

    /**
     * Caches the views of the shop header, the two preview blocks and normalLayout, found once per
     * inflated row.
     */
    private class MarketViewHolder {
        ImageView shopIcon;
        TextView shopName;
        TextView gotoShop;

        View item1Layout;
        ImageView goodsImage1;
        TextView goodsName1;
        TextView price1;
        TextView commission1;

        View item2Layout;
        ImageView goodsImage2;
        TextView goodsName2;
        TextView price2;
        TextView commission2;

        View normalLayout;
    }

}
