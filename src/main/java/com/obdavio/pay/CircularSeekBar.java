/*
 * Draws a light gray full ring with a red arc over it that starts at the top and runs clockwise
 * for progress/max of 360 degrees; the setters only store the value and redraw.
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
 * 圆形进度条：广告弹窗的倒计时圈，进度按 progress/max 画成一段圆弧。
 */
public class CircularSeekBar extends View {

	private Paint mPaint;
	private RectF mRect = new RectF();
	private int max = 100;
	private int progress = 0;

	public CircularSeekBar(Context context) {
		this(context, null);
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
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

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Stroke is a twelfth of the shorter side, at least 2px, and the oval is inset by half of
		// it so the ring is not clipped; 120px gives a 10px stroke.
		float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 12f);
		mPaint.setStrokeWidth(stroke);
		mRect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight()
				- stroke / 2);
		// 底圈
		mPaint.setColor(Color.LTGRAY);
		canvas.drawArc(mRect, 0, 360, false, mPaint);
		// 已走过的部分
		mPaint.setColor(Color.RED);
		// Example: progress 30 of 120 sweeps 90 degrees; progress above max draws a full ring, and
		// a max of 0 or less draws none.
		float sweep = max <= 0 ? 0 : 360f * Math.min(progress, max) / max;
		canvas.drawArc(mRect, -90, sweep, false, mPaint);
	}
}
