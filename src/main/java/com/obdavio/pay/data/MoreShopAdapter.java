/*
 * Lists every GoodListInfo in the given list as a row with name, price, sold count, a 120×120
 * thumbnail and an optional 80×80 type badge. getView inflates moreshop_item only for new rows and
 * caches the child views in a ViewHolder tag. On each call it re-sets the text, the badge
 * visibility and the image tags, so a recycled row takes on the new item's state.
 */
package com.obdavio.pay.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.syh.pay.R;
import com.leon.commons.util.UrlUtil;

import java.util.List;

public class MoreShopAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and read on every getCount and getView call, so changes made through this field are
     * seen the next time the adapter asks for rows; a null list throws.
     */
    public  List<GoodListInfo> goods;
    private LayoutInflater inflater;

    public MoreShopAdapter(Context context, List<GoodListInfo> goods) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; callers read entries from goods instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder {
        private TextView more_shop_name_tv,more_shop_price_tv,more_shop_salecount_tv;
        private ImageView more_shop_logo_iv, more_shop_type_iv;// 标题图片
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.moreshop_item, parent, false);

            holder.more_shop_logo_iv = (ImageView) convertView.findViewById(R.id.more_shop_logo_iv);//商品头像
            holder.more_shop_name_tv = (TextView) convertView.findViewById(R.id.more_shop_name_tv);//商品名称
            holder.more_shop_price_tv = (TextView) convertView.findViewById(R.id.more_shop_price_tv);//商品价格
            holder.more_shop_salecount_tv = (TextView) convertView.findViewById(R.id.more_shop_salecount_tv);//商品已售数量
            holder.more_shop_type_iv = (ImageView) convertView.findViewById(R.id.imageView1);//标志图片

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.more_shop_name_tv.setText(goods.get(position).getName());
        holder.more_shop_price_tv.setText("￥" + goods.get(position).getPrice());
        // The sold count is wrapped in the 已售…件 text, e.g. 12 gives 已售12件.
        holder.more_shop_salecount_tv.setText("已售"+goods.get(position).getSale_count()+"件");
        String typeUrl = goods.get(position).getRcimg();
        typeUrl= UrlUtil.normalizeUrl(typeUrl);
        // The badge is made visible before the check because a recycled row may have hidden it; a
        // null or empty normalised rcimg hides it with GONE.
        holder.more_shop_type_iv.setVisibility(View.VISIBLE);
        if (typeUrl!=null&&!typeUrl.equals("")) {
            // The placeholder is set only when the URL differs from the one tagged on this view,
            // so rebinding the same item does not blank the badge; the tag is updated before
            // loading.
            if (!typeUrl.equals((String) holder.more_shop_type_iv.getTag())) {
                holder.more_shop_type_iv.setImageResource(R.drawable.default_image);
            }
            holder.more_shop_type_iv.setTag(typeUrl);
            ImageLoader.getInstance().load(typeUrl, 80, 80, holder.more_shop_type_iv, 2);
        }else {
            holder.more_shop_type_iv.setVisibility(View.GONE);
        }
        String logo_url = goods.get(position).getThumb();
        logo_url = UrlUtil.normalizeUrl(logo_url);
        // Same placeholder-then-load pattern for the thumbnail, but logo_url is not checked first,
        // so a null value makes equals throw.
        if (!logo_url.equals((String) holder.more_shop_logo_iv.getTag())) {
            holder.more_shop_logo_iv.setImageResource(R.drawable.default_image);
        }
        holder.more_shop_logo_iv.setTag(logo_url);
        ImageLoader.getInstance().load( logo_url, 120, 120, holder.more_shop_logo_iv, 2);

        return convertView;
    }

}
