/*
 * Adapts a list of finance items to grid cells. Each cell shows an icon and a name. Views are
 * reused through a ViewHolder stored as each view's tag. A null list counts as empty. Each bind
 * sets the cell's click listener, loads the icon and colors the name. Items with a URL or the bank
 * mark are drawn in black, and the rest in grey.
 */
package com.obdavio.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.obdavio.pay.data.Main_Index_FinancialData;
import com.leon.commons.util.UrlUtil;

import java.util.ArrayList;
import com.syh.pay.R;

public class NewFinancial_Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Main_Index_FinancialData> datas;
    private Boolean isActive;

    /**
     * Keeps a reference to the given list rather than a copy, so any change to that list shows up
     * on the next bind.
     */
    public NewFinancial_Adapter(Context context, ArrayList<Main_Index_FinancialData> datas) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null. Item data is read only inside getView, from datas.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so that the click listener created below captures this cell's item.
        final  Main_Index_FinancialData data =datas.get(position);

        ViewHolder holder = null;
        // A recycled view already holds its child views in the tag, so lookups happen only on
        // first inflation.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.newfinancial_item, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.newfinancial_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.newfinancial_item_tv);
            //给convertView添加一个标签
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


            // The listener is set each time a cell is bound, so a tap opens the item it shows. A non-empty
            // URL opens a web page titled with the item name. With no URL, only the bank mark opens anything.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (data.getUrl()!=null&&!data.getUrl().equals("")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", data.getUrl());
                        bundle.putString("title", data.getName());
                        BaseActivity2.startIntentPost(context, GoodsWeiViewActivityToYJ.class, bundle);
                    } else {
                        if (data.getMark().equals(NewFinancialFragment.BANK)) {
                            BaseActivity2.startIntent(context,GoodsWeiViewActivityToYinHang.class);
                        }
                    }
                }
            });
        // The order matters. An item with an empty URL and the bank mark is first set to grey,
        // then overridden to black by the check that follows.
        if (data.getUrl()!=null&&!data.getUrl().equals("")) {
            holder.name.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.huise));
        }
        if (data.getMark().equals(NewFinancialFragment.BANK)) {
            holder.name.setTextColor(context.getResources().getColor(R.color.black));
        }

        // The icon URL is normalized by UrlUtil and then loaded into the holder's image at 100 by
        // 100.
        String img_Url = UrlUtil.normalizeUrl(data.getIcon());
        ImageLoader.getInstance().load(img_Url, 100, 100, holder.img, 2);
        holder.name.setText(datas.get(position).getName());

        return convertView;
    }

    /**
     * Caches the icon and name views of one cell so they are not looked up again when the cell is
     * reused.
     */
    class ViewHolder {
        private ImageView img;
        private TextView name;
    }
}
