/*
 * Holds one message string, set only in the constructor, defaulting to empty.
 */
package com.ms.hzwldriver.push;

/**
 * event消息 用于Me界面刷新
 *
 */
public class EventReflashMe {
	private String mMsg ="";
	
	public EventReflashMe(String msg) {
		this.mMsg = msg;
	}

	public String getMsg() {
		return mMsg;
	}
	
}
