/*
 * A shared singleton that starts view animations. It runs a translationY animator whose progress
 * and end reach an AnimationCallback, an endlessly repeating rotation about the view centre, and a
 * one-shot alpha change. The translation callback is kept in a field that FractionUpdateListener
 * and AnimatorStateListener read, so starting a new translation replaces the callback seen by any
 * earlier one still running.
 */
package com.ralrifen.pay.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/***
 * 对象动画管理类, 单例模式
 */
public class AnimationHelper {
	private static AnimationHelper instance;
	private final int duration = 1000;
	private final AnimatorSet animatorSet = new AnimatorSet();
	private ObjectAnimator animator;
	AnimationCallback callback = null;
	boolean started = false;
	
	/**
	 * One instance of each listener is reused by every translation animator.
	 */
	ValueAnimator.AnimatorUpdateListener updateListener = new FractionUpdateListener(this);
	Animator.AnimatorListener animatorListener = new AnimatorStateListener(this);

	private AnimationHelper() {}

	public static AnimationHelper getInstance() {
		if(instance == null) {
			instance = new AnimationHelper();
		}
		return instance;
	}

	public void animateTranslationY(View target, float from, float to, int duration, AnimationCallback callback) {
		this.callback = callback;
		animator = null;
		animator = ObjectAnimator.ofFloat(target, "translationY", from, to);
		// With a null callback no listeners are attached, so progress and end are not reported.
		if(this.callback != null) {
			animator.addUpdateListener(updateListener);
			animator.addListener(animatorListener);
		}
		animator.setDuration(duration);
		animator.start();
	}
	
	public void animateTranslationY(View target, float from, float to, AnimationCallback callback) {
		animateTranslationY(target, from, to, this.duration, callback);
	}
	
	public void startRotation(View target, long duration, boolean reverse) {
		// seed is an angle from 1 to 360. Reverse turns from 0 to seed; otherwise the view turns
		// from 360+seed down to seed, one full turn ending at the same angle. With seed 90 that is
		// 450 to 90.
		int seed = (int) (Math.random() * 360 + 1);
		RotateAnimation ra  = new RotateAnimation(reverse ? 0f : 360f + seed, 0f + seed, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ra.setInterpolator(new LinearInterpolator());
		ra.setDuration(duration);
		ra.setRepeatCount(RotateAnimation.INFINITE);
		ra.setFillAfter(true);
		ra.setStartTime(this.duration);
		target.startAnimation(ra);
	}
	
	public void animateAlpha(View target, long duration, float... values) {
		ObjectAnimator.ofFloat(target, "alpha", values).setDuration(duration).start();
	}

	/**
	 * isReverse picks the direction of the reported fraction, onProgress receives a value from 0
	 * to 1, and onEnd gets true on completion or false when AnimatorStateListener sees a new start
	 * while the started flag is set.
	 */
	public static interface AnimationCallback {
		boolean isReverse();
		void onProgress(float value);
		void onEnd(boolean finished);
	}
}
