package com.torrabex.app.sc.util;

/**
 * 消息聊天类型方向
 */
public final class ChatType {
	/**
	 * 群聊方向
	 */
	public static final int CHAT_TYPE_GROUP = 0;
	/**
	 * 单聊方向
	 */
	public static final int CHAT_TYPE_SINGLE_PERSON = 1;
}
