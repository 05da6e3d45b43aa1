/*
 * Draws an indeterminate circular progress arc whose start angle and sweep live in an ArcState
 * driven by two concurrent animators. One spins the whole canvas a full turn every 1332 ms. The
 * other is a set that grows the sweep by 280 degrees, then shrinks it by 280 while moving the
 * start angle forward by the same amount; AnimationStateListener restarts it after each pass.
 * start() builds the animators lazily, and stop() ends and drops them, so the next start() begins
 * from a reset state.
 */
package com.ralrifen.pay.act.loading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.ralrifen.pay.act.res.ResourceIds;

public class LoadingView extends View {
    private static final int STROKE_CAP_SQUARE = 0;
    private static final int STROKE_CAP_ROUND = 1;
    private static final int SWEEP_EASE = 0;
    private static final int SWEEP_LINEAR = 1;
    private static final float DPI_DEFAULT_STROKE_WIDTH = 3.5f;
    private static final int DPI_INSET_FROM_EDGE = 15;
    private static final int DIP_VIEW_SIZE = 56;
    /**
     * Mutable arc geometry shared by the view and its update listeners; the last* fields hold the
     * values at the start of the current animation step, and the listeners add their animated
     * value to them.
     */
    static class ArcState implements Parcelable {
        public float inset = 0f;
        public float strokeWidth = 10f;
        public float edgeInset = 0;
        public float startAngle = 0f;
        public float offset = 0f;
        public float sweepAngle = 0f;
        /**
         * Base for the first grow step, so from a reset state the sweep runs from 20 to 300
         * degrees rather than from 0.
         */
        public float lastSweepAngle = 20f;
        public float lastStartAngle = 0f;
        public float lastOffset = 0f;
        public int color;

        /**
         * Called when a full grow-and-shrink pass ends, so the next pass continues from where the
         * arc stopped instead of snapping back.
         */
        public void saveLastAngles() {
            lastStartAngle = startAngle;
            lastSweepAngle = sweepAngle;
            lastOffset = offset;
        }

        /**
         * Without a positive edge inset, the arc is pulled in by half the stroke, rounded up, so
         * the stroke stays inside the view: a 10 px stroke gives 5. Otherwise the inset is half
         * the short side minus edgeInset, which makes the arc's radius equal edgeInset: in a 200
         * by 200 view with edgeInset 30, inset is 70 and the arc rect is 60 px wide.
         */
        public void updateInset(int viewWidth, int viewHeight) {
            int shortSide = Math.min(viewWidth, viewHeight);
            inset = (edgeInset <= 0) || (shortSide < 0)
                ? (float)Math.ceil(strokeWidth / 2f)
                : shortSide / 2f - edgeInset;
        }

        /**
         * Puts the angles back to their starting values for a fresh run; lastOffset, strokeWidth,
         * color and both insets keep their values.
         */
        public void reset() {
            offset = 0f;
            lastStartAngle = startAngle = 0f;
            lastSweepAngle = 20f;
            sweepAngle = 0f;
        }

        public ArcState() { }
        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing one order
         * without the other scrambles the restored values.
         */
        protected ArcState(Parcel in) {
            inset = in.readFloat();
            strokeWidth = in.readFloat();
            edgeInset = in.readFloat();
            startAngle = in.readFloat();
            offset = in.readFloat();
            sweepAngle = in.readFloat();
            lastSweepAngle = in.readFloat();
            lastStartAngle = in.readFloat();
            lastOffset = in.readFloat();
            color = in.readInt();
        }

