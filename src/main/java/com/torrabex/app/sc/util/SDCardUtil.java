/*
 * Reports whether external storage is mounted and builds file paths under the app's external
 * storage.
 */
package com.torrabex.app.sc.util;

import android.os.Environment;

import com.torrabex.app.encript.MD5Util;
import com.torrabex.app.mlc.MyApplication;

import java.io.File;

/**
 * SD卡工具类
 */
public final class SDCardUtil {
	private SDCardUtil() {
		// Throwing also blocks instantiation through reflection.
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * SD卡是否可用标志
	 * 
	 * @return 可用返回true，否则返回false
	 */
	public static final boolean isSDCardEnable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static String getExternalFilePath() {
		File root = MyApplication.getInstance().getExternalFilesDir(null);
		
		// Uses the app-specific external files directory when storage is mounted and that
		// directory exists; otherwise it falls back to the shared external storage root.
		return (isSDCardEnable() && root != null) ? root.getAbsolutePath() : Environment
				.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static String getVoiceFilePath(String voiceServerPath){
		
		// The name is the MD5 of the server path plus its extension, so "x/a.amr" becomes
		// "<root>/<md5>.amr". The path must contain a ".".
		return new StringBuffer(
		SDCardUtil.getExternalFilePath()).append("/")
				.append(MD5Util.getMD5Str(voiceServerPath)).append(voiceServerPath.substring(voiceServerPath.lastIndexOf("."))).toString();
	}
}
