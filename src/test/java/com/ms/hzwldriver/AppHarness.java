/*
 * Base class for the Robolectric tests. Each test gets a FreightServer started before it and
 * stopped after it. Static helpers drive the app as a user would: launch from the launcher intent,
 * follow each started activity with next or open, fill fields, click, and poll with waitFor while
 * the main looper runs queued callbacks. get and http call the stub server directly to prepare or
 * check server-side state. texts, text and shown read screens back for assertions.
 */
package com.ms.hzwldriver;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ms.hzwldriver.login.LoginActivity;
import com.ms.hzwldriver.maintab.MainTabActivity;
import com.ms.hzwldriver.stub.FreightServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLEncoder;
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
		// Allows at most 400 passes with a 25 ms sleep each, roughly 10 seconds. Each pass idles
		// the main looper so that results posted from the app's worker threads are handled before
		// the condition is checked again.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// The final check fails the test with a timeout message if the condition never became
		// true.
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
		// getNextStartedActivity consumes the recorded intent, so a later call returns the one
		// after it; null means the activity started nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : (T) open(intent);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			// Loads the class named by the intent's component. setup then takes that activity
			// through create, start and resume, so its views exist and its first requests have
			// begun.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** 闪屏之后的界面：没有保存的登录时为登录界面 */
	public static Activity afterSplash() {
		Activity flash = launch();
		// Advances looper time by 3 seconds so the splash screen's delayed work runs. Polling then
		// continues until the splash has started something, using peek so that next can still
		// consume the intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> shadowOf(flash).peekNextStartedActivity() != null);
		return next(flash);
	}

	/** 用种子数据里的司机从登录界面登录，返回主界面 */
	public static MainTabActivity login(String phone, String mima) {
		LoginActivity login = (LoginActivity) afterSplash();
		set(login, R.id.ed_phone, phone);
		set(login, R.id.ed_pwd, mima);
		login.findViewById(R.id.bt_login).performClick();
		// Peek rather than get, so the intent stays recorded for next to open as the main screen.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login);
	}

	public static MainTabActivity login() {
		// Logs in as the seeded driver that most tests use.
		return login("13800000000", "123456");
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 界面上所有显示的文字 */
	public static List<String> texts(View view) {
		List<String> list = new ArrayList<String>();
		// Only visible text views with non-empty text are collected. Recursion visits children in
		// order, so the list follows the layout's order.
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

	/** 控件 id 上的文字 */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 在输入框 id 里填上 text */
	public static void set(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** 不经过应用直接请求服务器，返回应答的字节 */
	public static byte[] get(String query) {
		// The request bypasses the app entirely, and the raw bytes are returned so that binary
		// replies such as images can be compared.
		try (InputStream in = new URL("http://127.0.0.1:7011/wuliu/wuliuController.do?" + query).openStream()) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** 直接请求服务器的 method，参数值按 UTF-8 编码，应答按 JSON 读 */
	public static JSONObject http(String method, String... kv) {
		StringBuilder q = new StringBuilder(method);
		// kv is read as key, value pairs and only values are URL-encoded. For example,
		// http("denglu", "shoujihao", "a", "mima", "b") requests "denglu&shoujihao=a&mima=b".
		for (int i = 0; i < kv.length; i += 2) {
			q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], UTF_8));
		}
		return JSON.parseObject(new String(get(q.toString()), UTF_8));
	}

	/** 主界面正显示的那一页：fragment_container 里唯一显示着的片段 */
	public static View shown(MainTabActivity main) {
		// Idles first so that pending fragment transactions are applied before visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup container = main.findViewById(R.id.fragment_container);
		View shown = null;
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i).isShown()) {
				// The assertions accept exactly one visible child and fail on none or on several.
				assertNull("显示着不止一页", shown);
				shown = container.getChildAt(i);
			}
		}
		assertNotNull("没有显示的页", shown);
		return shown;
	}

	/** 等升级提示到达后点“我”，返回“我”那一页 */
	public static View meTab(MainTabActivity main) {
		// The upgrade prompt is recognised by containing tv_yesUp; the click on the me tab happens
		// only after that dialog is the latest one shown.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_yesUp) != null);
		main.findViewById(R.id.btn_me).performClick();
		return shown(main);
	}
}
