/*
 * Sets up JPush push messaging: it initialises the SDK, registers the device under an alias from
 * PhoneInfoUtil.geiIMEI and a single tag, and installs a status-bar notification style. The alias
 * and tag registrations report to two callbacks. On code 6002 with a network present, each
 * callback posts a delayed message to the shared static handler, and the handler reissues the
 * registration with the same callback. Retries therefore repeat every 60 seconds until another
 * code arrives or the network is gone. initJpushZttConf is the only public entry.
 */
package com.torrabex.app.mlc.util;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.R;
import com.torrabex.app.sc.util.NetUtil;

import java.util.LinkedHashSet;
import java.util.Set;

public class JpushUtil {
	/**
	 * Message codes that tell the handler whether msg.obj is an alias String or a tag Set.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	protected static final String TAG = null;

	private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				if (NetUtil.hasNetwork(MyApplication.getContext())) {
					// 1000 * 60 is 60,000 ms; the alias travels in msg.obj for the handler to cast
					// back.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "TagAliasCallback.Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}

			System.err.println(logs);
		}

	};
	private static final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				if (NetUtil.hasNetwork(MyApplication.getContext())) {
					// Same retry path as the alias callback, carrying the tag set instead of the
					// alias.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;
			default:
				logs = "TagAliasCallback.Failed with errorCode = " + code + ",tags:" + tags;
				Log.e(TAG, logs);
			}

			System.err.println(logs);
		}

	};
	/**
	 * Built by a static field initialiser with the no-argument constructor, so it binds to the
	 * Looper of the thread that first loads JpushUtil, and that thread must have one.
	 */
	private static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(MyApplication.getContext(), (String) msg.obj, null, mAliasCallback);
				break;
			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(MyApplication.getContext(), null, (Set<String>) msg.obj, mTagsCallback);
				break;
			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	public static void initJpushZttConf(Context context) {
		JPushInterface.setDebugMode(true);
		JPushInterface.init(context);
		JPushInterface.initCrashHandler(context);
		
		String alias = PhoneInfoUtil.geiIMEI(context);
		Set<String> tagSet = new LinkedHashSet<String>();
		if (TextUtils.isEmpty("b9761bd7799745ebbdc7b7940c324242")) {
			tagSet.add("ydxt");
		} else {
			// The single tag is this hex literal with any hyphens removed.
			tagSet.add("b9761bd7799745ebbdc7b7940c324242".replace("-", ""));
		}
		JPushInterface.setAlias(context, alias, mAliasCallback);
		JPushInterface.setTags(context, tagSet, mTagsCallback);

		setJpushZttStatusBar(context);
	}

	private static void setJpushZttStatusBar(Context context) {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
		builder.statusBarDrawable = R.drawable.notification; 
		// Combines the sound, vibration and light defaults with bitwise OR, then registers the
		// style as builder id 1.
		builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		
		JPushInterface.setPushNotificationBuilder(1, builder);
	}
}
