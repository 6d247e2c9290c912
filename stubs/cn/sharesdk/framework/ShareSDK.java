// Stand-in for the ShareSDK (cn.sharesdk.framework): hands out the stand-in Platform of a name.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
