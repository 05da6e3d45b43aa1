/*
 * Shows a supplier's goods in a two-column grid with the same square thumbnail, price, commission
 * and tick toggle as the goods grid, plus a cell background that marks ticked cells. Picks are
 * kept in the static cacheMap and pendingCacheMap on AppConstants. Newly ticked goods with is_add
 * "0" go into cacheMap, and goods with is_add "1" that the user unticks go into pendingCacheMap. A
 * good counts as ticked when it is in cacheMap, or when it has is_add "1" and is absent from
 * pendingCacheMap. After each accepted toggle, the running count goes to
 * Supplier1.refreshCountLabels.
 */
package com.zaltatia.payment.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.Supplier1;
import com.zaltatia.payment.ui.api.AppConstants;
import com.zaltatia.payment.ui.info.goodInfo;
import com.leon.commons.imgutil.ImageLoader2;
import com.leon.commons.util.ToastUtil;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: SupplierGridAdapter
 * @Description: 供应商商品列表的适配器
 */
public class SupplierGridAdapter extends BaseAdapter {

    private GridView gridView;
    private Activity activity;
    private ArrayList<goodInfo> mList;
    private ImageLoader2 imageLoader;
    private int numColumns = 2;
    /**
     * Half the default display width, taken at construction; a 720 px display gives 360, and
     * images are then set to 350 by 350.
     */
    private int itemSize;
    private Map<String, String> labels = new HashMap<String, String>();
    private Display display;

    public SupplierGridAdapter(Activity activity, GridView gridView, ArrayList<goodInfo> mList) {
        WindowManager wm = activity.getWindowManager();
        display = wm.getDefaultDisplay();
        itemSize = (display.getWidth() / numColumns);
        this.gridView = gridView;
        this.activity = activity;
        this.mList = mList;
        imageLoader = new ImageLoader2();
    }

