/*
 * Static registry of open activities: add ignores duplicates, and close finishes every registered
 * activity, then empties the list.
 */
package com.ms.hzwldriver.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存打开的页面，退出时全部关闭
 */
public class CloseMe {
	private static List<Activity> mActivities = new ArrayList<Activity>();

	public static void add(Activity activity) {
		if (!mActivities.contains(activity)) {
			mActivities.add(activity);
		}
	}

	public static void remove(Activity activity) {
		mActivities.remove(activity);
	}

	public static void close() {
		// Iterates a copy, so a remove call made during finish cannot break the loop.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
		mActivities.clear();
	}
}
