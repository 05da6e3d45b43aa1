/*
 * Feeds a grid with one cell for each Main_Index_App_IndeDate entry, showing its title, subtitle
 * and a 50×50 image. getView inflates the shougridview layout only when no recycled cell is given,
 * and caches the child views in a ViewHolder tag. On every call it recolours the title by position
 * and resets then hides divider lines. In a two-column layout this leaves only the dividers
 * between the first four cells.
 */
package com.obdavio.pay.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.util.ImageLoader;
import com.syh.pay.R;
import com.leon.commons.util.UrlUtil;

import java.util.ArrayList;

public class MainAppIndeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Main_Index_App_IndeDate> datas;
    private LayoutInflater mInflater;
    private View bottomDivider, rightDivider;

    /**
     * Keeps the caller's list reference; getCount and getView read it directly, so a null list
     * fails on first use and later changes to the list are seen on the next call.
     */
    public MainAppIndeAdapter(Context context, ArrayList<Main_Index_App_IndeDate> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must take entries from the list they passed
        // in rather than from getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder {
        private ImageView app_inde_img;// 标题图片
        private TextView app_inde_title, app_inde_subtitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Fetched again each time a new cell is inflated and stored in the field.
            mInflater = LayoutInflater.from(context);

            convertView = mInflater.inflate(R.layout.shougridview, parent, false);
            holder = new ViewHolder();

            holder.app_inde_img = (ImageView) convertView.findViewById(R.id.app_inde_img_iv);
            holder.app_inde_title = (TextView) convertView.findViewById(R.id.app_inde_title_tv);
            holder.app_inde_subtitle = (TextView) convertView.findViewById(R.id.app_inde_subtitle_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only positions 0 to 3 get a fixed title colour; a recycled cell bound at position 4 or
        // later keeps the colour set for its earlier position.
        switch (position) {
            case 0:
                holder.app_inde_title.setTextColor(context.getResources().getColor(R.color._hang));
                break;
            case 1:
                holder.app_inde_title.setTextColor(context.getResources().getColor(R.color._hong));
                break;
            case 2:
                holder.app_inde_title.setTextColor(context.getResources().getColor(R.color._lv));
                break;
            case 3:
                holder.app_inde_title.setTextColor(context.getResources().getColor(R.color._lang));
                break;
        }


        holder.app_inde_title.setText(datas.get(position).getTitle());
        holder.app_inde_subtitle.setText(datas.get(position).getSubtitle());
        String image_logo_tag = datas.get(position).getImg();
        image_logo_tag = UrlUtil.normalizeUrl(image_logo_tag);
        ImageLoader.getInstance().load(image_logo_tag, 50, 50, holder.app_inde_img, 2);

        // Divider views are looked up on every call rather than cached in the holder, so these
        // fields only ever refer to the most recently bound cell.
        bottomDivider = convertView.findViewById(R.id.grid_fengeview_bottom);
        rightDivider = convertView.findViewById(R.id.grid_fengeview_right);
        // Both dividers are reset to visible first because a recycled cell may have hidden them
        // for its earlier position.
        rightDivider.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
        // Odd positions form the right column, e.g. position 3 gives 3 % 2 = 1, so its right
        // divider is hidden.
        if (position % 2 == 1) {
            rightDivider.setVisibility(View.GONE);
        }
        // Positions 2 and 3 form the second row and lose the bottom divider: position 0 keeps both
        // dividers, while position 3 loses both.
        if (position == 2 || position == 3) {
            bottomDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

}