    @Override
    public int getCount() {
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Defers to BaseAdapter, which reports a single view type, so any recycled cell can serve any
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SupplierViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SupplierViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.provide_grvid, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_provide);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.provide_textView_title);
            viewHolder.titleText2 = (TextView) convertView.findViewById(R.id.provide_textView_title2);
            viewHolder.selectImage = (ImageView) convertView.findViewById(R.id.provide_img_select);
            viewHolder.selectedImage = (ImageView) convertView.findViewById(R.id.provide_img_selected);
            viewHolder.brokerageText = (TextView) convertView.findViewById(R.id.provide_textView_brokerage);
            // The cell's outer layout, whose background switches between the ticked and normal
            // drawables.
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.supplier_item_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SupplierViewHolder) convertView.getTag();
        }
        final goodInfo good = mList.get(position);
        viewHolder.titleText.setText(good.getName());
        viewHolder.titleText2.setText("售价:￥ " + good.getPrice());
        viewHolder.brokerageText.setText("佣金:￥ " + good.getBrokerage());

        String[] imgs;
        if (good.getImg().contains(",")) {
            imgs = good.getImg().split(",");
        } else {
            imgs = new String[]{good.getImg()};
        }
        // The normalized thumbnail URL is both the load key and the image view's tag.
        final String imgUrl = UrlUtil.normalizeUrl(good.getThumb());
        LinearLayout.LayoutParams para;
        // Requires the image's parent to be a LinearLayout; the image becomes a square 10 px
        // smaller than the column.
        para = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
        para.width = itemSize - 10;
        para.height = itemSize - 10;
        viewHolder.imageView.setLayoutParams(para);
        // Tagging with the URL lets the async callback find the cell still showing this good;
        // after recycling the tag changes, so a stale bitmap finds no view.
        viewHolder.imageView.setTag(imgUrl);
        Bitmap bitmap = imageLoader.loadBitmapAsync(activity, imgUrl, new ImageLoader2.OnBitmapLoadedListener() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, String imageUrl) {
                // Looked up by tag through the grid, not through the holder, because the holder's
                // cell may now show another good.
                ImageView iv = (ImageView) gridView.findViewWithTag(imageUrl);
                if (iv != null && bitmap != null) {
                    iv.setImageBitmap(bitmap);
                }
            }
        }, null);
        // A bitmap returned at once is shown; otherwise the default image stays until the callback
        // fills it.
        if (bitmap != null) {
            viewHolder.imageView.setImageBitmap(bitmap);
        } else {
            viewHolder.imageView.setImageResource(R.drawable.default_image);
        }

        final String goodId = good.getId();
        // Icons and background are set in both branches because a recycled cell carries the
        // previous good's state.
        if ((good.getIs_add().equals("1") && !AppConstants.pendingCacheMap.containsKey(goodId)) || AppConstants.cacheMap.containsKey(goodId)) {
            viewHolder.selectImage.setVisibility(View.GONE);
            viewHolder.selectedImage.setVisibility(View.VISIBLE);
            viewHolder.itemLayout.setBackgroundResource(R.drawable.supplier_item_bg);
        } else {
            viewHolder.selectImage.setVisibility(View.VISIBLE);
            viewHolder.selectedImage.setVisibility(View.GONE);
            viewHolder.itemLayout.setBackgroundResource(R.drawable.supplier_item_normal_bg);
        }
        final SupplierViewHolder holder = viewHolder;

        viewHolder.selectImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Running count: add_count, minus goods unticked from the added set, plus newly
                // ticked goods. With add_count 4, one pending and three ticked, n is 6. If
                // maxCacheSize were 6, this click would only show the limit toast, even when it
                // would untick.
                int n = (good.getAdd_count() - AppConstants.pendingCacheMap.size() + AppConstants.cacheMap.size());
                if (n < AppConstants.maxCacheSize) {
                    // Tick path for a good with is_add "0" that is not yet picked, or for an added
                    // good pending removal. The good leaves pendingCacheMap if it is there;
                    // otherwise it enters cacheMap, keyed and valued by its id. The cell then gets
                    // the ticked background.
                    if ((!AppConstants.cacheMap.containsKey(goodId) && good.getIs_add().equals("0")) || AppConstants.pendingCacheMap.containsKey(goodId)) {
                        if (AppConstants.pendingCacheMap.containsKey(goodId)) {
                            AppConstants.pendingCacheMap.remove(goodId);
                        } else {
                            AppConstants.cacheMap.put(goodId, goodId);
                        }
                        holder.selectImage.setVisibility(View.GONE);
                        holder.selectedImage.setVisibility(View.VISIBLE);
                        holder.itemLayout.setBackgroundResource(R.drawable.supplier_item_bg);
                    } else {
                        // Untick path: a newly ticked good is dropped from cacheMap and an added
                        // good is recorded in pendingCacheMap, lowering the count by one.
                        if (AppConstants.cacheMap.containsKey(goodId)) {
                            AppConstants.cacheMap.remove(goodId);
                        }
                        if (good.getIs_add().equals("1")) {
                            AppConstants.pendingCacheMap.put(goodId, goodId);
                        }
                        holder.selectImage.setVisibility(View.VISIBLE);
                        holder.selectedImage.setVisibility(View.GONE);
                        holder.itemLayout.setBackgroundResource(R.drawable.supplier_item_normal_bg);
                    }
                    // The count is recomputed after the maps change, so the label shows the new
                    // total.
                    Supplier1.refreshCountLabels(good.getAdd_count() - AppConstants.pendingCacheMap.size() + AppConstants.cacheMap.size());
                } else {
                    ToastUtil.ShowToast(activity, "以达到添加商品上限");
                }
            }
        });

        // Same toggle as selectImage, but it sets the normal background first and allows unticking at the limit.
        viewHolder.selectedImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int n = (good.getAdd_count() - AppConstants.pendingCacheMap.size() + AppConstants.cacheMap.size());
                holder.itemLayout.setBackgroundResource(R.drawable.supplier_item_normal_bg);
                // Example at the limit: n equals maxCacheSize and the good is in cacheMap, so the
                // tick condition is false and its negation true. The click therefore unticks the
                // good and takes n down by one.
                if (n < AppConstants.maxCacheSize || !((!AppConstants.cacheMap.containsKey(goodId) && good.getIs_add().equals("0")) || AppConstants.pendingCacheMap.containsKey(goodId))) {
                    // The branches edit the maps as in the select icon's listener but never touch
                    // the background, so it keeps the normal drawable set above.
                    if ((!AppConstants.cacheMap.containsKey(goodId) && good.getIs_add().equals("0")) || AppConstants.pendingCacheMap.containsKey(goodId)) {
                        if (AppConstants.pendingCacheMap.containsKey(goodId)) {
                            AppConstants.pendingCacheMap.remove(goodId);
                        } else {
                            AppConstants.cacheMap.put(goodId, goodId);
                        }
                        holder.selectImage.setVisibility(View.GONE);
                        holder.selectedImage.setVisibility(View.VISIBLE);
                    } else {
                        if (AppConstants.cacheMap.containsKey(goodId)) {
                            AppConstants.cacheMap.remove(goodId);
                        }
                        if (good.getIs_add().equals("1")) {
                            AppConstants.pendingCacheMap.put(goodId, goodId);
                        }
                        holder.selectImage.setVisibility(View.VISIBLE);
                        holder.selectedImage.setVisibility(View.GONE);
                    }
                    // Recomputed after the maps change, as in the other listener.
                    Supplier1.refreshCountLabels(good.getAdd_count() - AppConstants.pendingCacheMap.size() + AppConstants.cacheMap.size());
                } else {
                    ToastUtil.ShowToast(activity, "以达到添加商品上限");
                }
            }
        });

        return convertView;
    }

    /**
     * Views of one supplier cell, including the outer layout whose background marks the tick.
     */
    class SupplierViewHolder {
        private ImageView imageView;
        private TextView titleText;
        private TextView titleText2;
        private TextView brokerageText;
        private RelativeLayout itemLayout;
        private ImageView selectImage;
        private ImageView selectedImage;
    }
}
