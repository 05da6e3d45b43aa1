/*
 * Bluetooth card-reader selection panel. Construction posts a message that starts a scan, and
 * matches fill the device list. Tapping a row animates it into place; when the animation ends, the
 * chosen device's reader is built by reflection and reading starts. The handler, callbacks and
 * tasks in this package read and write this panel's package-private fields directly. Card data or
 * onShown stop the scan and the reader.
 */
package com.ralrifen.pay.act.screen;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import com.ralrifen.pay.act.adapter.SwipeDeviceAdapter;
import com.ralrifen.pay.act.base.PayPanelView;
import com.ralrifen.pay.act.res.ResourceIds;
import com.ralrifen.pay.log.AppLogger;
import com.ralrifen.pay.model.OrderAuthModel;
import com.ralrifen.pay.util.AmountFormatter;
import com.ralrifen.pay.util.AnimationHelper;
import com.dordalix.bluetooth.BluetoothScanner;
import com.dordalix.d.ReaderCallbackAdapter;
import com.dordalix.d.ReaderCallbackBase;
import com.dordalix.d.SwiperCallback;
import com.dordalix.model.DeviceModel;
import com.dordalix.view.SwipeViewFactory;

public class SwipeScanView extends PayPanelView implements AdapterView.OnItemClickListener {
	/**
	 * Raw list shared with the adapter and appended to on the UI thread by SwipeCallback's
	 * UpdateListTask.
	 */
	ArrayList devices;
	SwipeDeviceAdapter deviceAdapter;// 适配器
	BluetoothScanner scanner;// 扫描器
	private FrameLayout rootLayout;// 总布局
	private ListView deviceList;
	/**
	 * Set on the first tap and not cleared anywhere in this class, so later taps do nothing.
	 */
	private boolean selecting = false;// 是否在选择
	Context activityContext;// 传递上下文
	Handler handler;// 消息处理
	DeviceModel selectedDevice;// 点击选择的设备
	SwiperCallback reader = null;
	/**
	 * Set in onItemClick and read by ScanAnimListener for every animated offset.
	 */
	float travelDistance = 0;// 扫描的位移
	float itemHeight = 0;// 点击的item高度

	public SwipeScanView(Context context) {
		super(context);
		this.devices = new ArrayList();
		// With the calling thread's looper, message 99 is handled only after this constructor
		// returns, so callback is already set when the scan starts.
		this.handler = new SwipeHandler(this, Looper.myLooper());
		this.callback = new SwipeCallback(this);
		activityContext = context;
		setTitle("请刷卡");
		Message nmessage = this.handler.obtainMessage(99);
		nmessage.sendToTarget();
	}

	/**
	 * Builds the reader for selectedDevice by reflection. The device's swiper class must implement
	 * SwiperCallback and declare a (Context, ReaderCallbackBase) constructor, which receives this
	 * panel's callback so that reader events reach SwipeCallback.
	 */
	final void buildLayout() {
		AppLogger.debug("=====SwipeCardTask=====", "");
		if (this.selectedDevice != null) {
			try {
				Class cls = this.selectedDevice.dexClass.getSwiperClass();
				if ((cls != null) && (SwiperCallback.class.isAssignableFrom(cls))) {
					// 通过反射构造所选设备对应的刷卡器对象
					Constructor constructor = cls.getDeclaredConstructor(new Class[] { Context.class, ReaderCallbackBase.class });
					constructor.setAccessible(true);
					this.reader = ((SwiperCallback) constructor.newInstance(new Object[] { this.activityContext, this.callback }));
					if (this.reader != null) {
						AppLogger.debug("构造动态对象success！", "");
						// Only a built reader gets ReaderCallback as its state listener, and
						// ReaderCallback passes it the order when the KSN is ready.
						this.callback.setStateListener(new ReaderCallback(this));
					} else {
						AppLogger.error("构造有参时失败！", "");
						this.callback.notifyError(-9999, "不支持此款刷卡器");
					}
				}
			} catch (Exception ex) {
				// Reflection failures are printed only, and reader keeps its previous value.
				ex.printStackTrace();
			}
		}
		// The reading thread starts even when no reader was built; StartReadTask then does
		// nothing.
		new Thread(new StartReadTask(this)).start();
	}

	/**
	 * Event names with no matching view are ignored. The view is removed before being added
	 * because addView throws for a child that already has a parent; then it is faded from alpha 0
	 * to 1.
	 */
	final void showState(String event) {
		View view = this.swipeView.getView(event);
		if (view != null) {
			if (this.rootLayout.getChildCount() > 0) {
				this.rootLayout.removeView(view);
			}
			this.rootLayout.addView(view);
			AnimationHelper.getInstance().animateAlpha(view, 1000L, new float[] { 0.0F, 1.0F });
		}
	}

	/**
	 * Any exception is swallowed, including the one thrown while scanner is still null before
	 * message 99 is handled. A failure in setScanning skips the reader calls.
	 */
	final void stopSwipe() {
		try {
			this.scanner.setScanning(false, this.callback);
			if (this.reader != null) {
				this.reader.onStart();
				this.reader.onStop();
			}
		} catch (Exception ignored) {
		}
	}

