/*
 * Draws a three-way selector in which three bitmaps fill left, centre and right slots, and the
 * integer state (1 to 3) decides which image takes each slot. onMeasure loads the default images
 * and sizes the view from the first image's width. onDraw fills the slots for the current state
 * and shifts them with the finger while a drag is active. onTouchEvent starts a drag on a press in
 * the middle band and moves the state round the cycle when the finger lifts near either edge. It
 * then reports either a state change or a plain click to the registered listener.
 */
package com.obdavio.pay;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.syh.pay.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("DrawAllocation")
public class TopButtonView extends View {
	/**
	 * The switch bitmaps are the per-state images that onDraw moves into the left, centre and
	 * right bitmaps, which are the ones actually drawn.
	 */
	private Bitmap leftBitmap, centerBitmap, rightBitmap, switchOneBitmap,
			switchTwoBitmap, switchThreeBitmap;
	/** 当前触摸的X坐标 */
	private int currentX;
	/** 点下时候的X坐标 */
	private int x;
	/** 当前是否是选中状态 */
	private boolean isSelect;
	/** 当前的状态 **/
	private int currentState = 2;
	/** 上次的状态 */
	private int lastState = 2;
	private int viewWidth;
	private int buttonWidth;
	/** 状态常量 */
	public static final int STATE_BUTTONONE = 1;
	public static final int STATE_BUTTONTWO = 2;
	public static final int STATE_BUTTONTHREE = 3;

	public TopButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public TopButtonView(Context context) {
		super(context);
	}

