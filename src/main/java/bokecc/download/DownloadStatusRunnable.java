/*
 * Sends a download's status for its chapter to the server with the stored user token and retries
 * on failure. Each failure posts a fresh instance to the handler, carrying the same status and a
 * longer delay.
 */
package bokecc.download;

import android.content.Context;
import android.os.Handler;

import bokecc.model.DownloadInfo;

import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendCourseDownupdate;
import com.torrabex.app.mlc.util.LocalStore;

public class DownloadStatusRunnable implements Runnable {
	private Context context;
	private DownloadInfo info;
	/**
	 * Minutes waited before the retry that this instance will schedule on failure, after
	 * incrementing.
	 */
	private int timeDiff;
	private Handler handler;
	private String status;
	public static final int DIFF = 60 * 1000;
	public static final String STATUS_FINISH = "1";
	public static final String STATUS_CANCEL = "2";

	public DownloadStatusRunnable(Context context, DownloadInfo info,
			int timeDiff, Handler handler) {
		this.context = context;
		this.info = info;
		this.timeDiff = timeDiff;
		this.handler = handler;
	}

	/**
	 * Must be called before run; otherwise the request carries a null status.
	 */
	public void setStatus(String status) {
		this.status = status;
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
				timeDiff = 1;
			}

			@Override
			public void doFaild(int resCode) {
				// The increment comes before scheduling: with timeDiff 1, the first retry waits 2
				// minutes and the next waits 3, and nothing in this class stops the chain.
				timeDiff++;
				DownloadStatusRunnable retry = new DownloadStatusRunnable(context,
						info, timeDiff, handler);
				retry.setStatus(status);
				handler.postDelayed(retry, timeDiff * 60 * 1000);
			}
		};
		listener.setShowDialog(false);
		listener.setShowToast(false);
		XUtilsHttpUtil.doPostHttpRequest(context, send, listener);
	}

}
