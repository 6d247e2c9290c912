/*
 * Validates a citizen ID number in stages: length and character format first, then the embedded
 * birth date, then the weighted check digit for 18-digit numbers. The first failure's message is
 * returned.
 */
package com.ms.hzwldriver.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验（GB 11643）
 */
public class IDcard {
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODE = "10X98765432";

	/**
	 * 有效返回""，否则返回错误提示
	 */
	public static String checkIdCard(String idCard) {
		if (idCard == null || idCard.length() == 0) {
			return "请填写身份证号码";
		}
		String birthday;
		if (idCard.length() == 15) {
			if (!idCard.matches("\\d{15}")) {
				return "15位身份证号码应全部为数字";
			}
			// 15-digit numbers carry a two-digit year, taken as 19xx, so 800101 becomes 19800101.
			birthday = "19" + idCard.substring(6, 12);
		} else if (idCard.length() == 18) {
			if (!idCard.matches("\\d{17}[0-9Xx]")) {
				return "18位身份证号码前17位应为数字，最后一位为数字或X";
			}
			birthday = idCard.substring(6, 14);
		} else {
			return "身份证号码应为15位或18位";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates such as 19800230 instead of rolling them forward.
		format.setLenient(false);
		try {
			Date date = format.parse(birthday);
			if (birthday.compareTo("19000101") < 0 || date.after(new Date())) {
				return "身份证号码中的出生日期无效";
			}
		} catch (ParseException e) {
			return "身份证号码中的出生日期无效";
		}
		if (idCard.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (idCard.charAt(i) - '0') * WEIGHT[i];
			}
			// The first 17 digits, each times its weight, are summed mod 11 to pick the expected
			// last character; a lowercase x matches through toUpperCase.
			if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODE.charAt(sum % 11)) {
				return "身份证号码校验位错误，请核对";
			}
		}
		return "";
	}
}
