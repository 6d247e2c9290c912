/*
 * Maps a JSON string onto a bean class by delegating to fastjson's parseObject.
 */
package com.ms.hzwldriver.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;

/**
 * 用fastjson把服务器返回的json解析成对应的bean
 */
public class FastJsonParser {

	public static <T> T parseObject(Context context, String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}
}
