/*
 * Feeds a recycling pager with 10000 pages that all cycle through the first three image resource
 * IDs added with addAll. Each page's ImageView is tagged with, and reports on click, its index
 * from 0 to 2. addAll must supply at least three IDs before pages bind, or the list lookup fails.
 */
package com.obdavio.pay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class TubatuAdapter extends RecyclingPagerAdapter {

    private Context mContext;
    private List<Integer> mList = new ArrayList<Integer>();
    private List<String> strList;
    public TubatuAdapter(Context context, List<String> list) {
        mContext = context;
        strList=list;
    }
    
    public void addAll(List<Integer> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
        } else {
            imageView = (ImageView) convertView;
        }

        // For example, page 7 maps to index 1, so every third page shows the same image.
        imageView.setTag(position % 3);
        imageView.setImageResource(mList.get(position % 3));
        //如果需要用到Viewpage里面item的点击事件监听，可以在这里设置
        imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A listener must be set through setOnImageListener before any page is tapped.
				listener.onImageListener(position%3);
			}
		});
        return imageView;
    }

    @Override
    public int getCount() {
        return 10000;
    }
    public interface ImageClickListener{
        public void onImageListener(int potion);
    }
    private ImageClickListener listener;
    public void setOnImageListener(ImageClickListener listener){
        this.listener = listener;
    }
}
