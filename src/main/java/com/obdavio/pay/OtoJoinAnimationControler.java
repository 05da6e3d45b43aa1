/*
 * Drives a join promotion on screen: a small image and a content panel swap places through scale
 * animations, a panel inside the content slides in and out, and two text views open a details
 * screen or a confirm dialog that sends a join request. The four views wired in initView all
 * report to one onClick, which routes by view id. The four scale animations are built lazily on
 * first use and then reused, and a start is skipped while the same animation is still running. The
 * current dialog is kept in mDialogUtil, which both the request callbacks and the dialog buttons
 * dismiss.
 */
package com.obdavio.pay;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.data.NewApi;
import com.syh.pay.R;

public class OtoJoinAnimationControler implements View.OnClickListener {

	private Context mContext;
	private View mContentView;
	private ImageView mImageView;

	private LinearLayout join_info_ll;
	private TextView join_know_more_tv, join_confirm_tv;

	private DialogHelper mDialogUtil;

	private ImageView share_join_content_iv;

	/**
	 * Length in milliseconds shared by all four scale animations, as setDuration takes
	 * milliseconds.
	 */
	private static final int DURATION = 600;

	private ScaleAnimation contentViewInAnimation;
	private ScaleAnimation contentViewOutAnimation;
	private ScaleAnimation imgViewInAnimation;
	private ScaleAnimation imgViewOutAnimation;

	/**
	 * The content view must already hold the join panel, its toggle image and both text views,
	 * because initView looks them up and sets their listeners right away.
	 */
	public OtoJoinAnimationControler(final Context context, View contentView,
			ImageView imageView) {
		this.mContext = context;
		this.mContentView = contentView;
		this.mImageView = imageView;
		initView();
	}

	private void initView() {
		mImageView.setOnClickListener(this);

		share_join_content_iv = (ImageView) mContentView
				.findViewById(R.id.share_join_content_iv);
		share_join_content_iv.setOnClickListener(this);

		join_info_ll = (LinearLayout) mContentView
				.findViewById(R.id.join_info_ll);
		join_know_more_tv = (TextView) mContentView
				.findViewById(R.id.join_know_more_tv);
		join_confirm_tv = (TextView) mContentView
				.findViewById(R.id.join_confirm_tv);

		join_know_more_tv.setOnClickListener(this);
		join_confirm_tv.setOnClickListener(this);
	}

	/**
	 * Grows the image from zero to full size about the pivot the view had when this animation was
	 * first built; the view is made visible before starting so the growth can be seen.
	 */
	public void startImgViewInAnimation() {
		if (imgViewInAnimation == null) {
			imgViewInAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
					mImageView.getPivotX(), mImageView.getPivotY());
			imgViewInAnimation.setDuration(DURATION);
		}

		LogUtil.error("imgViewInAnimation.hasStarted() = "
				+ imgViewInAnimation.hasStarted());
		LogUtil.error("imgViewInAnimation.hasEnded() = "
				+ imgViewInAnimation.hasEnded());

