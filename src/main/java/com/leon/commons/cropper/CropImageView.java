/*
 * Shows the bitmap scaled to fit and centred, with a crop frame drawn over it in view coordinates.
 * updateImageRect works out where the image sits on screen, and resetCropRect centres a frame
 * inside that area. Each gesture's mode is chosen on touch-down: grabbing a corner handle resizes
 * the frame while the opposite corner stays put, and touching inside moves it. Both moves and
 * resizes stay inside the image area, and resizes also keep the minimum size and any fixed ratio.
 * getCroppedImage scales the frame back to bitmap pixels. The frame stays empty until the view has
 * been laid out with a bitmap.
 */
package com.leon.commons.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 图片裁剪控件：图片居中完整显示，上面叠一个可拖动、可拉角改大小的裁剪框，
 * 可固定宽高比，可显示三等分参考线；getCroppedImage取出框内的原图部分。
 */
public class CropImageView extends ImageView {

	/** 参考线：不显示 */
	private static final int GUIDELINES_OFF = 0;
	/** 参考线：拖动时显示 */
	private static final int GUIDELINES_ON_TOUCH = 1;
	/** 参考线：一直显示 */
	private static final int GUIDELINES_ON = 2;

	/**
	 * Touch modes for the current gesture: NONE means no drag, MOVE shifts the whole frame, and
	 * the four corner modes tell resizeCorner which sides move.
	 */
	private static final int NONE = 0;
	private static final int MOVE = 1;
	private static final int LEFT_TOP = 2;
	private static final int RIGHT_TOP = 3;
	private static final int LEFT_BOTTOM = 4;
	private static final int RIGHT_BOTTOM = 5;

