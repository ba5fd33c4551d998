/*
 * Downloads a URL into a local file with an HTTP GET on a new thread and reports start, success or
 * failure to a listener. download creates a Handler and starts a thread that runs startDownload.
 * startDownload posts one of three message codes to the Handler, and the Handler calls the
 * matching listener method on the thread whose Looper it is bound to. A null listener turns the
 * callbacks into no-ops, but the download still runs.
 */
package com.torrabex.app.sc.download;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class DownloadFile {

	/**
	 * These are the message codes sent through the Handler. handleMessage maps only these three to
	 * listener calls and ignores any other value.
	 */
	private static final int DOWNLOAD_START = 1000;
	private static final int DOWNLOAD_SUCCESS = 1001;
	private static final int DOWNLOAD_FAIL = 1002;

	public interface OnDownloadFileListener {
		void onStart();

		void onSuccess();

		void onFail();
	}

	/**
	 * 下载文件
	 * @param fileUrl 文件的网络地址
	 * @param savedFilePath 文件将要保存的地址,全路径，包括文件名
	 */
	public static void download(final String fileUrl, final String savedFilePath,
			final OnDownloadFileListener downloadFileListener) {
		// The no-argument Handler constructor binds to the calling thread's Looper. download
		// therefore has to be called on a thread that has one, such as the main thread, or the
		// constructor throws.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWNLOAD_START:
					if (downloadFileListener != null) {
						downloadFileListener.onStart();
					}
					break;
				case DOWNLOAD_SUCCESS:
					if (downloadFileListener != null) {
						downloadFileListener.onSuccess();
					}
					break;
				case DOWNLOAD_FAIL:
					if (downloadFileListener != null) {
						downloadFileListener.onFail();
					}
					break;
				default:
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				startDownload(fileUrl, savedFilePath, handler);
			}
		}.start();
	}

	/**
	 * Blocks the calling thread until the transfer ends and reports through the given handler, so
	 * handler must not be null when this is called directly.
	 */
	public static void startDownload(String fullUrl, String saveFilePath, Handler handler) {
		URL url = null;
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			url = new URL(fullUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(30000);
			conn.setConnectTimeout(30000);
			conn.setRequestMethod("GET");
			// START is sent before getResponseCode, which is the call that actually connects.
			// onStart can therefore fire even when connecting then fails.
			handler.sendEmptyMessage(DOWNLOAD_START);
			// Only status 200 counts as success. Any other code, such as 404 or 206, reports
			// failure and writes no file.
			if (conn.getResponseCode() == 200) {
				inputStream = conn.getInputStream();
				bis = new BufferedInputStream(inputStream);
				// Creates the file or truncates an existing one. A missing parent directory raises
				// FileNotFoundException, which the catch below handles.
				fos = new FileOutputStream(saveFilePath);
				bos = new BufferedOutputStream(fos);
				byte[] writeBytes = new byte[4096];
				int len = 0;
				// Copies the body in chunks of up to 4096 bytes until read returns -1 at end of
				// stream.
				while ((len = bis.read(writeBytes)) != -1) {
					bos.write(writeBytes, 0, len);
				}
				bos.flush();
				handler.sendEmptyMessage(DOWNLOAD_SUCCESS);
			} else {
				handler.sendEmptyMessage(DOWNLOAD_FAIL);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(DOWNLOAD_FAIL);
			e.printStackTrace();
		} catch (FileNotFoundException e) {//未找到（不存在）  文件错误的处理方法
			handler.sendEmptyMessage(DOWNLOAD_FAIL);
			e.printStackTrace();
		} catch (IOException e) {//打开、读写文件异常 的处理方法
			// The output file exists only if fos was opened, so a failure during reading or
			// writing, such as a read timeout, deletes the partial file. Failures that happen
			// before that point leave nothing to remove.
			if (fos != null) {
				new File(saveFilePath).delete();
			}
			handler.sendEmptyMessage(DOWNLOAD_FAIL);
			e.printStackTrace();
		} finally {//资源回收
			// Runs after success or failure alike. The connection is released before the streams
			// are closed.
			if (conn != null) {
				conn.disconnect();
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
