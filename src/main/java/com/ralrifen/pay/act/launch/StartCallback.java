package com.ralrifen.pay.act.launch;

/**
 * 启动回调：由 ActivityLauncher 在准备好之后调用，真正打开支付界面。
 */
public interface StartCallback {
	void start();
}
