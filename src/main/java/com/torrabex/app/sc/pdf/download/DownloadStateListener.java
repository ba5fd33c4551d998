/*
 * Callbacks that DownloadThread invokes, on the thread running the download, when a download
 * finishes, fails or is paused.
 */
package com.torrabex.app.sc.pdf.download;

/**
 * 下载状态的接口
 *
 */
public interface DownloadStateListener {
	
	public void onSucess();
	
	public void onFailed(int currLength);
	
	public void onPause(int totalLength, int currLength);
	
}
