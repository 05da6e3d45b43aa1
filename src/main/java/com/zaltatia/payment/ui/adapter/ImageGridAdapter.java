/*
 * Fills a grid with cells, each showing the drawable from imageIds and the string resource from
 * textIds at the same index, and can force every cell to one height. The count follows imageIds
 * only, so textIds must hold at least as many entries. Both lists and any height should be set
 * before the grid first binds.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syh.pay.R;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Integer> imageIds;
    private ArrayList<Integer> textIds;
    private int height;

    private LayoutInflater mInflater;

    /**
     * A null context leaves the inflater unset, and getView relies on it.
     */
    public ImageGridAdapter(Context context) {
        if (context != null) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageIds(ArrayList<Integer> imageIds) {
        // A null or empty list is ignored, and the list set before is kept.
        if (imageIds != null && imageIds.size() != 0) {
            this.imageIds = imageIds;
        }
    }

    public void setTextIds(ArrayList<Integer> textIds) {
        if (textIds != null && textIds.size() != 0) {
            this.textIds = textIds;
        }
    }

    @Override
    public int getCount() {
        if (imageIds != null && imageIds.size() > 0) {
            return imageIds.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return imageIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A single LayoutParams instance is shared by every cell. It is created on the first getView
     * with the height at that moment.
     */
    AbsListView.LayoutParams lp;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.main_gridview_item, null);
        } else {
            view = convertView;
        }
        if (lp == null) {
            lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        // A height of 0 leaves each cell with its inflated layout params. Otherwise the shared
        // params take the current height, so calling setHeight(200) before binding makes every
        // rebound cell 200 pixels tall.
        if (height != 0) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
        ImageView img = (ImageView) view.findViewById(R.id.item_img);
        img.setImageResource(imageIds.get(position));
        TextView tv = (TextView) view.findViewById(R.id.item_text);
        // Reads textIds at the image position, so textIds must be at least as long as imageIds.
        tv.setText(textIds.get(position));
        return view;
    }

}
