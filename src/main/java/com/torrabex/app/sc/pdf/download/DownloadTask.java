/*
 * Pairs one PdfInfo and its target file with a DownloadThread built in the constructor. startTask
 * runs that Runnable on a new Thread, stopTask sets its stop flag, and delTask removes the
 * database row and the file.
 */
package com.torrabex.app.sc.pdf.download;

import android.content.Context;
import android.widget.ProgressBar;

import com.torrabex.app.sc.db.PdfDb;
import com.torrabex.app.sc.model.PdfInfo;

import java.io.File;

/**
 * 下载的 一个任务
 *
 */
public class DownloadTask {

	public final static String DOWNLOAD_STATE_ACTION = "DOWNLOAD_STATE_ACTION";

	private PdfInfo appInfo;
	
	private File file;
	
	private Context context;
	
	private DownloadThread downloadThread;

	public DownloadTask(Context context, PdfInfo appInfo, File file, DownloadStateListener downloadStateListener) {
		this.context = context;
		this.appInfo = appInfo;
		this.file = file;
		downloadThread = new DownloadThread(this.appInfo, file);
		downloadThread.setDownloadStateListener(downloadStateListener);
	}
	
	/**
	 * 启动 任务 就是启动 下载线程
	 */
	public void startTask() {
		// The Thread is not kept, so stopping goes only through the flag that stopTask sets.
		new Thread(downloadThread).start(); //就是 runnable 中的 run
	}
	
	/**
	 * 停止下载 就是停止DownloadThread 中的下载循环
	 */
	public void stopTask() {
		downloadThread.stopDownload();
	}
	
	/**
	 * 删除数据库记录 同时删除文件
	 */
	public void delTask() {
		// This does not stop a running download; PdfDownloader.cancelTaskById calls stopTask
		// first.
		PdfDb appDb = PdfDb.getPdfDb(context);
		appDb.deleteAppInfo(appInfo.pdfId);
		if(file.exists())
			file.delete();
	}
	
	/**
	 * 设置进度条
	 * @param progressBar
	 */
	public void setProgressBar(ProgressBar progressBar) {
		downloadThread.setProgressBar(progressBar);
	}
	
	public String getTaskId() {
		return appInfo.pdfId;
	}

	public File getFile() {
		return file;
	}
}
