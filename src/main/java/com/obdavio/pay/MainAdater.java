package com.obdavio.pay;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import com.syh.pay.R;

/**
 * Pager adapter over a fixed list of ImageViews. Each page's key is the view itself, so
 * isViewFromObject compares by identity and destroyItem removes the same view that instantiateItem
 * added.
 */
public class MainAdater extends PagerAdapter {

	private Context context;
	private ArrayList<ImageView> mListViews = new ArrayList<ImageView>();
	public MainAdater(Context context, ArrayList<ImageView> mListViews) {
		super();
		this.context = context;
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object arg1) {
		return v == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mListViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Adds the page's view at child index 0 and returns that same view as the page key.
		container.addView(mListViews.get(position), 0);
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.yindao1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return mListViews.get(position);
	}

}