	/** 是否可以响应点击事件 */
	private boolean clickAble;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		switchOneBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bianjie);
		
		switchTwoBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_ooi);
		switchThreeBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weixinsaoeee);
		buttonWidth = switchOneBitmap.getWidth();
		// With a first image 120 px wide: 120 - 20 + (120*2/3)*2 = 100 + 160 = 260 px.
		viewWidth = buttonWidth - 20 + buttonWidth * 2 / 3 * 2;
		setMeasuredDimension(viewWidth, switchOneBitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (currentState) {
		case STATE_BUTTONONE:// 第一个按钮状态的界面
			
			// Each slot takes the field's current bitmap before that field is reloaded with a
			// fixed drawable, so an image set through a setter shows once and is then replaced.
			leftBitmap = switchThreeBitmap;
			switchThreeBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.saomasaoeee);
			// When setButtonCenter has pinned the centre image, the state no longer changes it.
			if (!centerChange) {
				centerBitmap = switchOneBitmap;
			}
			switchOneBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bianjie);
			rightBitmap = switchTwoBitmap;
			switchTwoBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.btn_ooi);
			
			invalidate();
			break;
		case STATE_BUTTONTWO:// 第二个按钮状态的界面
			
			leftBitmap = switchOneBitmap;
			switchOneBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.btn_bianjiei);
			if (!centerChange) {
				centerBitmap = switchTwoBitmap;
			}
			switchTwoBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.test_oo);
			rightBitmap = switchThreeBitmap;
			switchThreeBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.saomasaoeee);
			invalidate();
			break;
		case STATE_BUTTONTHREE:// 第三个按钮状态的界面
			leftBitmap = switchTwoBitmap;
			switchTwoBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.btn_ooi);
			if (!centerChange) {
			  centerBitmap = switchThreeBitmap;
			}
			switchThreeBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.test_saoma);
			rightBitmap = switchOneBitmap;
			switchOneBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.btn_bianjiei);
			
			invalidate();
			break;

		default:
			break;
		}
		if (isSelect) {
			// The offset is zero when the finger sits at buttonWidth*2/3 + buttonWidth/2 + 20;
			// with a width of 120 that is x = 160.
			int move = (currentX - 20) - buttonWidth * 2 / 3 - buttonWidth / 2;
			// Past 60 px of drift either way (for a width of 120), the image leaving one edge is
			// drawn again at the other edge, which gives a wrap-around look.
			if (move < (-(buttonWidth * 1 / 3))-20) {
				canvas.drawBitmap(leftBitmap, ((buttonWidth * 7 / 3 + 40 )+ (move +20))
						+ (buttonWidth * 1 / 3), 0, null);
			}
			if (move > (buttonWidth * 1 / 3)+20) {

				canvas.drawBitmap(rightBitmap, (move - 20) - buttonWidth * 4 / 3,
						0, null);
			}

			canvas.drawBitmap(leftBitmap, -(buttonWidth * 1 / 3) + move, 25,
					null);
			canvas.drawBitmap(centerBitmap, buttonWidth * 13 / 20 + 20 + move,
					0, null);
			canvas.drawBitmap(rightBitmap, (buttonWidth * 180 / 100+ 40) + move, 25,
					null);
		} else {
			canvas.drawBitmap(leftBitmap, -(buttonWidth * 1 / 3), 25, null);
			canvas.drawBitmap(centerBitmap, buttonWidth * 13 / 20 + 20, 0, null);
			canvas.drawBitmap(rightBitmap, (buttonWidth * 180 / 100+ 40), 25, null);
		}
	}

	public void setState(int state) {
		currentState = state;
		// Setting lastState as well means the next release does not report this programmatic
		// change as a state change.
		lastState = state;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		currentX = (int) event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按下事件
			clickAble = true;
			x = (int) event.getX();
			// Presses in the outer bands (x <= 60 or x >= 236 for a width of 120) go to the
			// default View handling and start no drag.
			if (currentX <= buttonWidth * 1 / 3+20
					|| currentX >= buttonWidth * 180 / 100+20) {
				super.onTouchEvent(event);
			} else {
				isSelect = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:// 移动事件
			int nowX = (int) event.getX();
			// Only rightward movement of more than half a pixel turns the gesture from a click
			// into a drag.
			if (nowX - x > 0.5) {
				clickAble = false;
			}
			break;
		case MotionEvent.ACTION_UP:// 弹起事件
			if (isSelect) {
				isSelect = false;
				// For a width of 120 and viewWidth of 260, release right of 60 + 169 = 229 steps
				// the state down, wrapping from 1 to 3.
				if (currentX > buttonWidth * 1 / 3+20 + viewWidth * 13 / 20) {
					if (currentState == STATE_BUTTONONE) {
						currentState = STATE_BUTTONTHREE;
					} else {
						currentState--;
					}
				}
				// The same sizes give 169 - 108 - 50 = 11, so release left of x = 11 steps the
				// state up, wrapping from 3 to 1.
				if (currentX < viewWidth * 13 / 20 - buttonWidth * 9 / 10 - 50) {
					if (currentState == STATE_BUTTONTHREE) {
						currentState = STATE_BUTTONONE;
					} else {
						currentState++;
					}
				}
				//当前状态与上一个状态不同，并且状态改变了监听事件不为空则回调状态事件
				if(lastState!=currentState&&stateChangeListener!=null){
					stateChangeListener.OnStateChanged(currentState);
				}else if(clickAble&&itemClickListener!=null){//点击事件不为空，同时是一次点击事件就回调事件改变
					itemClickListener.OnItemClick(currentState);
				}
				//赋值给上次的属性状态
				lastState=currentState;
			}
			break;
		default:
			break;
		}
		invalidate();
		// Returning true consumes every event so that MOVE and UP keep arriving after DOWN.
		return true;
	}
	
	//标志中间的位图是否需要改变
	private boolean centerChange;
	/**
	 * @param resId 设置第一种状态图片背景
	 */
	public void setButtonOneResource(int resId){
		switchOneBitmap=BitmapFactory.decodeResource(getResources(), resId);
	}
	/**
	 * @param resId 设置第二种状态图片背景
	 */
	public void setButtonTwoResource(int resId){
		switchTwoBitmap=BitmapFactory.decodeResource(getResources(), resId);
	}
	/**
	 * @param resId 设置第三种状态图片背景
	 */
	public void setButtonThreeResource(int resId){
		switchThreeBitmap=BitmapFactory.decodeResource(getResources(), resId);
	}
	/**
	 * 设置左边按钮
	 * @param resId 资源ID
	 */
	public void setButtonLeft(int resId){
		leftBitmap=BitmapFactory.decodeResource(getResources(), resId);
	}
	/**
	 * 设置中央按钮
	 * @param resId 资源ID
	 */
	public void setButtonCenter(int resId){
		// Keeps onDraw from overwriting this centre image on later draws.
		centerChange=true;
		centerBitmap=BitmapFactory.decodeResource(getResources(), resId);
	}
	/**
	 * 设置右边按钮
	 * @param resId 资源ID
	 */
	public void setButtonRight(int resId){
		rightBitmap=BitmapFactory.decodeResource(getResources(), resId);
	}
	//状态变化监听
	private OnStateChangedListener stateChangeListener;
	public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener){
		stateChangeListener=onStateChangedListener;
	}
	interface OnStateChangedListener{
		void OnStateChanged(int state);
	}
	//点击事件监听
	private OnItemClickListener itemClickListener;
	public void setOnItemClickListener(OnItemClickListener itemClickListener){
		this.itemClickListener=itemClickListener;
	}
	interface OnItemClickListener{
		void OnItemClick(int state);
	}
}
