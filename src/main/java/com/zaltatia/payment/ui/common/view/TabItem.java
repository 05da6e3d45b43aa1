/*
 * Builds one grid cell by inflating the circle tab layout and filling its image and label from
 * resource ids. The view is kept for the grid adapter, and the drawable id is reused as the item
 * id reported on clicks.
 */
package com.zaltatia.payment.ui.common.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syh.pay.R;

public class TabItem{
    private int id;
    private TextView textView;
    private ImageView imageView;
    private View view;

    public TabItem(Activity context, int drawableId, int textInfo){
        id = drawableId;
        view = context.getLayoutInflater().inflate(R.layout.circle_tab_item, null);
        imageView = (ImageView)view.findViewById(R.id.tab_img_iv);
        imageView.setImageResource(drawableId);
        textView = (TextView)view.findViewById(R.id.tab_content_tv);
        textView.setText(textInfo);
    }

    public View getView(){
        return view;
    }

    public int getId(){
        return id;
    }
}
