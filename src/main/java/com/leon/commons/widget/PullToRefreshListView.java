/*
 * Wraps a ListView under a collapsible header that the user drags open to trigger a refresh.
 * onInterceptTouchEvent claims a downward drag once the list is at its top. onTouchEvent then
 * turns each move into a header height of one third of the finger travel through handleMove and
 * applyPull. On release it either starts refreshing or collapses the header. changeState swaps the
 * arrow, progress bar and tip text, stores the state and reports it to the listener, and callers
 * end a refresh with finishRefresh.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syh.pay.R;

/**
 * 下拉刷新控件
 */
public class PullToRefreshListView extends LinearLayout {
	private OnChangeStateListener stateListener;
	private RelativeLayout refreshView;
	/**
	 * State codes stored in mState and passed to the listener. applyPull sets RELEASE_TO_REFRESH,
	 * whose tip asks the user to keep pulling, while the header is below triggerHeight. It sets
	 * PULL_TO_REFRESH, whose tip says to release, once the header is past it. Only PULL_TO_REFRESH
	 * starts a refresh on release.
	 */
	private final static int RELEASE_TO_REFRESH = 1;
	private final static int PULL_TO_REFRESH = 2;
	private final static int REFRESHING = 3;
	private final static int DONE = 0;
	private int mState;
	private float density;
	/**
	 * Pull distance in dp that init scales to pixels. For density 2 it becomes 120 px, and the
	 * header must have grown past 120 px before a release refreshes.
	 */
	private int triggerHeight = 60;
	/**
	 * Last header height above 1 px passed to setRefreshViewHeight. applyPull picks its branch
	 * from this previous height, and the collapse to 1 px leaves it unchanged. Its starting 40 is
	 * not density-scaled.
	 */
	private int refreshHeight = 40;
	private ListView mList;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView tipText;
	/**
	 * Y of the press that began the gesture; every pull is measured from it.
	 */
	private int downY;
	/**
	 * Y of the previous intercepted event, used for the per-event 5 px threshold.
	 */
	private float lastY;
	private int pullOffset;
	/**
	 * Set for one intercepted move to claim the gesture, then cleared as soon as that claim is
	 * returned.
	 */
	private boolean pulling = false;
	private boolean arrowFlipped;
	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;
	private Context mContext;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Receives the raw int state after every changeState call and on the first pull step from
	 * DONE. The state constants are private, so implementations compare against 0 to 3.
	 */
	public interface OnChangeStateListener {
		/**
		 * 由于刷新View的刷新状态切换时回调<br/>
		 * 在这里实现刷新列表的数据加载
		 */
		public void onStateChanged(PullToRefreshListView view, int state);

	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Called when the list is being pulled and needs to be refreshed.
	 * 
	 * @param event
	 */
	private void handleMove(MotionEvent event) {
		// Historical samples batched into this event are applied first, in order, so a fast swipe
		// updates the header at each intermediate point. The pull is one third of the travel from
		// downY, truncated by integer division: 100 px down gives 33.
		int history = event.getHistorySize();
		if (history > 0)
			for (int i = 0; i < history; i++) {
				int historyY = (int) event.getHistoricalY(i);
				int pY = (historyY - downY) / 3;
				applyPull(pY);
			}
		{
			int currentY = (int) event.getY();
			applyPull((currentY - downY) / 3);
			// pullOffset is set from the current position of every move event. It is the start offset of
			// the snap-back on release.
			pullOffset = ((int) event.getY() - downY) / 3;
		}
	}

	/**
	 * Get an arrow image turned in the correct direction depending on whether
	 * the list is being refreshed or not.
	 * 
	 * @param flip
	 */
	private void updateArrow(boolean flip) {
		// A flip value that differs from arrowFlipped resets the arrow image and plays the 250 ms
		// rotation from -180 back to 0. An equal value plays the rotation from 0 to -180. Both
		// animations hold their end pose through setFillAfter.
		if (arrowFlipped != flip) {
			arrowImage.setImageResource(R.drawable.arrow_down);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(rotateDownAnimation);
		} else {
			arrowFlipped = flip;
			arrowImage.clearAnimation();
			arrowImage.startAnimation(rotateUpAnimation);
		}
	}

