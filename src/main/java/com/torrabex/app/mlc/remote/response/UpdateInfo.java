package com.torrabex.app.mlc.remote.response;

/**
 * 检测更新类
 * 
 */
public class UpdateInfo {
	
	public static final String M_UPDATE = "1";// 强制更新 1
	public static final String N_UPDATE = "0";// 非强制更新 0
	
	public String ver;// ver： 新版本号
	public String isforce;// isforce： 是否强制更新
	public String apkurl;// apkurl：软件下载地址
	
	/**
	 * True only for "1" (M_UPDATE); "0" or any other string returns false.
	 */
	public boolean isMUpdate() {
		if (isforce.equals(M_UPDATE))
			return true;
		else
			return false;
	}
}
