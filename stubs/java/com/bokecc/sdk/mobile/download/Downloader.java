// Stand-in for the CC (bokecc) video SDK's Downloader: downloads the file of a video (served as
// CCVideoServer says) over HTTP into the given file, resuming with a Range request, and reports
// status 100 wait / 200 downloading / 300 paused / 400 finished to its DownloadListener.
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class Downloader {
	private static final int WAIT = 100, DOWNLOAD = 200, PAUSE = 300, FINISH = 400;
	private File file;
	private final String videoId;
	private int definition;
	private DownloadListener listener;
	private OnProcessDefinitionListener definitionListener;
	private volatile int status = WAIT;
	private volatile Thread thread;

	/**
	 * userId and apiKey are ignored in this stub, unlike the real SDK, which uses them to reach
	 * the CC video cloud; here the file always comes from the fixed address CCVideoServer builds
	 * from the video id.
	 */
	public Downloader(File file, String videoId, String userId, String apiKey) {
		this.file = file;
		this.videoId = videoId;
	}

	public Downloader(String videoId, String userId, String apiKey) {
		this(null, videoId, userId, apiKey);
	}

	/**
	 * The definition is only stored in this stub; the real SDK downloads the definition chosen
	 * here, while this stub fetches the same single file whatever is set.
	 */
	public void setDownloadDefinition(int definition) {
		this.definition = definition;
	}

	public int getDownloadDefinition() {
		return definition;
	}

	public void setDownloadListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setOnProcessDefinitionListener(OnProcessDefinitionListener l) {
		this.definitionListener = l;
	}

	/** Reports the definitions of the video (the stand-in cloud keeps one file per video). */
	public void getDefinitionMap() {
		new Thread(new Runnable() {
			public void run() {
				OnProcessDefinitionListener l = definitionListener;
				if (l == null)
					return;
				try {
					CCVideoServer.check(videoId);
					HashMap<Integer, String> map = new HashMap<Integer, String>();
					map.put(1, "清晰");
					l.onProcessDefinition(map);
				} catch (DreamwinException e) {
					l.onProcessException(e);
				}
			}
		}).start();
	}

	public int getStatus() {
		return status;
	}

	public void start() {
		if (status == WAIT)
			run();
	}

	public void resume() {
		if (status == PAUSE)
			run();
	}

	public void pause() {
		if (status == DOWNLOAD) {
			stop(PAUSE);
			if (listener != null)
				listener.handleStatus(videoId, PAUSE);
		}
	}

	public void cancel() {
		stop(WAIT);
		if (listener != null)
			listener.handleCancel(videoId);
	}

	public void reset() {
		stop(WAIT);
	}

	private void stop(int to) {
		Thread t = thread;
		thread = null;
		status = to;
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join(10000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void setStatus(int s) {
		status = s;
		if (listener != null)
			listener.handleStatus(videoId, s);
	}

	private void run() {
		setStatus(DOWNLOAD);
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					download();
				} catch (DreamwinException e) {
					fail(e);
				} catch (IOException e) {
					fail(new DreamwinException(ErrorCode.NETWORK_ERROR, "download: " + e));
				}
			}
		});
		thread = t;
		t.start();
	}

	private void fail(DreamwinException e) {
		if (thread != Thread.currentThread())
			return;
		thread = null;
		status = PAUSE;
		if (listener != null)
			listener.handleException(e, PAUSE);
	}

	private void download() throws DreamwinException, IOException {
		if (file == null)
			throw new DreamwinException(ErrorCode.PROCESS_FAIL, "file is null");
		Thread me = Thread.currentThread();
		String url = CCVideoServer.fileUrl(videoId);
		long done = file.length();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(10000);
		c.setRequestProperty("Range", "bytes=" + done + "-");
		int code = c.getResponseCode();
		if (code == 416) { // the file is already whole
			c.disconnect();
			if (listener != null)
				listener.handleProcess(done, done, videoId);
			finish(me);
			return;
		}
		if (code != 200 && code != 206)
			throw new DreamwinException(ErrorCode.NETWORK_ERROR, "HTTP " + code);
		if (code == 200)
			done = 0;
		long total = done + c.getContentLengthLong();
		InputStream in = c.getInputStream();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			raf.setLength(done);
			raf.seek(done);
			byte[] b = new byte[16 * 1024];
			for (int n; thread == me && (n = in.read(b)) != -1;) {
				raf.write(b, 0, n);
				done += n;
				if (listener != null && thread == me)
					listener.handleProcess(done, total, videoId);
			}
		} finally {
			raf.close();
			in.close();
			c.disconnect();
		}
		if (thread == me && done < total)
			throw new IOException("connection closed at " + done + " of " + total);
		finish(me);
	}

	private void finish(Thread me) {
		if (thread != me)
			return;
		thread = null;
		setStatus(FINISH);
	}
}