	/**
	 * Invoked when the refresh view is updating.
	 * 
	 * @param state
	 */
	private void changeState(int state) {
		// Each call rewrites the header widgets for the target state, then stores the state and
		// notifies the listener, even when the state is unchanged.
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipText.setText("继续下拉刷新");
			updateArrow(true);
			break;
		case PULL_TO_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipText.setText("松手开始刷新");
			updateArrow(false);
			break;
		case REFRESHING:
			arrowImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipText.setText("咕噜咕噜...");
			// The header is held open at exactly triggerHeight for as long as the refresh lasts.
			setRefreshViewHeight(triggerHeight);
			break;
		case DONE:
			// DONE collapses the header to 1 px through the special case in setRefreshViewHeight,
			// then falls through to default, which only breaks.
			setRefreshViewHeight(1);
		default:
			break;
		}
		mState = state;
		notifyStateChanged();
	}

	private void init(Context context) {
		mState = DONE;
		mContext = context;
		// Display density converts triggerHeight from dp to pixels; the compound assignment
		// truncates the float product to int.
		density = mContext.getResources().getDisplayMetrics().density;

		triggerHeight *= density;
		setVerticalFadingEdgeEnabled(false);
		setVerticalScrollBarEnabled(false);
		// Turns the arrow half a turn around its centre in 250 ms, and setFillAfter keeps it
		// turned; rotateDownAnimation reverses it.
		rotateUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(250);
		rotateDownAnimation.setFillAfter(true);
	}

