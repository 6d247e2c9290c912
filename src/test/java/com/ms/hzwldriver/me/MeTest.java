/*
 * Exercises the Me tab and the screens it opens: personal info, avatar pick and crop, password
 * change, share, update, the help, about and agreement pages, and log-out. The first test
 * registers a fresh account, so the edits it makes can be checked by logging in again at the end.
 * The second uses the default certified driver to check the refusals. Child screens are built from
 * the intent the parent recorded, and their results are handed back with receiveResult because
 * Robolectric does not launch them itself. exitOn() traps System.exit so the log-out path can run
 * without ending the test JVM.
 */
package com.ms.hzwldriver.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.hzwldriver.AppHarness;
import com.ms.hzwldriver.HZLLApplication;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.ShareUpdateBean;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.login.XieYiActivity;
import com.ms.hzwldriver.maintab.MainTabActivity;
import com.ms.hzwldriver.util.SharePerfrence;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;

public class MeTest extends AppHarness {
	private static final String PHONE = "13800000100";

	@Test
	public void editInfoAvatarPasswordShareUpdatePagesAndLogOut() throws Exception {
		http("fasongYanzhengma", "shoujihao", PHONE, "leixing", "01");
		http("zhuce", "zhanghao", PHONE, "mima", "123456", "xingbie", "男", "xingming", "钱师傅", "orgNo", "0101",
				"yanzhengma", mServer.code(PHONE, "01"));
		MainTabActivity main = login(PHONE, "123456");
		View me = meTab(main);
		// 个人信息：姓名、备用电话（返回后显示）、性别、头像
		me.findViewById(R.id.re_edit).performClick();
		Intent toInfo = shadowOf(main).getNextStartedActivity();
		// Built from the recorded intent, so the same intent can later carry this screen's result
		// back to main.
		ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class, toInfo).setup();
		UserInfoActivity info = c.get();
		change(info, R.id.ll_name, "钱大力");
		change(info, R.id.ll_beiyongdianhua, "0512-66668888");
		// The backup number is shown only after the screen returns to the foreground, so a pause
		// and resume are simulated before the check.
		c.pause().resume();
		assertEquals("0512-66668888", text(info, R.id.tv_beiyongdianhua));
		info.findViewById(R.id.ll_sex).performClick();
		ListView sex = ShadowDialog.getLatestDialog().findViewById(R.id.lv_data);
		// Row 1 is the second option in the sex chooser, the value the wait below expects the
		// saved user to hold.
		sex.performItemClick(sex.getAdapter().getView(1, null, sex), 1, 1);
		waitFor(() -> "女".equals(SharePerfrence.getUserInfo(info).getXingbie()));
		info.findViewById(R.id.ll_touxiang).performClick();
		// The avatar row opens a popup, and its pick-photo button starts a gallery pick.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pickPhotoBtn).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		// The picked image's content Uri is returned first, and the screen answers by starting a
		// crop. That crop's result carries the bitmap under the "data" extra.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// assertSame proves the avatar view holds the very bitmap the crop returned.
		assertSame(photo, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.iv_head)).getDrawable()).getBitmap());
		waitFor(() -> "上传成功".equals(toast()));
		// The avatar name that the upload saved is kept, to compare with the server's record after
		// the final login.
		String tupian = SharePerfrence.getUserInfo(info).getTouxiangMingcheng();
		info.findViewById(R.id.iv_back).performClick();
		// Back sets a result on the info screen; delivering it to main by hand is what refreshes
		// the name in the Me tab.
		shadowOf(main).receiveResult(toInfo, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertEquals("钱大力", text(me, R.id.tv_name));
		// 修改密码
		me.findViewById(R.id.ll_changePwd).performClick();
		ChangePwdActivity pwd = next(main);
		set(pwd, R.id.ed_oldpwd, "123456");
		set(pwd, R.id.ed_newPwd, "654321");
		set(pwd, R.id.ed_rePwd, "654321");
		pwd.findViewById(R.id.bt_change).performClick();
		// A successful change shows as the password screen finishing itself.
		waitFor(pwd::isFinishing);
		// 分享：服务器的分享内容，结束于应用的提示
		me.findViewById(R.id.ll_share).performClick();
		ShareActivity share = next(main);
		// Share targets are tapped only after the server's share content has been stored in the
		// screen's mShareBean field.
		waitFor(() -> ReflectionHelpers.getField(share, "mShareBean") != null);
		share.findViewById(R.id.ll_weixin).performClick();
		// Idling the main looper lets the share's follow-up work run before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功", toast());
		share.findViewById(R.id.ll_duanxin).performClick();
		// The SMS option starts an activity whose sms_body extra holds the share text followed by
		// the download link.
		assertEquals("货运司机都在用的配货平台，海量货源每天更新，快来下载：http://app.freight.example:7011/wuliu/hzwldriver.apk",
				shadowOf(share).getNextStartedActivity().getStringExtra("sms_body"));
		// 升级：服务器版本 100 大于 1，下载后打开安装界面
		assertTrue(me.findViewById(R.id.ll_showUpdateMsg).isShown());
		me.findViewById(R.id.ll_update).performClick();
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("1. 货源推荐按常跑路线排序\n2. 修复已知问题", ((TextView) update.findViewById(R.id.tv_updateMsg)).getText().toString());
		update.findViewById(R.id.tv_yesUp).performClick();
		// The download runs off the main thread, and the install intent is started only once the
		// file is written.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file on disk, whose content must match what
		// the server serves.
		assertEquals("hzwldriver placeholder apk\n", Files.readString(Paths.get(install.getData().getPath())));
		// 帮助、关于、协议页面
		me.findViewById(R.id.ll_help).performClick();
		page(next(main), "help.html");
		me.findViewById(R.id.ll_aboutus).performClick();
		page(next(main), "about.html");
		page(open(new Intent(main, XieYiActivity.class)), "xieyi.html");
		// 退出登录：清除保存的登录，应用退出；再启动是登录界面，新密码可登录，服务器记下了所改的信息
		me.findViewById(R.id.ll_exit).performClick();
		// Confirming log-out ends the process with status 0. exitOn traps the exit so the test can
		// go on to check the cleared token.
		exitOn(ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel_yes));
		assertEquals("", SharePerfrence.getUserInfo(main).getToken());
		// Logging in with the new password proves the change took. The server's user, carried in
		// the main screen's userinfo extra, must show every edit made above.
		UserInfoItem u = (UserInfoItem) login(PHONE, "654321").getIntent().getSerializableExtra("userinfo");
		assertEquals("钱大力 女 0512-66668888 " + tupian,
				u.getXingming() + " " + u.getXingbie() + " " + u.getLianxiDianhua1() + " " + u.getTouxiangMingcheng());
	}

	@Test
	public void certifiedDriverMayOnlyChangeBackupNumberAndRefusalsAreShown() throws Exception {
		MainTabActivity main = login();
		View me = meTab(main);
		// The default driver is certified, so the go-certify button is hidden.
		assertEquals("已通过认证", text(me, R.id.tv_zhuangtai));
		assertFalse(me.findViewById(R.id.bt_gotoAuth).isShown());
		me.findViewById(R.id.re_edit).performClick();
		UserInfoActivity info = next(main);
		// Each locked row answers with the same toast. The two checks after the loop prove that
		// none of the rows started an activity or opened the avatar popup.
		for (int row : new int[] {R.id.ll_name, R.id.ll_sex, R.id.ll_touxiang}) {
			info.findViewById(row).performClick();
			assertEquals("已通过认证，请勿修改", toast());
		}
		assertNull(shadowOf(info).peekNextStartedActivity());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		// 备用电话：空、不合格的不发出
		info.findViewById(R.id.ll_beiyongdianhua).performClick();
		ChangeXinxiActivity xinxi = next(info);
		// The edit screen opens prefilled with the current backup number.
		assertEquals("13800000001", text(xinxi, R.id.ed_msg));
		set(xinxi, R.id.ed_msg, "");
		xinxi.findViewById(R.id.bt_change).performClick();
		assertEquals("请输入修改内容", toast());
		set(xinxi, R.id.ed_msg, "88886666");
		xinxi.findViewById(R.id.bt_change).performClick();
		assertEquals("请输入正确的备用电话（手机号或带区号的固定电话）", toast());
		assertFalse(xinxi.isFinishing());
		// 修改密码：本地的两项检查，服务器拒绝原密码错误
		me.findViewById(R.id.ll_changePwd).performClick();
		ChangePwdActivity pwd = next(main);
		set(pwd, R.id.ed_oldpwd, "123456");
		set(pwd, R.id.ed_newPwd, "654321");
		// The local checks run in order: an empty confirm field is reported first, then a mismatch
		// between new and confirm. Only when both pass is the request sent.
		pwd.findViewById(R.id.bt_change).performClick();
		assertEquals("请填写密码", toast());
		set(pwd, R.id.ed_rePwd, "654320");
		pwd.findViewById(R.id.bt_change).performClick();
		assertEquals("新密码输入不一致", toast());
		set(pwd, R.id.ed_oldpwd, "111111");
		set(pwd, R.id.ed_rePwd, "654321");
		pwd.findViewById(R.id.bt_change).performClick();
		// This time the local checks pass and only the old password is wrong, so the refusal comes
		// from the server and the toast is awaited.
		waitFor(() -> "原密码错误".equals(toast()));
		assertFalse(pwd.isFinishing());
		// 退出询问选“否”：仍保存登录
		me.findViewById(R.id.ll_exit).performClick();
		// Choosing no on the exit question keeps the saved login, so a restart opens the main
		// tabs.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel_no).performClick();
		assertTrue(afterSplash() instanceof MainTabActivity);
	}

	@Test
	public void cancelledOrLostCameraShotStartsNoCrop() {
		MainTabActivity main = login();
		// Setting renzhenzhuangtai in the saved user to not-passed lets the avatar row open its
		// popup for this certified account.
		SharePerfrence.updateUserInfoItem(main, "renzhenzhuangtai", "未通过");
		ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class,
				new Intent(main, UserInfoActivity.class).putExtra("userInfo", SharePerfrence.getUserInfo(main))).setup();
		c.get().findViewById(R.id.ll_touxiang).performClick();
		// 替身环境的 MediaStore 不能登记文件：按 targetSdk 30 起相机，照片 Uri 保持 file:
		main.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.takePhotoBtn).performClick();
		Intent take = shadowOf(c.get()).getNextStartedActivity();
		// A cancelled shot is answered by starting nothing.
		shadowOf(c.get()).receiveResult(take, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		// 相机开着时界面被重建：照片路径已丢失
		UserInfoActivity info = c.recreate().get();
		shadowOf(info).receiveResult(take, Activity.RESULT_OK, null);
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void meTabOpenedBeforeTheUpdateAnswer() {
		MainTabActivity main = login();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_yesUp) != null);
		Dialog auto = ShadowDialog.getLatestDialog();
		// The update answer is taken out of the shared static before the Me tab opens and put back
		// before the update row is tapped. The row must then build a new dialog from the answer,
		// instead of reusing the one shown at startup.
		ShareUpdateBean.ShareUpdateItem gengxin = HZLLApplication.mShareUpdateItem;
		HZLLApplication.mShareUpdateItem = null;
		main.findViewById(R.id.btn_me).performClick();
		View me = shown(main);
		// 应答到了之后点“软件升级”
		HZLLApplication.mShareUpdateItem = gengxin;
		me.findViewById(R.id.ll_update).performClick();
		assertNotSame(auto, ShadowDialog.getLatestDialog());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yesUp));
	}

	/** 在 ChangeXinxiActivity 里改成 value 并等它完成 */
	private static void change(UserInfoActivity info, int row, String value) {
		// Opens the edit screen for the row and submits the value. It waits until that screen
		// finishes, then checks the success toast.
		info.findViewById(row).performClick();
		ChangeXinxiActivity xinxi = next(info);
		set(xinxi, R.id.ed_msg, value);
		xinxi.findViewById(R.id.bt_change).performClick();
		waitFor(xinxi::isFinishing);
		assertEquals("修改成功", toast());
	}

	private static void page(Activity activity, String asset) throws Exception {
		// Checks that the page's WebView last loaded the asset URL, and that the asset exists in
		// the app's assets with an HTML body.
		assertEquals("file:///android_asset/" + asset, shadowOf((WebView) activity.findViewById(R.id.wv_content)).getLastLoadedUrl());
		try (InputStream in = activity.getAssets().open(asset)) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<body>"));
		}
	}

	/** 点 yes，应用要以 System.exit 退出：拦下退出 */
	private static void exitOn(View yes) {
		// Installs a security manager that allows every permission but turns System.exit into a
		// SecurityException carrying the status. The finally block restores the previous manager
		// whether or not the click exits.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			yes.performClick();
			// Reached only if the click returned normally, meaning the app did not call exit.
			fail("应用没有退出");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
	}
}