        @Override
        public int describeContents() { return 0; }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(inset);
            dest.writeFloat(strokeWidth);
            dest.writeFloat(edgeInset);
            dest.writeFloat(startAngle);
            dest.writeFloat(offset);
            dest.writeFloat(sweepAngle);
            dest.writeFloat(lastSweepAngle);
            dest.writeFloat(lastStartAngle);
            dest.writeFloat(lastOffset);
            dest.writeInt(color);
        }
        public static final Parcelable.Creator CREATOR = new ArcStateCreator();
    }
    private final int defaultColor = 0xff0099cc;
    /**
     * Makes a second start() a no-op while the animators run; only stop() clears it.
     */
    private boolean running = false;

    private Rect bounds;
    private Paint paint;
    /**
     * Read by AnimationStateListener to avoid restarting the set and by onDraw to skip drawing;
     * stop() sets it and start() clears it.
     */
    boolean stopped = false;

    private Animator spinAnimator = null;
    private Interpolator sweepInterpolator = null;
    AnimatorSet sweepAnimator = null;

    // rotation as a fraction of a full turn
    float rotation = 0f;

    private final RectF arcRect = new RectF();

    public LoadingView(Context context) {
        this(context, null);
    }
    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * When inflated with attributes, this applies square caps, the ease sweep, a 3.5 dp stroke and
     * a 15 dp edge inset. Without them, the sweep interpolator stays null and the stroke keeps
     * ArcState's 10 px.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        state = new ArcState();
        bounds = new Rect();
        paint = new Paint();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(state.strokeWidth);
        if (attrs != null) {
            setColor(defaultColor);
            setStrokeCap(STROKE_CAP_SQUARE);
            setSweepMode(SWEEP_EASE);
            setStrokeWidth(dpToPx(DPI_DEFAULT_STROKE_WIDTH));
            setInsetFromEdge(dpToPx(DPI_INSET_FROM_EDGE));
        }
        // Runs after the attrs block, so TITLE_TEXT replaces defaultColor in both cases.
        setColor(ResourceIds.ColorPalette.TITLE_TEXT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200);
        params.gravity = Gravity.CENTER;
        this.setLayoutParams(params);
    }

    public void setColor(int c) {
        state.color = c;
        paint.setColor(c);
    }
    /**
     * Only the paint changes right away; the inset derived from the stroke is recomputed on the
     * next size change.
     */
    public void setStrokeWidth(float w) {
        state.strokeWidth = w;
        paint.setStrokeWidth(w);
    }
    public void setStrokeCap(int cap) {
        switch (cap) {
            case STROKE_CAP_SQUARE:
                paint.setStrokeCap(Paint.Cap.SQUARE);
                break;
            case STROKE_CAP_ROUND:
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
            default:
                break;
        }
    }
    /**
     * Like the stroke width, this takes effect only when onSizeChanged next calls updateInset.
     */
    public void setInsetFromEdge(float d) {
        state.edgeInset = d;
    }
    /**
     * Affects only the shrink step of animators built after the call, because createSweepAnimator
     * reads sweepInterpolator when start() builds the set; an unknown mode keeps the current
     * interpolator.
     */
    public void setSweepMode(int sweepMode) {
        switch (sweepMode) {
            case SWEEP_EASE:
                sweepInterpolator = new EaseInterpolator();
                break;
            case SWEEP_LINEAR:
                sweepInterpolator = new LinearInterpolator();
                break;
            default:
                break;
        }
    }

    /**
     * Carries the ArcState alongside View's own saved state, with the superclass part written and
     * read first.
     */
    static class SavedState extends BaseSavedState {
        public ArcState arcState;
        public SavedState(Parcelable superState) {
            super(superState);
        }
        SavedState(Parcel in) {
            super(in);
            arcState = in.readParcelable(ArcState.class.getClassLoader());
        }
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(arcState, flags);
        }
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    }

    Animator.AnimatorListener animatorListener = new AnimationStateListener(this);

    ArcState state;

    private float dpToPx(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * The arc rect is the view bounds shrunk by state.inset on every side; angles are degrees
     * clockwise from three o'clock, and useCenter false strokes only the curve, not a wedge.
     */
    private void drawArc(Canvas canvas, Rect bounds) {
        RectF arcRect = this.arcRect;
        ArcState arcState = this.state;
        arcRect.set(bounds);
        arcRect.inset(arcState.inset, arcState.inset);
        canvas.drawArc(arcRect, arcState.startAngle, arcState.sweepAngle, false, paint);
    }

    /**
     * The spin runs linearly, one turn per 1332 ms, forever; its listener invalidates every frame,
     * which also repaints the angle changes made by the sweep listeners.
     */
    private void initAnimators() {
        ValueAnimator rotationAnimator = ValueAnimator.ofFloat(0, 1f)
                .setDuration(1332);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.addUpdateListener(new RotationUpdateListener(this, rotationAnimator));
        spinAnimator = rotationAnimator;
        sweepAnimator = createSweepAnimator();
        sweepAnimator.addListener(animatorListener);
    }

    private AnimatorSet createSweepAnimator() {
        ArcState state = this.state;
        AnimatorSet chain = new AnimatorSet();
        int sweepInitialTime = 666;
        float sweepInitialDegrees = 280f;
        ValueAnimator arcSweep = ValueAnimator.ofFloat(0, sweepInitialDegrees)
                .setDuration(sweepInitialTime);
        arcSweep.setInterpolator(new LinearInterpolator());
        arcSweep.addUpdateListener(new SweepUpdateListener(this, state));
        // Only the grow step reports its own end, where the listener stores the grown sweep as the
        // shrink base; the shrink step's end is covered by the listener on the whole set.
        arcSweep.addListener(animatorListener);
        int sweepOffsetTime = 666;
        float sweepOffsetDegrees = 280f;
        ValueAnimator arcSweepOffset = ValueAnimator.ofFloat(0, sweepOffsetDegrees)
                .setDuration(sweepOffsetTime);
        // This is null when setSweepMode was never called, in which case ValueAnimator times the
        // step linearly.
        arcSweepOffset.setInterpolator(sweepInterpolator);
        arcSweepOffset.addUpdateListener(new SweepOffsetUpdateListener(this, state));
        // Trace from reset: grow takes the sweep from 20 to 300, and shrink takes it back to 20
        // while the start goes from 0 to 280. The next pass grows from start 280 and shrinks while
        // the start goes from 280 to 560, so each cycle moves the arc 280 degrees on.
        chain.play(arcSweepOffset).after(arcSweep);
        return chain;
    }

    /**
     * Builds the animators only on the first call or after stop() dropped them, resetting the
     * angles first so a new run starts at sweep 20, start 0.
     */
    public void start() {
        if (running) return;
        if ((spinAnimator == null) || (sweepAnimator == null)) {
            this.state.reset();
            initAnimators();
        }
        spinAnimator.start();
        sweepAnimator.start();
        running = true;
        stopped = false;
    }

    /**
     * stopped is set before end() so the end callbacks are ignored; the animators are then
     * discarded, and the next start() rebuilds them from a reset ArcState.
     */
    public void stop() {
        stopped = true;
        if (spinAnimator != null) {
            spinAnimator.end();
            spinAnimator.cancel();
        }
        if (sweepAnimator != null) {
            sweepAnimator.end();
            sweepAnimator.cancel();
        }
        spinAnimator = null;
        sweepAnimator = null;
        running = false;
        state.reset();
        paint.reset();
        rotation = 0f;
        invalidate();
    }

    public Rect getBounds() { return bounds; }

    /**
     * Rotates about the bounds' center by rotation times 360 degrees, for example 0.25 gives 90,
     * then restores to the saved count so the rotation does not affect later drawing.
     */
    @Override protected void onDraw(Canvas canvas) {
        if (!stopped) {
            Rect bounds = getBounds();
            int saveCount = canvas.save();
            canvas.rotate(rotation * 360f, bounds.exactCenterX(), bounds.exactCenterY());
            drawArc(canvas, bounds);
            canvas.restoreToCount(saveCount);
        } else {
            canvas.restore();
        }
    }
    /**
     * Each axis measured AT_MOST, as with wrap_content, gets 56 dp, which is 112 px at density 2.0
     * (truncated to an int); when neither axis is AT_MOST, the size from super.onMeasure stands.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = (int) dpToPx(DIP_VIEW_SIZE);
        int height = (int) dpToPx(DIP_VIEW_SIZE);
        if ((wMode == MeasureSpec.AT_MOST) && (hMode == MeasureSpec.AT_MOST))      setMeasuredDimension(width, height);
        else if (wMode == MeasureSpec.AT_MOST)  setMeasuredDimension(width, hSize);
        else if (hMode == MeasureSpec.AT_MOST)  setMeasuredDimension(wSize, height);
    }
    /**
     * Expects the SavedState built in onSaveInstanceState and swaps in its ArcState; the cast
     * throws for any other Parcelable.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState superState = (SavedState) state;
        super.onRestoreInstanceState(state);
        this.state = superState.arcState;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.arcState = state;
        return ss;
    }

    /**
     * The inset and bounds are refreshed together; drawArc and the rotation pivot both read these
     * bounds.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.state.updateInset(w, h);
        this.bounds.set(0, 0, w, h);
    }
}
