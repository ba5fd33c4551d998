/*
 * Receives SDK download callbacks for one DownloadInfo and keeps its progress and status saved
 * through DataSet. It forwards even progress steps to an optional DownLoadChangeListener and
 * reports a cancel, or a status of 400, to the server. Each report runs as a
 * DownloadStatusRunnable posted on the main-thread handler. If a report fails, a copy is reposted
 * after a delay that grows by one minute per failed attempt.
 */
package com.torrabex.app.mlc.listener;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import bokecc.model.DownloadInfo;
import bokecc.util.DataSet;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendCourseDownupdate;
import com.torrabex.app.mlc.util.LocalStore;

public class MyDownLoadListener implements DownloadListener {
	private Context context;
	private DownloadInfo downloadInfo;
	private int progress;
	private DownLoadChangeListener changeListener;
	private DownloadStatusRunnable runnable;
	private int timeDiff = 1;
	private Handler handler;

	public DownLoadChangeListener getChangeListener() {
		return changeListener;
	}

	public void setChangeListener(DownLoadChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public MyDownLoadListener(Context context, DownloadInfo downloadInfo) {
		super();
		this.context = context;
		this.downloadInfo = downloadInfo;
		handler = new Handler(context.getMainLooper());
	}

	@Override
	public void handleCancel(String videoId) {
		runnable = new DownloadStatusRunnable(context, downloadInfo, timeDiff,
				handler);
		runnable.setStatus(DownloadStatusRunnable.STATUS_CANCEL);
		handler.post(runnable);
	}

	@Override
	public void handleException(DreamwinException e, int status) {
		downloadInfo.setStatus(status);
		// Puts back the last known percentage, but only once some progress has been seen.
		if (progress > 0) {
			downloadInfo.setProgress(progress);
		}
	}

	@Override
	public void handleProcess(long current, long total, String videoId) {
		// Whole percentage, truncated: 512 of 2048 bytes gives 25.
		int pro = (int) ((double) current / total * 100);
		// Repeated percentages are dropped, so each value is saved and logged once.
		if (progress > 100 || pro == progress) {
			return;
		}
		progress = pro;
		Log.d("tag", "pro: " + pro);
		downloadInfo.setProgress(pro);
		DataSet.saveDownloadInfoProgress(context, downloadInfo);
		if (changeListener != null) {
			// Only even percentages reach the UI listener: 25 is saved but not shown, 26 is passed
			// on along with the total size.
			if (pro % 2 == 0) {
				changeListener.downloadChange(pro, total);
			}
		}
	}

	@Override
	public void handleStatus(String videoId, int status) {
		downloadInfo.setStatus(status);
		Log.d("tag", "status: " + status);
		DataSet.saveDownloadInfoStatus(context, downloadInfo);
		if (progress > 0) {
			downloadInfo.setProgress(progress);
		}
		if (status == 400){
			runnable = new DownloadStatusRunnable(context, downloadInfo,
					timeDiff, handler);
			runnable.setStatus(DownloadStatusRunnable.STATUS_FINISH);
			handler.post(runnable);
		}
	}

	/**
	 * 上报下载状态，失败后按递增的间隔重试
	 */
	class DownloadStatusRunnable implements Runnable {

		public final static String STATUS_FINISH = "1";
		public final static String STATUS_CANCEL = "2";

		/**
		 * One minute in milliseconds, multiplied by the attempt counter for the retry delay.
		 */
		public final static int DIFF = 1000 * 60;

		private Context context;
		private DownloadInfo info;
		private String status;
		private int timeDiff;
		private Handler handler;

		public void setStatus(String status) {
			this.status = status;
		}

		public DownloadStatusRunnable(Context context, DownloadInfo info,
				int timeDiff, Handler handler) {
			super();
			this.context = context;
			this.info = info;
			this.timeDiff = timeDiff;
			this.handler = handler;
		}

		@Override
		public void run() {

			SendCourseDownupdate send = new SendCourseDownupdate();
			send.setToken(LocalStore.getInstance().getUserInfo(context).token);
			send.setChapterid(info.getChapterid());
			send.setStatus(status);
			XUtilsCallBackListener listener = new XUtilsCallBackListener(
					send.action) {
				@Override

				public void refreshUI(Object object) {
					// A success resets only this runnable's counter; later reports start from the
					// value they are given.
					timeDiff = 1;
				}

				@Override
				public void doFaild(int resCode) {
					// The first failure raises the counter from 1 to 2, so the retry runs 120000
					// ms later; the next failure waits 3 minutes, and so on.
					timeDiff++;
					DownloadStatusRunnable retry = new DownloadStatusRunnable(context,
							info, timeDiff, handler);
					retry.setStatus(DownloadStatusRunnable.this.status);
					handler.postDelayed(retry, DIFF * timeDiff);
				}
			};
			// Runs in the background, so failures raise no dialog or toast and only drive the
			// retry.
			listener.setShowDialog(false);
			listener.setShowToast(false);
			XUtilsHttpUtil.doPostHttpRequest(context, send, listener);
		}

	}
}
