/*
 * Walks the two-screen driver registration. The first screen takes the phone, code, password and
 * agreement checkbox. The second screen picks a park, sex and name and submits to the register URL
 * it was given. One test checks that the account the server returns is saved locally and that the
 * success dialog leads to the certify screen. The other checks that a failed park-list load can be
 * retried by tapping the park row, and choose() clicks an entry in the latest choice dialog.
 */
package com.ms.hzwldriver.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.hzwldriver.AppHarness;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.stub.FreightServer;
import com.ms.hzwldriver.util.SharePerfrence;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends AppHarness {
	@Test
	public void registerWithCodeParkSexAndNameThenGoCertify() {
		Activity login = afterSplash();
		login.findViewById(R.id.bt_register).performClick();
		RegisterActivity register = next(login);
		set(register, R.id.ed_phone, "13900000001");
		// The code is sent asynchronously; waiting for the toast ensures the server has issued a
		// code before mServer.code reads it.
		register.findViewById(R.id.bt_yanzhengma).performClick();
		waitFor(() -> "验证码已经发送至短信".equals(toast()));
		set(register, R.id.ed_yanzhengma, mServer.code("13900000001", "01"));
		set(register, R.id.ed_pwd, "abc123");
		set(register, R.id.ed_rePwd, "abc123");
		// 未同意协议不能下一步
		register.findViewById(R.id.bt_next).performClick();
		assertEquals("请先查看和同意协议", toast());
		// Nothing may be started while the agreement box is unchecked; peek leaves the queue
		// untouched for the next() call below.
		assertNull(shadowOf(register).peekNextStartedActivity());
		((CheckBox) register.findViewById(R.id.ck_xieyi)).setChecked(true);
		register.findViewById(R.id.bt_next).performClick();
		RegisterYuanquActivity yuanqu = next(register);
		// 园区列表到达后才能选择
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		yuanqu.findViewById(R.id.ll_yuanqu).performClick();
		choose("苏州吴中物流园");
		assertEquals("苏州市吴中区木渎镇金枫路200号", text(yuanqu, R.id.ed_address));
		yuanqu.findViewById(R.id.ll_sex).performClick();
		choose("女");
		set(yuanqu, R.id.ed_name, "李师傅");
		yuanqu.findViewById(R.id.bt_registerYuanqu).performClick();
		// Polls until the latest dialog is the one with the confirm button, which appears only
		// after the submit has been answered.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel_yes) != null);
		Dialog certify = ShadowDialog.getLatestDialog();
		assertEquals("注册已成功，请去认证", ((TextView) certify.findViewById(R.id.tv_title)).getText().toString());
		// 服务器建的账号已保存
		UserInfoItem user = SharePerfrence.getUserInfo(RuntimeEnvironment.getApplication());
		assertEquals("13900000001", user.getZhanghao());
		assertEquals("李师傅", user.getXingming());
		assertEquals("女", user.getXingbie());
		// 所在城市由服务器按选中的园区给出
		assertEquals("苏州市", user.getChengshiName());
		assertEquals("未认证", user.getRenzhengZhuangtai());
		certify.findViewById(R.id.bt_cancel_yes).performClick();
		assertTrue(next(yuanqu) instanceof GotoAuthActivity);
	}

	@Test
	public void parkListFailureShowsNoticeAndTappingParkFetchesItAgain() {
		// With the server stopped before the screen opens, the initial park-list request fails and
		// the screen reports a network failure.
		mServer.stop();
		RegisterYuanquActivity yuanqu = open(new Intent(RuntimeEnvironment.getApplication(), RegisterYuanquActivity.class)
				.putExtra("registerUrl", "http://app.freight.example:7011/wuliu/wuliuController.do?zhuce").putExtra("mima", "abc123"));
		waitFor(() -> "网络连接失败，请稍后重试".equals(toast()));
		// A fresh server is started and stored in mServer, so the retry below has something to
		// answer.
		mServer = FreightServer.start();
		// With no list yet, this first tap refetches it; the second tap, after the loading dialog
		// closes, opens the chooser.
		yuanqu.findViewById(R.id.ll_yuanqu).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		yuanqu.findViewById(R.id.ll_yuanqu).performClick();
		choose("苏州吴中物流园");
		assertEquals("苏州市吴中区木渎镇金枫路200号", text(yuanqu, R.id.ed_address));
	}

	/** 在 ShowChooseDialog 里点选一项 */
	private static void choose(String item) {
		// Clicks every row whose adapter item equals the text, so text that is not in the list
		// clicks nothing and the caller's next assertion fails. Idling the main looper then runs
		// whatever the click posted before the caller checks the result.
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_data);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (item.equals(lv.getAdapter().getItem(i))) {
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
