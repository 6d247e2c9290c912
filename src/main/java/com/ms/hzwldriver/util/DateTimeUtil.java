/*
 * Turns a timestamp string into a relative label measured against the given now.
 */
package com.ms.hzwldriver.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发布时间的显示
 */
public class DateTimeUtil {

	/**
	 * 按now换算time（yyyy-MM-dd HH:mm:ss）：刚刚、N分钟前、N小时前、N天前，30天以上显示日期
	 */
	public static String getPaseTime(String time, Date now) {
		if (time == null) {
			return "";
		}
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (ParseException e) {
			return time;
		}
		// Whole minutes by integer division. For example, 150 minutes ago gives 2小时前 and 2000
		// minutes gives 1天前; a future time yields a negative count, so it shows 刚刚.
		long minute = (now.getTime() - date.getTime()) / 60000;
		if (minute < 1) {
			return "刚刚";
		} else if (minute < 60) {
			return minute + "分钟前";
		} else if (minute < 60 * 24) {
			return minute / 60 + "小时前";
		} else if (minute < 60 * 24 * 30) {
			return minute / (60 * 24) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
