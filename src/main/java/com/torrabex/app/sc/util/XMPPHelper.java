package com.torrabex.app.sc.util;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;

public class XMPPHelper {

	/**
	 * 去掉resource的jid，与roster和chats表的jid一致
	 */
	public static String getJabberID(String from) {
		return StringUtils.parseBareAddress(from);
	}

	/**
	 * 离线消息取延迟时间戳，否则取当前时间
	 */
	public static long getMsgTime(Message msg) {
		DelayInformation delay = (DelayInformation) msg.getExtension("delay", "urn:xmpp:delay");
		if (delay == null) {
			delay = (DelayInformation) msg.getExtension("x", "jabber:x:delay");
		}
		return delay != null && delay.getStamp() != null ? delay.getStamp().getTime() : System.currentTimeMillis();
	}
}
