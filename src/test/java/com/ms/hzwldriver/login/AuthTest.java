/*
 * Certification tests for a newly registered, uncertified driver. gotoAuth registers the driver on
 * the stub server, logs in, and opens the certification screen from the me tab. pick chooses
 * vehicle type and length through ShujuzidianActivity and passes the result back. The first test
 * fills the form, fakes gallery and crop results to upload a head photo, commits, and relaunches
 * the app to read the server's status. The second test checks the order of validation messages and
 * the picker's edge cases.
 */
package com.ms.hzwldriver.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ms.hzwldriver.AppHarness;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.cityandtrack.ShujuzidianActivity;
import com.ms.hzwldriver.maintab.MainTabActivity;
import com.ms.hzwldriver.util.SharePerfrence;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class AuthTest extends AppHarness {
	/**
	 * A phone number different from the seeded driver, so registration creates a fresh,
	 * uncertified account.
	 */
	private static final String PHONE = "13800000100";

	@Test
	public void certifyFromMeTabWithVehiclePickedAndPhotoUploaded() throws Exception {
		GotoAuthActivity auth = gotoAuth();
		set(auth, R.id.ed_shenfenzheng, "320506199003154568");
		set(auth, R.id.ed_chepai, "苏E88888");
		set(auth, R.id.edit_zaizhong, "12");
		// pick returns the text the form shows after the picker's result comes back.
		assertEquals("冷藏车", pick(auth, R.id.ll_chexing, "冷藏车", R.id.tv_xing));
		assertEquals("9.6", pick(auth, R.id.ll_chechange, "9.6", R.id.tv_chechang));
		// 头像：相册选图 → 裁剪 → 显示并上传
		auth.findViewById(R.id.iv_head).performClick();
		// The photo source buttons live in a popup window, reached through the application's
		// latest popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pickPhotoBtn).performClick();
		Intent pickIntent = shadowOf(auth).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
		// Any content URI will do as the gallery result; the app answers by starting a crop
		// request.
		shadowOf(auth).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent cropIntent = shadowOf(auth).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", cropIntent.getAction());
		// A 20×20 bitmap filled with one colour is returned as the crop's "data" extra.
		Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		shadowOf(auth).receiveResult(cropIntent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// assertSame shows the exact returned bitmap object is what the head view displays.
		assertSame(photo, ((BitmapDrawable) ((ImageView) auth.findViewById(R.id.iv_head)).getDrawable()).getBitmap());
		waitFor(() -> "上传成功".equals(toast()));
		String tupian = SharePerfrence.getUserInfo(auth).getTouxiangMingcheng();
		// The bytes the server returns for this image name and type 01 must equal the
		// temp_head.png the app wrote to its files directory.
		assertArrayEquals(Files.readAllBytes(new File(auth.getFilesDir(), "temp_head.png").toPath()),
				get("getTupian&shoujihao=" + PHONE + "&token=" + SharePerfrence.getUserInfo(auth).getToken() + "&type=01&tupianMingcheng=" + tupian));
		// 提交认证
		auth.findViewById(R.id.bt_commit).performClick();
		// The screen finishes once the server accepts the submission.
		waitFor(() -> auth.isFinishing());
		assertEquals("提交成功,请等待审核", toast());
		// 再次启动：服务器的认证状态为审核中，车辆信息已记下
		MainTabActivity main = (MainTabActivity) afterSplash();
		assertEquals("审核中", SharePerfrence.getUserInfo(main).getRenzhengZhuangtai());
		assertEquals("320506199003154568", SharePerfrence.getUserInfo(main).getShenfenzhenghao());
		assertEquals(tupian, SharePerfrence.getUserInfo(main).getTouxiangMingcheng());
		UserInfoItem siji = (UserInfoItem) main.getIntent().getSerializableExtra("userinfo");
		assertEquals("苏E88888 冷藏车 9.6 12", siji.getChepaihao() + " " + siji.getChexing() + " " + siji.getChechang() + " " + siji.getDunwei());
		View me = meTab(main);
		// The label joins the status with a suffix, so 审核中 shows as 审核中认证.
		assertEquals("审核中认证", text(me, R.id.tv_zhuangtai));
	}

	@Test
	public void commitStopsOnBadIdOrMissingVehicleAndPickerKeepsChoicesSane() throws Exception {
		GotoAuthActivity auth = gotoAuth();
		set(auth, R.id.ed_shenfenzheng, "320506199003154567");
		auth.findViewById(R.id.bt_commit).performClick();
		assertEquals("身份证号码校验位错误，请核对", toast());
		set(auth, R.id.ed_shenfenzheng, "320506199003154568");
		set(auth, R.id.ed_chepai, "苏E88888");
		set(auth, R.id.edit_zaizhong, "12");
		auth.findViewById(R.id.bt_commit).performClick();
		// The ID, plate and load are valid, but type and length are missing, so the vehicle
		// message appears.
		assertEquals("请输入车辆信息", toast());
		// 车型五项补成六格：点空格不返回；返回键取消不改变已选
		auth.findViewById(R.id.ll_chexing).performClick();
		Intent toZidian = shadowOf(auth).getNextStartedActivity();
		ShujuzidianActivity zidian = open(toZidian);
		GridView grid = zidian.findViewById(R.id.gv_chechang);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(6, grid.getAdapter().getCount());
		// Index 5 is the padding cell; clicking it leaves the picker open.
		grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
		assertFalse(zidian.isFinishing());
		zidian.onBackPressed();
		// The result after back is delivered, and the type field stays empty.
		shadowOf(auth).receiveResult(toZidian, shadowOf(zidian).getResultCode(), shadowOf(zidian).getResultIntent());
		assertEquals("", text(auth, R.id.tv_xing));
		// 车长可填“其他”
		auth.findViewById(R.id.ll_chechange).performClick();
		toZidian = shadowOf(auth).getNextStartedActivity();
		zidian = open(toZidian);
		// Committing with ed_other empty is refused with a prompt to enter a length.
		zidian.findViewById(R.id.bt_commit).performClick();
		assertEquals("请输入你的车长", toast());
		set(zidian, R.id.ed_other, "8.2");
		zidian.findViewById(R.id.bt_commit).performClick();
		assertTrue(zidian.isFinishing());
		shadowOf(auth).receiveResult(toZidian, shadowOf(zidian).getResultCode(), shadowOf(zidian).getResultIntent());
		assertEquals("8.2", text(auth, R.id.tv_chechang));
		// The type is still missing, so commit is refused again and no activity is started.
		auth.findViewById(R.id.bt_commit).performClick();
		assertEquals("请输入车辆信息", toast());
		assertNull(shadowOf(auth).peekNextStartedActivity());
	}

	/** 服务器上注册一个未认证的司机并登录，从“我”的“去认证”进入认证界面 */
	private GotoAuthActivity gotoAuth() {
		// Asks for a code first so that registration can present the one mServer.code returns for
		// this phone and type.
		http("fasongYanzhengma", "shoujihao", PHONE, "leixing", "01");
		http("zhuce", "zhanghao", PHONE, "mima", "123456", "xingbie", "男", "xingming", "钱师傅", "orgNo", "0101",
				"yanzhengma", mServer.code(PHONE, "01"));
		MainTabActivity main = login(PHONE, "123456");
		View me = meTab(main);
		// A fresh account shows the uncertified status before the button is clicked.
		assertEquals("未认证认证", text(me, R.id.tv_zhuangtai));
		me.findViewById(R.id.bt_gotoAuth).performClick();
		return next(main);
	}

	/** 在 ShujuzidianActivity 里点选 item，把它的结果交回认证界面 */
	private static String pick(GotoAuthActivity auth, int row, String item, int shown) {
		auth.findViewById(row).performClick();
		Intent toZidian = shadowOf(auth).getNextStartedActivity();
		ShujuzidianActivity zidian = open(toZidian);
		GridView grid = zidian.findViewById(R.id.gv_chechang);
		waitFor(() -> grid.getAdapter() != null);
		// Clicks every cell whose text matches; if none matches, the isFinishing assertion below
		// fails.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (item.equals(text(cell, R.id.tv_item_chechang))) {
				grid.performItemClick(cell, i, i);
			}
		}
		assertTrue(zidian.isFinishing());
		shadowOf(auth).receiveResult(toZidian, shadowOf(zidian).getResultCode(), shadowOf(zidian).getResultIntent());
		return text(auth, shown);
	}
}
