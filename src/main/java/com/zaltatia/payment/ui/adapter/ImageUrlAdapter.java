/*
 * Displays a list of image URLs, one image per row, drawn as the ImageView's background. Each bind
 * resets the background to the placeholder and starts a RemoteClient.loadBitmap request. Before
 * each request, the raw URL is stored under a keyed tag on the ImageView. The callback compares
 * the URL against that tag, so a bitmap that arrives after its row has been recycled for another
 * URL is discarded.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

public class ImageUrlAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<String> imageUrls;

    public ImageUrlAdapter(ArrayList<String> list, Context mContext) {
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        imageUrls = list;

    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.good_detail_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.detail_item_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Clears the recycled row's old picture before the new load starts.
        holder.imageView.setBackgroundResource(R.drawable.default_image);
        loadImage(imageUrls.get(position), holder.imageView);
        return convertView;
    }

    private void loadImage(final String url, final ImageView imageView) {
        LogUtil.info("url:" + url);
        // The tag is keyed by the view id so it cannot clash with other tags on the view. It is
        // written before the request starts, so the latest bind always wins the check in the
        // callback.
        imageView.setTag(R.id.detail_item_iv, url);
        RemoteClient.getInstance().loadBitmap(UrlUtil.normalizeUrl(url), mContext, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object object) {
                Bitmap bitmap = (Bitmap) object;
                // Applies the bitmap only if this view still asks for the same URL; stale results
                // are dropped.
                if (bitmap != null && url.equals(imageView.getTag(R.id.detail_item_iv))) {
                    imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    class ViewHolder {
        ImageView imageView;
    }
}
