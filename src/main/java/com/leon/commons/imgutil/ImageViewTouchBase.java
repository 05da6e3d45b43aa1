/*
 * Shows a bitmap through three matrices: baseMatrix fits the rotated image into the view,
 * suppMatrix holds the user's zoom and pan, and displayMatrix is base followed by supp and is what
 * the ImageView draws with. setImageHolder and rotateTo rebuild the base matrix and the zoom
 * limits. onLayout rebuilds the base on each layout and runs any image set before the view had a
 * width. The zoom, pan and center methods change only suppMatrix, and the animated ones re-post
 * themselves on a Handler until their duration has passed. A replaced bitmap is passed to the
 * RecycleListener, if one is set.
 */
package com.leon.commons.imgutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 继承自ImageView的基类，提供缩放、旋转等功能
 *
 */

public class ImageViewTouchBase extends ImageView {

    /**
     * Zoom limits on the suppMatrix scale, set by setImageHolder and rotateTo and checked only by
     * zoomIn and zoomOut.
     */
    protected float minZoom;
    protected Matrix baseMatrix = new Matrix();//基础的显示矩阵
    protected Matrix suppMatrix = new Matrix();//手工设置的矩阵
    protected Matrix displayMatrix = new Matrix();//最终的显示矩阵
    /**
     * Scratch buffer for the nine values of a 3x3 matrix, reused by getMatrixValue.
     */
    protected float[] matrixValues = new float[9];//矩阵的维度
    protected float maxZoom;
    protected RotatableBitmap imageHolder = new RotatableBitmap(null);//显示的图片
    /**
     * Size from the last onLayout, and -1 before the first layout; computeMaxZoom reads these
     * fields, not getWidth().
     */
    private int viewWidth = -1;//控件宽度
    private int viewHeight = -1;//控件高度
    /**
     * Deferred setImageHolder call, stored while the view has no width and run once by the next
     * onLayout.
     */
    private Runnable pendingLayoutAction = null;//待处理的
    private RecycleListener recycleListener;//回收监听接口

    public interface RecycleListener {
        public void recycle(Bitmap bitmap);//回收方法
    }

    public ImageViewTouchBase(Context context) {
        super(context);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // MATRIX scale type is needed for ImageView to draw with the matrix given to
        // setImageMatrix.
        setScaleType(ScaleType.MATRIX);
    }

    public void setRecycler(RecycleListener recycleListener) {
        this.recycleListener = recycleListener;
    }

    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;

        // The action is cleared before it runs, so if the view still has no width it can store
        // itself again.
        Runnable r = pendingLayoutAction;
        if (r != null) {
            pendingLayoutAction = null;
            r.run();
        }
        // The fit scale and the centering depend on the view size, so the base is rebuilt on every
        // layout; suppMatrix is kept, so the user's zoom survives.
        if (imageHolder.getBitmap() != null) {
            computeBaseMatrix(imageHolder, baseMatrix);//图片的基本矩阵
            setImageMatrix(getImageViewMatrix());
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        // Keeps the current rotation and leaves baseMatrix as it is, so the new bitmap is fitted
        // only at the next layout or setImageHolder.
        setBitmapInternal(bitmap, imageHolder.getRotation());
    }

    /**
     * Swaps the drawable and the holder's bitmap and normalises the rotation with % 360, so 450
     * becomes 90 while -90 stays -90.
     */
    public void setBitmapInternal(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null)
            d.setDither(true); // Force the Bitmap (if used) to use dithering
        Bitmap old = imageHolder.getBitmap();
        imageHolder.setBitmap(bitmap);//Bitmap
        imageHolder.setRotation(rotation % 360);//Rotation