		// hasStarted is false before the first run and hasEnded is true after a finished run, so
		// the animation either starts fresh or replays, but is never restarted partway through.
		if (!imgViewInAnimation.hasStarted() || imgViewInAnimation.hasEnded()) {
			mImageView.setVisibility(View.VISIBLE);
			mImageView.startAnimation(imgViewInAnimation);

		}

	}

	public void startImgViewOutAnimation() {
		if (imgViewOutAnimation == null) {
			imgViewOutAnimation = new ScaleAnimation(1f, 0f, 1f, 0f,
					mImageView.getPivotX(), mImageView.getPivotY());
			imgViewOutAnimation.setDuration(DURATION);
			// Hiding the image only when the shrink ends keeps it visible while it shrinks;
			// without this listener the view would snap back to full size afterwards, since a view
			// animation does not keep its end state by default.
			imgViewOutAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mImageView.setVisibility(View.GONE);
				}
			});
		}

		if (!imgViewOutAnimation.hasStarted() || imgViewOutAnimation.hasEnded()) {
			mImageView.startAnimation(imgViewOutAnimation);
		}
	}

	public void startContentViewInAnimation() {

		if (contentViewInAnimation == null) {
			// No pivot is given, so the panel grows out of its top-left corner, while the image
			// animations and the panel's shrink scale about the view's pivot.
			contentViewInAnimation = new ScaleAnimation(0f, 1f, 0f, 1f);
			contentViewInAnimation.setDuration(DURATION);
		}

		LogUtil.info("contentViewInAnimation.hasStarted() = "
				+ contentViewInAnimation.hasStarted());
		LogUtil.info("contentViewInAnimation.hasEnded() = "
				+ contentViewInAnimation.hasEnded());
		LogUtil.info("mContentView.isShown() = " + mContentView.isShown());
		if (!contentViewInAnimation.hasStarted()
				|| contentViewInAnimation.hasEnded()) {
			mContentView.setVisibility(View.VISIBLE);
			mContentView.startAnimation(contentViewInAnimation);
		}

	}

	public void startContentViewOutAnimation() {

		if (contentViewOutAnimation == null) {
			contentViewOutAnimation = new ScaleAnimation(1f, 0f, 1f, 0f,
					mContentView.getPivotX(), mContentView.getPivotY());
			contentViewOutAnimation.setDuration(DURATION);
			contentViewOutAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Besides hiding the panel, this collapses the inner panel and resets the
					// toggle icon, so the next opening starts with the details hidden.
					join_info_ll.setVisibility(View.GONE);
					share_join_content_iv.setImageResource(R.drawable.join_opened);
					mContentView.setVisibility(View.GONE);
				}
			});
		}

		if (!contentViewOutAnimation.hasStarted()
				|| contentViewOutAnimation.hasEnded()) {
			// The panel is shrunk only after its grow animation has run and finished; if it was
			// never grown or is still growing, the call returns and the panel stays as it is.
			if ((contentViewInAnimation == null)
					|| (contentViewInAnimation.hasStarted() && !contentViewInAnimation
							.hasEnded())) {
				return;
			} else {
				mContentView.startAnimation(contentViewOutAnimation);
			}
		}
	}

	/**
	 * Toggles the inner panel: when it is showing, the icon becomes join_opened and the panel
	 * slides out to the right, turning GONE only when the slide ends; otherwise the icon becomes
	 * join_closed and the panel is made visible and slides in from the left.
	 */
	private void setupContentAnimation() {
		if (join_info_ll.isShown()) {
			share_join_content_iv.setImageResource(R.drawable.join_opened);
			Animation outAnimation = AnimationUtils.makeOutAnimation(mContext,
					true);
			outAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					join_info_ll.setVisibility(View.GONE);
				}
			});
			join_info_ll.startAnimation(outAnimation);
		} else {
			share_join_content_iv.setImageResource(R.drawable.join_closed);
			join_info_ll.setVisibility(View.VISIBLE);
			join_info_ll.startAnimation(AnimationUtils.makeInAnimation(
					mContext, true));
		}
	}

	/**
	 * Swaps the image for the panel: the image shrinks away only if it is on screen, and the panel
	 * grows in only if it is not, so a call made when both are already in place does nothing.
	 */
	public void startContentViewIn() {
		if (mImageView.isShown()) {
			startImgViewOutAnimation();
		}
		if (!mContentView.isShown()) {
			startContentViewInAnimation();
		}
	}

	/**
	 * Reverses startContentViewIn; isShow decides whether the image grows back in or is shrunk
	 * away, and the panel shrinks only when it is on screen.
	 */
	public void startContentViewOut(boolean isShow) {

		LogUtil.error("isShow = " + mImageView.isShown());
		if (isShow) {
			if (!mImageView.isShown()) {
				startImgViewInAnimation();
			}
		} else {
			if (mImageView.isShown()) {
				startImgViewOutAnimation();
			}
		}
		if (mContentView.isShown()) {
			startContentViewOutAnimation();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.oto_join_iv:
			startContentViewIn();
			break;
		case R.id.share_join_content_iv:
			setupContentAnimation();
			break;
		case R.id.join_know_more_tv:
			BaseActivity2.startIntent(mContext, Oto_Join_KnowMoreActivity.class);
			break;
		case R.id.join_confirm_tv:
			// Flag 2 marks the confirm dialog whose confirm button sends the join request; result
			// dialogs use flag 1, whose confirm only dismisses.
			showMsgDialog("是否申请加入成为同城O2O店铺? \n稍后客服人员会致电给您", 2);
			break;
		}
	}

	/**
	 * 加入O2O项目
	 */
	private void join() {
		// Sends the join request with no body; both outcomes dismiss the current dialog and then
		// show either the reply's text or the failure message in a flag 1 dialog.
		RequestParam requestParam = new RequestParam(NewApi.OTO_JOIN, null,
				mContext, 110);
		RemoteClient.getInstance().request(requestParam,
				new RemoteClient.ResultCallback2() {

					@Override
					public void onSuccess(Object obj) {
						mDialogUtil.dismiss();
						showMsgDialog(obj.toString(), 1);
					}

					@Override
					public void onFailure(String message) {
						mDialogUtil.dismiss();
						showMsgDialog(message, 1);
					}
				});
	}

	/**
	 * Each call replaces mDialogUtil, and both buttons dismiss through that field, so they act on
	 * whichever helper was made last; on confirm with flag 2, join is called before the dismissal.
	 */
	private void showMsgDialog(String dialogInfo, final int flag) {
		mDialogUtil = new DialogHelper(mContext, dialogInfo, flag,
				new DialogHelper.OnDialogClickListener() {

					@Override
					public void confirm() {
						if (flag == 2) {
							join();
						}
						mDialogUtil.dismiss();
					}

					@Override
					public void cancle() {
						mDialogUtil.dismiss();
					}
				});
	}
}
