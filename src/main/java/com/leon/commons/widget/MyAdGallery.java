/*
 * Shows one image per ad entry in a Gallery and, when there are at least two, advances one page
 * every switchTime milliseconds through a task posted on the main-thread handler, wrapping from
 * the last page to the first. start must be called to supply the list; it sets the adapter, builds
 * one dot per ad in the optional dot layout and starts the timer. Selection changes recolor the
 * dots, touches pause the timer until release, and detaching stops it.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.leon.commons.imgutil.ImageDisplayHelper;
import com.zaltatia.payment.ui.info.AD_DataInfo;

import java.util.ArrayList;

/**
 * 广告轮播：每张广告一页，定时自动翻到下一页（末页之后回到首页），
 * 下方小圆点标出当前页，点击广告回调其在列表中的位置。
 */
@SuppressWarnings("deprecation")
public class MyAdGallery extends Gallery {

	private Context mContext;
	private ArrayList<AD_DataInfo> mAdList = new ArrayList<AD_DataInfo>();
	private LinearLayout mOvalLayout;
	private int mFocusedId;
	private int mNormalId;
	private int mSwitchTime;
	private MyOnItemClickListener mMyOnItemClickListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Cleared by stopTimer, so a run of the switch task that is already under way does nothing and
	 * does not reschedule.
	 */
	private boolean mRunning;

	private final Runnable mSwitchTask = new Runnable() {
		@Override
		public void run() {
			if (!mRunning || mAdList.size() <= 1) {
				return;
			}
			// Example: with 3 ads and page 2 selected, next wraps to 0.
			int next = getSelectedItemPosition() + 1;
			if (next >= mAdList.size()) {
				next = 0;
			}
			setSelection(next, true);
			// Each run posts the next one, giving a repeating timer until stopTimer removes it.
			mHandler.postDelayed(this, mSwitchTime);
		}
	};

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setSpacing(0);
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				updateOval(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mMyOnItemClickListener != null) {
					mMyOnItemClickListener.onItemClick(position);
				}
			}
		});
	}

	/**
	 * 广告点击回调，position为广告在start所给列表中的位置
	 */
	public interface MyOnItemClickListener {
		void onItemClick(int position);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		mMyOnItemClickListener = listener;
	}

	/**
	 * 开始轮播
	 *
	 * @param context    上下文
	 * @param adList     广告列表，显示其中的图片地址
	 * @param switchTime 自动翻页间隔（毫秒）
	 * @param ovalLayout 放小圆点的布局，可为null
	 * @param focusedId  当前页圆点的图片
	 * @param normalId   其它页圆点的图片
	 */
	public void start(Context context, ArrayList<AD_DataInfo> adList, int switchTime,
			LinearLayout ovalLayout, int focusedId, int normalId) {
		mContext = context;
		// A null list becomes empty, which means no dots and no timer.
		mAdList = adList == null ? new ArrayList<AD_DataInfo>() : adList;
		mSwitchTime = switchTime;
		mOvalLayout = ovalLayout;
		mFocusedId = focusedId;
		mNormalId = normalId;
		setAdapter(new AdAdapter());
		initOval();
		startTimer();
	}

	private void initOval() {
		if (mOvalLayout == null) {
			return;
		}
		mOvalLayout.removeAllViews();
		if (mAdList.size() <= 1) {
			return;
		}
		// Dots are 8dp square with a 4dp margin on each side, so neighbouring dots are 8dp apart.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mAdList.size(); i++) {
			ImageView oval = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			oval.setLayoutParams(lp);
			// The first dot starts focused, matching page 0.
			oval.setBackgroundResource(i == 0 ? mFocusedId : mNormalId);
			mOvalLayout.addView(oval);
		}
	}

	private void updateOval(int position) {
		if (mOvalLayout == null) {
			return;
		}
		for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
			// With one ad there are no dots, so this loop does nothing.
			mOvalLayout.getChildAt(i).setBackgroundResource(i == position ? mFocusedId : mNormalId);
		}
	}

	private void startTimer() {
		// Removing first keeps repeated starts, such as one on each touch release, from queuing a
		// second task.
		mHandler.removeCallbacks(mSwitchTask);
		mRunning = true;
		// A zero or negative interval leaves the timer idle while still marking it running.
		if (mAdList.size() > 1 && mSwitchTime > 0) {
			mHandler.postDelayed(mSwitchTask, mSwitchTime);
		}
	}

	private void stopTimer() {
		mRunning = false;
		mHandler.removeCallbacks(mSwitchTask);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 手指按住时暂停自动翻页，松开后重新计时
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopTimer();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startTimer();
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 一次滑动只翻一页
		int position = getSelectedItemPosition();
		if (velocityX < 0 && position < mAdList.size() - 1) {
			setSelection(position + 1, true);
		} else if (velocityX > 0 && position > 0) {
			setSelection(position - 1, true);
		}
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only if start has already set an adapter.
		if (getAdapter() != null) {
			startTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTimer();
		super.onDetachedFromWindow();
	}

	private class AdAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAdList.size();
		}

		@Override
		public Object getItem(int position) {
			return mAdList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// Only ImageView convert views are reused; anything else is replaced by a new
			// full-size view scaled with FIT_XY.
			if (convertView instanceof ImageView) {
				imageView = (ImageView) convertView;
			} else {
				imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
			}
			AD_DataInfo info = mAdList.get(position);
			// An entry whose width and height are both positive is laid out at exactly that size.
			if (info.getWidth() > 0 && info.getHeight() > 0) {
				imageView.setLayoutParams(new Gallery.LayoutParams(info.getWidth(), info.getHeight()));
			}
			ImageDisplayHelper.displayImage(info.getImage(), imageView, ImageDisplayHelper.MODE_DEFAULT);
			return imageView;
		}
	}
}
