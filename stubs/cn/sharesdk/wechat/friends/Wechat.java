// Stand-in for the ShareSDK WeChat friends platform (cn.sharesdk.wechat.friends): only its name is used.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	private Wechat() {
		super(NAME);
	}
}
