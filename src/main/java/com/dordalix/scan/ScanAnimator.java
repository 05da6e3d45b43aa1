/*
 * Drives the scan animation shared by the detection views. start records two ImageViews, derives
 * the step size and timings, and schedules AnimTask on a daemon Timer. Each tick passes through
 * AnimHandler, which calls update to grow the top image's height and reshape the scan line below
 * it. All state is static, so only one animation runs at a time, and a new start stops the
 * previous one. start reads view heights, so the views must already be laid out.
 */
package com.dordalix.scan;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 刷卡动画的效果
 */
public class ScanAnimator {
	static ImageView topView;
	static ImageView bottomView;

	// 时间 单位 毫秒
	private static long duration = 0;
	/**
	 * Tick interval in ms; AnimTask adds it to elapsed on every tick.
	 */
	static long period = 0;
	static long elapsed = 0;
	static boolean bottomShown =false;
	static boolean bottomHidden =false;
	/**
	 * showAt, hideAt and loopAt are elapsed-time thresholds in ms that AnimHandler checks to show,
	 * hide and loop the scan line.
	 */
	static long showAt =0;
	static long hideAt =0;
	static long loopAt =0;
	
	private static int stepCount = 0;
	private static float pixelsPerStep;
	private static float lockedWidth = 0;
	private static float progressHeight = 0; // 上部图片的高度
	private static float progressWidth = 0;
	private static float viewHeight;
	private static float bottomHeight;
	private static boolean reversing = false;
	private static boolean reachedHalf = false;
	private static boolean finished = false;

	static boolean firstFrame = true;

	/**
	 * Bound to the looper of the thread that first loads this class, so update runs on that
	 * thread.
	 */
	static Handler handler = new AnimHandler(Looper.myLooper());

	private static Timer timer;
	private static TimerTask timerTask;

	/**
	 * 停止刷卡动画
	 */
	public static void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		reset();

	}

	/**
	 * 开始共同的刷卡动画效果
	 * @param top 上半部分的刷卡动画
	 * @param bottom 下半部分的刷卡动画
	 * @param duration 时间 单位 毫秒
	 * @param period 每帧间隔 单位 毫秒
	 * @param startDelay 开始前的延迟 单位 毫秒
	 */
	public static void start(ImageView top, ImageView bottom, long duration, long period, long startDelay) {
		firstFrame = true;
		elapsed =0;
		bottomShown =false;
		bottomHidden =false;
		
		// stop cancels any running timer and clears the progress counters, but not the fields
		// reset above.
		stop();

		topView = top;
		bottomView = bottom;
		ScanAnimator.duration = duration;
		ScanAnimator.period = period;
		// Example: a viewHeight of 332 with duration 5000 and period 30 gives 5000/30 = 166 frames
		// (long division) and 2 px per step.
		viewHeight = topView.getHeight();

		// 步骤 每帧需要迈的步长
		pixelsPerStep = viewHeight / (duration / period);

		if (bottomView != null)
			bottomHeight = bottomView.getHeight();
		
		// With period 30 and duration 5000, showAt is 450, hideAt is 4550, and loopAt is 5000 - 20
		// = 4980, the last multiple of the period.
		showAt =15 *period;
		hideAt =duration -showAt;
		loopAt =duration -duration%period;

		// 每隔一定的时间，就画一下图片
		if (timer == null) {
			// A daemon timer, so it does not keep the process alive.
			timer = new Timer(true);
		}
		if (timerTask == null) {
			timerTask = new AnimTask();
		}
		if (timer != null && timerTask != null)
			timer.schedule(timerTask, startDelay, period);
	}

	/**
	 * 每帧更新View的尺寸和位置
	 */
	static void update() {
		// Both casts rely on the views having margin layout params, as the
		// FrameLayout.LayoutParams set in AnimView and IccView are.
		ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
		ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();

		// A compound += of a float into an int truncates, so the height becomes progressHeight in
		// whole pixels.
		topParams.height = 0;
		// 上部图片高度逐步增加
		topParams.height += progressHeight;

		bottomParams.topMargin = 0;
		// Places the scan line so that its middle sits on the top image's lower edge.
		bottomParams.topMargin = topParams.height - (int) bottomHeight / 2;

		bottomParams.width =0;
		// Three width formulas apply, chosen by phase: before the quarter point, after it, and
		// after the half point, where the width is viewHeight minus (stepCount + 1) steps. Once a
		// later phase reaches viewHeight minus 12 steps, the width is held at lockedWidth, the
		// first capped value.
		if (finished) {
			bottomParams.width += viewHeight - pixelsPerStep - stepCount * pixelsPerStep;
			if (bottomParams.width >= viewHeight - pixelsPerStep * 12) {
				bottomParams.width =0;
				bottomParams.width += lockedWidth;
			}
		} else if (!reversing) {
			bottomParams.width += progressWidth * 2 + stepCount * pixelsPerStep + pixelsPerStep * 4;
		} else {
			bottomParams.width += progressWidth * 2 + stepCount * pixelsPerStep;
			if (bottomParams.width >= viewHeight - pixelsPerStep * 12) {
				if (lockedWidth == 0)
					lockedWidth = bottomParams.width;
				bottomParams.width =0;
				bottomParams.width += lockedWidth;
			}
		}

		progressWidth += pixelsPerStep;
		progressHeight += pixelsPerStep;

		stepCount++;

		// 动画 结束
		if (progressHeight >= viewHeight) {
			reset();
		}
		// 到一半长度了
		if (progressWidth >= viewHeight / 2) {
			progressWidth = 0;
			finished = true; // 结束了
			reversing = false;
			reachedHalf = true;
		}

		// 到四分之一长度了
		if (progressWidth >= viewHeight / 4 && !reachedHalf) {
			reversing = true; // 反向刷卡
			// Together with the increment above, each frame in this phase lowers stepCount by one
			// net.
			stepCount--; // 线条 条 从少到多，再从多到少
			stepCount--;
		}
		// 过了一半后又到四分之一长度
		if (progressWidth >= viewHeight / 4 && reachedHalf) {
			// After the half point, each frame past the quarter raises stepCount by two in total.
			stepCount++; // 线条逐渐变多
		}
		bottomView.requestLayout();
		topView.requestLayout();

	}

	/** 状态和计数器重置为0 */
	private static void reset() {
		// Leaves elapsed, the timing fields and the view references untouched; start clears
		// elapsed and the flags itself.
		stepCount = 0;

		lockedWidth = 0;
		progressHeight = 0;
		progressWidth = 0;

		reversing = false;
		reachedHalf = false;
		finished = false;
	}
}
