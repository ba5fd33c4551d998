/*
 * Drives a single Android list of downloaded and downloading items, where formats 0 and 2 are
 * videos and format 1 is a PDF. Each row shows a thumbnail, title, size, a progress bar, a
 * pause/continue toggle and a delete button. getView reads the row's state from the DownloadInfo
 * status codes. It links live progress to the row, through the video item's listener or through a
 * running PdfDownloader task. One shared click listener reads the row position from the clicked
 * view's tag and then pauses or resumes the download, deletes it, or opens a finished item after a
 * permission check. Thumbnails are cached in a map keyed by position, so every change that shifts
 * positions clears it.
 */
package com.torrabex.app.mlc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import bokecc.download.MyDownLoadService;
import bokecc.model.DownloadInfo;
import bokecc.play.MediaPlayActivity;

import com.bokecc.sdk.mobile.download.Downloader;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.listener.DownLoadChangeListener;
import com.torrabex.app.mlc.listener.MyDownLoadListener;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendCourseFreeOpen;
import com.torrabex.app.mlc.remote.response.ResultCourseDetail;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.sc.db.PdfDb;
import com.torrabex.app.sc.model.PdfInfo;
import com.torrabex.app.sc.pdf.download.DownloadStateImplListener;
import com.torrabex.app.sc.pdf.download.DownloadTask;
import com.torrabex.app.sc.pdf.download.PdfDownloader;
import com.torrabex.app.sc.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ebookdroid.ui.viewer.ViewerActivity;

public class SettingDownLoadAdapter extends BaseAdapter {

	private final Context mContext;
	private final LayoutInflater inflater;
	private final ArrayList<DownloadInfo> datas;
	private BitmapUtils bitmapUtils;
	/**
	 * Stays null until setBinder is called; while it is null, deleting a video removes only the
	 * row and never reaches the download service.
	 */
	private MyDownLoadService.DownLoadBinder binder;
	/**
	 * Delete mode; while true, every row shows its delete icon and text.
	 */
	private boolean isDel = false;
	/**
	 * Decoded thumbnails keyed by list position; a key is only valid while rows keep their
	 * positions, which is why adding or removing rows clears it.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Bitmap> bgs = new HashMap<Integer, Bitmap>();

	public SettingDownLoadAdapter(Context context,
			ArrayList<DownloadInfo> datas) {
		this.mContext = context;
		this.datas = datas;
		inflater = LayoutInflater.from(mContext);
		bitmapUtils = new BitmapUtils(context);
		// With BitmapUtils' memory cache disabled, rows that are bound again get their decoded
		// thumbnail from bgs rather than from BitmapUtils.
		bitmapUtils.configThreadPoolSize(5);
		bitmapUtils.configMemoryCacheEnabled(false);
	}

	/**
	 * In-progress PDFs go to the front and finished ones to the end: [v1, v2] plus downloading
	 * [p1] and downloaded [p2] gives [p1, v1, v2, p2]; null or empty lists add nothing.
	 */
	public void addPdfDownloadInfo(List<DownloadInfo> pdfDownloadingInfo,
			List<DownloadInfo> pdfDownloadedInfo) {
		if (pdfDownloadingInfo != null && !pdfDownloadingInfo.isEmpty()) {
			datas.addAll(0, pdfDownloadingInfo);
		}
		if (pdfDownloadedInfo != null && !pdfDownloadedInfo.isEmpty()) {
			datas.addAll(pdfDownloadedInfo);
		}
		// The insert at the front moved every existing row, so cached thumbnails would land on the
		// wrong rows.
		bgs.clear();
		notifyDataSetChanged();
	}

