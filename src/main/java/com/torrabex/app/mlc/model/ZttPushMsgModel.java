/*
 * Immutable holder for one push notification record: the constructor fills all five fields once
 * and only getters read them back, so a changed value needs a new instance.
 */
package com.torrabex.app.mlc.model;

/**
 * 推送消息（notification 表的一行）
 */
public class ZttPushMsgModel {
	private int notifactionId;
	/** 类型，见 PushTypeConst */
	private int type;
	private int num;
	private String title;
	private String content;

	/**
	 * Arguments are stored without any checks, so a null title or content stays null.
	 */
	public ZttPushMsgModel(int notifactionId, int type, int num, String title, String content) {
		this.notifactionId = notifactionId;
		this.type = type;
		this.num = num;
		this.title = title;
		this.content = content;
	}

	public int getNotifactionId() {
		return notifactionId;
	}

	public int getType() {
		return type;
	}

	public int getNum() {
		return num;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
