package com.leon.commons.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.leon.commons.imgutil.ImageLoader2;

/**
 * Html.fromHtml的图片获取：只用已缓存到磁盘的图片，按TextView宽度缩放
 * An <img> whose picture is not in the image cache yet gets an empty drawable of no size; nothing is downloaded.
 */
public class HtmlImageGetter implements Html.ImageGetter {
	private Context mContext;
	private TextView mTextView;

	public HtmlImageGetter(Context context, TextView textView) {
		mContext = context;
		mTextView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		Bitmap bitmap = ImageLoader2.loadBitmapFromFile(UrlUtil.normalizeUrl(source), mContext);
		if (bitmap == null) {
			Drawable empty = new ColorDrawable(Color.TRANSPARENT);
			empty.setBounds(0, 0, 0, 0);
			return empty;
		}
		Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
		// Pictures wider than the text area are scaled down to its width, keeping the aspect ratio.
		if (maxWidth > 0 && width > maxWidth) {
			height = height * maxWidth / width;
			width = maxWidth;
		}
		drawable.setBounds(0, 0, width, height);
		return drawable;
	}
}
