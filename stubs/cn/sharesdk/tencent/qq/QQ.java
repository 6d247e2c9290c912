// Stand-in for the ShareSDK QQ platform (cn.sharesdk.tencent.qq): only its name is used.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	private QQ() {
		super(NAME);
	}
}
