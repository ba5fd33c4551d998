/*
 * Queues a course video or PDF for download from an activity. For video, downLoad asks
 * ZttDownloader for the available definitions while a cancelable waiting dialog shows. The
 * definition listener forwards the result to handler, which builds a choice list; once the user
 * picks an entry, it registers a DownloadInfo with the MyDownLoadService binder and posts runnable
 * to report the download to the server. startBind must have connected before getDownloadInfos or a
 * definition choice uses binder. PDFs bypass the service and go straight to PdfDownloader and
 * PdfDb.
 */
package bokecc.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import bokecc.model.DownloadInfo;

import com.bokecc.sdk.mobile.download.OnProcessDefinitionListener;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.torrabex.app.mlc.listener.DialogListListener;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendCourseDownAdd;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.ToastUtil;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.sc.db.PdfDb;
import com.torrabex.app.sc.model.PdfInfo;
import com.torrabex.app.sc.pdf.download.DownloadStateImplListener;
import com.torrabex.app.sc.pdf.download.DownloadTask;
import com.torrabex.app.sc.pdf.download.PdfDownloader;
import com.torrabex.app.sc.util.FileUtil;
import com.torrabex.video.ZttDownloader;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DownLoadManager {
	/**
	 * Set only in onServiceConnected, so it stays null until the service has bound after
	 * startBind.
	 */
	private MyDownLoadService.DownLoadBinder binder;
	private Activity activity;
	private Intent service;
	private ZttDownloader downloader;
	private AlertDialog alert;
	AlertDialog definitionDialog;
	/**
	 * Class from the latest downLoad call; the definition choice and runnable read it later, after
	 * the asynchronous definition lookup.
	 */
	private ClassInfo info;
	private HashMap<Integer, String> definitionMap;
	/**
	 * Definition keys in the same order as the labels shown in the list, so a list position maps
	 * back to its key.
	 */
	private int[] definitionMapKeys;
	final String POPUP_DIALOG_MESSAGE = "dialogMessage";
	final String GET_DEFINITION_ERROR = "getDefinitionError";
	/**
	 * Retry delay for runnable in minutes; it rises from 1 to 4 across failures and returns to 1
	 * on success or after the last retry.
	 */
	private int timeDiff = 1;
	public static final int DIFF = 60 * 1000;

	public DownLoadManager(Activity activity) {
		this.activity = activity;
		service = new Intent(activity, MyDownLoadService.class);
	}

	/**
	 * Captures the binder when the service connects; a disconnect only logs and leaves the earlier
	 * binder in the field.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i("service disconnected", "" + name);
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (MyDownLoadService.DownLoadBinder) service;
		}
	};

	public void startBind() {
		activity.bindService(service, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	public HashMap<String, DownloadInfo> getDownloadInfos() {
		return binder.getDownLoads();
	}

	/**
	 * Starts the definition lookup and shows a waiting dialog; any dismissal of that dialog
	 * cancels the downloader, including the dismissal handler performs when a result arrives.
	 */
	public void downLoad(ClassInfo info) {
		this.info = info;
		downloader = new ZttDownloader(info.ccid, "YOUR_CC_USER_ID",
				"YOUR_CC_API_KEY");
		downloader.setFormat(info.format);
		downloader.setOnProcessDefinitionListener(onProcessDefinitionListener);
		// The result comes back asynchronously through onProcessDefinitionListener, not as a
		// return value.
		downloader.getDefinitionMap();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("正在获取清晰度...").setCancelable(true);
		alert = builder.create();
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				downloader.cancel();
			}
		});
		alert.show();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String message = (String) msg.obj;
			// The waiting dialog closes for both the success message and the error message.
			alert.dismiss();
			if (message.equals(POPUP_DIALOG_MESSAGE)) {
				// Fills two parallel arrays in one pass over the map, so label i and
				// definitionMapKeys[i] always describe the same definition.
				String[] definitionMapValues = new String[definitionMap.size()];
				definitionMapKeys = new int[definitionMap.size()];
				Set<Map.Entry<Integer, String>> set = definitionMap.entrySet();
				int i = 0;
				for (Iterator<Map.Entry<Integer, String>> iterator = set
						.iterator(); iterator.hasNext();) {
					Map.Entry<Integer, String> entry = iterator.next();
					definitionMapKeys[i] = entry.getKey();
					definitionMapValues[i] = entry.getValue();
					// Labels containing certain quality words get a suffix; a label matching both
					// words gets both suffixes, in this order.
					if (definitionMapValues[i].contains("高清")) {
						definitionMapValues[i] += "（大）";
					}
					if (definitionMapValues[i].contains("清晰")) {
						definitionMapValues[i] += "（小）";
					}
					i++;
				}
				DialogListListener listener = new DialogListListener() {

					@Override
					public void slelect(int position) {
						// position indexes the label array given to the dialog, which shares its
						// order with definitionMapKeys.
						int definition = definitionMapKeys[position];
						DownloadInfo info = new DownloadInfo(
								DownLoadManager.this.activity);
						info.setDefinition(definition);
						info.setVideoId(DownLoadManager.this.info.ccid);
						// The duplicate check uses the key built from this info, which at this
						// point holds only the definition and the video id.
						boolean hasDownload = binder.hasDownload(info
								.getKeyByInfo());
						if (hasDownload)
							Util.showToast(activity, "视频已存在");
						else {
							info.setChapterid(DownLoadManager.this.info.chapterid);
							info.setTitle(DownLoadManager.this.info.title);
							info.setCreateTime(new Date());
							info.setStatus(100);
							info.setThumbUrl(DownLoadManager.this.info.picurl);
							info.setFormat(DownLoadManager.this.info.format);
							boolean isDownload = binder.addDownloader(info);
							if (isDownload) {
								// The server is told about the download only when the service
								// accepted it.
								handler.post(runnable);
								Toast.makeText(activity, "视频已加入下载队列",
										Toast.LENGTH_SHORT).show();

							} else {
								Toast.makeText(activity, "下载视频失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				};
				DialogUtil dialogUtil = new DialogUtil(activity);
				dialogUtil.showDownLoadDefinitionDialog(definitionMapValues,
						listener);

			}
			if (message.equals(GET_DEFINITION_ERROR)) {
				Toast.makeText(activity, "网络异常，请重试", Toast.LENGTH_LONG).show();
			}
			super.handleMessage(msg);
		}
	};
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Pins the class being reported, because info may be replaced by a later downLoad
			// before a delayed retry runs.
			final ClassInfo reported = info;
			SendCourseDownAdd send = new SendCourseDownAdd();
			send.setToken(LocalStore.getInstance().getUserInfo(activity).token);
			send.setChapterid(reported.chapterid);
			XUtilsCallBackListener listener = new XUtilsCallBackListener(
					send.action) {

				@Override
				public void refreshUI(Object object) {
					timeDiff = 1;
				}

				@Override
				public void doFaild(int resCode) {
					// Worked delays: consecutive failures 1 to 4 schedule retries after 1, 2, 3
					// and 4 minutes; a fifth failure resets timeDiff to 1 and schedules nothing.
					if (timeDiff < 5) {
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								// Swaps the pinned class into info only for the duration of
								// runnable.run, which reads info at its start, then restores
								// whatever is current.
								ClassInfo current = info;
								info = reported;
								runnable.run();
								info = current;
							}
						}, timeDiff
								* 60 * 1000);
						timeDiff++;
					} else {
						timeDiff = 1;
					}
				}
			};
			listener.setShowDialog(false);
			listener.setShowToast(false);
			XUtilsHttpUtil.doPostHttpRequest(activity, send, listener);
		}
	};
	/**
	 * Called by the downloader after getDefinitionMap; it posts to handler instead of touching
	 * dialogs directly.
	 */
	private OnProcessDefinitionListener onProcessDefinitionListener = new OnProcessDefinitionListener() {

		@Override
		public void onProcessDefinition(HashMap<Integer, String> definitionMap) {
			DownLoadManager.this.definitionMap = definitionMap;
			if (DownLoadManager.this.definitionMap != null) {
				Message msg = new Message();
				msg.obj = POPUP_DIALOG_MESSAGE;
				handler.sendMessage(msg);
			} else {
				Log.e("get definition error", "视频清晰度获取失败");
			}
		}

		@Override
		public void onProcessException(DreamwinException e) {
			Log.i("get definition exception", e.getErrorCode().Value() + " : "
					+ info.ccid);
			Message msg = new Message();
			msg.obj = GET_DEFINITION_ERROR;
			handler.sendMessage(msg);
		}

	};

	/**
	 * 下载PDF
	 * 
	 * @param downInfo
	 */
	public void downloadPdf(ClassInfo downInfo) {
		// Checks for an in-memory task first and then for a stored PdfDb record, both keyed by
		// chapterid; either match stops with the already-exists toast.
		PdfDownloader task = PdfDownloader.getInstance();
		DownloadTask downloadTask = task.getTaskById(downInfo.chapterid);
		PdfDb db = PdfDb.getPdfDb(activity);
		if (downloadTask != null) {
			ToastUtil.showShort(activity, "PDF已存在");
		} else {
			PdfInfo localInfo = db.obtainAppById(downInfo.chapterid);
			if (localInfo != null) {
				ToastUtil.showShort(activity, "PDF已存在");
			} else {
				PdfInfo info = new PdfInfo();
				info.pdfId = downInfo.chapterid;
				info.pdfName = downInfo.title;
				info.pdfPath = downInfo.docurl;
				info.iconPath = downInfo.picurl;
				info.currDownloadLength = 0;
				info.downloadState = 0;
				ToastUtil.showShort(activity, "PDF已加入下载队列");
				// 记录到数据库
				db.addApp(info);
				// The record is stored before the task starts, so a later call with the same
				// chapterid finds it in PdfDb even after the task is gone.
				DownloadStateImplListener listener = new DownloadStateImplListener(
						activity, info.pdfId, info.pdfName);
				// The target file is named after the chapter id under FileUtil's external path;
				// for example, chapter 42 becomes 42.pdf.
				DownloadTask downTask = new DownloadTask(activity, info,
						new File(FileUtil.getExternalFilePath(), info.pdfId
								+ ".pdf"), listener);
				task.startTask(downTask);
			}
		}
	}

	/**
	 * Pairs with startBind; Android throws IllegalArgumentException if this connection was never
	 * bound.
	 */
	public void stopBind() {
		if (serviceConnection != null) {
			activity.unbindService(serviceConnection);
		}
	}

}