	/**
	 * Sets the status of the first PDF row whose chapter id matches and redraws; if no row
	 * matches, nothing changes and nothing is redrawn.
	 */
	public void refreshDownloadInfo(String pdfId, int state) {
		for (DownloadInfo info : datas) {
			if (info.getFormat() == 1 && info.getChapterid().equals(pdfId)) {
				info.setStatus(state);
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids are not stable across inserts and deletes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DownloadInfo info = datas.get(position);
		ViewHodler hodler;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.setting_download_item, null);
			hodler = new ViewHodler();
			hodler.itemBg = (ImageView) convertView.findViewById(R.id.item_bg);
			hodler.itemTitel = (TextView) convertView.findViewById(R.id.item_title);
			hodler.itemSize = (TextView) convertView.findViewById(R.id.item_size);
			hodler.itemCheck = (LinearLayout) convertView.findViewById(R.id.item_check);
			hodler.itemProgress = (ProgressBar) convertView.findViewById(R.id.item_progress);
			hodler.itemDel = (ImageView) convertView.findViewById(R.id.item_del);
			// The two text labels are looked up by string tag, not by id, so the layout must carry
			// these tags.
			hodler.itemDelText = (TextView) convertView.findViewWithTag("item_del_text");
			hodler.itemCheckImg = (ImageView) convertView.findViewById(R.id.item_check_img);
			hodler.itemCheckText = (TextView) convertView.findViewWithTag("item_check_text");
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// Recycled views carry an old position, so the tag is reset on every bind; the click
		// listener reads it back to find the row.
		hodler.itemDel.setTag(position);
		// Records which item the holder shows now; async callbacks compare against this reference
		// and drop updates meant for an earlier item.
		hodler.info = info;
		// A PDF task updates only a bar tagged with its own chapter, so a recycled bar stays out.
		hodler.itemProgress.setTag(info.getChapterid());
		if (isDel) {
			hodler.itemDel.setVisibility(View.VISIBLE);
			hodler.itemDelText.setVisibility(View.VISIBLE);
			hodler.itemDel.setOnClickListener(onClickListener);
		} else {
			hodler.itemDel.setVisibility(View.INVISIBLE);
			hodler.itemDelText.setVisibility(View.INVISIBLE);
		}
		hodler.itemTitel.setText(info.getTitle());
		// formats 0 and 2 are videos, format 1 is a pdf
		if (!(info.getFormat() == 0 || info.getFormat() == 2)) {
			if (info.getFormat() == 1) {
				if (info.getStatus() == 1) {
					hodler.itemProgress.setVisibility(View.GONE);
				} else {
					hodler.itemProgress.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (info.getStatus() == 400) {
				hodler.itemProgress.setVisibility(View.GONE);
			} else {
				hodler.itemProgress.setVisibility(View.VISIBLE);
				hodler.itemProgress.setProgress((int) info.getProgress());
			}
		}
		MyDownLoadListener downloadlistener = info.getDownloadListener();
		// The change listener is set again on every bind, so it follows the holder now showing
		// this item.
		if (downloadlistener != null) {
			downloadlistener.setChangeListener(new DownLoadChangeListener(
					mContext, hodler) {
				@Override
				public void change(int progress, long totalLength) {
					// The listener of an item that has scrolled away may still fire; once the
					// holder shows another item, the update is dropped.
					if (viewholder.info != info) {
						return;
					}
					viewholder.itemProgress.setProgress(progress);
					// Reaching 100 gives the row the same look as a finished item: no toggle and
					// no bar.
					if (progress == 100) {
						viewholder.itemCheckImg.setVisibility(View.GONE);
						viewholder.itemCheckText.setVisibility(View.GONE);
						viewholder.itemProgress.setVisibility(View.GONE);
					}
					// getView blanks the size of every unfinished row, so the first progress
					// callback after a bind fills in the total length once.
					if (TextUtils.isEmpty(viewholder.itemSize.getText())) {
						viewholder.itemSize.setText(Util.getDataSize(totalLength));
					}
				}
			});
		}
		// Reset before the branches below, because a recycled view may have these set to GONE from
		// a finished item.
		hodler.itemCheckImg.setVisibility(View.VISIBLE);
		hodler.itemCheckText.setVisibility(View.VISIBLE);
		if (!(info.getFormat() == 0 || info.getFormat() == 2)) {
			if (info.getFormat() == 1) {
				// PDF status 0 means downloading (shows pause), 1 means finished (no toggle), and
				// any other status shows continue; for videos the same roles are held by 200, 400
				// and everything else.
				if (info.getStatus() == 0) {
					hodler.itemCheckImg.setImageResource(R.drawable.setting_download_check_button_check);
					hodler.itemCheckText.setText("暂停");
					DownloadTask task = PdfDownloader.getInstance().getTaskById(
							info.getChapterid());
					if (task != null) {
						// The task receives this bar and updates it while the bar's tag still
						// holds this chapter id.
						task.setProgressBar(hodler.itemProgress);
					}
				} else if (info.getStatus() == 1) {
					hodler.itemCheckImg.setVisibility(View.GONE);
					hodler.itemCheckText.setVisibility(View.GONE);
				} else {
					hodler.itemCheckImg.setImageResource(R.drawable.setting_download_check_button_uncheck);
					hodler.itemCheckText.setText("继续");
				}
			}

		} else {
			if (info.getStatus() == 200) {
				hodler.itemCheckImg.setImageResource(R.drawable.setting_download_check_button_check);
				hodler.itemCheckText.setText("暂停");

			} else if (info.getStatus() == 400) {
				hodler.itemCheckImg.setVisibility(View.GONE);
				hodler.itemCheckText.setVisibility(View.GONE);
			} else {
				hodler.itemCheckImg.setImageResource(R.drawable.setting_download_check_button_uncheck);
				hodler.itemCheckText.setText("继续");
			}
		}

		hodler.itemCheck.setTag(position);
		hodler.itemCheck.setOnClickListener(onClickListener);
		// A thumbnail cached for this position is used directly; otherwise an async load starts
		// and its callback checks that the holder still shows this item.
		if (bgs.get(position) != null) {
			hodler.itemBg.setImageBitmap(bgs.get(position));
		} else {
			bitmapUtils.display(hodler.itemBg, info.getThumbUrl(),
					new CustomBitmapLoadCallBack(position, hodler));
		}
		hodler.itemBg.setTag(position);
		hodler.itemBg.setOnClickListener(onClickListener);
		// Only status 400 rows show their stored file size; all others start blank so the change
		// listener can fill it.
		if (info.getStatus() == 400) {
			hodler.itemSize.setText(info.getFileSize(mContext));
		} else {
			hodler.itemSize.setText("");
		}
		return convertView;
	}

	/**
	 * Writes into the holder captured when the load was requested, if it still shows the same item.
	 * Only successful loads are cached; loading and failure show the default icon.
	 */
	class CustomBitmapLoadCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {

		ViewHodler hodler;
		int position;
		DownloadInfo info;

		public CustomBitmapLoadCallBack(int positon, ViewHodler hodler) {
			this.hodler = hodler;
			this.position = positon;
			// Captured at construction, so the callback has to be created after getView has
			// assigned holder.info for this bind.
			this.info = hodler.info;
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			if (hodler.info != info) {
				return;
			}
			super.onLoadCompleted(container, uri, bitmap, config, from);
			hodler.itemBg.setImageBitmap(bitmap);
			// Caches only if the position still holds the same item: after a delete, position 3
			// may hold another item, and caching there would show the wrong thumbnail.
			if (position < datas.size() && datas.get(position) == info) {
				bgs.put(position, bitmap);
			}
		}

		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable drawable) {
			super.onLoadFailed(container, uri, drawable);
			hodler.itemBg
					.setImageResource(R.drawable.icon_default_img_small);
		}

		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
			super.onLoading(container, uri, config, total, current);
			hodler.itemBg
					.setImageResource(R.drawable.icon_default_img_small);
		}
	}

	public class ViewHodler {
		ImageView itemBg;
		TextView itemTitel;
		TextView itemSize;
		LinearLayout itemCheck;
		ProgressBar itemProgress;
		ImageView itemDel;
		TextView itemDelText;
		ImageView itemCheckImg;
		TextView itemCheckText;
		/**
		 * The item currently bound to this holder; the stale-update checks compare against it.
		 */
		DownloadInfo info;
	}

	/**
	 * Sent after a stopped PDF is restarted, carrying the PDF id and its new download state.
	 */
	private void sendBroadcast(String pdfId, int state) {
		Intent intent = new Intent();
		intent.setAction("DOWNLOAD_STATE_ACTION");
		intent.putExtra("pdfId", pdfId);
		intent.putExtra("status", state);
		mContext.sendBroadcast(intent);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every clickable view gets an Integer position tag in getView, read back here through
			// its string form.
			int positon = Integer.valueOf(String.valueOf(v.getTag()));
			switch (v.getId()) {
			case R.id.item_check:
				// PDF status 0 stops the task and status 2 restarts it; other PDF statuses ignore
				// the tap. The row's status is not changed here, only through refreshDownloadInfo.
				DownloadInfo pdfInfo = datas.get(positon);
				if (!(pdfInfo.getFormat() == 0 || pdfInfo.getFormat() == 2)) {
					if (pdfInfo.getFormat() == 1) {
						int status = pdfInfo.getStatus();
						if (status == 0) {
							PdfDownloader pdfDownloader = PdfDownloader.getInstance();
							pdfDownloader.stopTaskById(pdfInfo.getChapterid());
						} else if (status == 2) {
							// restart a stopped pdf download from the beginning
							PdfInfo info = new PdfInfo();
							info.pdfId = pdfInfo.getChapterid();
							info.pdfName = pdfInfo.getTitle();
							info.pdfPath = pdfInfo.getFileUrl();
							info.iconPath = pdfInfo.getThumbUrl();
							info.currDownloadLength = 0;
							info.downloadState = 0;
							PdfDownloader pdfDownloader = PdfDownloader.getInstance();
							// The stored state is set to 0 (downloading) before the new task
							// starts, with the download length reset to 0.
							PdfDb.getPdfDb(mContext).modifyAppState(info.pdfId,
									info.downloadState);
							DownloadStateImplListener l = new DownloadStateImplListener(mContext,
									info.pdfId, info.pdfName);
							// Same path that the delete and open branches build from the chapter
							// id.
							File temp = new File(FileUtil.getExternalFilePath(), info.pdfId
									+ ".pdf");
							DownloadTask task = new DownloadTask(mContext, info, temp, l);
							pdfDownloader.startTask(task);
							sendBroadcast(info.pdfId, info.downloadState);
						}

					}
				} else {
					// Video rows without a Downloader ignore the tap. Status 200 pauses and
					// becomes 300. Any other status becomes 200, then resumes from 300, resets
					// and starts from 100, or starts fresh. The status is set and the list redrawn before the
					// downloader call.
					Downloader downloader = pdfInfo.getDownloader();
					if (downloader != null) {
						if (pdfInfo.getStatus() == 200) {
							pdfInfo.setStatus(300);
							notifyDataSetChanged();
							if (downloader != null) {
								downloader.pause();
							}
						} else {
							int status = pdfInfo.getStatus();
							pdfInfo.setStatus(200);
							notifyDataSetChanged();
							if (status == 300) {
								pdfInfo.getDownloader().resume();
							} else if (status == 100) {
								pdfInfo.getDownloader().reset();
								pdfInfo.getDownloader().start();
							} else {
								pdfInfo.getDownloader().start();
							}
						}
					}
				}

				break;
			case R.id.item_del:
				// The row is removed first; every later row moves up one place, so the
				// position-keyed thumbnails are dropped.
				DownloadInfo info = datas.remove(positon);
				bgs.clear();
				if (!(info.getFormat() == 0 || info.getFormat() == 2)) {
					if (info.getFormat() == 1) {
						// A PDF deletion clears its database record, its file and any running task
						// for that chapter.
						PdfDb.getPdfDb(mContext).deleteAppInfo(
								info.getChapterid());
						File file = new File(FileUtil.getExternalFilePath()
								+ "/" + info.getChapterid() + ".pdf");
						file.delete();
						PdfDownloader pdfDownloader = PdfDownloader.getInstance();
						pdfDownloader.cancelTaskById(info.getChapterid());
					}
				} else {
					// A video is cancelled in the service by the item's key, but only if a binder
					// has been set.
					if (binder != null) {
						binder.cancelDownloader(info.getKeyByInfo());
					}
				}
				notifyDataSetChanged();
				break;
			case R.id.item_bg:
				// Only finished items open: a PDF needs status 1 and a video needs status 400;
				// otherwise a toast is shown and the click ends. Formats outside 0 to 2 pass with
				// an empty path, and startPlay then opens nothing.
				DownloadInfo pinfo = datas.get(positon);
				if (!(pinfo.getFormat() == 0 || pinfo.getFormat() == 2)) {
					if (pinfo.getFormat() == 1) {
						if (pinfo.getStatus() == 1) {
						} else {
							Util.showToast(mContext, R.string.download_pdf_no_finish);
							return;
						}
					}
				} else {
					int stats = pinfo.getStatus();
					if (stats != 400) {
						Util.showToast(mContext, R.string.download_no_finish);
						return;
					}
				}
				String filePath = "";
				if (!(pinfo.getFormat() == 0 || pinfo.getFormat() == 2)) {
					if (pinfo.getFormat() == 1) {
						filePath = FileUtil.getExternalFilePath() + "/"
								+ pinfo.getChapterid() + ".pdf";
					}
				} else {
					// A video's path comes from the item and is passed to the player as its video
					// id.
					filePath = pinfo.getFilePath(mContext);
				}
				checkUser(pinfo.getChapterid(), filePath, pinfo.getTitle(),
						pinfo.getFormat());
				break;
			default:
				break;
			}

		}
	};

