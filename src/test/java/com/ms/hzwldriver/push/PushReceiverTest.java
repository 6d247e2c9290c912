/*
 * Drives the app under Robolectric to check how JPush broadcasts are handled. A logged-in
 * MainTabActivity reloads its deal list on a type 02 message. Types 05 and 04 update both the "me"
 * page and the stored user's certification state. Opening a type 02 notification starts
 * FlashActivity, which leads to a MainTabActivity with the deals tab selected. The private push
 * helper imitates the JPush delivery, and each check after it relies on push draining the main
 * looper first.
 */
package com.ms.hzwldriver.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ms.hzwldriver.AppHarness;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.login.FlashActivity;
import com.ms.hzwldriver.maintab.MainTabActivity;
import com.ms.hzwldriver.util.SharePerfrence;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/** 交易列表四行都要显示在屏幕上 */
@Config(qualifiers = "h1000dp")
public class PushReceiverTest extends AppHarness {
	@Test
	public void pushesReachTheMainTabsAndAnOpenedNotificationShowsTheDeals() {
		Application app = RuntimeEnvironment.getApplication();
		MainTabActivity main = login();
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv_updateMsg) != null));
		main.findViewById(R.id.btn_jiaoyi_list).performClick();
		// At first two rows are pending (待接受), and the later count of 1 is measured against this.
		waitFor(() -> Collections.frequency(texts(shown(main)), "待接受") == 2);

		// 02：别处接受了 4001，推送到来后交易列表重新载入
		String token = SharePerfrence.getUserInfo(app).getToken();
		get("tongyiJiaoyi&jiaoyiId=4001&sijiId=1001&token=" + token);
		// The deal was already accepted through get(), so the screen still shows two pending rows
		// until this push makes the list reload.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "02");
		waitFor(() -> Collections.frequency(texts(shown(main)), "待接受") == 1);

		// 05、04：“我”页的认证状态
		main.findViewById(R.id.btn_me).performClick();
		// The page view is captured once and read after each push, so the pushes must update this
		// same view in place.
		View me = shown(main);
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "05");
		assertEquals("未通过认证", text(me, R.id.tv_zhuangtai));
		assertTrue(me.findViewById(R.id.bt_gotoAuth).isShown());
		assertEquals("未通过", SharePerfrence.getUserInfo(app).getRenzhengZhuangtai());
		// Sending 04 after 05 shows that the state flips in both directions, on screen and in
		// SharePerfrence.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "04");
		assertEquals("已通过认证", text(me, R.id.tv_zhuangtai));
		assertEquals(View.GONE, me.findViewById(R.id.bt_gotoAuth).getVisibility());
		assertEquals("已通过", SharePerfrence.getUserInfo(app).getRenzhengZhuangtai());

		// 点开 02 的通知：闪屏带着类型自动登录，主界面停在交易页
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "02");
		// The opened notification does not switch the running main screen; it starts
		// FlashActivity, which is taken from the started-activity queue and opened through the
		// harness.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(FlashActivity.class.getName(), intent.getComponent().getClassName());
		FlashActivity flash = (FlashActivity) open(intent);
		// The main screen is started later, not during open(), so the test waits for a started
		// intent before next() takes it.
		waitFor(() -> shadowOf(flash).peekNextStartedActivity() != null);
		MainTabActivity deals = next(flash);
		assertTrue(deals.findViewById(R.id.btn_jiaoyi_list).isSelected());
		assertEquals("交易", text(shown(deals), R.id.tv_f_title));
		// 从这里点回“货源”
		deals.findViewById(R.id.btn_conversation).performClick();
		assertEquals("货源", text(shown(deals), R.id.tv_f_title));
	}

	/** 像极光那样把推送广播给本应用 */
	private static void push(String action, String type) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"nitification\":\"" + type + "\"}"));
		// Idling the main looper delivers the broadcast to its receivers before push returns, so
		// callers can assert right away.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
