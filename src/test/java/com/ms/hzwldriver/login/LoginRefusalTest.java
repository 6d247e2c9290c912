/*
 * Login refusals: a malformed phone is rejected on the device before any request is sent, and a
 * wrong password shows the server's message. In neither case is another screen started.
 */
package com.ms.hzwldriver.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ms.hzwldriver.AppHarness;
import com.ms.hzwldriver.R;

import org.junit.Test;

public class LoginRefusalTest extends AppHarness {
	@Test
	public void wrongPasswordShowsServerMessageAndBadPhoneIsCheckedFirst() {
		LoginActivity login = (LoginActivity) afterSplash();
		// 手机号不对：不发请求，提示校验的结果
		set(login, R.id.ed_phone, "1380000000");
		set(login, R.id.ed_pwd, "123456");
		login.findViewById(R.id.bt_login).performClick();
		// One idle suffices because the phone check runs without a network round trip.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入正确的手机号码", toast());
		// 密码不对：服务器的提示
		set(login, R.id.ed_phone, "13800000000");
		set(login, R.id.ed_pwd, "654321");
		login.findViewById(R.id.bt_login).performClick();
		waitFor(() -> "账号或密码错误".equals(toast()));
		// A null here shows the refused login started no activity.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