	public boolean isDel() {
		return isDel;
	}

	/**
	 * Redraws at once so that every visible row shows or hides its delete controls.
	 */
	public void setDel(boolean isDel) {
		this.isDel = isDel;
		notifyDataSetChanged();
	}

	/**
	 * With an active service, play starts at once. Otherwise a status check runs, whose errors are
	 * only logged, and the free-course list is requested. Play starts only if this chapter id is
	 * among the returned rows; a null response does nothing.
	 */
	private void checkUser(final String chapterid, final String path,
			final String title, final int format) {
		boolean isServiceEff = LocalStore.getInstance().isServiceEff();
		if (isServiceEff) {
			startPlay(path, title, chapterid, format);
		} else {
			try {
				// This check does not change the decision already taken in this call; the
				// free-course request below still runs.
				LocalStore.getInstance().checkLoginUserServiceStatus(mContext);
			} catch (Exception e) {
				ZttUtils.println("SettingDownLoadAdapter.checkUser ERROR:"
						+ e.getLocalizedMessage());
			}

			// without an active service, play only if the chapter is among the free courses
			SendCourseFreeOpen send = new SendCourseFreeOpen();
			send.setToken(LocalStore.getInstance()
					.getUserInfo(mContext).token);

			XUtilsCallBackListener l = new XUtilsCallBackListener(send.action) {

				@Override
				public void refreshUI(Object object) {
					if (object != null) {
						// This local variable hides the adapter's datas field inside the callback.
						ResultCourseDetail datas = (ResultCourseDetail) object;
						boolean isCanplay = false;
						for (int i = 0; i < datas.rows.size(); i++) {
							String id = datas.rows.get(i).chapterid;
							if (id.equals(chapterid)) {
								isCanplay = true;
								break;
							}
						}
						if (isCanplay) {
							startPlay(path, title, chapterid, format);
						} else {
							Util.showToast(mContext, "没有播放该课程的权限");
						}
					}
				}
			};
			XUtilsHttpUtil.doPostHttpRequest(mContext, send, l);
		}
	}

