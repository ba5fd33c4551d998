package com.torrabex.app.sc.util;

import com.torrabex.app.ZttUtils;

/**
 * jid工具
 */
public final class JidUtil {

	/**
	 * 将用户的ztt 号码，转换成jid
	 * 
	 * @param zttid
	 * @return jid
	 */
	public static String getJid(long zttid) {
		// Example: 10086 becomes "10086@" followed by the server name.
		return new StringBuffer().append(zttid).append("@")
				.append(ZttUtils.OpenfireConfig.getServer()).toString();
	}
	
	public static String getJid(String zttid) {
		return new StringBuffer(zttid).append("@")
				.append(ZttUtils.OpenfireConfig.getServer()).toString();
	}
	
	public static String getGroupJid(String zttid) {
		return new StringBuffer(zttid).append("@conference")
				.append(".").append(ZttUtils.OpenfireConfig.getServer()).toString();
	}
	
	/**
	 * 将jid的，转换成对应ztt 号码
	 * 
	 * @param jid
	 * @return ztt 号码
	 */
	public static long getZttid(String jid) {
		// A jid without "@" gives index -1, and substring throws. A non-numeric id throws
		// NumberFormatException.
		int zttid = jid.indexOf("@");
		return Long.parseLong(jid.substring(0, zttid));
	}
	
	/**
	 * 将jid的，转换成对应ztt 号码
	 * 
	 * @param jid
	 * @return ztt 号码
	 */
	public static String getZttidStr(String jid) {
		int zttid = jid.indexOf("@");
		return jid.substring(0, zttid);
	}
	/**
	 * 获取群消息发送方
	 * @param jid
	 * @return
	 */
	public static String getZttidStrQunFrom(String jid) {
		// With no "/", indexOf gives -1 and the whole string is kept. Any "@domain" part is then
		// stripped.
		jid = jid.substring(jid.indexOf("/") + 1);
		if (jid.contains("@")) {
			jid = getZttidStr(jid);
		}
		return jid;
	}
}
