/*
 * Shows a column of detail images from an array of URLs. Each image is stretched to the display
 * width minus 20 pixels, and its height keeps the bitmap's aspect ratio.
 * ImageLoader2.loadBitmapAsync may return a bitmap at once. When it does, the row is sized
 * immediately; otherwise the listener later finds the row by its URL tag through the ListView and
 * sizes it the same way. Display metrics are read once in the constructor and shared by both
 * paths.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.leon.commons.imgutil.ImageLoader2;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

public class ImageDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private String[] urls;
    /**
     * Used by the load callback to find the row still showing a given URL.
     */
    private ListView listview;
    private ImageLoader2 imageLoader;
    /**
     * Filled from the window's default display. widthPixels sets the target width of every image.
     */
    private DisplayMetrics metrics;

    public ImageDetailAdapter(Context context, String[] urls, ListView listview) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.urls = urls;
        this.listview = listview;
        imageLoader = new ImageLoader2();
        metrics = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public int getCount() {
        // One row per URL, so the array must not be null.
        return urls.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.image_detail_item, null);
            holder.imageView = convertView.findViewById(R.id.image_item_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url = UrlUtil.normalizeUrl(urls[position]);
        // The tag records the URL the ImageView was last bound to. A change of URL resets the row
        // to the placeholder before loading.
        if (!url.equals((String) holder.imageView.getTag())) {
            holder.imageView.setImageResource(R.drawable.default_image);
        }
        holder.imageView.setTag(url);
        final ViewHolder finalHolder = holder;
        // A non-null return is handled right here. The listener is for bitmaps that arrive later.
        Bitmap bitmap = imageLoader.loadBitmapAsync(mContext, url, new ImageLoader2.OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, String path) {
                // Only a view whose tag equals the reported path is updated. A row recycled to
                // another URL in the meantime is not found and keeps its current content.
                ImageView imageView = (ImageView) listview.findViewWithTag(path);
                if (imageView != null && bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    // setImageBitmap wraps the bitmap in a BitmapDrawable, so reading it back
                    // yields the size actually displayed.
                    Bitmap bitmap2 = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    double bitH = bitmap2.getHeight();
                    double bitW = bitmap2.getWidth();
                    double v = bitH / bitW;
                    int picW = metrics.widthPixels - 20;
                    // Height follows the bitmap's aspect ratio. For example, an 800-wide, 600-high
                    // bitmap on a 1080-pixel display gives a width of 1060 and a height of 1060 ×
                    // 0.75 = 795.
                    double picH = picW * v;
                    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(picW, (int) picH);
                    imageView.setLayoutParams(para);
                }
            }
        }, null);
        // Same sizing as in the listener, applied when the loader returns a bitmap immediately.
        if (bitmap != null) {
            holder.imageView.setImageBitmap(bitmap);
            Bitmap bitmap2 = ((BitmapDrawable) holder.imageView.getDrawable()).getBitmap();
            double bitH = bitmap2.getHeight();
            double bitW = bitmap2.getWidth();
            double v = bitH / bitW;
            int picW = metrics.widthPixels - 20;
            double picH = picW * v;
            LinearLayout.LayoutParams para2 = new LinearLayout.LayoutParams(picW, (int) picH);
            holder.imageView.setLayoutParams(para2);
        } else {
            // Without an immediate bitmap the row shows the placeholder until the listener fills
            // it.
            holder.imageView.setImageResource(R.drawable.default_image);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
    }
}
