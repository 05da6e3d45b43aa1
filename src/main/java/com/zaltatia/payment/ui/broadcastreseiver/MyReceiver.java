/*
 * Handles broadcasts from the JPush SDK and branches on the intent action. A custom message is
 * parsed from JSON into MessageInfo, stored through SpManager under its message id, and then
 * announced with an AppConstants.messageKey broadcast. A tapped notification opens WelcomeActivity
 * or MessageCenterContentActivity, depending on the foreground task. Every other action is only
 * logged. parseMsgId and printBundle are helpers used by onReceive.
 */
package com.zaltatia.payment.ui.broadcastreseiver;

import java.util.List;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.zaltatia.payment.ui.activity.MessageCenterContentActivity;
import com.zaltatia.payment.ui.activity.WelcomeActivity;
import com.zaltatia.payment.ui.api.AppConstants;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.MessageInfo;
import com.zaltatia.payment.ui.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LogUtil.info("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		// The message id is parsed once, before branching. Both the message branch and the
		// notification-opened branch use it. It becomes 0 when the extra is absent or not numeric.
		int msgId = parseMsgId(bundle.getString(JPushInterface.EXTRA_MSG_ID));
		 if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			LogUtil.info("[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			 LogUtil.info("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			 String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			 LogUtil.info("message="+message+",extra="+bundle.getString(JPushInterface.EXTRA_EXTRA)+",notifactionId="+bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
			 // Gson returns null for a null or empty JSON string, so the null check below covers a
			 // message whose text is missing.
			 MessageInfo messageInfo = new Gson().fromJson(message,new TypeToken<MessageInfo>(){}.getType());
			 if (messageInfo  != null) {
				 //保存推送消息 并发送广播
				 SpManager.getInstance(context.getApplicationContext()).addPushMessage(messageInfo.getContent(),messageInfo.getTitle(),0,msgId);
				 Intent intent1 = new Intent();
				 intent1.setAction(AppConstants.messageKey);
				 // Sent only after addPushMessage, so a receiver of messageKey finds the new
				 // message already stored.
				 context.sendBroadcast(intent1);
			 }
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogUtil.info("[MyReceiver] 接收到推送下来的通知");
			LogUtil.info("[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			LogUtil.info("[MyReceiver] 用户点击打开了通知");
			// 打开自定义的Activity
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Asking for at most one task returns only the foreground task, or an empty list,
			// which the next line maps to null.
			List<ActivityManager.RunningTaskInfo> run = am.getRunningTasks(1);
			ComponentName com = run.isEmpty() ? null : run.get(0).topActivity;
			String topClass = com == null ? "" : com.getClassName();
			LogUtil.info("com:"+topClass);
			StringBuffer sb = new StringBuffer(topClass);
			// No running task, or a top activity whose class name contains "Launcher", starts
			// WelcomeActivity. Any other top activity opens the message center directly.
			if (com == null || sb.indexOf("Launcher") != -1) {
				Intent i = new Intent(context, WelcomeActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			}else {
				Intent i = new Intent(context, MessageCenterContentActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The message center receives flag 0, from set to "receive", and no_id holding the
				// parsed message id, which is 0 when no id could be read.
				Bundle bundle1  = new Bundle();
				bundle1.putInt("flag",0);
				 bundle1.putString("from","receive");
				bundle1.putInt("no_id",msgId);
				//发送广播
				Intent intent1 = new Intent();
				intent1.setAction(AppConstants.cancelDotKey);
				// The cancelDotKey broadcast goes out before the activity is started.
				context.sendBroadcast(intent1);
				i.putExtras(bundle1);
				context.startActivity(i);
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			LogUtil.info("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogUtil.info("[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
		} else {
			LogUtil.info("[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	/**
	 * Returns 0 for null and for any text that is not a valid int. For example, " 42 " gives 42
	 * after trimming, "abc" gives 0, and "99999999999" gives 0 because it exceeds the int range
	 * and throws NumberFormatException.
	 */
	private static int parseMsgId(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key is read with the type its JPush extra carries. The notification id is read as
		// an int, the connection flag as a boolean, and every other key as a String.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
