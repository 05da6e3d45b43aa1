/*
 * Shows goods in a two-column grid. Each cell has a square thumbnail, name, price, commission and
 * a tick toggle that records which goods are picked. Picks live in two static maps on AppConstants
 * that other screens share. cacheMap holds newly ticked goods whose is_add is "0", and
 * pendingCacheMap holds goods whose is_add is "1" that the user has unticked. A good shows as
 * ticked when it is in cacheMap, or when it has is_add "1" and is not in pendingCacheMap. After
 * each accepted toggle, the running count is pushed to Supplier_Upid.updateCountLabels.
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
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.Supplier_Upid;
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
 * @ClassName: ProvideGridAdapter
 * @Description: 商品列表的适配器
 */
public class ProvideGridAdapter extends BaseAdapter {

    private GridView gridView;
    private Activity activity;
    private ArrayList<goodInfo> mList;
    private ImageLoader2 imageLoader;
    /**
     * Fixed at two; itemSize divides the screen width by it.
     */
    private int numColumns = 2;
    private int itemSize;
    private Map<String, String> labels = new HashMap<String, String>();
    private Display display;

    public ProvideGridAdapter(Activity activity, GridView gridView, ArrayList<goodInfo> mList) {
        WindowManager wm = activity.getWindowManager();
        display = wm.getDefaultDisplay();
        // Measured once at construction from the default display; a 1080 px wide display gives
        // 540.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProvideViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ProvideViewHolder();
            // Inflated with a null parent only for new cells; reused cells bring their views in
            // the holder on the tag.
            convertView = activity.getLayoutInflater().inflate(R.layout.provide_grvid, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_provide);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.provide_textView_title);
            viewHolder.titleText2 = (TextView) convertView.findViewById(R.id.provide_textView_title2);
            viewHolder.selectImage = (ImageView) convertView.findViewById(R.id.provide_img_select);
            viewHolder.selectedImage = (ImageView) convertView.findViewById(R.id.provide_img_selected);
            viewHolder.brokerageText = (TextView) convertView.findViewById(R.id.provide_textView_brokerage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProvideViewHolder) convertView.getTag();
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
        // The normalized thumbnail URL serves both as the load key and as the image view's tag.
        final String imgUrl = UrlUtil.normalizeUrl(good.getThumb());
        LinearLayout.LayoutParams para;
        para = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
        // The image is made square and 10 px smaller than its column, so an itemSize of 540 gives
        // 530 by 530. The cast requires the image's parent to be a LinearLayout.
        para.width = itemSize - 10;
        para.height = itemSize - 10;
        viewHolder.imageView.setLayoutParams(para);
        // The tag ties this image view to the URL it should show. When the cell is recycled the
        // tag changes, so the callback below finds no view for the old URL and a late bitmap
        // cannot land in the wrong cell.
        viewHolder.imageView.setTag(imgUrl);
        Bitmap bitmap = imageLoader.loadBitmapAsync(activity, imgUrl, new ImageLoader2.OnBitmapLoadedListener() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, String imageUrl) {
                // Looked up by tag through the grid rather than through the holder, because the
                // holder's view may by now show another good.
                ImageView iv = (ImageView) gridView.findViewWithTag(imageUrl);
                if (iv != null && bitmap != null) {
                    iv.setImageBitmap(bitmap);
                }
            }
        }, null);
        // A bitmap returned at once is shown straight away; otherwise the default image stays
        // until the callback delivers one.
        if (bitmap != null) {
            viewHolder.imageView.setImageBitmap(bitmap);
        } else {
            viewHolder.imageView.setImageResource(R.drawable.default_image);
        }

        final String goodId = good.getId();
        // Stored ticked state: already added (is_add "1") and not unticked, or newly ticked. Both
        // branches set both icons because recycled cells carry the last good's state.
        if ((good.getIs_add().equals("1") && !AppConstants.pendingCacheMap.containsKey(goodId)) || AppConstants.cacheMap.containsKey(goodId)) {
            viewHolder.selectImage.setVisibility(View.GONE);
            viewHolder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectImage.setVisibility(View.VISIBLE);
            viewHolder.selectedImage.setVisibility(View.GONE);
        }
        // Final copy so the listeners below can reach this cell's views.
        final ProvideViewHolder holder = viewHolder;
        viewHolder.selectImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The running count is add_count minus unticked added goods plus newly ticked
                // ones. For example, add_count 5 with one pending and two ticked gives 6. This
                // listener acts only while that count is below maxCacheSize, so at the limit even
                // an untick through this icon shows the limit toast.
                if ((good.getAdd_count() - AppConstants.pendingCacheMap.size() + AppConstants.cacheMap.size()) < AppConstants.maxCacheSize) {
                    // Tick path: the good is not picked and was not added before, or it was added
                    // before and is pending removal. Ticking a pending good takes it out of
                    // pendingCacheMap, and ticking a new one puts it in cacheMap, keyed and valued
                    // by its id.
                    if ((!AppConstants.cacheMap.containsKey(goodId) && good.getIs_add().equals("0")) || AppConstants.pendingCacheMap.containsKey(goodId)) {
                        if (AppConstants.pendingCacheMap.containsKey(goodId)) {
                            AppConstants.pendingCacheMap.remove(goodId);
                        } else {
                            AppConstants.cacheMap.put(goodId, goodId);
                        }
                        holder.selectImage.setVisibility(View.GONE);
                        holder.selectedImage.setVisibility(View.VISIBLE);
                    } else {
                        // Untick path: a newly ticked good leaves cacheMap, and a good with is_add
                        // "1" enters pendingCacheMap, so the count drops by one.
                        if (AppConstants.cacheMap.containsKey(goodId)) {
                            AppConstants.cacheMap.remove(goodId);
                        }
                        if (good.getIs_add().equals("1")) {
                            AppConstants.pendingCacheMap.put(goodId, goodId);
                        }
                        holder.selectImage.setVisibility(View.VISIBLE);
                        holder.selectedImage.setVisibility(View.GONE);
                    }
                    // The count is recomputed after the maps change, so the label shows the new
                    // total; 6 becomes 7 after a tick.
                    Supplier_Upid.updateCountLabels(good.getAdd_count() - AppConstants.pendingCacheMap.size() + AppConstants.cacheMap.size());
                } else {
                    ToastUtil.ShowToast(activity, "以达到添加商品上限");
                }
            }
        });
        viewHolder.selectedImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle as the select icon, except that the second clause lets an untick
                // through even when the count has reached maxCacheSize. Only a tick at the limit
                // gets the toast.
                if ((good.getAdd_count() - AppConstants.pendingCacheMap.size() + AppConstants.cacheMap.size()) < AppConstants.maxCacheSize
                        || !((!AppConstants.cacheMap.containsKey(goodId) && good.getIs_add().equals("0")) || AppConstants.pendingCacheMap.containsKey(goodId))) {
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
                    Supplier_Upid.updateCountLabels(good.getAdd_count() - AppConstants.pendingCacheMap.size() + AppConstants.cacheMap.size());
                } else {
                    ToastUtil.ShowToast(activity, "以达到添加商品上限");
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the six views of one grid cell; the listeners reach them through the final holder
     * copy.
     */
    class ProvideViewHolder {
        private ImageView imageView;
        private TextView titleText;
        private TextView titleText2;
        private TextView brokerageText;
        private ImageView selectImage;
        private ImageView selectedImage;
    }
}
