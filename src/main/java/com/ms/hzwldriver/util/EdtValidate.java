/*
 * Validation helpers that show a short toast on failure, so callers only branch on the result.
 * isEmpty returns true on failure, while the other two return true on success.
 */
package com.ms.hzwldriver.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 输入校验，不通过时提示
 */
public class EdtValidate {

	/** 手机号：11位数字，以1开头 */
	public static boolean isNumber(Context context, String phone) {
		if (phone != null && phone.matches("1\\d{10}")) {
			return true;
		}
		Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		return false;
	}

	/** 为空时提示msg并返回true */
	public static boolean isEmpty(Context context, String value, String msg) {
		if (TextUtils.isEmpty(value)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	/** 备用电话：手机号，或带区号的固定电话 */
	public static boolean isBeiyongNumber(Context context, String phone) {
		// The landline form takes a 3 or 4 digit area code starting with 0, an optional dash, then
		// 7 or 8 digits, e.g. 010-12345678 or 057112345678.
		if (phone != null && (phone.matches("1\\d{10}")
				|| phone.matches("0\\d{2,3}-?\\d{7,8}"))) {
			return true;
		}
		Toast.makeText(context, "请输入正确的备用电话（手机号或带区号的固定电话）", Toast.LENGTH_SHORT).show();
		return false;
	}
}
