/*
 * Covers the main tab screen: switching among its four tabs, and the position the screen reports
 * to the server. The first test seeds a last-known GPS fix for the screen to pick up, then reads
 * the stored coordinates back from a fresh server login. The second test runs the screen from
 * create to destroy, then advances the clock to check that no further request is queued.
 */
package com.ms.hzwldriver.maintab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ms.hzwldriver.AppHarness;
import com.ms.hzwldriver.HZLLApplication;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.UserInfoItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MainTabActivityTest extends AppHarness {
	@Test
	public void tabsSwitchAndThePositionReachesTheServer() {
		// 手机上最近的位置，百度定位的替身把它交给主界面
		Location weizhi = new Location(LocationManager.GPS_PROVIDER);
		weizhi.setLatitude(30.2741);
		weizhi.setLongitude(120.1551);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, weizhi);

		MainTabActivity main = login();
		// 等升级提示（“我”页要用它的应答）
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv_updateMsg) != null));
		int[] tabs = {R.id.btn_conversation, R.id.btn_jiaoyi_list, R.id.btn_setting, R.id.btn_me};
		String[] titles = {"货源", "交易", "常用", "我"};
		assertEquals("货源", text(shown(main), R.id.tv_f_title));
		// Visits the tabs out of order (me, trade, frequent, cargo), so each click leaves a
		// different tab. After every click, only the clicked button is selected and the shown
		// fragment's title matches it.
		for (int i : new int[] {3, 1, 2, 0}) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(titles[i], text(shown(main), R.id.tv_f_title));
			for (int j = 0; j < tabs.length; j++) {
				assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
			}
		}

		// 服务器记下了位置（最后才查：登录应答会换掉 token）
		waitFor(() -> "120.1551".equals(siji().getString("jingdu")));
		assertEquals("30.2741", siji().getString("weidu"));
	}

	@Test
	public void closedMainQueuesNoMorePositions() {
		UserInfoItem u = siji().toJavaObject(UserInfoItem.class);
		// setup() then destroy() takes the screen through its whole lifecycle before any simulated
		// time passes.
		Robolectric.buildActivity(MainTabActivity.class, new Intent().putExtra("userinfo", u)).setup().destroy();
		// Volley's getSequenceNumber takes a new number on every call. Two reads with no request
		// in between therefore differ by exactly one: if this read gives 7, the later one must
		// give 8.
		int sent = HZLLApplication.getRequestQueueInstance().getSequenceNumber();
		Location weizhi = new Location(LocationManager.GPS_PROVIDER);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, weizhi);
		// Twenty simulated minutes on the main looper give any delayed location work the chance to
		// run and queue a request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
		// 取序号本身加一：其间没有新的请求
		assertEquals(sent + 1, HZLLApplication.getRequestQueueInstance().getSequenceNumber());
	}

	/** 服务器登录应答里的司机 */
	private static JSONObject siji() {
		// Returns the driver object from the server's login reply. Each call issues the account a
		// new token.
		return http("denglu", "shoujihao", "13800000000", "mima", "123456").getJSONObject("obj");
	}
}
