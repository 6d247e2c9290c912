/*
 * Password recovery from the login screen: the test requests a code, enters the value the stub
 * server reports for it, and submits. The server prints the new password to System.out as an SMS
 * line. The test captures that output, extracts the password, and logs in with it to reach the
 * main screen.
 */
package com.ms.hzwldriver.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ms.hzwldriver.AppHarness;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.maintab.MainTabActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPwdTest extends AppHarness {
	@Test
	public void findPasswordWithCodeThenLogInWithTheNewOne() {
		Activity login = afterSplash();
		login.findViewById(R.id.ll_forgetPwd).performClick();
		FindPwdActivity find = next(login);
		set(find, R.id.ed_rephone, "13800000000");
		find.findViewById(R.id.bt_yanzhengma).performClick();
		waitFor(() -> "验证码已经发送至短信".equals(toast()));
		set(find, R.id.ed_yanzhengma, mServer.code("13800000000", "02"));
		// 新密码由服务器以短信打印
		PrintStream out = System.out;
		ByteArrayOutputStream duanxin = new ByteArrayOutputStream();
		// Standard output is swapped for an autoflushing buffer so the server's SMS line can be
		// read afterwards.
		System.setOut(new PrintStream(duanxin, true));
		try {
			find.findViewById(R.id.bt_find).performClick();
			waitFor(() -> "密码找回成功，已发送至短信".equals(toast()));
		} finally {
			// Restored in finally, so a timeout in waitFor does not leave standard output
			// redirected for later tests.
			System.setOut(out);
		}
		// Captures the six digits after the SMS prefix for this phone, which are the new password.
		Matcher m = Pattern.compile("短信 13800000000: (\\d{6})").matcher(duanxin.toString());
		assertTrue(m.find());
		assertTrue(login("13800000000", m.group(1)) instanceof MainTabActivity);
	}
}