	FrameLayout scanFrame;// 扫描区域
	TextView statusText;// 状态显示
	View progressLine;// div显示
	private SwipeViewFactory swipeView;// 动画控制

	@Override
	public View createContent(Context context) {
		this.swipeView = new SwipeViewFactory(context, this.statusBarHeight);
		this.rootLayout = new FrameLayout(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(ResourceIds.ColorPalette.WHITE);
		FrameLayout.LayoutParams nframeLp = null;
		ImageView imgView = null;
		// With panelHeight 1200, the scan area and its rotating background are 150 px tall.
		int defaultHeight = this.panelHeight / 8;
		this.scanFrame = new FrameLayout(context);
		nframeLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, defaultHeight);
		this.scanFrame.setLayoutParams(nframeLp);
		imgView = new ImageView(context);
		nframeLp = new FrameLayout.LayoutParams(defaultHeight, defaultHeight);
		nframeLp.gravity = Gravity.CENTER;
		imgView.setLayoutParams(nframeLp);
		imgView.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), ResourceIds.ImageResolver.getMipmapId(context, "pay_sdk_swiper_white_scan_bg"))));
		AnimationHelper.getInstance().startRotation(imgView, 4000L, false);
		this.scanFrame.addView(imgView);
		imgView = new ImageView(context);
		nframeLp = new FrameLayout.LayoutParams(80, 80);
		nframeLp.gravity = Gravity.CENTER;
		imgView.setLayoutParams(nframeLp);
		imgView.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), ResourceIds.ImageResolver.getMipmapId(context, "pay_sdk_swiper_icon_bluetooth"))));
		this.scanFrame.addView(imgView);
		this.statusText = new TextView(context);
		this.statusText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		this.statusText.setGravity(Gravity.CENTER_HORIZONTAL);
		this.statusText.setTextSize(16);
		this.statusText.setTextColor(ResourceIds.ColorPalette.BODY_TEXT);
		this.statusText.setText("正在扫描设备...");
		this.progressLine = new View(context);
		nframeLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 2);
		nframeLp.topMargin = (this.contentTopMargin - 2);
		this.progressLine.setLayoutParams(nframeLp);
		GradientDrawable boundBoardGradient = new GradientDrawable();
		boundBoardGradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
		boundBoardGradient.setColors(new int[] { ResourceIds.ColorPalette.PAGE_BACKGROUND, ResourceIds.ColorPalette.WHITE });
		this.progressLine.setBackground(boundBoardGradient);
		this.deviceList = new ListView(context);
		this.deviceList.setDivider(new ColorDrawable(ResourceIds.ColorPalette.SEPARATOR));
		this.deviceList.setDividerHeight(1);
		this.deviceList.setBackgroundColor(ResourceIds.ColorPalette.OFF_WHITE);
		LinearLayout.LayoutParams nparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		this.deviceList.setLayoutParams(nparams);
		this.deviceAdapter = new SwipeDeviceAdapter(context, this.devices);
		this.deviceList.setOnItemClickListener(this);
		this.deviceList.setAdapter(this.deviceAdapter);
		layout.addView(this.scanFrame);
		layout.addView(this.statusText);
		layout.addView(this.progressLine);
		layout.addView(this.deviceList);
		this.rootLayout.addView(layout);
		return this.rootLayout;
	}

	@Override
	public void onShown() {
		super.onShown();
		// Showing this panel stops any scan and reader still running.
		stopSwipe();
	}

	/**
	 * Must be set before the reader reports its KSN, or ReaderCallback interrupts the trade;
	 * dispatchCardData later writes card data into it.
	 */
	OrderAuthModel payInfo;// 订单信息

	public void setPayInfo(OrderAuthModel payInfo) {
		this.payInfo = payInfo;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!this.selecting) {
			this.selecting = true;
			this.scanner.setScanning(false, this.callback);
			View selectedItem = this.deviceAdapter.getView(position, null, null);
			this.rootLayout.addView(selectedItem);
			this.deviceList.setVisibility(View.GONE);
			this.itemHeight = view.getHeight();
			// Example: panelHeight 1200, a row Y of 400 and row height 100 give 1200 - 400 - 200 =
			// 600.
			this.travelDistance = (this.panelHeight - AmountFormatter.getInstance()
					.getViewY(view) - this.itemHeight * 2.0F);
			AnimationHelper.getInstance().animateAlpha(this.deviceList, 500L, new float[] { 1.0F, 0.0F });
			AnimationHelper.getInstance().animateAlpha(this.statusText, 1000L, new float[] { 0.0F, 1.0F });
			AnimationHelper.getInstance().animateTranslationY(selectedItem, -view.getHeight(), this.travelDistance,
					this.animListener);
			// buildLayout, reached when the animation ends, reads this device.
			this.selectedDevice = ((DeviceModel) this.deviceAdapter.getItem(position));
		}
	}

	AnimationHelper.AnimationCallback animListener = new ScanAnimListener(this);
	/**
	 * A single SwipeCallback instance is shared by the scanner, the reflectively built reader and
	 * stopSwipe.
	 */
	ReaderCallbackAdapter callback;
}
