package com.ms.hzwldriver.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ms.hzwldriver.AppHarness;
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
}
