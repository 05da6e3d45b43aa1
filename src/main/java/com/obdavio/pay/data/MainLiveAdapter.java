/*
 * Shows at most the first two GoodListInfo entries as rows, each with name, stock, price, sale
 * count, a 120×120 thumbnail and up to three badge images. getView reuses rows through a
 * ViewHolder tag, fills the text, and sets each badge from the item's rmid, rcid and rcimg values.
 * Every badge's visibility is reset on each call, so a reused row never keeps the previous item's
 * badges.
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

import java.util.ArrayList;

public class MainLiveAdapter extends BaseAdapter {
    ArrayList<GoodListInfo> datas;
    private LayoutInflater mInflater;

    /**
     * The inflater is built once here; the context itself is not kept.
     */
    public MainLiveAdapter(Context context, ArrayList<GoodListInfo> datas) {
        mInflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    private LayoutInflater getLayoutInflater() {
        return null;

    }

    @Override
    public int getCount() {
        // Caps the row count at two: a list of 5 gives 2, a list of 1 gives 1 and an empty list
        // gives 0, while a null list throws.
        return datas.size() <= 2 ? datas.size():2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Caches the row's four text views and four image views so reused rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        private TextView name_tv, stock_tv, sale_count_tv, price_tv;
        private ImageView image_logo, imageView1, imageView2, imageView3;// 标题图片
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.shouye_listview_item, parent, false);
            holder.image_logo = (ImageView) convertView.findViewById(R.id.imgshoushou);
            holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
            holder.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
            holder.name_tv = (TextView) convertView.findViewById(R.id.title);
            holder.stock_tv = (TextView) convertView.findViewById(R.id.stock_tv);
            holder.sale_count_tv = (TextView) convertView.findViewById(R.id.sale_count_tv);
            holder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name_tv.setText(datas.get(position).getName());
        holder.stock_tv.setText(datas.get(position).getStock());
        // Price is prefixed with a full-width yen sign; a null price would appear as the text
        // null.
        holder.price_tv.setText("￥" + datas.get(position).getPrice());
        // Concatenating with an empty string turns the sale count into text before it is set.
        holder.sale_count_tv.setText(datas.get(position).getSale_count() + "");
        String image_logo_tag = datas.get(position).getThumb();
        String rcUrl = datas.get(position).getRcimg();
        String rmid = datas.get(position).getRmid();
        String rcid = datas.get(position).getRcid();
        image_logo_tag = UrlUtil.normalizeUrl(image_logo_tag);
        rcUrl = UrlUtil.normalizeUrl(rcUrl);
        // Any rmid other than "0" shows the rebate badge; rmid must not be null, since equals is
        // called on it.
        if (!rmid.equals("0")) {
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView1.setImageResource(R.drawable.rebate);
        } else {
            holder.imageView1.setVisibility(View.GONE);
        }
        // The category badge is made visible first and hidden only when rcid is none of "1", "2"
        // or "3"; rcid must not be null.
        holder.imageView2.setVisibility(View.VISIBLE);
        if (rcid.equals("1")) {
            holder.imageView2.setImageResource(R.drawable.savingtype);
        } else if (rcid.equals("2")) {
            holder.imageView2.setImageResource(R.drawable.investment);
        } else if (rcid.equals("3")) {
            holder.imageView2.setImageResource(R.drawable.retirement);
        } else {
            holder.imageView2.setVisibility(View.GONE);
        }


        // The placeholder is set only when this view last held a different URL, so a reused row
        // does not show the previous item's picture and a rebind to the same item keeps its image;
        // the normalised URL must not be null.
        if (!image_logo_tag.equals((String) holder.image_logo.getTag())) {
            holder.image_logo.setImageResource(R.drawable.default_image);
        }
        holder.image_logo.setTag(image_logo_tag);
        ImageLoader.getInstance().load(image_logo_tag, 120, 120, holder.image_logo, 2);




        // The third image is shown only for a non-empty normalised rcimg; otherwise it becomes
        // INVISIBLE, which unlike GONE keeps its space in the row.
        holder.imageView3.setVisibility(View.VISIBLE);
        if (rcUrl != null && !"".equals(rcUrl)) {
            ImageLoader.getInstance().load(rcUrl, 80, 80, holder.imageView3, 2);
        } else {
            holder.imageView3.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

}
