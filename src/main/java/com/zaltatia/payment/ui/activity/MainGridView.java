/*
 * A GridView that, after normal measuring, passes a fixed item height to its adapter, which must
 * be an ImageGridAdapter.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.zaltatia.payment.ui.adapter.ImageGridAdapter;

public class MainGridView extends GridView {
    private int itemHeight;
    private Context mContext;
    public MainGridView(Context ctx) {
        super(ctx);
        mContext = ctx;
    }

    public MainGridView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;
    }

    public MainGridView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        mContext = ctx;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 已设置条目高度时交给适配器
       if(itemHeight != 0){
    	   ImageGridAdapter adapter = (ImageGridAdapter) getAdapter();
    	   adapter.setHeight(itemHeight);
       }
    }
    
    public void setItemHeight(int h){
    	itemHeight = h;
    }
}