        // The previous bitmap goes to the listener only after the holder points elsewhere; setting
        // the same bitmap again does not recycle it.
        if (old != null && old != bitmap && recycleListener != null) {
            recycleListener.recycle(old);
        }
    }

    public void setBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        setImageHolder(new RotatableBitmap(bitmap), resetSupp);
    }

    /**
     * With resetSupp false, the user's zoom and pan are kept and applied to the new image.
     */
    public void setImageHolder(final RotatableBitmap holder, final boolean resetSupp) {

        // 尚未布局时，等到onLayout再设置
        if (getWidth() <= 0) {
            pendingLayoutAction = new Runnable() {
                public void run() {
                    setImageHolder(holder, resetSupp);
                }
            };
            return;
        }
        if (holder.getBitmap() != null) {//有图
            setBitmapInternal(holder.getBitmap(), holder.getRotation());//设置图
            computeBaseMatrix(holder, baseMatrix);//基础矩阵
        } else {//没图
            // Without a bitmap the base is the identity, and setBitmapInternal still runs, so any
            // old bitmap is handed to the listener.
            baseMatrix.reset();//初始化
            setBitmapInternal(null, 0);//置为空
        }

        if (resetSupp) {
            suppMatrix.reset();
        }

        setImageMatrix(getImageViewMatrix());
        // The limits read imageHolder, which setBitmapInternal has just updated, so they must come
        // after it.
        maxZoom = computeMaxZoom();
        minZoom = computeMinZoom();
    }

    /**
     * Rotates, scales by the smaller of the width and height ratios with each capped at 2, then
     * centers. Example: a 1080x1920 view and a 540x480 image give ratios 2 and 4, so the scale is
     * 2 and the translation is (0, 480).
     */
    public void computeBaseMatrix(RotatableBitmap holder, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float intrinsicWidth = holder.getWidth();
        float intrinsicHeight = holder.getHeight();

        matrix.reset();
        //最大显示比例为2倍
        final float MAX_SCALE = 2.0f;
        float scale = Math.min(//图片适当缩放比例
                Math.min(viewWidth / intrinsicWidth, MAX_SCALE),
                Math.min(viewHeight / intrinsicHeight, MAX_SCALE));//受屏幕分辨率影响

        // 适当的旋转
        matrix.postConcat(holder.getRotationMatrix());
        // 缩放
        matrix.postScale(scale, scale);
        // 平移
        matrix.postTranslate((viewWidth - (intrinsicWidth * scale)) / 2F,
                (viewHeight - (intrinsicHeight * scale)) / 2F);
    }

    protected Matrix getImageViewMatrix() {
        // setImageMatrix() will not make a copy of the matrix we supply,
        // so we need to have discrete instances
        displayMatrix.set(baseMatrix);
        // Base comes first and supp after, so supp's translations and scale centers are in view
        // pixels.
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    protected float computeMaxZoom() {
        if (imageHolder.getBitmap() == null)
            return 1F;

        // Example: a 2000x1000 image in a 1000x1000 view gives ratios 2 and 1, so max zoom is 4
        // and min zoom 1; a 500x500 image is raised to ratio 1, giving max 2 and min 0.5.
        float fw = (float) imageHolder.getWidth() / (float) viewWidth;
        float fh = (float) imageHolder.getHeight() / (float) viewHeight;
        float max = Math.max(fw, fh);
        max = Math.max(max, 1F);
        max = max * 2;
        return max;
    }

    protected float computeMinZoom() {
        if (imageHolder.getBitmap() == null)
            return 1F;

        return computeMaxZoom() / 4F;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getScale() {
        // Reads only suppMatrix, so 1 means no zoom beyond the base fit, whatever the base scale
        // is.
        return getMatrixScaleX(suppMatrix);
    }

    protected float getMatrixScaleX(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    public float getMatrixValue(Matrix matrix, int whichValue) {
        // Overwrites the shared matrixValues buffer on each call.
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    public void centerImage(boolean horizontal, boolean vertical) {
        if (imageHolder.getBitmap() == null)
            return;

        RectF rect = getCenterDelta(horizontal, vertical);
        if (rect.left != 0 || rect.top != 0) {
            translateBy(rect.left, rect.top);
        }
    }

    /**
     * Returns the x shift in left and the y shift in top, with right and bottom left at 0. On each
     * axis an image smaller than the view is centered, and a larger one is moved only to close a
     * gap at one edge.
     */
    public RectF getCenterDelta(boolean horizontal, boolean vertical) {
        if (imageHolder.getBitmap() == null) {
            return new RectF(0, 0, 0, 0);
        }
        RectF rect = getBimtapRect();

        float height = rect.height();
        float width = rect.width();

        float deltaX = 0;
        float deltaY = 0;

        if (vertical) {//垂直居中
            int viewHeight = getHeight();
            if (height < viewHeight) {
                // Example: a view height of 1000 and an image 600 high with its top at 100 give
                // deltaY = 200 - 100 = 100, so the top ends at 200.
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                // 图片底端高于控件底端
                deltaY = getHeight() - rect.bottom;
            }
        }
        if (horizontal) {//水平居中
            int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        return new RectF(deltaX, deltaY, 0, 0);
    }

    /**
     * The bitmap bounds mapped through the full display matrix, in view pixels; null when there is
     * no bitmap.
     */
    public RectF getBimtapRect() {
        if (imageHolder.getBitmap() == null) {
            return null;
        }

        Matrix matrix = getImageViewMatrix();
        RectF rect = new RectF(
                0,
                0,
                imageHolder.getBitmap().getWidth(),
                imageHolder.getBitmap().getHeight());

        matrix.mapRect(rect);
        return rect;
    }

    /**
     * 缩放到指定比例后居中
     */
    public void zoomTo(float scale, float centerX, float centerY) {
        // Dividing by the current supp scale turns the absolute target into a factor: going from 2
        // to 3 scales by 1.5 about the given point.
        scaleAt(scale / getScale(), centerX, centerY);
        centerImage(true, true);
    }

    public void zoomToAnimated(float s, float focusx, float focusy,
                               float durationInMs) {
        // Linear, not eased: each frame sets the scale to old + increment*elapsed, and elapsed is
        // capped at the duration, so the last frame lands exactly on s.
        float incrementPerMs = (s - getScale()) / durationInMs;
        float oldScale = getScale();
        long startTime = System.currentTimeMillis();

        mHandler.post(new Runnable() {
            public void run() {
                long now = System.currentTimeMillis();
                float currentMs = Math.min(
                        durationInMs, now - startTime);
                float target = oldScale + (incrementPerMs * currentMs);
                zoomTo(target, focusx, focusy);
                // Re-posts itself on mHandler until the duration has passed; each frame also
                // re-centers through zoomTo.
                if (currentMs < durationInMs) {
                    mHandler.post(this);
                }
            }
        });
    }

    /**
     * rate is the absolute target scale, not a multiple of the current one, so zoomIn(2, 300)
     * animates to 2 from whatever the scale is.
     */
    public void zoomIn(float rate, float durationInMs) {
        if (imageHolder.getBitmap() == null) {
            return;
        }
        // The limit check uses the scale from before the animation starts.
        if (getScale() >= maxZoom) {
            return;
        }

        zoomToAnimated(
                rate,
                getWidth() / 2F,
                getHeight() / 2F,
                durationInMs);
    }

    public void zoomOut(float rate, float durationInMs) {
        if (imageHolder.getBitmap() == null) {
            return;
        }
        if (getScale() <= minZoom) {
            return;
        }

        // The target is 1/rate, so rate 2 animates to scale 0.5.
        zoomToAnimated(
                1F / rate,
                getWidth() / 2F,
                getHeight() / 2F,
                durationInMs);
    }

    public void panAnimated(float deltaX, float deltaY, float durationInMs) {
        long startTime = System.currentTimeMillis();

        // Moves by the difference between successive eased offsets, so the steps add up to the
        // full delta by the end, before panBy clamps them.
        Runnable action = new Runnable() {
            // The eased offset already applied, kept across posts inside this Runnable.
            float old_x = 0F;
            float old_y = 0F;

            public void run() {
                long now = System.currentTimeMillis();
                float currentMs = Math.min(
                        durationInMs,
                        now - startTime);
                float x = Easing.easeOutCubic(
                        currentMs,
                        0,
                        deltaX,
                        durationInMs);
                float y = Easing.easeOutCubic(
                        currentMs,
                        0,
                        deltaY,
                        durationInMs);
                panBy(x - old_x, y - old_y);
                old_x = x;
                old_y = y;
                if (currentMs < durationInMs) {
                    mHandler.post(this);
                }
            }
        };

        mHandler.post(action);
    }

    /**
     * Created when the view is constructed, so animation frames run on that thread's Looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Needs a bitmap, because getBimtapRect returns null without one and clampDelta reads it. The
     * delta is clamped against the current bounds, applied, and then the image is centered on both
     * axes.
     */
    public void panBy(float dx, float dy) {
        RectF rect = getBimtapRect();
        RectF srcRect = new RectF(dx, dy, 0, 0);

        clampDelta(rect, srcRect);
        translateBy(srcRect.left, srcRect.top);
        centerImage(true, true);
    }

    public void translateBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    public void scaleAt(float scale, float centerx, float centery) {
        suppMatrix.postScale(scale, scale, centerx, centery);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Changes delta in place, with the x shift in left and the y shift in top, and truncates
     * changed values to whole pixels. Vertically, an image that fits gets no shift, and a taller
     * one stops with its top at 0 or its bottom at the view edge.
     */
    public void clampDelta(RectF rect, RectF delta) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        if (rect.top >= 0 && rect.bottom <= viewHeight) {
            delta.top = 0;
        }
        if (rect.left >= 0 && rect.right <= viewWidth) {
            delta.left = 0;
        }
        // Example: a view height of 1000, a rect with top -300 and bottom 1200, and delta.top 400
        // would bring the top to 100, so delta.top becomes 300 and the top lands at 0.
        if (rect.top + delta.top >= 0 && rect.bottom > viewHeight) {
            delta.top = (int) (0 - rect.top);
        }
        if (rect.bottom + delta.top <= (viewHeight - 0) && rect.top < 0) {
            delta.top = (int) ((viewHeight - 0) - rect.bottom);
        }
        // The right-edge check runs last, so it decides the result when both horizontal checks
        // apply.
        if (rect.left + delta.left >= 0) {
            delta.left = (int) (0 - rect.left);
        }
        if (rect.right + delta.left <= (viewWidth - 0)) {
            delta.left = (int) ((viewWidth - 0) - rect.right);
        }
    }

    public void rotateBy(int degrees) {
        // Example: a rotation of 300 plus 90 gives 390, which is stored as 30.
        rotateTo(imageHolder.rotation + degrees);
    }

    public void rotateTo(int degrees) {
        // Writes the field directly, and % 360 keeps the sign, so -90 stays -90.
        imageHolder.rotation = degrees % 360;
        if (imageHolder.getBitmap() != null) {
            computeBaseMatrix(imageHolder, baseMatrix); // 适当旋转基准图像
            setImageMatrix(getImageViewMatrix());
            // 让中心再次看起来正确
            centerImage(true, true);
            maxZoom = computeMaxZoom();
            minZoom = computeMinZoom();
        }
    }
}
