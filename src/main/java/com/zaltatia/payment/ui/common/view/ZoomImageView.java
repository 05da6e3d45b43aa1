/*
 * Image view that lets the user drag, pinch-zoom and double-tap-zoom a bitmap by editing its image
 * matrix. setImageBitmap records the image size and derives the scale limits from the matrix at
 * that moment. onTouchEvent drives dragging and pinching through touchMode and feeds every event
 * to a gesture detector for double taps. Moves and zooms are clamped by constrainX and constrainY,
 * which centre an axis where the image is smaller than the view and otherwise keep its edges
 * outside the view.
 */
package com.zaltatia.payment.ui.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView{
	private Matrix savedMatrix = new Matrix();
	private Matrix mMatrix = new Matrix();
	/**
	 * Scratch array shared by setImageBitmap and centerImage; the touch and zoom paths use local
	 * arrays instead.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Scale limits, all zero until setImageBitmap receives a bitmap.
	 */
	private float minScale = 0f;
	private float maxScale = 0f;
	private float fitScale = 0f;
	private float doubleTapScale = 0f;
	/**
	 * Pivot for setZoom: the view centre on a down, the pinch midpoint, or the double-tap point.
	 */
	private PointF focusPoint = new PointF();
	private GestureDetector gestureDetector = null;
	private int imageWidth = 0;
	private int imageHeight = 0;
	private PointF lastPoint = new PointF();
	/**
	 * 1 while one finger drags, 2 while pinching, 0 after any finger lifts.
	 */
	private int touchMode = 0;
	private float lastDistance;

	public ZoomImageView(Context context) {
		super(context);
		init( context );
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init( context );
	}

	public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init( context );
	}
	
	private void init( Context context ){
        setScaleType(ImageView.ScaleType.MATRIX);
        gestureDetector = new GestureDetector( context, new ZoomGestureListener() );
	}
	
	@Override  
	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
		centerImage();
	}
	
	
	@Override  
	public void setImageBitmap(Bitmap bitmap){
		// A null bitmap is ignored, keeping the previous image, size and limits.
		if( bitmap != null ){
			super.setImageBitmap(bitmap);
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
			mMatrix.set(getImageMatrix());
	        mMatrix.getValues(matrixValues);
	        savedMatrix.set(mMatrix);
	        // Limits are multiples of the current scale: at 1.5 they give min 1.0, fit 1.5, double
	        // tap 3.0 and max 4.5.
	        minScale = matrixValues[Matrix.MSCALE_X] * 2/3;
			fitScale = matrixValues[Matrix.MSCALE_X];
	        doubleTapScale = matrixValues[Matrix.MSCALE_X] * 2;
	        maxScale = matrixValues[Matrix.MSCALE_X] * 3;
		}
	}

    private void centerImage()
    {
		// Offset from the current translation to the centred position. For example, a 400-pixel
		// view with a 200-pixel image at scale 1 and translation 0 gives 100.
		mMatrix.set(getImageMatrix());
		mMatrix.getValues(matrixValues);
		float scalX = ( getWidth() - imageWidth*matrixValues[Matrix.MSCALE_X] ) / 2 - matrixValues[Matrix.MTRANS_X];
		float scalY = ( getHeight() - imageHeight*matrixValues[Matrix.MSCALE_Y] ) / 2 - matrixValues[Matrix.MTRANS_Y];
		Log.e( "scalx-scaly", ">>>>" + scalX + ">>>>" + scalY + ">>>" );
		// Only translation is added, so the current zoom survives every layout pass.
		mMatrix.postTranslate(scalX, scalY);
        setImageMatrix(mMatrix);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event){
    	
    	switch(event.getAction() & MotionEvent.ACTION_MASK )
        {
    	case MotionEvent.ACTION_MOVE:
    		if(touchMode == 1){
    			float deltaX = event.getX() - lastPoint.x;
                float deltaY = event.getY() - lastPoint.y;
                double delta = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
                // lastPoint moves only when a step is taken, so three 4-pixel moves in one
                // direction add up until the distance passes 10 and are applied together as 12.
                if (delta > 10d) {
                	lastPoint.set(event.getX(), event.getY());
                	mMatrix.set(getImageMatrix());
                	float[] matrixValues = new float[9];
                	mMatrix.getValues(matrixValues);
                	deltaX = constrainX(matrixValues, deltaX);
                	deltaY = constrainY(matrixValues, deltaY);
                	mMatrix.postTranslate(deltaX, deltaY);
                	setImageMatrix(mMatrix);
                }
    		}else if(touchMode == 2){
    			float newDistance = distance(event);
    			// The scale is the ratio to the previous spread: fingers moving from 200 to 220
    			// pixels apart give 1.1.
    			if(newDistance > 10f){
    				float scale = newDistance / lastDistance;
                    setZoom(scale);
                    lastDistance = newDistance;
    			}
    		}
    		break;
    	case MotionEvent.ACTION_DOWN:
    		touchMode = 1;
    		lastPoint.set(event.getX(), event.getY());
    		focusPoint.set(getWidth() / 2, getHeight() / 2);
    		break;
    	case MotionEvent.ACTION_POINTER_DOWN:
    		if(touchMode != 3){
    			touchMode = 2;
    			// The starting spread and midpoint are taken as the pinch begins, since every
    			// later move is measured against them.
    			lastDistance = distance(event);
				computeMidPoint(focusPoint, event);
    		}else{
    			return true;
    		}
    		break;
    	case MotionEvent.ACTION_POINTER_UP:
    		// Lifting one finger of a pinch does not return to dragging; the remaining finger does
    		// nothing until a new down.
    		touchMode = 0;
    		break;
    	case MotionEvent.ACTION_UP:
    	case MotionEvent.ACTION_CANCEL:
    		touchMode = 0;	
    		break;
        }
    	
    	// The detector returns true on a down because onDown returns true, and returning that
    	// keeps the rest of the gesture coming to this view.
    	return gestureDetector.onTouchEvent(event);
    }
    
    /**
     * When the scaled width is below the view width, the returned delta centres the image whatever
     * was asked. Otherwise it is cut so the left edge stays at or left of 0 and the right edge at
     * or right of the view's. With a 400-pixel view, a 1000-pixel image at scale 1, translation
     * -550 and delta -100, the limit of -600 gives -50.
     */
    private float constrainX(float[] matrixValues, float deltaX){
    	float imageWidth1 = getWidth();
    	if(this.imageWidth * matrixValues[Matrix.MSCALE_X] < imageWidth1){
    		deltaX = (getWidth() - this.imageWidth * matrixValues[Matrix.MSCALE_X]) / 2 - matrixValues[Matrix.MTRANS_X];
    	}else if(matrixValues[Matrix.MTRANS_X] + deltaX > 0f){
    		deltaX = - matrixValues[Matrix.MTRANS_X];
    	}else if(matrixValues[Matrix.MTRANS_X] + deltaX < -(this.imageWidth * matrixValues[Matrix.MSCALE_X] - imageWidth1)){
    		deltaX = -(this.imageWidth * matrixValues[Matrix.MSCALE_X] - imageWidth1) - matrixValues[Matrix.MTRANS_X];
    	}
    	
    	return deltaX;
    }
    
    private float constrainY(float[] matrixValues, float deltaY){
    	float imageHeight1 = getHeight();
    	if(imageHeight * matrixValues[Matrix.MSCALE_Y] < imageHeight1){
    		deltaY = (getHeight() - this.imageHeight * matrixValues[Matrix.MSCALE_Y]) / 2 - matrixValues[Matrix.MTRANS_Y];
    	}else if(matrixValues[Matrix.MTRANS_Y] + deltaY > 0f){
    		deltaY = - matrixValues[Matrix.MTRANS_Y];
    	}else if(matrixValues[Matrix.MTRANS_Y] + deltaY < -(this.imageHeight * matrixValues[Matrix.MSCALE_Y] - imageHeight1)){
    		deltaY = -(this.imageHeight * matrixValues[Matrix.MSCALE_Y] - imageHeight1) - matrixValues[Matrix.MTRANS_Y];
    	}
    	
    	return deltaY;
    }
    
    private float distance(MotionEvent event){
    	// Uses pointer indexes 0 and 1, so the event must carry two pointers, which holds in pinch
    	// mode.
    	float x = event.getX(1) - event.getX(0);
    	float y = event.getY(1) - event.getY(0);
    	
    	return (float)Math.sqrt(x * x + y * y);
    }
    
    private void computeMidPoint(PointF pointF, MotionEvent event){
    	float x = event.getX(0) + event.getX(1);
    	float y = event.getY(0) + event.getY(1);
    	pointF.set(x / 2, y / 2);
    }
    
    private void setZoom(float scale){
    	float[] matrixValues = new float[9];
    	mMatrix.set(getImageMatrix());
    	mMatrix.getValues(matrixValues);
    	// The factor is clamped so the result stays within the limits: at 2.8 with max 3, a factor
    	// of 1.2 would reach 3.36 and is cut to 3 / 2.8, about 1.071.
    	if(matrixValues[Matrix.MSCALE_X] * scale > maxScale){
    		scale = maxScale / matrixValues[Matrix.MSCALE_X];
    	}
    	if(matrixValues[Matrix.MSCALE_X] * scale < minScale){
    		scale = minScale / matrixValues[Matrix.MSCALE_X];
    	}
        // A factor of exactly 1, as when already at a limit, changes nothing and is skipped;
        // otherwise the zeroed deltas re-centre or pull the edges back after scaling.
        if (scale != 1f) {
            mMatrix.postScale(scale, scale, focusPoint.x, focusPoint.y);
            mMatrix.getValues(matrixValues);
            float deltaX = constrainX(matrixValues, 0);
            float deltaY = constrainY(matrixValues, 0);
            mMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(mMatrix);
        }
    }
    
    public void zoomAt(MotionEvent e) {
        float curScale;
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        curScale = values[Matrix.MSCALE_X];
        // Above fit scale it returns to fit, otherwise it heads for double-tap scale: at fit 1 and
        // current 1 the factor is 2, and at current 2 it is 0.5.
        if (curScale > fitScale) {
            curScale = fitScale / curScale;
        } else {
            curScale = doubleTapScale / curScale;
        }
        focusPoint.set(e.getX(), e.getY());
        setZoom(curScale);
    }

    /**
     * Only onDown and onDoubleTap change behaviour; every other override passes to the default
     * listener.
     */
    class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    	
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
        
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
        	return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            zoomAt(e);
            return true;
        }

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return super.onDoubleTapEvent(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}
    }


}
