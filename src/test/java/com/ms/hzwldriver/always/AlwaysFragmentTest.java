/*
 * Tests the main screen's setting tab reached through btn_setting: adding a route, rejecting a
 * duplicate, searching and deleting it, the vehicle length range, and two push switches. Results
 * are checked both on screen and against the stub server through direct http calls. The second
 * test recreates the main and search activities and checks that the route and the first page of
 * results come back. answered, row and setChechang synchronise with the loading dialog and find
 * the route row.
 */
package com.ms.hzwldriver.always;

import static com.ms.hzwldriver.cityandtrack.CityListActivityTest.pick;
import static com.ms.hzwldriver.publish.PublishFragmentTest.items;
import static com.ms.hzwldriver.publish.PublishFragmentTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ms.hzwldriver.AppHarness;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.AlwaysItem;
import com.ms.hzwldriver.maintab.MainTabActivity;
import com.ms.hzwldriver.publish.PublishFragmentTest;
import com.ms.hzwldriver.util.SharePerfrence;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class AlwaysFragmentTest extends AppHarness {
	/** 等加载框关掉：请求已答复并处理 */
	private static void answered() {
		// Only meaningful after a request has shown a dialog; it polls until the latest dialog,
		// taken as the loading one, has closed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** 列表里路线所在的行，没有则为 -1 */
	private static int row(ListView lv) {
		// The adapter may still be null before the first load. Rows that do not hold an AlwaysItem
		// are skipped, so the first route row's position is returned.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof AlwaysItem) {
				return i;
			}
		}
		return -1;
	}

	private static void setChechang(View tab, String min, String max) {
		((EditText) tab.findViewById(R.id.ed_cheChangeStart)).setText(min);
		((EditText) tab.findViewById(R.id.ed_cheChangeEnd)).setText(max);
		tab.findViewById(R.id.bt_setChechang).performClick();
		answered();
	}

	@Test
	public void routesSearchLengthRangeAndPushSwitches() {
		MainTabActivity main = login();
		main.findViewById(R.id.btn_setting).performClick();
		View tab = shown(main);
		ListView lv = list(tab);
		// Waits for the route list request made when the tab opens, before the pickers are used.
		answered();
		// 添加 苏州市 → 杭州市；再加一次被服务器拒绝
		pick(main, tab.findViewById(R.id.tv_qishidi), "江苏省", "苏州市", "不限");
		pick(main, tab.findViewById(R.id.tv_mudidi), "浙江省", "杭州市", "不限");
		tab.findViewById(R.id.bt_addways).performClick();
		// Adding is asynchronous, so the test polls until a route row appears.
		waitFor(() -> row(lv) >= 0);
		assertEquals("添加成功", toast());
		// The row view is built straight from the adapter; its search and delete buttons are
		// clicked through this view later.
		View item = lv.getAdapter().getView(row(lv), null, lv);
		assertEquals("苏州市", text(item, R.id.p_tv_start));
		assertEquals("杭州市", text(item, R.id.p_tv_end));
		tab.findViewById(R.id.bt_addways).performClick();
		answered();
		assertEquals("该路线已添加", toast());

		// 按路线搜索货源
		item.findViewById(R.id.bt_search).performClick();
		SearchActivity search = next(main);
		ListView found = list(search.getWindow().getDecorView());
		// With the seeded data, exactly one cargo, id 3005, matches this route.
		waitFor(() -> items(found).size() == 1);
		assertEquals("3005", items(found).get(0).getId());

		// 删除路线
		item.findViewById(R.id.bt_delete).performClick();
		waitFor(() -> "删除成功".equals(toast()));
		assertEquals(-1, row(lv));
		// The token saved at login lets the test query the server directly as this driver.
		String token = SharePerfrence.getUserInfo(RuntimeEnvironment.getApplication()).getToken();
		assertEquals(0, http("findChangpaoxianlus", "sijiId", "1001", "token", token).getJSONArray("objs").size());

		// 车长范围：小的大于大的被拒绝，不记下；之后设置 6.8-13
		setChechang(tab, "13", "6.8");
		assertEquals("最小车长不能大于最大车长", toast());
		assertEquals("", SharePerfrence.getCheInfoItem(main, "user_startCheChange"));
		setChechang(tab, "6.8", "13");
		assertEquals("设置成功", toast());
		assertEquals("6.8", SharePerfrence.getCheInfoItem(main, "user_startCheChange"));

		// 推送开关：接收货源推送打开；接收交易推送打开再关上
		tab.findViewById(R.id.ck_huoyuan).performClick();
		answered();
		tab.findViewById(R.id.ck_jiaoyi).performClick();
		answered();
		tab.findViewById(R.id.ck_jiaoyi).performClick();
		answered();
		// Logs in again through the server to read the driver's stored fields: minimum length,
		// maximum length, then the two push flags, compared as the server's codes.
		JSONObject siji = http("denglu", "shoujihao", "13800000000", "mima", "123456").getJSONObject("obj");
		assertEquals(List.of("6.8", "13", "01", "02"), List.of(siji.getString("chechangFanweiMin"), siji.getString("chechangFanweiMax"),
				siji.getString("shifouJieshouHuoyuanTuisong"), siji.getString("shifouJieshouJiaoyiTuisong")));
	}

	/** 系统重建界面（如旋转屏幕）后，各页重新取得登录的用户和要查的路线 */
	@Test
	public void searchLoadsMoreAndPagesSurviveRecreation() {
		// 苏州市 → 杭州市 再发 10 条：共 11 条，每页 10 条
		PublishFragmentTest.fabu(10, "320500", "330100", "丝绸");
		MainTabActivity login = login();
		// The route is added on the server directly, skipping the form, so only loading and
		// recreation are under test.
		http("addChangpaoLuxian", "sijiId", "1001", "token", SharePerfrence.getUserInfo(login).getToken(), "shifadi", "320500", "mudidi", "330100");
		// A second main activity is built from the login intent with an ActivityController so that
		// it can be recreated.
		ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, login.getIntent()).setup();
		main.get().findViewById(R.id.btn_setting).performClick();
		main.recreate();
		// After recreation, the tab's root is taken two levels above bt_addways, and its fields
		// and list are read under it.
		View tab = (View) main.get().findViewById(R.id.bt_addways).getParent().getParent();
		assertEquals("杭州市", text(tab, R.id.tv_qishidi));
		ListView lv = list(tab);
		waitFor(() -> row(lv) >= 0);
		lv.getAdapter().getView(row(lv), null, lv).findViewById(R.id.bt_search).performClick();
		ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup();
		View v = search.get().getWindow().getDecorView();
		// The first page holds 10 of the 11 matching cargos.
		waitFor(() -> items(list(v)).size() == 10);
		// Pulling with true fetches the next page, which the following wait confirms by reaching
		// 11 items.
		PublishFragmentTest.pull(v, true);
		waitFor(() -> items(list(v)).size() == 11);
		// 列表停在原处，不跳回顶部（第 1 行）
		assertTrue(list(v).getFirstVisiblePosition() > 1);
		search.recreate();
		// After the search activity is recreated, the list is refilled with the first page of 10
		// for the same route.
		waitFor(() -> items(list(search.get().getWindow().getDecorView())).size() == 10);
	}
}
