/*
 * Receives JPush broadcasts and routes them by action. A custom message is re-broadcast to the
 * main tab screen with the type read from the extras JSON. Tapping a notification starts the
 * splash screen carrying that same type. getType returns null for empty, unparsable or keyless
 * extras, so onReceive can branch on null instead of catching errors.
 */
package com.ms.hzwldriver.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ms.hzwldriver.login.FlashActivity;
import com.ms.hzwldriver.maintab.MainTabActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送接收：自定义消息转给主界面，点击通知打开应用
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The type is parsed before the action check so both branches share it; any other action
		// parses it and then does nothing.
		String type = getType(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// A custom message without a type is dropped, so the main screen only hears about
			// messages it can classify.
			if (type != null) {
				Intent msgIntent = new Intent(MainTabActivity.MESSAGE_RECEIVED_ACTION);
				msgIntent.putExtra(MainTabActivity.KEY_MESSAGE, type);
				context.sendBroadcast(msgIntent);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent flashIntent = new Intent(context, FlashActivity.class);
			// The type may be null here, and the app is still opened; only the message branch
			// filters on null.
			flashIntent.putExtra(MainTabActivity.KEY_MESSAGE, type);
			// A receiver's context is not an Activity, and starting an activity from it without
			// NEW_TASK throws.
			flashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(flashIntent);
		}
	}

	// 附加字段 {"nitification":"02"} 中的消息类型
	private String getType(String extras) {
		if (TextUtils.isEmpty(extras)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(extras);
			// Checking has() first avoids the JSONException getString raises for a missing key, so
			// a missing key yields null.
			return json.has(MainTabActivity.KEY_MESSAGE) ? json.getString(MainTabActivity.KEY_MESSAGE) : null;
		} catch (JSONException e) {
			return null;
		}
	}
}
