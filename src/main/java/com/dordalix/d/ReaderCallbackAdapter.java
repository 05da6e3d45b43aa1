/*
 * Partial ReaderCallbackBase with do-nothing defaults for dispatchEvent and onSwiperMatched, so
 * subclasses override only what they need while dispatchCardData stays abstract. getEventMessages
 * gives a lookup from event names to Chinese descriptions for display.
 */
package com.dordalix.d;

import com.dordalix.model.DeviceModel;

import java.util.HashMap;

public abstract class ReaderCallbackAdapter extends ReaderCallbackBase {
	/**
	 * This default drops every event raised by the base class's notify methods.
	 */
	@Override
	public void dispatchEvent(String channelName, String name, String message) {
	}

	public void onSwiperMatched(DeviceModel model, boolean isSuccess) {
	}

	/**
	 * Builds a new map on each call with 13 entries. Its keys are event names such as onError,
	 * matching those the base class passes to dispatchEvent.
	 */
	public HashMap getEventMessages() {
		HashMap eventMessages = new HashMap();
		String name = "onBluetoothBounding";
		String message = "正在连接绑定或配对蓝牙中";
		eventMessages.put(name, message);
		name = "onBluetoothBounded";
		message = "完成蓝牙绑定，建立蓝牙通信完成";
		eventMessages.put(name, message);
		name = "onConnectTimeout";
		message = "连接绑定或配对蓝牙超时，没有建立蓝牙通信";
		eventMessages.put(name, message);
		name = "onGetKsnCompleted";
		message = "蓝牙通信获取刷卡器ksn号，这是刷卡前必须完成的";
		eventMessages.put(name, message);
		name = "onWaitingForCardSwipe";
		message = "等待刷卡";
		eventMessages.put(name, message);
		name = "onDetectTrack";
		message = "检测到刷卡方式是接触磁条";
		eventMessages.put(name, message);
		name = "onDetectIC";
		message = "检测到刷卡方式是接触式插入IC芯片";
		eventMessages.put(name, message);
		name = "onDecodingStart";
		message = "刷卡器收到数据信息指令，开始解码";
		eventMessages.put(name, message);
		name = "onDecodeError";
		message = "解码错误，通常是数据源不正确";
		eventMessages.put(name, message);
		name = "onSwipeCardTimeout";
		message = "等待刷卡在一定时间刷卡不成功或则不进行刷卡操作";
		eventMessages.put(name, message);
		name = "onError";
		message = "失败，见对应回调描述信息";
		eventMessages.put(name, message);
		name = "onInterrupted";
		message = "交易终端，通常刷卡器电量不足等";
		eventMessages.put(name, message);
		name = "onTradeCancel";
		message = "交易关闭，通常带键盘点击取消按钮或等其他原因";
		eventMessages.put(name, message);
		return eventMessages;
	}
}
