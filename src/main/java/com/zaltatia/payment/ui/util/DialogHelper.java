/*
 * Wraps an Android dialog built in one of three ways. The first is a titled prompt from the
 * dialog_model layout with one or two buttons, whose taps close the dialog and report to an
 * OnDialogClickListener. The second is a cancelable spinner that shows a rotating image, and the
 * third shows a caller's view at full width. Each constructor shows its dialog at once, and
 * dismiss, show and isShowing pass straight through to it. Only the titled constructor sets
 * contentLayout, callback and the button listeners, so addContentView, addTextView and onClick
 * depend on it.
 */
package com.zaltatia.payment.ui.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syh.pay.R;

/**
 * 对话框
 */
public class DialogHelper implements OnClickListener {
	/**
	 * Set by every constructor; the public show, dismiss and isShowing methods act on it.
	 */
	private Dialog dialog;
	private OnDialogClickListener callback;
	private Window dialogWindow;

	private View view;
	private LinearLayout contentLayout;
	private TextView title_tv;
	private RelativeLayout singleButtonLayout;
	private RelativeLayout confirmCancelLayout;

	/**
	 * @param context
	 * @param tiltle
	 *            标题
	 * @param model
	 *            1 单按钮，2 双按钮
	 */
	public DialogHelper(Context context, String tiltle, int model,
			OnDialogClickListener onDialogClickListener) {

		// Called from onClick after a button tap, so it must be non-null whenever the titled
		// dialog's buttons can be tapped.
		this.callback = onDialogClickListener;

		dialog = new Dialog(context, R.style.DialgoStyle);
		// The back key cannot close this dialog, so the user has to pick a button.
		dialog.setCancelable(false);
		dialogWindow = dialog.getWindow();
		view = LayoutInflater.from(context).inflate(R.layout.dialog_model,
				null);

		// title
		contentLayout = (LinearLayout) view.findViewById(R.id.content_ll);
		title_tv = (TextView) view.findViewById(R.id.title_tv);
		title_tv.setText(tiltle);

		// 确定取消
		singleButtonLayout = (RelativeLayout) view
				.findViewById(R.id.single_rl);
		confirmCancelLayout = (RelativeLayout) view
				.findViewById(R.id.confirm_and_cancle_rl);
		// With any model other than 1 or 2, both button rows keep the visibility the layout gives
		// them.
		if (model == 1) {
			singleButtonLayout.setVisibility(View.VISIBLE);
			confirmCancelLayout.setVisibility(View.GONE);
		} else if (model == 2) {
			singleButtonLayout.setVisibility(View.GONE);
			confirmCancelLayout.setVisibility(View.VISIBLE);
		}
		// All three buttons get a listener even when their row is hidden; onClick tells them apart
		// by id.
		view.findViewById(R.id.cancle_tv).setOnClickListener(this);
		view.findViewById(R.id.confirm_tv).setOnClickListener(this);
		view.findViewById(R.id.confirm1_tv).setOnClickListener(this);

		// 显示
		dialogWindow.setContentView(view);
		dialog.show();
	}

	/**
	 * 加载动画
	 * 
	 * @param context
	 */
	public DialogHelper(Context context) {
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(true);
		// The dialog is shown before its window content is set, because an AlertDialog builds its
		// own content when first shown and would otherwise replace the image.
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.rotate_1);
		// The animation turns 360 × 6 = 2160 degrees over 12000 ms around the image centre, which
		// is six turns, one every two seconds.
		RotateAnimation animation = new RotateAnimation(0, 360 * 6,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(12000);
		imageView.setAnimation(animation);
		window.setContentView(imageView);
	}

	public DialogHelper(Context context, View view) {
		dialog = new Dialog(context, R.style.DialgoStyle);
		// A touch outside does not close it, but the back key still does, because cancelable keeps
		// the Dialog default of true.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window window = dialog.getWindow();
		// The attributes are changed after show, so the supplied view spans the full width and
		// wraps its height.
		WindowManager.LayoutParams params = window.getAttributes();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		window.setGravity(Gravity.CENTER);
		window.setContentView(view);
	}

	/**
	 * 添加其他view
	 * 
	 * @param view
	 */
	public void addContentView(View view) {
		// contentLayout exists only after the titled constructor; the first view added makes it
		// visible.
		contentLayout.setVisibility(View.VISIBLE);
		contentLayout.addView(view);
	}

	public void addTextView(TextView textView) {
		contentLayout.setVisibility(View.VISIBLE);
		// setTextSize(float) uses scaled pixels, so the text becomes 20sp whatever the caller set.
		textView.setTextSize(20);
		contentLayout.addView(textView);
	}

	/**
	 * 消除对话框
	 */
	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * 显示对话框
	 */
	public void show() {
		dialog.show();
	}

	/**
	 * 对话框是否正在显示
	 */
	public boolean isShowing() {
		return dialog.isShowing();
	}

	/**
	 * At most one of these runs per button tap, and the dialog is already dismissed when it does.
	 */
	public interface OnDialogClickListener {
		/**
		 * 确认
		 */
		void confirm();

		/**
		 * 取消
		 */
		void cancle();
	}

	@Override
	public void onClick(View v) {
		// Taps on ids other than the three buttons do nothing; both confirm ids lead to confirm().
		switch (v.getId()) {
		case R.id.cancle_tv:
			dialog.dismiss();
			callback.cancle();
			break;

		case R.id.confirm_tv:
		case R.id.confirm1_tv:
			dialog.dismiss();
			callback.confirm();
			break;
		}
	}
}
