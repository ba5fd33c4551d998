/*
 * Downloads a PDF over HTTP into a local file, resuming from a stored offset, and reports start,
 * progress, success, pause or failure. run creates a NetDownload that performs the blocking GET on
 * the calling thread. NetDownload reports through the private downloadListener, which updates a
 * bound ProgressBar and forwards outcomes to the DownloadStateListener. Stopping is cooperative:
 * stopDownload sets flags that the read loop checks between chunks. A download stopped this way
 * ends in onPause, not onFailed.
 */
package com.torrabex.app.sc.pdf.download;

import android.widget.ProgressBar;

import com.torrabex.app.sc.model.PdfInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载线程
 * 主要用于下载文件，该线程可控制 暂停，以及下载失败等状态的监听事件
 */
public class DownloadThread implements Runnable {

	private PdfInfo appInfo;
	
	private File file;
	
	/**
	 * Holds 0 until onStart sets it from the server reply.
	 */
	private int appTotalLength;
	
	private DownloadStateListener downloadStateListener;
	
	private volatile NetDownload download;
	private volatile boolean stopped; // a stop that comes before run() has made its NetDownload

	private ProgressBar progressBar;

	public DownloadThread(PdfInfo appInfo, File file) {
		this.appInfo = appInfo;
		this.file = file;
	}
	
