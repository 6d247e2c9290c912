// Stand-in for the ShareSDK WeChat moments platform (cn.sharesdk.wechat.moments): only its name and the share types it inherits are used.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	private WechatMoments() {
		super(NAME);
	}
}
