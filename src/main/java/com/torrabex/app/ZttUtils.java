/*
 * Static app-wide helpers: the app name, logging under one tag, the current user's chat id and
 * token read from LocalStore, fixed login-page switches, and the chat server host.
 */
package com.torrabex.app;

import android.content.Context;
import android.util.Log;

import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.util.LocalStore;

/**
 * 全局配置与调试输出
 */
public class ZttUtils {

	private static final String TAG = "ztt";

	/** 应用名称，MyApplication 启动时从 app_name 设置 */
	public static String AppName = "";

	public static void println(Object msg) {
		// A Throwable is logged as a warning with its stack trace. Anything else goes through
		// String.valueOf at info level, so null prints as "null".
		if (msg instanceof Throwable) {
			Log.w(TAG, (Throwable) msg);
		} else {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	/** 当前登录用户的 zttid（聊天账号），未登录为 "" */
	public static String getZttid(Context context) {
		return LocalStore.getInstance().getUserInfo(context).zttid;
	}

	/** 当前登录用户的 token（聊天密码），未登录为 "" */
	public static String getToken(Context context) {
		return LocalStore.getInstance().getUserInfo(context).token;
	}

	/** 登录页是否显示第三方登录 */
	public static boolean isShow3pLogin() {
		// Both switches return a constant true.
		return true;
	}

	/** 登录页是否显示注册 */
	public static boolean isShowReg() {
		return true;
	}

	/**
	 * 聊天服务器
	 */
	public static class OpenfireConfig {
		/** XMPP 域名（LocalStore.getAuxServerUrl().ofserver） */
		public static String getServer() {
			// This goes through MyApplication.getContext(), which returns null until
			// MyApplication.onCreate has run.
			return LocalStore.getInstance().getAuxServerUrl(MyApplication.getContext()).ofserver;
		}
	}
}
