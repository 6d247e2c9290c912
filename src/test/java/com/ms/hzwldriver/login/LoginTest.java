/*
 * Drives login end to end against the test server. A first launch lands on the login screen, and a
 * successful login opens the main tabs and saves the user. A later launch skips login only while
 * the server still accepts the saved login. Each afterSplash() call acts as a restart, so what it
 * reaches depends on the user saved by earlier steps.
 */
package com.ms.hzwldriver.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ms.hzwldriver.AppHarness;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.maintab.MainTabActivity;
import com.ms.hzwldriver.util.SharePerfrence;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppHarness {
	@Test
	public void firstStartShowsLoginThenSavedLoginOpensMainTabs() {
		assertTrue(afterSplash() instanceof LoginActivity);
		assertTrue(login() instanceof MainTabActivity);
		assertEquals("张师傅", SharePerfrence.getUserInfo(RuntimeEnvironment.getApplication()).getXingming());
		// 再次启动：自动登录
		assertTrue(afterSplash() instanceof MainTabActivity);
	}

	@Test
	public void passwordWithAmpersandPlusAndSpaceLogsInAndAutoLogsIn() {
		// Registration needs a verification code, so one is requested first and then read back
		// through mServer.code with the same phone and type "01".
		http("fasongYanzhengma", "shoujihao", "13800000101", "leixing", "01");
		// The password holds &, + and a space, which would split or change a form-encoded value if
		// not escaped. Both the manual login and the auto-login must carry it intact to pass.
		http("zhuce", "zhanghao", "13800000101", "mima", "a&b+c d", "xingbie", "男", "xingming", "赵师傅", "orgNo", "0101",
				"yanzhengma", mServer.code("13800000101", "01"));
		assertTrue(login("13800000101", "a&b+c d") instanceof MainTabActivity);
		assertTrue(afterSplash() instanceof MainTabActivity);
	}

	@Test
	public void savedLoginRefusedAfterPasswordChangeOpensLogin() {
		login();
		UserInfoItem user = SharePerfrence.getUserInfo(RuntimeEnvironment.getApplication());
		// Changing the password on the server makes the saved credentials stale, so the next
		// launch falls back to the login screen.
		http("updateMima", "id", user.getId(), "token", user.getToken(), "yuanMima", "123456", "xianMima", "654321");
		assertTrue(afterSplash() instanceof LoginActivity);
	}
}
