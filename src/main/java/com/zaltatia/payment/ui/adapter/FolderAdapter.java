/*
 * Adapts a list of image folders for an adapter view, binding each row to the folder's first-image
 * thumbnail, name and image count, and showing a select icon on the row whose folder is
 * currentFile. Rows are recycled through a ViewHolder kept in the view's tag. The thumbnail
 * ImageView's own tag records the first-image path last bound to it. The folder list and
 * currentFile are fixed at construction, and folders must be non-null for getCount.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.ImageFloder;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.LogUtil;
import com.syh.pay.R;

import java.io.File;
import java.util.List;

/**
 * Lists image folders and marks the one whose location equals currentFile's with the select icon.
 */
public class FolderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ImageFloder> folders;
    /**
     * Compared by absolute path with each folder's directory in getView.
     */
    private File currentFile;

    public FolderAdapter(List<ImageFloder> datas, Context context, File currentFile) {
        this.inflater = LayoutInflater.from(context);
        this.folders = datas;
        this.currentFile = currentFile;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.selectfile_item,null);
            holder.firstImageIv = (ImageView) convertView.findViewById(R.id.firstimage_iv);
            holder.selectIv = (ImageView) convertView.findViewById(R.id.select_iv);
            holder.filenameTv = (TextView) convertView.findViewById(R.id.filename_tv);
            holder.numberTv = (TextView) convertView.findViewById(R.id.number_tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageFloder selectFile = folders.get(position);
        // The image tag holds the path last bound to this recycled view. The default image is set
        // only when the path changes, so rebinding the same folder does not flash the placeholder
        // before the load call. getFirstImagePath must be non-null, as equals is called on it.
        if (!selectFile.getFirstImagePath().equals((String) holder.firstImageIv.getTag())) {
            holder.firstImageIv.setImageResource(R.drawable.default_image);
        }
        holder.firstImageIv.setTag(selectFile.getFirstImagePath());
        LogUtil.info("path=" + selectFile.getFirstImagePath());
        holder.filenameTv.setText(selectFile.getName());
        holder.numberTv.setText(selectFile.getCount() + "");
        // Matching is by the folder's location (the directory holding its first image), so only
        // the folder that is currentFile gets the select icon.
        if (currentFile.getAbsolutePath().equals(
                new File(selectFile.getFirstImagePath()).getAbsoluteFile().getParent())) {
            // For example, a first image at /sdcard/DCIM/a.jpg has the parent /sdcard/DCIM, so
            // this row is marked when currentFile is /sdcard/DCIM.
            holder.selectIv.setVisibility(View.VISIBLE);
        }else {
            holder.selectIv.setVisibility(View.GONE);
        }

        // Requests the thumbnail at 80 by 80, after the tag has been set to this path.
        ImageLoader.getInstance().load(selectFile.getFirstImagePath(), 80, 80, holder.firstImageIv, 1);

        return convertView;
    }
    private class ViewHolder {
        ImageView firstImageIv;
        ImageView selectIv;
        TextView filenameTv;
        TextView numberTv;
    }
}
