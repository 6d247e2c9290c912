/*
 * Registers a JPush alias and retries when JPush reports code 6002. setAlias posts a message to a
 * Handler, and handleMessage calls JPushInterface.setAliasAndTags with the alias and the result
 * callback. On 6002 the callback posts the same alias again one minute later, but only while a
 * network connection exists. Retries therefore repeat until another code arrives or the device is
 * offline.
 */
package com.ms.hzwldriver.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class PushUtil {
	private Context mContext;

	public PushUtil(Context context) {
		this.mContext = context;
	}

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	/**
	 * The callback and the handler refer to each other only inside method bodies, so both fields
	 * are set before either is used and their declaration order does not matter.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.d("ms_hz", "ms_hz==" + logs);
				break;

			case 6002:
				// retry after a minute while the network is available
				if (isConnected(mContext.getApplicationContext())) {
					// The delay is 1000 * 60 = 60000 ms. The alias travels as msg.obj, the same
					// shape setAlias posts, so handleMessage treats a retry like a first attempt.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(
							MSG_SET_ALIAS, alias), 1000 * 60);
				}
				break;

			default:

				break;
			}

		}

	};

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(
						mContext.getApplicationContext(), (String) msg.obj,
						null, mAliasCallback);
				break;
			default:
			}
		}
	};

	public void setAlias(String alias) {
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	/**
	 * Returns false when there is no active network, because getActiveNetworkInfo then yields
	 * null.
	 */
	public static boolean isConnected(Context context) {

		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();

		return info != null && info.isConnected();
	}
}
