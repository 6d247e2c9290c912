package com.ms.hzwldriver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ms.hzwldriver.login.LoginActivity;
import com.ms.hzwldriver.maintab.MainTabActivity;
import com.ms.hzwldriver.stub.FreightServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 测试的共用部分：每个测试一个新的服务器，界面按手机启动应用的方式打开
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	protected FreightServer mServer;

	@Before
	public void startServer() {
		mServer = FreightServer.start();
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	/** 主线程处理网络应答，直到 done 成立 */
	public static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("等待超时", done.getAsBoolean());
	}

	/** 按启动器的 intent 打开应用 */
	public static Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return open(intent);
	}

	/** 打开 from 启动的下一个界面，没有则为 null */
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : (T) open(intent);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** 闪屏之后的界面：没有保存的登录时为登录界面 */
	public static Activity afterSplash() {
		Activity flash = launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> shadowOf(flash).peekNextStartedActivity() != null);
		return next(flash);
	}

	/** 用种子数据里的司机从登录界面登录，返回主界面 */
	public static MainTabActivity login(String phone, String mima) {
		LoginActivity login = (LoginActivity) afterSplash();
		((EditText) login.findViewById(R.id.ed_phone)).setText(phone);
		((EditText) login.findViewById(R.id.ed_pwd)).setText(mima);
		login.findViewById(R.id.bt_login).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login);
	}

	public static MainTabActivity login() {
		return login("13800000000", "123456");
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 界面上所有显示的文字 */
	public static List<String> texts(View view) {
		List<String> list = new ArrayList<String>();
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			list.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				list.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return list;
	}
}
