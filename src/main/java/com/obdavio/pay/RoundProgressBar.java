/*
 * Draws a light gray ring with up to three coloured arcs over it, each starting at the top and
 * running clockwise. Each setter stores its value and calls invalidate, so onDraw repaints with
 * the current max and values. The arcs are drawn as secondaryProgress, then progress, then
 * newProgress, so a later arc covers the start of an earlier one.
 */
package com.obdavio.pay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：三段叠加，newProgress（现金）在最上，progress（现金+佣金）其次，
 * secondaryProgress（再加返利）在最下，都按 max 换算成角度。
 */
public class RoundProgressBar extends View {

	private Paint mPaint;
	private RectF mRect = new RectF();
	private int max = 100;
	private int progress = 0;
	private int secondaryProgress = 0;
	private int newProgress = 0;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setSecondaryProgress(int secondaryProgress) {
		this.secondaryProgress = secondaryProgress;
		invalidate();
	}

	public void setnewProgress(int newProgress) {
		this.newProgress = newProgress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Stroke is a tenth of the smaller side but at least 4 px; a 200 x 200 view gets 20 px,
		// and the rect is inset by half of that (10 to 190) so the stroke stays inside the bounds.
		float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 10f);
		mPaint.setStrokeWidth(stroke);
		mRect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight()
				- stroke / 2);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawArc(mRect, 0, 360, false, mPaint);
		drawPart(canvas, secondaryProgress, Color.rgb(0xff, 0xb4, 0x00));
		drawPart(canvas, progress, Color.rgb(0x3c, 0xa0, 0xe6));
		drawPart(canvas, newProgress, Color.rgb(0xf0, 0x50, 0x3c));
	}

	private void drawPart(Canvas canvas, int value, int color) {
		// max 为 0 时（全部为零）按满圈画，与调用方 setSecondaryProgress(100) 的用意一致
		float sweep = max <= 0 ? (value > 0 ? 360f : 0f) : 360f
				* Math.min(value, max) / max;
		// Sweep is capped at a full circle for values above max; with max 100 and value 25 it is
		// 360 * 25 / 100 = 90 degrees. A zero or negative value gives no sweep, so nothing is
		// drawn.
		if (sweep <= 0) {
			return;
		}
		mPaint.setColor(color);
		canvas.drawArc(mRect, -90, sweep, false, mPaint);
	}
}
