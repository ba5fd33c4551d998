/*
 * Turns the download thread's outcome callbacks into stored and visible state. Each callback
 * updates the PDF's PdfDb row by pdfId and removes the task from the PdfDownloader singleton. It
 * also broadcasts DownloadTask.DOWNLOAD_STATE_ACTION with the pdfId and the new DownloadState
 * value.
 */
package com.torrabex.app.sc.pdf.download;

import android.content.Context;
import android.content.Intent;

import com.torrabex.app.sc.db.PdfDb;

/**
 * 下载状态的实现类
 *
 */
public class DownloadStateImplListener implements DownloadStateListener {
	private Context context;
	private String pdfId;
	private String pdfName;
	public DownloadStateImplListener(Context context, String pdfId, String pdfName) {
		this.context = context;
		this.pdfId = pdfId;
		this.pdfName = pdfName;
	}
	
	/**
	 * 下载成功
	 */
	@Override
	public void onSucess() {
		PdfDb appDb = PdfDb.getPdfDb(context);
		appDb.modifyAppState(pdfId, DownloadState.DOWNLOAD_STATE_DOWNLOADED);
		
		PdfDownloader downloader = PdfDownloader.getInstance();
		downloader.removeTaskById(pdfId); // 下载的线程与task 删除

		sendBroadcast(pdfId, DownloadState.DOWNLOAD_STATE_DOWNLOADED);
	}

	/**
	 * 下载失败
	 */
	@Override
	public void onFailed(int currLength) {
		PdfDb appDb = PdfDb.getPdfDb(context);
		// currLength is not written here, so the stored progress stays whatever it was before the
		// failure.
		appDb.modifyAppState(pdfId, DownloadState.DOWNLOAD_STATE_PAUSE); //失败时按暂停状态记录
		
		PdfDownloader downloader = PdfDownloader.getInstance();
		downloader.removeTaskById(pdfId); // 线程与task 删除

		sendBroadcast(pdfId, DownloadState.DOWNLOAD_STATE_PAUSE);
	}

	/**
	 * 下载暂停
	 */
	@Override
	public void onPause(int totalLength, int currLength) {
		PdfDb appDb = PdfDb.getPdfDb(context);
		// Progress is saved only on pause; success and failure change just the state.
		appDb.modifyAppProgress(pdfId, totalLength, currLength);
		appDb.modifyAppState(pdfId, DownloadState.DOWNLOAD_STATE_PAUSE);
		// Unlike the other two callbacks, this one broadcasts before removing the task, so a
		// receiver may still find it through getTaskById.
		sendBroadcast(pdfId, DownloadState.DOWNLOAD_STATE_PAUSE);
		
		PdfDownloader downloader = PdfDownloader.getInstance();
		downloader.removeTaskById(pdfId); // 下载的线程与task 删除
	}
	
	/**
	 * The broadcast carries "pdfId" as a String extra and "status" as an int DownloadState
	 * constant.
	 */
	private void sendBroadcast(String pdfId, int status) {
		Intent intent = new Intent();
		intent.setAction(DownloadTask.DOWNLOAD_STATE_ACTION);
		intent.putExtra("pdfId", pdfId);
		intent.putExtra("status", status);
		context.sendBroadcast(intent);
	}
}
