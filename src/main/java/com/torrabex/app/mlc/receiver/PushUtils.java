/*
 * Reads one string meta-data entry declared on the app's own application element through
 * PackageManager, keeping no state between calls.
 */
package com.torrabex.app.mlc.receiver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送工具类
 */
public class PushUtils {

	/**
	 * 读取 AndroidManifest.xml 中 application 的 meta-data（如 api_key），没有时返回 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the application declares no meta-data at all, so that case
			// falls through to return null instead of throwing.
			if (ai.metaData != null) {
				return ai.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