	public void setRefreshViewHeight(int height) {
		// A height of 1 marks the collapsed header: it becomes 1x1 while refreshHeight keeps its
		// previous value, so the next applyPull still sees the last open height.
		if (height == 1) {
			refreshView.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
			return;
		}
		refreshHeight = height;
		refreshView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height));
	}

	/**
	 * Extends height of the refresh view and triggers the correct action when
	 * needed.
	 * 
	 * @param height
	 */
	private void applyPull(int height) {
		// Non-positive pulls, with the finger at or above downY, leave the header as it is.
		if (height > 0) {
			// The branch is picked from the previous height. From a quarter of the trigger up to
			// just below it, the header follows the finger and the state becomes
			// RELEASE_TO_REFRESH. Above the trigger, the header grows with damping and the state
			// becomes PULL_TO_REFRESH. Below a quarter, or exactly at the trigger, the header just
			// follows the finger.
			if (triggerHeight / 4 <= refreshHeight
					&& refreshHeight < triggerHeight) {
				setRefreshViewHeight(height);
				// From DONE, the widgets are set directly instead of through changeState, so the
				// arrow plays no rotation on this first step.
				if (mState == DONE) {
					tipText.setText("继续下拉刷新");
					mState = RELEASE_TO_REFRESH;
					arrowImage.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					notifyStateChanged();
				} else if (mState != RELEASE_TO_REFRESH && mState != DONE) {
					changeState(RELEASE_TO_REFRESH);
				}
			} else if (refreshHeight > triggerHeight) {
				// Past the trigger, the height approaches but never reaches 3.45 times the
				// trigger. With triggerHeight 120, a pull of 240 gives 120 + 120*120*2.45/240 =
				// 267 and a pull of 1200 gives 384, and no pull exceeds 414.
				setRefreshViewHeight(height > triggerHeight ? (int) (triggerHeight + (height - triggerHeight)
						* triggerHeight * 2.45f / height)
						: height);
				if (mState != PULL_TO_REFRESH) {
					changeState(PULL_TO_REFRESH);
				}
			} else {
				setRefreshViewHeight(height);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Every action reaches the default branch, so dispatch behaves exactly as in LinearLayout.
		switch (ev.getAction()) {
		default:
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		// lastY is refreshed on every intercepted event, so lastY - oldY is the movement since the
		// previous event, not since the press.
		float oldY = lastY;
		lastY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// While a refresh runs, a new press is not recorded and downY keeps its old value.
			if (mState == REFRESHING) {
				return false;
			}
			downY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The list counts as at its top when position 0 is first visible and its first child
			// sits flush at the top, or when it has no children.
			if (mState != REFRESHING && mList.getFirstVisiblePosition() == 0
					&& (mList.getChildCount() == 0 || mList.getChildAt(0).getTop() == 0)) {
				// A jump of more than 5 px downward starts a pull; once a pull state is active,
				// any move keeps the gesture claimed.
				if (lastY - oldY > 5 || mState == RELEASE_TO_REFRESH
						|| mState == PULL_TO_REFRESH) {
					pulling = true;
				}
			}
			break;
		}

		// Returning true hands this event and the rest of the gesture to onTouchEvent; pulling is
		// cleared so the flag never carries over.
		if (pulling && mState != REFRESHING) {
			pulling = false;
			return true;
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mState == PULL_TO_REFRESH) {
				// Starting at refreshHeight - triggerHeight, the animation eases the content from
				// its pulled position to the trigger-height header that refresh() sets.
				TranslateAnimation animation = new TranslateAnimation(0, 0,
						refreshHeight - triggerHeight, 0);
				animation.setDuration(300);
				startAnimation(animation);
				// List focus and selection stay off during the refresh, and finishRefresh turns
				// them back on.
				mList.setFocusable(false);
				mList.setSelected(false);
				arrowImage.clearAnimation();
				refresh();
			} else if (mState == RELEASE_TO_REFRESH) {
				// A release below the trigger slides the content back from pullOffset, the last
				// pull distance, while the header collapses.
				TranslateAnimation animation = new TranslateAnimation(0, 0,
						pullOffset, 0);
				animation.setDuration(300);
				animation.setInterpolator(AnimationUtils.loadInterpolator(
						getContext(),
						android.R.anim.accelerate_decelerate_interpolator));
				startAnimation(animation);
				changeState(DONE);
			} else if (mState != REFRESHING) {
				changeState(DONE);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			handleMove(event);
			break;
		}
		// Always consuming the event keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * Exposes the inner ListView for adapters and scrolling; it is null until onFinishInflate
	 * runs.
	 */
	public ListView getList() {
		return mList;
	}

	@Override
	protected void onFinishInflate() {

		// The widget works only when inflated from a layout containing these ids. These fields are
		// assigned nowhere else, so touch handling and setRefreshViewHeight need this to have run.
		refreshView = (RelativeLayout) findViewById(R.id.refresh_view);
		tipText = (TextView) findViewById(R.id.pull_to_refresh_text);
		arrowImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		arrowImage.setImageResource(R.drawable.arrow_down);
		mList = (ListView) findViewById(R.id.pull_list);
		mList.setSelected(false);
		mList.setFocusable(false);
	}

	/**
	 * Without a listener, state changes go unreported.
	 */
	private void notifyStateChanged() {
		if (stateListener != null) {
			stateListener.onStateChanged(this, mState);
		}
	}

	/**
	 * Call this when the refresh is done. Will return the list to it's normal
	 * state.
	 */
	public void finishRefresh() {
		// Restores the list focus and selection that the release handler turned off, then
		// collapses the header through DONE. The content then slides from triggerHeight back to
		// the top over 600 ms instead of jumping.
		mList.setFocusable(true);
		mList.setSelected(true);
		changeState(DONE);
		TranslateAnimation animation = new TranslateAnimation(0, 0,
				triggerHeight, 1);
		animation.setDuration(300 * 2);
		animation.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
				android.R.anim.accelerate_decelerate_interpolator));
		startAnimation(animation);
	}

	/**
	 * By abstracting the refresh process to a single method, it can be called
	 * both programmatically and when the user swipes the list.
	 */
	public void refresh() {
		// Works when called from code too: the header opens to triggerHeight and the listener
		// receives REFRESHING until finishRefresh ends it.
		changeState(REFRESHING);
	}

	/**
	 * 设置状态改回时
	 * 
	 * @param listener
	 */
	public void setOnChangeStateListener(OnChangeStateListener listener) {
		stateListener = listener;
	}
}
