// Stand-in for the JPush SDK (cn.jpush.android.api): there is no push service here. Pushes are sent as JPush
// delivers them, as broadcasts with the actions below carrying the extras JSON under EXTRA_EXTRA.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void setDebugMode(boolean debugMode) {
	}

	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		callback.gotResult(0, alias, tags);
	}
}
