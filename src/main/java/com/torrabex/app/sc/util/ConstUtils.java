package com.torrabex.app.sc.util;

public class ConstUtils {
	/** XMPP 登录资源名 */
	public static final String RESOURCE = "Android";
}
