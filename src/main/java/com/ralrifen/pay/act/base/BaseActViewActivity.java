/*
 * Builds the screen that hosts payment panels: a full-screen FrameLayout root holding a panel
 * container pushed down by two sevenths of the screen height, with subclasses filling it through
 * setUpContent. showPanel adds a panel to the container, and switchPanel slides it in from the
 * right while the previous panel slides out to the left. currentPanel is only reassigned by the
 * animation end listeners. A CountdownTimer reports ticks through PayResultCallback, which posts
 * the remaining time to ResultHandler to refresh the current panel's footer and finishes the
 * activity once the timer reports it is no longer running.
 */
package com.ralrifen.pay.act.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.ralrifen.pay.act.launch.ActivityLauncher;
import com.ralrifen.pay.act.loading.LoadingView;
import com.ralrifen.pay.util.CountdownTimer;
import com.nfcgo.ext.NFCPay;

public abstract class BaseActViewActivity extends Activity {
	private FrameLayout rootLayout;
	private LoadingView loadingView;
	private AnimatorSet slideAnimator = new AnimatorSet();
	private final long animationDuration = 500L;
	private FrameLayout panelContainer;
	protected boolean nfcSupported = false;
	CountdownTimer countdown = new CountdownTimer();
	/**
	 * Null until the first slide-in ends, and updated only when a slide animation finishes, so for
	 * the 500 ms of a transition it still points at the previous panel.
	 */
	PayPanelView currentPanel = null;
	public Context hostContext;
	protected int screenHeight = 0;
	/**
	 * Bound to the looper of the thread that constructs the activity, so countdown messages posted
	 * from PayResultCallback are handled on that thread, where the footer views can be touched.
	 */
	Handler messageHandler = new ResultHandler(this, Looper.myLooper());

	protected abstract void setUpContent(Bundle savedInstanceState);

	protected void setContentTopMargin(int topMargin) {
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		containerParams.topMargin = topMargin;
		this.panelContainer.setLayoutParams(containerParams);
	}

	public void showPanel(PayPanelView panel) {
		if (panel != null) {
			if (this.panelContainer.getChildCount() > 0)
				this.panelContainer.removeView(panel);
			this.panelContainer.addView(panel);
			switchPanel(this.currentPanel, panel);
		}
	}

	public void switchPanel(PayPanelView oldPanel, PayPanelView newPanel) {
		PayPanelView outgoingPanel = oldPanel;
		// A null oldPanel, or one equal to currentPanel, falls back to currentPanel; a different
		// non-null panel is animated out instead. When newPanel is null neither branch runs and
		// nothing moves.
		if ((outgoingPanel == null) || outgoingPanel.equals(this.currentPanel))
			outgoingPanel = this.currentPanel;
		this.slideAnimator = new AnimatorSet();
		if ((outgoingPanel == null) && (newPanel != null)) {
			// nothing shown yet: only slide the new panel in
			ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(newPanel, "translationX", new float[] { newPanel.panelWidth, 0.0F }).setDuration(animationDuration);
			slideInAnimator.addListener(new SlideInEndListener(this, newPanel));
			this.slideAnimator.playTogether(new Animator[] { slideInAnimator });
			this.slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			this.slideAnimator.start();
		} else if ((outgoingPanel != null) && (newPanel != null)) {
			// slide the old panel out to the left while the new one comes in
			ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(newPanel, "translationX", new float[] { newPanel.panelWidth, 0.0F }).setDuration(animationDuration);
			slideInAnimator.addListener(new SwapEndListener(this, newPanel));
			AnimatorSet swapAnimator = this.slideAnimator;
			Animator[] panelAnimators = new Animator[2];
			// Both animators run together for the same duration, so the old panel leaves exactly
			// as far left as the new one enters from the right.
			panelAnimators[0] = ObjectAnimator.ofFloat(outgoingPanel, "translationX", new float[] { 0.0F, -outgoingPanel.panelWidth }).setDuration(this.animationDuration);
			panelAnimators[1] = slideInAnimator;
			swapAnimator.playTogether(panelAnimators);
			this.slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			this.slideAnimator.start();
		}
	}

	public abstract void showTip(String signatureData);

	public void showLoading() {
		// Removing any previous overlay first keeps at most one LoadingView on screen; it is added
		// to rootLayout last, so it draws above the panel container.
		hideLoading();
		this.loadingView = new LoadingView(this.hostContext);
		this.loadingView.start();
		this.rootLayout.addView(this.loadingView);
	}

	public void startCountdown(int timeout) {
		this.countdown.start(new PayResultCallback(this), 0, timeout);
	}

	public void hideLoading() {
		if (this.loadingView != null) {
			this.loadingView.stop();
			this.rootLayout.removeView(this.loadingView);
		}
	}

	protected void stopCountdown() {
		if (this.countdown != null)
			this.countdown.stop();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.hostContext = this;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) this.hostContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		this.screenHeight = displayMetrics.heightPixels;
		this.rootLayout = new FrameLayout(this.hostContext);
		this.panelContainer = new FrameLayout(this.hostContext);
		// Integer division runs first: a 1920-pixel-tall screen gives 1920 / 7 = 274, then 274 * 2
		// = 548 pixels of top margin.
		int i = this.screenHeight / 7 * 2;
		setContentTopMargin(i);
		this.rootLayout.addView(this.panelContainer);
		super.setContentView(this.rootLayout);
		// Runs after the root and panel container exist and are set as content, so subclasses may
		// call showPanel here; nfcSupported is still false at this point because it is computed
		// afterwards.
		setUpContent(savedInstanceState);
		this.nfcSupported = NFCPay.getInstance().isSupportNfc(this.hostContext);
		ActivityLauncher.getInstance().setAlpha(200).setColor(Color.parseColor("#FF000000")).apply(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		stopCountdown();
	}

	protected void onResume() {
		super.onResume();
		if (this.nfcSupported)
			NFCPay.getInstance().disableNFC(this.hostContext);
	}
}
