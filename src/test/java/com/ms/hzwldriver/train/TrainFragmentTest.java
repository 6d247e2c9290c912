/*
 * Exercises the deals tab of MainTabActivity against the seeded deals. It covers accepting,
 * refusing and completing deals through their confirmation dialogs, the server's refusal texts
 * when a deal was changed elsewhere, and paging with reloads of the first page. openDeals logs in,
 * opens the tab and keeps its ListView in mList, which rows, row, states and deals then read. deal
 * clicks a row button and confirms the dialog.
 */
package com.ms.hzwldriver.train;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ms.hzwldriver.AppHarness;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.maintab.MainTabActivity;
import com.ms.hzwldriver.publish.PublishFragmentTest;
import com.ms.hzwldriver.util.SharePerfrence;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 四行交易都要显示在屏幕上 */
@Config(qualifiers = "h1000dp")
public class TrainFragmentTest extends AppHarness {
	private MainTabActivity mMain;
	/**
	 * Set by openDeals or by the paging test before any row helper runs; the helpers throw a
	 * NullPointerException while it is null.
	 */
	private ListView mList;

	@Test
	public void dealsAcceptRefuseCompleteAndDetail() {
		openDeals();
		// 服务器按创建时间倒序：4004、4001 待接受，4003 已完成，4002 已下发
		assertEquals(Arrays.asList("待接受", "待接受", "已完成", "已下发"), states());
		assertEquals("西湖区", text(row(0), R.id.p_tv_start));
		assertEquals("10吨 9.6米 服装", text(row(0), R.id.tv_car));

		// Refusing row 0 (4004) keeps the row order and changes only its state text.
		deal(0, R.id.radio_jujue, "确定拒绝交易？");
		waitFor(() -> states().equals(Arrays.asList("已拒绝", "待接受", "已完成", "已下发")));
		// After the refusal, row 1 (4001) is the only pending deal left. Accepting it makes it
		// 已下发, and FreightServer.jiaoyi allows completion only from 已下发, so the next step must
		// come after this one.
		deal(1, R.id.radio_jieshou, "确定接受交易？");
		waitFor(() -> states().equals(Arrays.asList("已拒绝", "已下发", "已完成", "已下发")));
		deal(1, R.id.radio_wancheng, "确定完成交易？");
		waitFor(() -> states().equals(Arrays.asList("已拒绝", "已完成", "已完成", "已下发")));
		assertEquals("操作成功", toast());

		// The detail screen opened from row 0 must show that row's cargo (服装, 10吨, 9.6米) along
		// with the other fields of the deal.
		row(0).findViewById(R.id.rl_msg).performClick();
		TrainDetailActivity detail = next(mMain);
		List<String> texts = texts(detail.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("服装", "10吨", "9.6米", "厢式车", "需雨布", "A-208-15", "13900000001")));
	}

	@Test
	public void changesTheServerRefusesShowItsMessage() {
		openDeals();
		// 别处（另一台手机）先接受了 4001、完成了 4002，这里的列表还是旧的
		String token = SharePerfrence.getUserInfo(RuntimeEnvironment.getApplication()).getToken();
		// The changes go straight to the server, so the list on screen stays stale; "1" is the
		// status that FreightServer.chenggong puts on a success.
		assertTrue(new String(get("tongyiJiaoyi&jiaoyiId=4001&sijiId=1001&token=" + token), UTF_8).contains("\"status\":\"1\""));
		assertTrue(new String(get("wanchengJiaoyi_siji&jiaoyiId=4002&sijiId=1001&token=" + token), UTF_8).contains("\"status\":\"1\""));

		// Row 1 is 4001, which is now 已下发. A refusal needs 待接受, so FreightServer.jiaoyi answers
		// "该交易" + current state + "，不能" + the verb.
		deal(1, R.id.radio_jujue, "确定拒绝交易？");
		waitFor(() -> "该交易已下发，不能拒绝".equals(toast()));
		// Row 3 is 4002, which is already 已完成, while completion needs 已下发, so the message names
		// 已完成.
		deal(3, R.id.radio_wancheng, "确定完成交易？");
		waitFor(() -> "该交易已完成，不能完成".equals(toast()));
	}

	@Test
	public void loadMoreThenPushOrDealReloadsFirstPage() {
		// 再有 8 笔较早的待接受交易：共 12 笔，每页 10 笔
		List<JSONObject> jiaoyis = ReflectionHelpers.getField(mServer, "mJiaoyis");
		for (int i = 1; i <= 8; i++) {
			// i runs 1 to 8, giving ids 4901 to 4908 and dates 2020-01-01 to 2020-01-08; a single
			// digit keeps the "0" + i day valid.
			jiaoyis.add(JSON.parseObject("{id:'490" + i + "',huoyuanId:'3002',sijiId:'1001',zhuangtai:'待接受',chuangjianShijian:'2020-01-0" + i + " 08:00:00'}"));
		}
		mMain = login();
		mMain.findViewById(R.id.btn_jiaoyi_list).performClick();
		View tab = shown(mMain);
		mList = PublishFragmentTest.list(tab);
		// The first page holds PAGE_SIZE (10) of the 12 deals, and loading more brings the
		// remaining 2.
		waitFor(() -> deals() == 10);
		PublishFragmentTest.pull(tab, true);
		waitFor(() -> deals() == 12);
		// 列表停在原处，不跳回顶部（第 1 行）
		assertTrue(mList.getFirstVisiblePosition() > 1);
		// 推送 02 重新载入第 1 页，之后加载更多仍从第 2 页起
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MainTabActivity.MESSAGE_RECEIVED_ACTION).putExtra(MainTabActivity.KEY_MESSAGE, "02"));
		// Dropping back to 10 shows that page 1 replaced the list. The pull after it must reach 12
		// again, which proves the page counter restarted at 2. Page 3 would start at index min(12,
		// 20) = 12 and return no rows.
		waitFor(() -> deals() == 10);
		PublishFragmentTest.pull(tab, true);
		waitFor(() -> deals() == 12);
		// 接受第 2 页上的一笔：列表从第 1 页重新载入
		deal(rows().size() - 1, R.id.radio_jieshou, "确定接受交易？");
		waitFor(() -> "操作成功".equals(toast()) && deals() == 10);
	}

	/** 列表里的交易笔数 */
	private int deals() {
		// Header and footer views are subtracted from the adapter count; a list without an adapter
		// yet counts as 0.
		return mList.getAdapter() == null ? 0 : mList.getAdapter().getCount() - mList.getHeaderViewsCount() - mList.getFooterViewsCount();
	}

	/** 登录后点“交易”标签，等列表载入 */
	private void openDeals() {
		mMain = login();
		mMain.findViewById(R.id.btn_jiaoyi_list).performClick();
		mList = ((PullToRefreshListView) shown(mMain).findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Waits for the four seeded rows. The h1000dp qualifier keeps all four on screen, because
		// rows() sees only laid-out children.
		waitFor(() -> states().size() == 4);
	}

	/** 点第 i 行的按钮，在确认框里点“确定” */
	private void deal(int i, int button, String question) {
		View b = row(i).findViewById(button);
		// Asserting visibility first keeps performClick from succeeding on a button the user could
		// not see for this row's state.
		assertTrue(b.isShown());
		b.performClick();
		// The newest dialog is taken, so the confirmation must already be open here; the question
		// text pins which action it belongs to.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(question, text(dialog, R.id.tv_msg));
		dialog.findViewById(R.id.bt_yes).performClick();
	}

	private List<View> rows() {
		// Idles first so pending list updates are laid out before the children are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < mList.getChildCount(); i++) {
			// Only children that hold tv_zhuangtai count, which skips header, footer and any other
			// non-deal views.
			if (mList.getChildAt(i).findViewById(R.id.tv_zhuangtai) != null) {
				rows.add(mList.getChildAt(i));
			}
		}
		return rows;
	}

	/**
	 * i indexes the visible deal rows, not adapter positions, so after scrolling row 0 is the
	 * first row on screen.
	 */
	private View row(int i) {
		return rows().get(i);
	}

	private List<String> states() {
		List<String> l = new ArrayList<String>();
		for (View row : rows()) {
			l.add(text(row, R.id.tv_zhuangtai));
		}
		return l;
	}
}