	/**
	 * 设置下载状态的 监听事件
	 * @param downloadStateListener
	 */
	public void setDownloadStateListener(DownloadStateListener downloadStateListener) {
		this.downloadStateListener = downloadStateListener;
	}
	
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
		// Before the reply arrives, the length is 0, so setting the max is left to the first
		// onProgress.
		if(appTotalLength != 0) 
			this.progressBar.setMax(appTotalLength);
	}

	/**
	 * 线程启动方法
	 */
	@Override
	public void run() {
		download = new NetDownload(downloadListener);
		// This covers a stop that came before download was assigned. isRunning is then already
		// false, so the request is still sent, but the loop writes nothing and onPause is
		// reported.
		if (stopped)
			download.stopDownload();
		download.startDownload();
	}
	
	/**
	 * 停止下载 从 暂停按钮中调用的
	 * 影响 下载线程
	 */
	public void stopDownload() {
		stopped = true;
		// Reads the volatile field once, so the null check and the call act on the same instance.
		NetDownload currDownload = download;
		if (currDownload != null)
			currDownload.stopDownload(); // 主要的 是改变 NetDownload 里面的参数 isRunning的值
	}
	
	/**
	 * 下载状态的监听事件，实现 下载状态的监听 等操作。
	 */
	private NetDownloadListener downloadListener = new NetDownloadListener() {
		
		@Override
		public void onSuccess() {
			// The bar is touched only while its tag equals this pdfId. A bar rebound to another
			// item is left alone.
			if (progressBar != null && appInfo.pdfId.equals(progressBar.getTag())) 
				progressBar.setProgress(progressBar.getMax()); // 下载完成，进度条置满

			if (downloadStateListener != null) 
				downloadStateListener.onSucess(); // 下载完成后，回调下载完成的状态
		}
		
		@Override
		public void onStart(int totalLength) {
			// The whole file's length: the reply's length plus the resume offset, or -1 when the
			// server sends no length.
			appTotalLength = totalLength;
		}
		
		@Override
		public void onProgress(int totalLength, int currLength) {
			if (progressBar != null && appInfo.pdfId.equals(progressBar.getTag())) {
				progressBar.setMax(totalLength);
				progressBar.setProgress(currLength);
			}
		}
		
		@Override
		public void onPause(int totalLength, int currLength) {
			if (downloadStateListener != null) 
				downloadStateListener.onPause(totalLength, currLength);
		}
		
		@Override
		public void onFailed(int currLength) {
			if (downloadStateListener != null) 
				downloadStateListener.onFailed(currLength);
		}
	};
	
	/**
	 * 网络下载
	 */
	private class NetDownload{
		private NetDownloadListener downloadListener;
		private HttpURLConnection conn;
		private volatile boolean isRunning = true;
		public NetDownload(NetDownloadListener downloadListener) {
			this.downloadListener = downloadListener;
		}
		
		/**
		 * 开始下载的的方法
		 */
		public void startDownload() {
			InputStream is = null;
			RandomAccessFile raf = null;
			int currTotalLength = 0; // 当前已下载的长度
			try {
				// 对于文件流的下载是用字节io流来传输的
				if (appInfo.totalLength != 0) {
					currTotalLength = appInfo.currDownloadLength - 1; // 从已下载长度的前一个字节续传
				}
				
				URL url = new URL(appInfo.pdfPath);
				conn = (HttpURLConnection)url.openConnection();
				conn.setReadTimeout(5000);
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Range", "bytes=" + currTotalLength + "-"); // 这个是设定 请求文件的 范围值（从续传位置到文件末尾）
				
				int responseCode = conn.getResponseCode();
				
				// A full (200) reply is written from the file start, a partial (206) one from currTotalLength.
				if(responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
					if (responseCode == HttpURLConnection.HTTP_OK) {
						// A 200 means the server ignored Range and is sending the whole file, so
						// writing restarts at offset 0.
						currTotalLength = 0;
					}
					int totalLength = conn.getContentLength();
					// For example, resuming at 999 with a 206 Content-Length of 4001 reports 5000.
					if (totalLength > 0) {
						totalLength += currTotalLength; // A 206 length covers only the remaining bytes; count the whole file.
					}
					downloadListener.onStart(totalLength); // 在下载 开始的时候回调 一次去更新监听 中的数据（即 开始下载的状态）
					
					is = conn.getInputStream();
					// Mode "rw" does not truncate the file, so bytes from an earlier attempt stay
					// until they are overwritten.
					raf = new RandomAccessFile(file, "rw");
					raf.seek(currTotalLength);
					
					int len = 0;
					byte[] buffer = new byte[1024*4];
					// The flag is checked before each read, so a stop takes effect after at most
					// one more 4096-byte chunk. A read stalled past the 5000 ms timeout throws
					// instead and ends in onFailed.
					while(isRunning &&  ((len = is.read(buffer)) != -1)) {
						raf.write(buffer, 0, len);
						currTotalLength += len;
						downloadListener.onProgress(totalLength, currTotalLength); // 实时修改监听器中的 值 如进度等
					}
					
					// The loop ends either by end of stream with isRunning still true, giving
					// success, or by a stop, giving pause.
					if(isRunning) {
						downloadListener.onSuccess(); // 下载完成后，回调下载完成的状态
					} else {
						downloadListener.onPause(totalLength, currTotalLength); // 暂停回调
					}
					
				} else {
					// Any other status, such as 404 or 416, is reported as a failure with the
					// resume offset.
					downloadListener.onFailed(currTotalLength);
				}
			} catch (MalformedURLException e) {
				// Bad URLs and I/O errors, including a connection dropped mid-read, report
				// onFailed with the bytes counted so far.
				downloadListener.onFailed(currTotalLength);
				e.printStackTrace();
				
			} catch (IOException e) {
				downloadListener.onFailed(currTotalLength);
				e.printStackTrace();
				
			} finally {
				// Runs on every path, so the stream and file are closed even when an exception
				// left the loop.
				isRunning = false;
				try {
					if (is != null) is.close();
					if (raf != null) raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * 停止 下载方法，修改 isRunning的值使下载循环退出
		 */
		public void stopDownload() {
			isRunning = false;
		}
		
	}
	
	/**
	 * 网络下载监听器
	 *
	 */
	private interface NetDownloadListener{
		void onSuccess();
		void onStart(int totalLength);
		void onProgress(int totalLength, int currLength);
		void onPause(int totalLength, int currLength);
		void onFailed(int currLength);
	}
}
