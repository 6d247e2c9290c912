/*
 * Launches the app and, for 100 rounds, advances the looper by 100 ms, sleeps 20 ms, and switches
 * to any newly started activity. It then prints the class of the last screen reached and each
 * visible non-empty text on it; it asserts nothing.
 */
package com.ms.hzwldriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

/**
 * 启动：像手机一样启动应用（Robolectric 即手机），打印屏幕上的界面和文字。
 * mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppHarness {
	@Test
	public void start() {
		Activity activity = launch();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Activity shown = next(activity);
			// If nothing new was started this round, the current activity is kept.
			activity = shown == null ? activity : shown;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		System.out.println("界面: " + activity.getClass().getSimpleName());
		for (String text : texts(activity.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}
}
