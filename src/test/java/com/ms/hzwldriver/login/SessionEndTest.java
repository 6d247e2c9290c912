/*
 * Checks the two ways a logged-in session ends, as seen from the main tabs: another device logging
 * into the same account, and an administrator disabling the account. In both cases the next
 * request from the main screen is refused and the app goes back to the login screen. loggedIn()
 * logs in and waits for the cargo tab's daily count, so each test acts only after the first tab's
 * data has arrived.
 */
package com.ms.hzwldriver.login;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.ms.hzwldriver.AppHarness;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.maintab.MainTabActivity;
import com.ms.hzwldriver.stub.FreightServer;
import com.ms.hzwldriver.util.SharePerfrence;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** 登录失效（-2）与账号禁用（-3） */
public class SessionEndTest extends AppHarness {
	@Test
	public void loginElsewhereMakesTheNextRequestShowTheExpiredDialog() {
		MainTabActivity main = loggedIn();
		// 另一台手机登录同一账号，本机的 token 失效
		assertTrue(new String(get("denglu&shoujihao=13800000000&mima=123456&type=01"), UTF_8).contains("登录成功"));
		// Switching to the frequent tab sends a request with the stale token, and the answer
		// raises the expired-login dialog.
		main.findViewById(R.id.btn_setting).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Confirming the dialog empties the saved token as well as opening login.
		assertEquals("", SharePerfrence.getUserInfo(RuntimeEnvironment.getApplication()).getToken());
	}

	@Test
	public void disabledAccountIsRefusedAtLoginAndSentBackToLoginWhenDisabledLater() throws Exception {
		Activity login = afterSplash();
		set(login, R.id.ed_phone, "13800000009");
		set(login, R.id.ed_pwd, "123456");
		login.findViewById(R.id.bt_login).performClick();
		waitFor(() -> "你的账号已禁用".equals(toast()));
		// A refused login starts no activity.
		assertNull(shadowOf(login).getNextStartedActivity());
		// 已登录的司机被管理员禁用
		MainTabActivity main = loggedIn();
		// The server's driver list is private, so it is reached by reflection. Only the entry for
		// the logged-in account is set to disabled. The edit holds mServer's monitor, keeping it
		// in step with any server code that synchronizes on the same object.
		synchronized (mServer) {
			Field f = FreightServer.class.getDeclaredField("mSijis");
			f.setAccessible(true);
			for (JSONObject siji : (List<JSONObject>) f.get(mServer)) {
				if ("13800000000".equals(siji.getString("zhanghao"))) {
					siji.put("sijiZhuangtai", "禁用");
				}
			}
		}
		main.findViewById(R.id.btn_setting).performClick();
		waitFor(() -> "你的账号被禁用，请联系管理员".equals(toast()));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// Besides starting login, the main screen finishes itself.
		assertTrue(main.isFinishing());
	}

	/** 登录并等首页的货源统计到达 */
	private static MainTabActivity loggedIn() {
		MainTabActivity main = login();
		waitFor(() -> texts(main.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("今日共")));
		return main;
	}
}
