/*
 * Drives the city picker. pick opens it from a trigger in a host activity, choose clicks each name
 * where it is found, and the picker's result code and intent are handed back to the host. find
 * looks in the open sub-level dialog first, then the province grid, then the hot city grid. dialog
 * returns the newest dialog that is still showing. The tests cover drilling down, back, up a
 * level, nationwide and a hot city, checking the "city" and "code" extras of the result.
 */
package com.ms.hzwldriver.cityandtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ms.hzwldriver.AppHarness;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.CityItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class CityListActivityTest extends AppHarness {
	/** 点 trigger 打开选城市界面，依次点 names（省、市、县，或热门城市），把它的结果交回 host */
	public static void pick(Activity host, View trigger, String... names) {
		trigger.performClick();
		CityListActivity city = next(host);
		choose(city, names);
		// isFinishing shows the picker set its result and closed after the last name was chosen.
		assertTrue(city.isFinishing());
		// Each activity here is built separately, so the picker's result is delivered to the host
		// by hand with receiveResult.
		shadowOf(host).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
	}

	/** 在弹出的下级对话框、省份表、热门城市里（按此顺序）找到名字并点它 */
	static void choose(CityListActivity city, String... names) {
		for (String name : names) {
			// Grids fill asynchronously, so each name is waited for before it is clicked.
			waitFor(() -> find(city, name) != null);
			GridView gv = find(city, name);
			int i = names(gv).indexOf(name);
			// The cell's index is passed as both position and id.
			gv.performItemClick(gv.getAdapter().getView(i, null, gv), i, i);
		}
	}

	private static GridView find(CityListActivity city, String name) {
		Dialog d = dialog();
		// The dialog is searched first, so a name that appears both in it and in a top-level grid
		// resolves to the dialog.
		GridView[] grids = {d == null ? null : d.findViewById(R.id.gv_City), city.findViewById(R.id.gv_normalCity), city.findViewById(R.id.gv_hotCity)};
		for (GridView gv : grids) {
			if (gv != null && names(gv).contains(name)) {
				return gv;
			}
		}
		return null;
	}

	private static List<String> names(GridView gv) {
		List<String> l = new ArrayList<String>();
		Adapter a = gv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Every item in these grids is cast to CityItem, and its name is what is matched.
			l.add(((CityItem) a.getItem(i)).getName());
		}
		return l;
	}

	/** 正显示的下级地区对话框 */
	private static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks from the newest dialog back and skips closed ones, so after back or up a level the
		// open dialog is the one found.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.gv_City) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	private static CityListActivity open(int dataType) {
		// Opens the picker directly with the given dataType extra and no host activity.
		return open(new Intent(RuntimeEnvironment.getApplication(), CityListActivity.class).putExtra("dataType", dataType));
	}

	private static void assertResult(CityListActivity city, int code, String name, String diqu) {
		// In these tests the expected result code equals the dataType passed to open, for example
		// 2 and 2.
		assertEquals(code, shadowOf(city).getResultCode());
		assertEquals(name, shadowOf(city).getResultIntent().getStringExtra("city"));
		assertEquals(diqu, shadowOf(city).getResultIntent().getStringExtra("code"));
	}

	@Test
	public void drillDownWithBackAndUpLevel() {
		CityListActivity city = open(2);
		choose(city, "浙江省");
		// 省的下级对话框：不限 + 各市，没有“上一级”；返回只关对话框
		waitFor(() -> dialog() != null);
		Dialog shi = dialog();
		assertEquals("浙江省", ((TextView) shi.findViewById(R.id.tv_cityName)).getText().toString());
		assertEquals(List.of("不限", "杭州市", "宁波市", "温州市"), names(shi.findViewById(R.id.gv_City)));
		assertEquals(View.GONE, shi.findViewById(R.id.bt_uplevel).getVisibility());
		shi.findViewById(R.id.bt_back).performClick();
		assertNull(dialog());
		assertFalse(city.isFinishing());
		// 再进宁波市的县级，“上一级”回到市，改选杭州市的西湖区
		choose(city, "浙江省", "宁波市");
		waitFor(() -> dialog() != null && names(dialog().findViewById(R.id.gv_City)).contains("鄞州区"));
		Dialog xian = dialog();
		assertEquals(List.of("不限", "海曙区", "鄞州区"), names(xian.findViewById(R.id.gv_City)));
		xian.findViewById(R.id.bt_uplevel).performClick();
		assertEquals(List.of("不限", "杭州市", "宁波市", "温州市"), names(dialog().findViewById(R.id.gv_City)));
		choose(city, "杭州市", "西湖区");
		assertResult(city, 2, "西湖区", "330106");
	}

	@Test
	public void nationwideAndHotCity() {
		// 全国没有下级，只有不限；热门城市直接到县级（没有“上一级”），不限 → 该市
		CityListActivity quanguo = open(3);
		choose(quanguo, "全国", "不限");
		assertResult(quanguo, 3, "全国", "111111");
		CityListActivity remen = open(2);
		choose(remen, "合肥市");
		waitFor(() -> dialog() != null);
		assertEquals(View.GONE, dialog().findViewById(R.id.bt_uplevel).getVisibility());
		choose(remen, "不限");
		assertResult(remen, 2, "合肥市", "340100");
	}
}
