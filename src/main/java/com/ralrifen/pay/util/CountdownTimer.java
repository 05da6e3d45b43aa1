/*
 * Counts down on a java.util.Timer. start stores the callback and count, cancels any earlier run,
 * then schedules CountdownTask after delay seconds, repeating each second. remaining, timer and
 * task are shared with CountdownTask, which stops the timer itself at zero.
 */
package com.ralrifen.pay.util;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {
	Timer timer;
	TimerTask task;
	int remaining;
	TickCallback callback;

	public int getRemaining() {
		return remaining;
	}

	/**
	 * 启动计时器
	 * @param delay 首次回调前的延迟(秒)
	 * @param timeout 回调次数(每秒一次)
	 */
	public void start(TickCallback callback, int delay, int timeout) {
		this.callback = callback;
		this.remaining = timeout;
		
		stop();
		
		// The true argument makes the timer thread a daemon. Callbacks run on that thread, not on
		// the UI thread.
		timer = new Timer(true);
		task = new CountdownTask(this);

		if (timer != null && task != null) {
			// With delay 2 and timeout 5, the first tick comes after 2 s and the final
			// onTick(false) about 6 s after start.
			timer.schedule(task, delay * 1000, 1000);
		}
	}

	/**
	 * 停止计时器
	 */
	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public static interface TickCallback {
		void onTick(boolean running);
	}
}