	private Bitmap mBitmap;
	/**
	 * Crop frame in view pixels, kept inside mImageRect; while it is empty, nothing is drawn and
	 * touches are ignored.
	 */
	private final RectF mCropRect = new RectF();
	/**
	 * Where the bitmap is drawn in the view, recomputed by updateImageRect before each use.
	 */
	private final RectF mImageRect = new RectF();
	private boolean mFixAspectRatio;
	private int mAspectRatioX = 1;
	private int mAspectRatioY = 1;
	private int mGuidelines = GUIDELINES_ON_TOUCH;
	private int mTouchMode = NONE;
	/**
	 * Previous touch point; MOVE applies only the change since the last event.
	 */
	private float mLastX, mLastY;
	/**
	 * 24dp: half the side of the square around each corner that grabs it, and the longest a corner
	 * mark is drawn.
	 */
	private final float mHandleRadius;
	/**
	 * 40dp smallest frame side allowed while resizing.
	 */
	private final float mMinSize;
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mGuidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mShadePaint = new Paint();

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// FIT_CENTER shows the whole bitmap, so the image matrix maps all of it into the view.
		setScaleType(ScaleType.FIT_CENTER);
		float density = getResources().getDisplayMetrics().density;
		mHandleRadius = 24 * density;
		mMinSize = 40 * density;
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStrokeWidth(2 * density);
		mGuidelinePaint.setStyle(Paint.Style.STROKE);
		mGuidelinePaint.setColor(0xAAFFFFFF);
		mGuidelinePaint.setStrokeWidth(1);
		mCornerPaint.setStyle(Paint.Style.STROKE);
		mCornerPaint.setColor(Color.WHITE);
		mCornerPaint.setStrokeWidth(4 * density);
		mShadePaint.setColor(0x99000000);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		mBitmap = bm;
		super.setImageBitmap(bm);
		// Emptied first so that, if the view is not laid out yet and resetCropRect returns early,
		// onLayout still sees an empty frame and places it.
		mCropRect.setEmpty();
		resetCropRect();
		invalidate();
	}

	/** 图片顺时针旋转degrees度，裁剪框复位 */
	public void rotateImage(int degrees) {
		if (mBitmap == null) {
			return;
		}
		// The rotated copy goes through setImageBitmap, so the frame is reset; e.g. 90 degrees on
		// a 400x300 bitmap gives 300x400.
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
	}

	/** 是否固定宽高比 */
	public void setFixedAspectRatio(boolean fixAspectRatio) {
		mFixAspectRatio = fixAspectRatio;
		resetCropRect();
		invalidate();
	}

	/** 宽高比，两个值都须大于0 */
	public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
		// A zero Y would make the ratio in resetCropRect and resizeCorner a division by zero.
		if (aspectRatioX <= 0 || aspectRatioY <= 0) {
			throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
		}
		mAspectRatioX = aspectRatioX;
		mAspectRatioY = aspectRatioY;
		// A free frame does not use the ratio, so it is left as it is.
		if (mFixAspectRatio) {
			resetCropRect();
			invalidate();
		}
	}

	/** 参考线：0不显示，1拖动时显示，2一直显示 */
	public void setGuidelines(int guidelines) {
		mGuidelines = guidelines;
		invalidate();
	}

	/** 裁剪框内的原图部分 */
	public Bitmap getCroppedImage() {
		// Before layout or without a frame, the whole bitmap is returned.
		if (mBitmap == null || !updateImageRect() || mCropRect.isEmpty()) {
			return mBitmap;
		}
		// Bitmap pixels per view pixel; e.g. a 1000-pixel-wide bitmap shown 500 wide gives 2, so a
		// frame left 60 with image left 10 maps to x = 100.
		float scaleX = mBitmap.getWidth() / mImageRect.width();
		float scaleY = mBitmap.getHeight() / mImageRect.height();
		int x = clamp(Math.round((mCropRect.left - mImageRect.left) * scaleX), 0, mBitmap.getWidth() - 1);
		int y = clamp(Math.round((mCropRect.top - mImageRect.top) * scaleY), 0, mBitmap.getHeight() - 1);
		// Clamping keeps w at least 1 and x + w within the bitmap after rounding, so createBitmap
		// gets a valid area.
		int w = clamp(Math.round(mCropRect.width() * scaleX), 1, mBitmap.getWidth() - x);
		int h = clamp(Math.round(mCropRect.height() * scaleY), 1, mBitmap.getHeight() - y);
		return Bitmap.createBitmap(mBitmap, x, y, w, h);
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	/** 图片在控件中的显示区域，无图或未布局时返回false */
	private boolean updateImageRect() {
		if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
			return false;
		}
		// The bitmap bounds go through the image matrix, then the padding is added because the
		// matrix places the image inside the padded area.
		mImageRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		getImageMatrix().mapRect(mImageRect);
		mImageRect.offset(getPaddingLeft(), getPaddingTop());
		return true;
	}

	/** 裁剪框复位：在图片区域内居中，留出一成边距，固定比例时按比例取最大 */
	private void resetCropRect() {
		if (!updateImageRect()) {
			return;
		}
		// Example: a 500x400 image area with a 1:1 ratio gives max 400x320; 400/320 = 1.25 > 1, so
		// w becomes 320 and the frame is a centred 320 square.
		float maxW = mImageRect.width() * 0.8f;
		float maxH = mImageRect.height() * 0.8f;
		float w = maxW;
		float h = maxH;
		if (mFixAspectRatio) {
			float ratio = (float) mAspectRatioX / mAspectRatioY;
			if (maxW / maxH > ratio) {
				w = maxH * ratio;
			} else {
				h = maxW / ratio;
			}
		}
		float cx = mImageRect.centerX();
		float cy = mImageRect.centerY();
		mCropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A size change moves the image area, so the frame is reset; an empty frame gets its first
		// placement here.
		if (changed || mCropRect.isEmpty()) {
			resetCropRect();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null || mCropRect.isEmpty()) {
			return;
		}
		RectF r = mCropRect;
		// 框外变暗
		canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, r.top, mShadePaint);
		canvas.drawRect(mImageRect.left, r.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
		// The side strips run only from the frame's top to its bottom, so they don't overlap the
		// full-width strips above and below.
		canvas.drawRect(mImageRect.left, r.top, r.left, r.bottom, mShadePaint);
		canvas.drawRect(r.right, r.top, mImageRect.right, r.bottom, mShadePaint);
		// ON always shows the third lines; ON_TOUCH shows them only while a drag is in progress.
		if (mGuidelines == GUIDELINES_ON || (mGuidelines == GUIDELINES_ON_TOUCH && mTouchMode != NONE)) {
			float w3 = r.width() / 3;
			float h3 = r.height() / 3;
			canvas.drawLine(r.left + w3, r.top, r.left + w3, r.bottom, mGuidelinePaint);
			canvas.drawLine(r.left + 2 * w3, r.top, r.left + 2 * w3, r.bottom, mGuidelinePaint);
			canvas.drawLine(r.left, r.top + h3, r.right, r.top + h3, mGuidelinePaint);
			canvas.drawLine(r.left, r.top + 2 * h3, r.right, r.top + 2 * h3, mGuidelinePaint);
		}
		canvas.drawRect(r, mBorderPaint);
		// Corner mark length is capped at a third of the shorter side, so marks don't meet on a
		// small frame; e.g. a 60-pixel side gives at most 20.
		float c = Math.min(mHandleRadius, Math.min(r.width(), r.height()) / 3);
		canvas.drawLine(r.left, r.top, r.left + c, r.top, mCornerPaint);
		canvas.drawLine(r.left, r.top, r.left, r.top + c, mCornerPaint);
		canvas.drawLine(r.right, r.top, r.right - c, r.top, mCornerPaint);
		canvas.drawLine(r.right, r.top, r.right, r.top + c, mCornerPaint);
		canvas.drawLine(r.left, r.bottom, r.left + c, r.bottom, mCornerPaint);
		canvas.drawLine(r.left, r.bottom, r.left, r.bottom - c, mCornerPaint);
		canvas.drawLine(r.right, r.bottom, r.right - c, r.bottom, mCornerPaint);
		canvas.drawLine(r.right, r.bottom, r.right, r.bottom - c, mCornerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets touches pass on when there is no frame.
		if (mBitmap == null || mCropRect.isEmpty()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The mode is fixed at touch-down and used by every move event until up or cancel.
			mTouchMode = touchModeAt(x, y);
			mLastX = x;
			mLastY = y;
			if (mTouchMode == NONE) {
				// Touches outside the frame and handles are declined, so this view gets no further
				// events for that gesture.
				return false;
			}
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mTouchMode == MOVE) {
				// Moving uses the change since the last event; corners follow the finger's
				// absolute position.
				moveBy(x - mLastX, y - mLastY);
			} else if (mTouchMode != NONE) {
				resizeCorner(x, y);
			}
			mLastX = x;
			mLastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing the mode hides ON_TOUCH guidelines on the next draw.
			mTouchMode = NONE;
			invalidate();
			return true;
		}
		return true;
	}

	/**
	 * Corners are checked before the inside test and in this order, so on a small frame where
	 * handle squares overlap, the first one listed wins; a handle also catches touches just
	 * outside the frame.
	 */
	private int touchModeAt(float x, float y) {
		RectF r = mCropRect;
		if (near(x, y, r.left, r.top)) {
			return LEFT_TOP;
		}
		if (near(x, y, r.right, r.top)) {
			return RIGHT_TOP;
		}
		if (near(x, y, r.left, r.bottom)) {
			return LEFT_BOTTOM;
		}
		if (near(x, y, r.right, r.bottom)) {
			return RIGHT_BOTTOM;
		}
		return r.contains(x, y) ? MOVE : NONE;
	}

	private boolean near(float x, float y, float px, float py) {
		// A square test around the point, not a circle.
		return Math.abs(x - px) <= mHandleRadius && Math.abs(y - py) <= mHandleRadius;
	}

	private void moveBy(float dx, float dy) {
		// The offset is limited to the room between frame and image edges; e.g. image 0..100 and
		// frame 5..95 turn dx -20 into -5.
		dx = Math.max(mImageRect.left - mCropRect.left, Math.min(mImageRect.right - mCropRect.right, dx));
		dy = Math.max(mImageRect.top - mCropRect.top, Math.min(mImageRect.bottom - mCropRect.bottom, dy));
		mCropRect.offset(dx, dy);
	}

	/** 拖动一个角，对角不动 */
	private void resizeCorner(float x, float y) {
		// The grabbed corner moves the sides named here; the opposite corner is the fixed anchor.
		boolean left = mTouchMode == LEFT_TOP || mTouchMode == LEFT_BOTTOM;
		boolean top = mTouchMode == LEFT_TOP || mTouchMode == RIGHT_TOP;
		float anchorX = left ? mCropRect.right : mCropRect.left;
		float anchorY = top ? mCropRect.bottom : mCropRect.top;
		// Room from the anchor to the image edge on the dragged side.
		float maxW = left ? anchorX - mImageRect.left : mImageRect.right - anchorX;
		float maxH = top ? anchorY - mImageRect.top : mImageRect.bottom - anchorY;
		// The minimum is capped by the image's shorter side, so a small displayed image can still
		// hold the frame.
		float minSize = Math.min(mMinSize, Math.min(mImageRect.width(), mImageRect.height()));
		// Dragging past the anchor gives a negative raw size, lifted to the minimum, so the frame
		// never flips.
		float w = Math.max(minSize, Math.min(maxW, left ? anchorX - x : x - anchorX));
		float h = Math.max(minSize, Math.min(maxH, top ? anchorY - y : y - anchorY));
		// The larger side is cut to the ratio, then both shrink if a side exceeds its room; e.g.
		// ratio 2 with 100x80 gives 100x50.
		if (mFixAspectRatio) {
			float ratio = (float) mAspectRatioX / mAspectRatioY;
			if (w / h > ratio) {
				w = h * ratio;
			} else {
				h = w / ratio;
			}
			if (w > maxW) {
				w = maxW;
				h = w / ratio;
			}
			if (h > maxH) {
				h = maxH;
				w = h * ratio;
			}
		}
		// The frame is rebuilt outward from the anchor toward the dragged corner.
		mCropRect.left = left ? anchorX - w : anchorX;
		mCropRect.right = left ? anchorX : anchorX + w;
		mCropRect.top = top ? anchorY - h : anchorY;
		mCropRect.bottom = top ? anchorY : anchorY + h;
	}
}
