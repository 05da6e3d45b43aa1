/*
 * Stacks a header, the content inflated from XML and a footer in this LinearLayout, and scrolls
 * them by changing only the header's top margin. A margin of -headerHeight is the resting
 * position, 0 shows the whole header, and -(headerHeight+footerHeight) brings the footer fully in.
 * onInterceptTouchEvent asks shouldIntercept whether the content is at an edge, which also records
 * pullDirection. onTouchEvent then moves the margin through updateHeader or updateFooter. On
 * release it starts a refresh or load, or snaps back to rest. Listeners hear when a refresh or
 * load starts, and resetHeader or resetFooter returns the layout to rest afterwards.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syh.pay.R;

/**
 * 上拉加载更多与刷新
 */
public class PullToRefreshView extends LinearLayout {
	// 頭部加載視圖與尾部視圖
	private View headerView, footerView;
	// 上拉下拉動畫
	private RotateAnimation rotateUpAnimation, rotateDownAnimation;
	// 头部上拉下拉顯示狀態
	private ImageView headerArrow;
	private ImageView footerArrow;
	// 頭部及尾部可視文字
	private TextView headerText;
	private TextView footerText;
	// 頭部最後更新時間
	private TextView lastUpdatedText;
	// 頭部與尾部下拉刷新控製進度條
	private ProgressBar headerProgress;
	private ProgressBar footerProgress;
	// 下拉刷新監聽器
	private OnHeaderRefreshListener headerRefreshListener;
	// 上拉與加載更多監聽器
	private OnFooterRefreshListener footerRefreshListener;
	// 系統布局加載器
	private LayoutInflater mInflater;
	// 刷新視圖頭部高依
	private int headerHeight;
	// 尾部刷新視圖高度
	private int footerHeight;
	// 用來判斷Touch事件
	private int lastY;
	// 是否鎖屏
	private boolean locked;
	// 刷新狀態
	private int headerState,footerState;
	// 根據下拉和上拉情況而進行布局的移動
	private int pullDirection;
	// 判断當前的視圖是adapterview還是scrollview
	private AdapterView<?> contentAdapterView;
	private ScrollView contentScrollView;
	// 下拉刷新狀態
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	// 上拉加載
	private static final int PULL_TO_LOAD = 2;
	/**
	 * Footer states reuse the header state values, so resetFooter assigning PULL_TO_REFRESH leaves
	 * footerState equal to PULL_TO_LOAD. Both state fields start at 0, which matches no state.
	 */
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	// 移動描述
	private static final int PULL_UP_STATE = 0;
	/**
	 * pullDirection starts at 0, which is PULL_UP_STATE, until shouldIntercept sets it.
	 */
	private static final int PULL_DOWN_STATE = 1;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The header is added during construction, so it precedes the children inflated from XML.
		init();
	}

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// 頭部向上旋轉動畫
		rotateUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		// 動畫效果停留在最新狀態
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(250);
		rotateDownAnimation.setFillAfter(true);
		// 系統加載布局
		mInflater = LayoutInflater.from(getContext());
		initHeader();
	}

	private void initHeader() {
		// 加載刷新頭部並調整位置
		headerView = mInflater
				.inflate(R.layout.refresh_header, this, false);

		// 頭視圖資源初始化			
		headerArrow = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image);		
		headerText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_text);	
		lastUpdatedText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_updated_at);
		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.pull_to_refresh_progress);
		//頭部計算視圖高度
		measureView(headerView);
		// The height is measured once here, and every margin threshold in this class derives from
		// this value.
		headerHeight = headerView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				headerHeight);

		// 將頭部移到可視域之外
		params.topMargin = -headerHeight;

		addView(headerView, params);
	}

	/**
	 * 初始化尾部加載更多
	 */
	private void initFooter() {
		// 接下來加底部
		footerView = mInflater
				.inflate(R.layout.refresh_footer, this, false);

		footerArrow = (ImageView) footerView
				.findViewById(R.id.pull_to_load_image);
		
		footerText = (TextView) footerView
				.findViewById(R.id.pull_to_load_text);		
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.pull_to_load_progress);

		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				footerHeight);
		
		// Appended after the inflated children, so the footer becomes the last child, which
		// findContentView skips.
		addView(footerView, params);
	}

	@Override
	protected void onFinishInflate() {
		// The footer must be added before findContentView runs, because that search excludes the
		// last child and counts the footer toward the three required children.
		super.onFinishInflate();
		initFooter();
		findContentView();
	}

	/**
	 * 查找AdapterView或ScrollView内容视图
	 */
	private void findContentView() {
		// With header and footer already present, fewer than three children means no content child
		// was declared.
		int count = getChildCount();
		if (count < 3) {
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}

		// Every child except the last is checked, header included; if several match, the last
		// match found is kept.
		for (int i = 0; i < count - 1; i++) {
			View view = getChildAt(i);

			if (view instanceof AdapterView<?>) {
				contentAdapterView = (AdapterView<?>) view;
			}

			if (view instanceof ScrollView) {
				contentScrollView = (ScrollView) view;
			}
		}
		if (contentAdapterView == null && contentScrollView == null) {
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
		}
	}

	// 系统方法固定的布局方式
	private void measureView(View child) {
		// Measures a view that has not been laid out yet, so its height is known before the first
		// layout. Missing LayoutParams are treated as match_parent by wrap_content.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly with 10 px added, so a declared 50 measures
		// as 60. Otherwise the height is unconstrained and the view reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight+10,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Raw screen coordinates are used here and in onTouchEvent, so both handlers measure lastY
		// deltas in the same frame.
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;			
			break;
		case MotionEvent.ACTION_MOVE:
			// lastY is not advanced on intercepted moves, so the delta given to shouldIntercept is
			// the total travel since the press.
			if (shouldIntercept(y-lastY)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While locked, every event is consumed and nothing moves.
		if (!locked) {
			int y = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// lastY is advanced after each move here, so m is the step since the previous
				// event. pullDirection, fixed by shouldIntercept, picks header or footer handling.
				int m = y - lastY;
				if (pullDirection == PULL_DOWN_STATE) {
					Log.i("PullToRefreshView", " pull down!parent view move!");
					updateHeader(m);
				} else if (pullDirection == PULL_UP_STATE) {
					Log.i("PullToRefreshView", "pull up!parent view move!");
					updateFooter(m);
				}
				lastY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release is decided from the header margin alone. On a down-pull, a margin of 0
				// or more means the whole header is shown. On an up-pull, a margin at or below
				// -(headerHeight+footerHeight) means the footer is fully in. With header 80 and
				// footer 60, a margin of -140 loads more and -130 snaps back to -80.
				int topMargin = getHeaderTopMargin();
				if (pullDirection == PULL_DOWN_STATE) {
					if (topMargin >= 0) {
						// 开始刷新
						startHeaderRefresh();
					} else {
						// 还没有执行刷新，重新隐藏
						setHeaderTopMargin(-headerHeight);
					}
				}else if(pullDirection == PULL_UP_STATE){
					if(Math.abs(topMargin) >= headerHeight+footerHeight){
						//开始执行底部刷新
						startFooterRefresh();
					}else {
						// 还没有执行刷新，重新隐藏
						setHeaderTopMargin(-headerHeight);
					}
				}
				break;
			}
			// The return value for handled gestures still comes from the default LinearLayout
			// touch handling.
			return super.onTouchEvent(event);
		}
		return true;
	}
	private boolean shouldIntercept(int m){
		// No drag is claimed while a refresh or load runs; REFRESHING and LOADING share the value
		// 4.
		if(headerState==REFRESHING||footerState==LOADING){
			return false;
		}
		if(contentAdapterView!=null){
			// A positive m is a downward drag. An adapter with no child views is never claimed.
			if(m>0){
				View child = contentAdapterView.getChildAt(0);
				if(child == null){
					return false;
				}
				//如果是第一个视图而且滑动到顶部
				if (contentAdapterView.getFirstVisiblePosition() == 0
						&& child.getTop() == 0) {
					pullDirection = PULL_DOWN_STATE;
					return true;
				}

				// Lists with top padding get a second chance: a first child within 8 px of the
				// padding edge still counts as at the top. For example, with padding 12, a top of
				// 18 passes.
				int top = child.getTop();
				int padding = contentAdapterView.getPaddingTop();
				if (contentAdapterView.getFirstVisiblePosition() == 0
						&& Math.abs(top - padding) <= 8) {
					pullDirection = PULL_DOWN_STATE;
					return true;
				}
			}else if(m<0){
				View child = contentAdapterView.getChildAt(contentAdapterView.getChildCount()-1);
				if(child == null){
					return false;
				}
				// An up-pull is claimed only when the last adapter item is visible and its bottom
				// lies at or above this layout's height.
				if(child.getBottom()<=getHeight()&&contentAdapterView.getLastVisiblePosition()==contentAdapterView.getCount()-1){
					pullDirection = PULL_UP_STATE;
					return true;
				}
			}
		
		}
		
		// A ScrollView is also checked when an AdapterView is set but did not claim the drag. It
		// counts as at the bottom once its child's measured height fits within this layout's
		// height plus the scroll offset.
		if(contentScrollView!=null){
			//先计算视图的高度
			View child = contentScrollView.getChildAt(0);	
			if(m>0&&contentScrollView.getScrollY()==0){
				pullDirection = PULL_DOWN_STATE;
				return true;
			}else if(m<0&&child.getMeasuredHeight()<=getHeight()+contentScrollView.getScrollY()){
				pullDirection = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 刷新头部与动画管理
	 * 
	 * @param deltaY
	 */
	private void updateHeader(int deltaY) {
		// Release is armed on the first move that brings the margin to 0 or above. Between
		// -headerHeight and 0, the header shows the pull prompt. A margin at or below
		// -headerHeight leaves state and text untouched.
		int absLastMarginTop = moveHeader(deltaY);
		if (absLastMarginTop >= 0&& headerState != RELEASE_TO_REFRESH) {
			headerText.setText(R.string.pull_to_refresh_release_label);
			lastUpdatedText.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(rotateUpAnimation);
			headerState = RELEASE_TO_REFRESH;

		} else if (absLastMarginTop < 0 && absLastMarginTop > -headerHeight) {
			headerArrow.clearAnimation();
			headerArrow.startAnimation(rotateUpAnimation);
			headerText.setText(R.string.pull_to_refresh_pull_label);
			headerState = PULL_TO_REFRESH;
		}
	}
	
	/**
	 * 刷新尾部与动画管理
	 * @param deltaY
	 */
	private void updateFooter(int deltaY){
		// Footer progress is read from the header margin, since that margin is what moves.
		// Reaching -(headerHeight+footerHeight) arms loading once, and anything short of it shows
		// the pull prompt.
		int absLastMarginTop = moveHeader(deltaY);
		if (Math.abs(absLastMarginTop) >= headerHeight+footerHeight && footerState != RELEASE_TO_LOAD) {
			footerText.setText(R.string.pull_to_refresh_footer_release_label);
			footerArrow.clearAnimation();
			footerArrow.startAnimation(rotateUpAnimation);
			footerState = RELEASE_TO_LOAD;
		} else if (Math.abs(absLastMarginTop) < headerHeight+footerHeight) {
			footerArrow.clearAnimation();
			footerArrow.startAnimation(rotateUpAnimation);
			footerText.setText(R.string.pull_to_refresh_footer_pull_label);
			footerState = PULL_TO_LOAD;
		}
	}
	

	/**
	 * 上下拉动头部下拉刷新控件
	 * 
	 * @param deltaY
	 * @return
	 */
	private int moveHeader(int deltaY) {
		final LayoutParams layoutParams = (LayoutParams) headerView
				.getLayoutParams();
		// Finger travel is damped to 45%, so a 20 px move shifts the margin by 9 px; the new
		// margin is truncated toward zero when cast to int.
		float f = deltaY * 0.45f;
		float maxTop = layoutParams.topMargin + f;
		// A move against the drag direction is ignored near rest. An up-pull moving down stops
		// while |topMargin| is at most headerHeight, and a down-pull moving up stops once
		// |topMargin| reaches headerHeight.
		if (deltaY > 0 && pullDirection == PULL_UP_STATE
				&& Math.abs(layoutParams.topMargin) <= headerHeight) {
			return layoutParams.topMargin;
		} else if (deltaY < 0 && pullDirection == PULL_DOWN_STATE
				&& Math.abs(layoutParams.topMargin) >= headerHeight) {
			return layoutParams.topMargin;
		}
		layoutParams.topMargin = (int) (maxTop);
		headerView.setLayoutParams(layoutParams);
		invalidate();
		return layoutParams.topMargin;
	}

	/**
	 * 開始刷新頭部
	 */
	private void startHeaderRefresh() {
		// A margin of 0 pins the header fully shown; the arrow image cleared here is restored by
		// resetHeader.
		headerState = REFRESHING;
		setHeaderTopMargin(0);
		headerArrow.setVisibility(View.GONE);
		headerArrow.clearAnimation();
		headerArrow.setImageDrawable(null);
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		if (headerRefreshListener != null) {
			headerRefreshListener.onRefresh(this);
		}
	}
	
	/**
	 * 開始刷新尾部
	 */
	private void startFooterRefresh(){
		// Pins the margin at -(headerHeight+footerHeight) so the footer stays fully in while
		// loading.
		footerState = LOADING;
		setHeaderTopMargin(-(headerHeight+footerHeight));
		footerArrow.setVisibility(View.GONE);
		footerArrow.clearAnimation();
		footerArrow.setImageDrawable(null);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if(footerRefreshListener!=null){
			footerRefreshListener.onLoadMore(this);
		}
	}
	

	/**
	 * 移动下拉刷新与上拉加载图标
	 * 
	 * @param topMargin
	 */
	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
		invalidate();
	}

	/**
	 * 完善头部刷新
	 */
	public void resetHeader() {
		// Restores the resting margin and PULL_TO_REFRESH; shouldIntercept refuses every drag
		// while headerState is REFRESHING.
		setHeaderTopMargin(-headerHeight);
		headerArrow.setVisibility(View.VISIBLE);
		headerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow);		
		
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);

		headerState = PULL_TO_REFRESH;
	}
	
	/**
	 * 完善尾部刷新
	 */
	public void resetFooter(){
		// Restores the resting margin -headerHeight and the arrow image that startFooterRefresh
		// cleared. It also lifts the LOADING block on drag interception.
		setHeaderTopMargin(-headerHeight);
		footerArrow.setVisibility(View.VISIBLE);
		footerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);		
		footerText.setText(R.string.pull_to_refresh_footer_pull_label);
		footerProgress.setVisibility(View.GONE);
		footerState = PULL_TO_REFRESH; 
		
	}

	public void setLastUpdated(CharSequence lastUpdated) {
		// updateHeader makes this line visible again whenever release is armed, even after a null
		// has hidden it.
		if (lastUpdated != null) {
			lastUpdatedText.setVisibility(View.VISIBLE);
			lastUpdatedText.setText(lastUpdated);
		} else {
			lastUpdatedText.setVisibility(View.GONE);
		}
	}

	private int getHeaderTopMargin() {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		return params.topMargin;
	}

	public void setOnHeaderRefreshListener(
			OnHeaderRefreshListener headerRefreshListener) {
		this.headerRefreshListener = headerRefreshListener;
	}
	
	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener){
		this.footerRefreshListener = footerRefreshListener;
	}
	//下拉刷新
	public interface OnHeaderRefreshListener {
		/**
		 * Called by startHeaderRefresh after a down-pull is released with the header fully shown;
		 * resetHeader returns the layout to rest afterwards.
		 */
		public void onRefresh(PullToRefreshView view);
	}
	//上拉刷新
	public interface OnFooterRefreshListener{
		/**
		 * Called by startFooterRefresh after an up-pull is released with the footer fully shown;
		 * resetFooter ends the loading state.
		 */
		public void onLoadMore(PullToRefreshView view);
	}
}
