package com.torrabex.app.mlc.remote.response;

/**
 * Payload of CircleNotices.data; both counters default to 0 until set.
 */
public class CircleNotice {
	public int isnew;// 是否有新回复1是 0否
	public int replynum;// 提醒人数
}
