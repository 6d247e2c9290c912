/*
 * Checks three helper rules. IDcard.checkIdCard returns an empty string for a valid number and
 * otherwise a message. EdtValidate's checks return a boolean and toast the reason when input is
 * refused. DateTimeUtil.getPaseTime turns a timestamp into relative text, measured against a given
 * "now".
 */
package com.ms.hzwldriver.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Robolectric is needed because EdtValidate takes a Context and the toasts are read through
 * ShadowToast.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
	@Test
	public void idCardChecksLengthDigitsBirthdayAndCheckChar() {
		assertEquals("", IDcard.checkIdCard("11010519491231002X"));
		// A lower-case x is accepted as the check character, the same as X.
		assertEquals("", IDcard.checkIdCard("11010519491231002x"));
		// Only the last character differs from the valid number, so this case tests the check
		// character alone.
		assertEquals("身份证号码校验位错误，请核对", IDcard.checkIdCard("110105194912310021"));
		// February 30 is refused even though the length and the digits are fine; the next case
		// refuses the birth year 2999.
		assertEquals("身份证号码中的出生日期无效", IDcard.checkIdCard("110105194902300021"));
		assertEquals("身份证号码中的出生日期无效", IDcard.checkIdCard("110105299901010021"));
		// A 15-digit number carries a two-digit year (49) and no check character; the next case
		// puts 13 in the month.
		assertEquals("", IDcard.checkIdCard("110105491231002"));
		assertEquals("身份证号码中的出生日期无效", IDcard.checkIdCard("110105491331002"));
		assertEquals("15位身份证号码应全部为数字", IDcard.checkIdCard("11010549123100X"));
		assertEquals("18位身份证号码前17位应为数字，最后一位为数字或X", IDcard.checkIdCard("1101051949123100AX"));
		// Sixteen digits is neither of the two allowed lengths.
		assertEquals("身份证号码应为15位或18位", IDcard.checkIdCard("1101051949123100"));
		assertEquals("请填写身份证号码", IDcard.checkIdCard(""));
	}

	@Test
	public void edtValidateAcceptsOrToastsWhy() {
		Context c = RuntimeEnvironment.getApplication();
		assertTrue(EdtValidate.isNumber(c, "13800000000"));
		// Ten digits is refused, and so is an 11-digit number starting with 2.
		assertFalse(EdtValidate.isNumber(c, "1380000000"));
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertFalse(EdtValidate.isNumber(c, "23800000000"));
		assertFalse(EdtValidate.isNumber(c, null));
		// isEmpty returns true for empty input and toasts the given message. A single space counts
		// as not empty, so the input is not trimmed.
		assertTrue(EdtValidate.isEmpty(c, "", "请填写密码"));
		assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
		assertFalse(EdtValidate.isEmpty(c, " ", "请填写密码"));
		assertTrue(EdtValidate.isBeiyongNumber(c, "13800000001"));
		assertTrue(EdtValidate.isBeiyongNumber(c, "0571-88886666"));
		assertTrue(EdtValidate.isBeiyongNumber(c, "01088886666"));
		// The reset makes the next assertion read only the toast from the refused call, not one
		// left over from an earlier call.
		ShadowToast.reset();
		assertFalse(EdtValidate.isBeiyongNumber(c, "88886666"));
		assertEquals("请输入正确的备用电话（手机号或带区号的固定电话）", ShadowToast.getTextOfLatestToast());
		assertFalse(EdtValidate.isBeiyongNumber(c, "0571-888"));
	}

	@Test
	public void pastTimeIsShownAsJustNowMinutesHoursDaysOrDate() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// "now" is passed in, so the results do not depend on the clock.
		Date now = f.parse("2024-07-31 12:00:00");
		assertEquals("刚刚", DateTimeUtil.getPaseTime("2024-07-31 11:59:30", now));
		// A time five minutes in the future also gives 刚刚.
		assertEquals("刚刚", DateTimeUtil.getPaseTime("2024-07-31 12:05:00", now));
		assertEquals("1分钟前", DateTimeUtil.getPaseTime("2024-07-31 11:59:00", now));
		// 59 min 59 s back still gives 59分钟前, and exactly 60 min back gives 1小时前, so each unit
		// starts at its whole boundary. Days follow the same rule: 23 h 59 min 59 s back is 23小时前
		// and 24 h back is 1天前.
		assertEquals("59分钟前", DateTimeUtil.getPaseTime("2024-07-31 11:00:01", now));
		assertEquals("1小时前", DateTimeUtil.getPaseTime("2024-07-31 11:00:00", now));
		assertEquals("23小时前", DateTimeUtil.getPaseTime("2024-07-30 12:00:01", now));
		assertEquals("1天前", DateTimeUtil.getPaseTime("2024-07-30 12:00:00", now));
		assertEquals("29天前", DateTimeUtil.getPaseTime("2024-07-01 12:00:01", now));
		// Exactly 30 days back switches from days to the plain date.
		assertEquals("2024-07-01", DateTimeUtil.getPaseTime("2024-07-01 12:00:00", now));
		// null gives an empty string, and a string that is not a date comes back unchanged.
		assertEquals("", DateTimeUtil.getPaseTime(null, now));
		assertEquals("昨天", DateTimeUtil.getPaseTime("昨天", now));
	}
}
