package com.torrabex.app.sc.pdf.download;

/**
 * 下载状态类
 *
 */
public class DownloadState {
	/**
	 * 下载状态： 正在下载
	 */
	public static final int DOWNLOAD_STATE_DOWNLOADING = 0;

	/**
	 * 下载状态： 下载完成
	 */
	public static final int DOWNLOAD_STATE_DOWNLOADED = 1;

	/**
	 * 下载状态： 暂停
	 */
	public static final int DOWNLOAD_STATE_PAUSE = 2;
}
