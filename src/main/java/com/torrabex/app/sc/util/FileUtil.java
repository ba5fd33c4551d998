package com.torrabex.app.sc.util;

import java.io.File;

/**
 * 文件与目录
 */
public class FileUtil {

	/** 应用文件目录（PDF 等下载存放处） */
	public static String getExternalFilePath() {
		return SDCardUtil.getExternalFilePath();
	}

	public static void createDirFile(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/** 删除目录及其内容 */
	public static void delFolder(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