	/**
	 * Videos open the player in local mode; PDFs open the file URI in the PDF viewer with
	 * CLEAR_TOP. Any other format does nothing.
	 */
	private void startPlay(String path, String title, String chapterid,
			int format) {
		if (format == 0 || format == 2) {
			Intent intent = new Intent(mContext, MediaPlayActivity.class);

			intent.putExtra("videoId", path);
			intent.putExtra("isLocalPlay", true);
			intent.putExtra("video_title", title);
			intent.putExtra("chapterid", chapterid);
			intent.putExtra("video_speed_progress", true);
			intent.putExtra("format", format);
			mContext.startActivity(intent);
		} else if (format == 1) {
			Uri pdfuri = Uri.fromFile(new File(path));
			Intent intent = new Intent(Intent.ACTION_VIEW, pdfuri);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("pdfFileName", title);
			intent.putExtra("chapterId", chapterid);
			intent.setClass(mContext, ViewerActivity.class);
			mContext.startActivity(intent);
		}
	}

	public MyDownLoadService.DownLoadBinder getBinder() {
		return binder;
	}

	/**
	 * Must be set before video deletions can cancel the service's downloader.
	 */
	public void setBinder(MyDownLoadService.DownLoadBinder binder) {
		this.binder = binder;
	}

}
