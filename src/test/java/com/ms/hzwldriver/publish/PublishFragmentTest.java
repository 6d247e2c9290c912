/*
 * Tests the cargo tab of the main screen and the publish-cargo screen against the test server. It
 * covers recommended and searched listings, paging by pull gestures, the certify prompt for
 * uncertified drivers, and a published item being found by search. The public static helpers read
 * the pull-to-refresh list's adapter, add cargo through the server and simulate pulls with raw
 * touch events. The list has a header row and a footer, so adapter positions are one ahead of item
 * indexes.
 */
package com.ms.hzwldriver.publish;

import static com.ms.hzwldriver.cityandtrack.CityListActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ms.hzwldriver.AppHarness;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.PublishItem;
import com.ms.hzwldriver.bean.ShujuzidianItem;
import com.ms.hzwldriver.cityandtrack.ShujuzidianActivity;
import com.ms.hzwldriver.login.GotoAuthActivity;
import com.ms.hzwldriver.maintab.MainTabActivity;
import com.ms.hzwldriver.util.SharePerfrence;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class PublishFragmentTest extends AppHarness {
	public static ListView list(View tab) {
		// The pull-to-refresh wrapper holds the real ListView, whose adapter also contains the
		// header and footer rows.
		return ((PullToRefreshListView) tab.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	public static List<PublishItem> items(ListView lv) {
		List<PublishItem> l = new ArrayList<PublishItem>();
		Adapter a = lv.getAdapter();
		// Keeps only PublishItem rows, dropping the header and footer. A list with no adapter yet
		// yields an empty result instead of throwing.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (a.getItem(i) instanceof PublishItem) {
				l.add((PublishItem) a.getItem(i));
			}
		}
		return l;
	}

	private static Set<String> ids(ListView lv) {
		// A set ignores order and duplicates when compared with the expected ids.
		return items(lv).stream().map(PublishItem::getId).collect(Collectors.toSet());
	}

	private static List<String> text(View root, int... ids) {
		// Collects several fields in one call, so they can be compared with a single List.of
		// assertion.
		return Arrays.stream(ids).mapToObj(id -> text(root, id)).collect(Collectors.toList());
	}

	/** 点列表第 n 条（列表头占第 0 行） */
	private static void click(ListView lv, int n) {
		// Position n counts the header, so the id passed is n - 1, the item's own index: n = 1
		// clicks the first cargo row with id 0.
		lv.performItemClick(lv.getAdapter().getView(n, null, lv), n, n - 1);
	}

	/** 货主 2001 经服务器再发 n 条 shifadi → mudidi 的货源 */
	public static void fabu(int n, String shifadi, String mudidi, String huowu) {
		// Each cargo name gets its index appended, so n = 3 yields names ending 0, 1 and 2; all
		// other fields are fixed.
		for (int i = 0; i < n; i++) {
			http("fabuHuoyuan", "huozhuId", "2001", "shifadi", shifadi, "mudidi", mudidi, "huowuMingcheng", huowu + i,
					"chexing", "厢式车", "chechang", "9.6", "shuliang", "1", "danwei", "吨", "yaoqiuDaodaShijian", "2030/1/1");
		}
	}

	/** 滑到底往上拉（加载更多），或滑到顶往下拉（刷新），再松开 */
	public static void pull(View tab, boolean up) {
		PullToRefreshListView ptr = tab.findViewById(R.id.pull_refresh_list);
		ListView lv = ptr.getRefreshableView();
		// 列表头和页脚不可选：选第一条或最后一条货源
		lv.setSelection(up ? lv.getCount() - 2 : 1);
		// A short idle lets the list scroll to the selection before the touches begin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The drag starts 5 px inside the edge being pulled and moves away from that edge.
		int h = ptr.getHeight(), from = up ? h - 5 : 5, dir = up ? -1 : 1;
		// Two small moves begin the drag, then a jump to the opposite edge gives a long pull
		// before release. With h = 1000 pulling up, the y values are 995, 955, 945, 5 and 5.
		int[][] moves = {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, from + dir * 40},
				{MotionEvent.ACTION_MOVE, from + dir * 50}, {MotionEvent.ACTION_MOVE, h - from}, {MotionEvent.ACTION_UP, h - from}};
		long t = SystemClock.uptimeMillis();
		for (int[] m : moves) {
			// Event times step by 20 ms per event, and x stays at 100.
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, m[0], 100, m[1], 0));
		}
	}

	private static Dialog certifyDialog() {
		// Returns the first showing dialog that has a tv_msg view, or null, so a dismissed prompt
		// reads as null.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_msg) != null)
				.findFirst().orElse(null);
	}

	@Test
	public void recommendsSearchesRouteAndOpensCargoAndOwner() {
		MainTabActivity main = login();
		View tab = shown(main);
		ListView lv = list(tab);
		// 没有常跑路线：推荐从所在城市杭州出发的有效货源；今日 7 条，其中 1 条无效
		waitFor(() -> text(tab, R.id.tv_youxiaotiaoshu).length() > 0 && ids(lv).size() == 4);
		assertEquals(Set.of("3001", "3002", "3003", "3009"), ids(lv));
		assertEquals("4", text(tab, R.id.tv_tiaoshu));
		assertEquals(",今日共:7条,有效:6条", text(tab, R.id.tv_youxiaotiaoshu));
		// 苏州市 → 浙江省
		pick(main, tab.findViewById(R.id.tv_qishidi), "江苏省", "苏州市", "不限");
		pick(main, tab.findViewById(R.id.tv_mudidi), "浙江省", "不限");
		assertEquals(List.of("苏州市", "浙江省"), text(tab, R.id.tv_qishidi, R.id.tv_mudidi));
		tab.findViewById(R.id.bt_search).performClick();
		waitFor(() -> ids(lv).equals(Set.of("3005")));
		assertEquals("1", text(tab, R.id.tv_tiaoshu));
		assertTrue(texts(lv).contains("8吨 7.6米  食品"));

		// Row 1, under the header, is the only result.
		click(lv, 1);
		HuoyuanXinxiDetailActivity detail = next(main);
		View d = detail.getWindow().getDecorView();
		assertEquals(List.of("苏州市", "杭州市", "食品", "8吨", "7.6米", "冷藏车", "B-106-32", "13900000002"), text(d, R.id.tv_s,
				R.id.tv_e, R.id.tv_huowu_name, R.id.tv_tizhong, R.id.tv_chechang, R.id.tv_chexing, R.id.tv_xiwei, R.id.tv_shoujihao));
		detail.findViewById(R.id.bt_huozhuMsg).performClick();
		HuozhuDetailActivity huozhu = next(detail);
		View h = huozhu.getWindow().getDecorView();
		// The owner's details load after the screen opens, so the test waits for the name.
		waitFor(() -> text(h, R.id.tv_name).length() > 0);
		assertEquals(List.of("李红梅", "已通过", "0512-66668888", "苏州通达物流有限公司", "苏州市吴中区木渎镇金枫路200号"),
				text(h, R.id.tv_name, R.id.tv_zhuangtai, R.id.tv_phone, R.id.tv_gongsi, R.id.tv_address));
	}

	@Test
	public void loadMorePagesNoMoreRefreshAndNoData() {
		// 再发 7 条杭州出发的货源：推荐共 11 条，每页 10 条
		fabu(7, "330100", "320100", "茶叶");
		MainTabActivity main = login();
		View tab = shown(main);
		ListView lv = list(tab);
		// A page holds 10 items, so the eleventh appears only after a load-more pull.
		waitFor(() -> items(lv).size() == 10);
		pull(tab, true);
		waitFor(() -> items(lv).size() == 11);
		// 列表停在原处，不跳回顶部（第 1 行）
		assertTrue(lv.getFirstVisiblePosition() > 1);
		assertEquals("11", text(tab, R.id.tv_tiaoshu));
		assertEquals(11, ids(lv).size());
		// 第 3 页为空：提示没有更多，列表不变
		pull(tab, true);
		waitFor(() -> "没有更多内容了".equals(toast()));
		assertEquals(11, items(lv).size());
		// 下拉刷新回到第 1 页
		pull(tab, false);
		waitFor(() -> items(lv).size() == 10);
		// 加载更多之后再查询：结果替换列表
		pull(tab, true);
		waitFor(() -> items(lv).size() == 11);
		// 查不到货源：显示“暂无数据”，条数为 0
		pick(main, tab.findViewById(R.id.tv_qishidi), "安徽省", "芜湖市", "不限");
		tab.findViewById(R.id.bt_search).performClick();
		waitFor(() -> "0".equals(text(tab, R.id.tv_tiaoshu)));
		// An empty result swaps the list for the no-data view instead of showing an empty list.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_nodata).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.pull_refresh_list).getVisibility());
	}

	@Test
	public void uncertifiedDriverIsAskedToCertify() {
		http("fasongYanzhengma", "shoujihao", "13811112222", "leixing", "01");
		// The registration must be accepted for the login below to work.
		assertEquals("1", http("zhuce", "zhanghao", "13811112222", "orgNo", "0101", "xingming", "钱师傅", "xingbie", "男",
				"mima", "654321", "yanzhengma", mServer.code("13811112222", "01")).getString("status"));
		MainTabActivity main = login("13811112222", "654321");
		// 打开货源页即提示认证；稍后再说
		Dialog dialog = certifyDialog();
		assertEquals("你还未认证通过，请认证", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
		dialog.findViewById(R.id.bt_cancel).performClick();
		assertFalse(dialog.isShowing());
		// 点货源也不给看详情，去认证
		ListView lv = list(shown(main));
		waitFor(() -> items(lv).size() == 4);
		// For an uncertified driver, a cargo tap brings the prompt back instead of opening
		// details. Confirming it starts the certify screen and closes the prompt.
		click(lv, 1);
		certifyDialog().findViewById(R.id.bt_yes).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GotoAuthActivity.class.getName(), intent.getComponent().getClassName());
		assertNull(certifyDialog());
	}

	/** 点 trigger 打开车型/车长界面，点其中的 name，把结果交回 host */
	private static void che(PublishActivity host, int trigger, String name) {
		// Opens the data-dictionary screen from trigger and waits for its grid to load. It then
		// clicks the named entry and hands that screen's result back to host by hand.
		host.findViewById(trigger).performClick();
		ShujuzidianActivity sz = next(host);
		GridView gv = sz.findViewById(R.id.gv_chechang);
		waitFor(() -> gv.getAdapter() != null);
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			if (name.equals(((ShujuzidianItem) gv.getAdapter().getItem(i)).getName())) {
				gv.performItemClick(gv.getAdapter().getView(i, null, gv), i, i);
			}
		}
		shadowOf(host).receiveResult(sz.getIntent(), shadowOf(sz).getResultCode(), shadowOf(sz).getResultIntent());
	}

	@Test
	public void publishedCargoIsFoundBySearch() {
		MainTabActivity main = login();
		PublishActivity p = open(new Intent(main, PublishActivity.class).putExtra("userInfo", SharePerfrence.getUserInfo(main)));
		View bt = p.findViewById(R.id.bt_publish);
		bt.performClick();
		// With nothing chosen, the first check reports that start and destination are missing.
		assertEquals("请选择目的地和出发地", toast());
		pick(p, p.findViewById(R.id.ll_start), "安徽省", "芜湖市", "不限");
		pick(p, p.findViewById(R.id.ll_finish), "浙江省", "温州市", "鹿城区");
		set(p, R.id.ed_huowu, "新鲜水果蔬菜类");
		bt.performClick();
		// A seven-character cargo name is rejected as too long, before weight or vehicle are
		// looked at.
		assertEquals("填写的内容过长", toast());
		set(p, R.id.ed_huowu, "水果");
		set(p, R.id.ed_weight, "6");
		set(p, R.id.ed_beizhu, "小心轻放");
		che(p, R.id.tv_chexing, "冷藏车");
		che(p, R.id.tv_chechang, "9.6");
		// 单位列表载入后从对话框里选第一个
		waitFor(() -> ReflectionHelpers.getField(p, "danwei") != null);
		p.findViewById(R.id.ll_danwei).performClick();
		ListView danwei = ShadowDialog.getLatestDialog().findViewById(R.id.lv_data);
		// A null view with position 0 picks the first unit.
		danwei.performItemClick(null, 0, 0);
		p.findViewById(R.id.rl_time).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so month 0 is shown as month 1 on the screen.
		date.updateDate(2030, 0, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the date listener's update reach the text view.
		shadowOf(Looper.getMainLooper()).idle();
		View v = p.getWindow().getDecorView();
		assertEquals(List.of("芜湖市", "鹿城区", "冷藏车", "9.6米", "吨", "2030/1/15"),
				text(v, R.id.ed_start, R.id.ed_finish, R.id.tv_chexing, R.id.tv_chechang, R.id.tv_danwei, R.id.tv_publishtime));
		bt.performClick();
		waitFor(() -> "发布成功".equals(toast()));
		// 货源页查 芜湖市 → 温州市
		View tab = shown(main);
		pick(main, tab.findViewById(R.id.tv_qishidi), "安徽省", "芜湖市", "不限");
		pick(main, tab.findViewById(R.id.tv_mudidi), "浙江省", "温州市", "不限");
		tab.findViewById(R.id.bt_search).performClick();
		ListView lv = list(tab);
		// Waits until the search shows only the published item.
		waitFor(() -> items(lv).size() == 1 && "水果".equals(items(lv).get(0).getHuowuMingcheng()));
		PublishItem h = items(lv).get(0);
		// The found item carries the fields entered above, plus the name of the driver who
		// published it.
		assertEquals(List.of("鹿城区", "冷藏车", "9.6", "6", "吨", "2030/1/15", "小心轻放", "张师傅"), List.of(h.getMudidiName(),
				h.getChexing(), h.getChechang(), h.getShuliang(), h.getDanwei(), h.getYaoqiuDaodaShijian(), h.getBeizhu(), h.getXingming()));
	}
}
