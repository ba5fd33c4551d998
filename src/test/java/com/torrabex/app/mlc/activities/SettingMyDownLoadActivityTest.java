/*
 * Drives the downloads screen against the app's backend session. PDFs are fetched through
 * DownLoadManager and tracked in PdfDb, while videos are DownloadInfo entries put straight into
 * the download service's map. setUp binds a real MyDownLoadService so that the activity and the
 * tests share one binder and one download map. The helpers open the screen only once the grid
 * shows an expected row count, and they click a row's child by building that row through the
 * adapter. Each test waits with idleUntil for the asynchronous result (database state, started
 * activity or toast) before it asserts.
 */
package com.torrabex.app.mlc.activities;

import static com.torrabex.app.BackendSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import bokecc.download.DownLoadManager;
import bokecc.download.MyDownLoadService;
import bokecc.model.DownloadInfo;
import bokecc.play.MediaPlayActivity;

import com.torrabex.app.BackendSession;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.sc.db.PdfDb;
import com.torrabex.app.sc.model.PdfInfo;
import com.torrabex.app.sc.util.FileUtil;
import com.torrabex.video.ZttDownloader;

import org.ebookdroid.ui.viewer.ViewerActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** My downloads: PDFs and videos, pause/start, delete, opening after the rights check (4151). */
@RunWith(RobolectricTestRunner.class)
public class SettingMyDownLoadActivityTest {
	private Application app;
	/**
	 * Binder of the service built in setUp. The tests add video entries to its getDownLoads() map,
	 * and the screen sees the same map because its bindService is routed to this binder.
	 */
	private MyDownLoadService.DownLoadBinder binder;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		BackendSession.login(app, "13800000002"); // Bob: no service, so only the free lessons open
		// Service level 0 is set after login, so the rights check refuses any lesson that isn't
		// free; the refusal in the PDF test depends on this.
		LocalStore.getInstance().setUserService(0);
		// The service is created through Robolectric and its binder is taken from onBind(null).
		// Registering that binder for the service's intent gives the activity's bindService this
		// same object instead of a new service.
		MyDownLoadService service = Robolectric.buildService(MyDownLoadService.class).create().get();
		binder = (MyDownLoadService.DownLoadBinder) service.onBind(null);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MyDownLoadService.class),
				new ComponentName(app, MyDownLoadService.class), binder);
	}

	/**
	 * Builds the screen with setup() and waits until the grid has an adapter with exactly rows
	 * entries. More or fewer rows keep the wait going, so the count works as a check on the list.
	 */
	private SettingMyDownLoadActivity open(final int rows) throws Exception {
		final SettingMyDownLoadActivity a = Robolectric.buildActivity(SettingMyDownLoadActivity.class).setup().get();
		idleUntil("list", new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter ad = grid(a).getAdapter();
				return ad != null && ad.getCount() == rows;
			}
		});
		return a;
	}

	private static GridView grid(Activity a) {
		return (GridView) a.findViewById(R.id.gridview);
	}

	/**
	 * Clicks the child with the given id in every row whose chapterid matches; a chapterid with no
	 * row clicks nothing and raises no error. Each row is built fresh with a null convertView, so
	 * the click reaches the listener that getView attaches, not the view that the grid displays.
	 */
	private static void click(Activity a, String chapterid, int id) {
		ListAdapter ad = grid(a).getAdapter();
		for (int i = 0; i < ad.getCount(); i++)
			if (chapterid.equals(((DownloadInfo) ad.getItem(i)).getChapterid()))
				ad.getView(i, null, grid(a)).findViewById(id).performClick();
	}

	/**
	 * Queues a PDF download with format 1 and a docurl under the session's host; the tests expect
	 * the saved file to be named chapterid.pdf.
	 */
	private void downloadPdf(Activity host, String chapterid) {
		ClassInfo doc = new ClassInfo();
		doc.chapterid = chapterid;
		doc.title = "讲义 " + chapterid;
		doc.format = 1;
		doc.docurl = BackendSession.HOST + "/files/doc/" + chapterid + ".pdf";
		new DownLoadManager(host).downloadPdf(doc);
	}

	@Test
	public void pdfsDownloadOpenAfterTheRightsCheckAndDelete() throws Exception {
		// the free PDF lesson 1012 from the course detail screen's download button
		ClassRoomDetailMediayActivity d = BackendSession.openCourseDetail();
		BackendSession.pickLesson(d, 1);
		d.findViewById(R.id.topbar_down).performClick();
		// The second PDF skips the course screen and is queued directly, so that a lesson outside
		// the free ones is on disk for the refusal below.
		downloadPdf(d, "2012");
		// Both downloads run in the background. The wait ends only when each one has a PdfDb row
		// whose downloadState is 1, the state the test then treats as downloaded.
		idleUntil("pdf downloads", new Callable<Boolean>() {
			public Boolean call() {
				PdfInfo a = PdfDb.getPdfDb(app).obtainAppById("1012"), b = PdfDb.getPdfDb(app).obtainAppById("2012");
				return a != null && a.downloadState == 1 && b != null && b.downloadState == 1;
			}
		});
		// The saved file must match the server's byte size for that path and must begin with the
		// four ASCII bytes of a PDF header, so a partial or non-PDF body fails here.
		File pdf = new File(FileUtil.getExternalFilePath(), "1012.pdf");
		assertEquals(BackendSession.size("/files/doc/1012.pdf"), pdf.length());
		byte[] head = new byte[4];
		FileInputStream in = new FileInputStream(pdf);
		in.read(head);
		in.close();
		assertEquals("%PDF", new String(head, "US-ASCII"));

		// One row for each downloaded PDF.
		final SettingMyDownLoadActivity a = open(2);
		click(a, "1012", R.id.item_bg);
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can read it
		// once the wait ends.
		idleUntil("viewer", new Callable<Boolean>() {
			public Boolean call() {
				Intent i = shadowOf(a).peekNextStartedActivity();
				return i != null && ViewerActivity.class.getName().equals(i.getComponent().getClassName());
			}
		});
		Intent viewer = shadowOf(a).getNextStartedActivity();
		// The viewer gets the local file as its data URI, and gets the title of the lesson picked
		// on the course screen as pdfFileName.
		assertEquals(pdf.getAbsolutePath(), viewer.getData().getPath());
		assertEquals("第二讲 讲义", viewer.getStringExtra("pdfFileName"));

		click(a, "2012", R.id.item_bg);
		// This account has no service, so the second PDF is refused with a toast and no activity
		// starts, which the null check confirms.
		idleUntil("refusal", new Callable<Boolean>() {
			public Boolean call() {
				return "没有播放该课程的权限".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(shadowOf(a).getNextStartedActivity());

		// In edit mode, the delete control removes the row at once: the adapter count drops before
		// the click returns, and the PdfDb row and the file on disk are gone too.
		a.findViewById(R.id.topbar_right).performClick(); // edit mode
		click(a, "2012", R.id.item_del);
		assertEquals(1, grid(a).getAdapter().getCount());
		assertNull(PdfDb.getPdfDb(app).obtainAppById("2012"));
		assertFalse(new File(FileUtil.getExternalFilePath(), "2012.pdf").exists());
	}

	@Test
	public void editTappedBeforeTheListIsThere() throws Exception {
		ActivityController<SettingMyDownLoadActivity> c = Robolectric.buildActivity(SettingMyDownLoadActivity.class);
		// The controller is driven by hand and stops before visible(), so the activity has run
		// create through resume while the grid still has no adapter.
		final SettingMyDownLoadActivity a = c.create().start().postCreate(null).resume().get();
		TextView edit = (TextView) a.findViewById(R.id.topbar_right);
		edit.performClick(); // the service has not connected yet: nothing to edit
		// The label still shows the edit text, so a tap with no list did not enter edit mode.
		assertEquals(a.getString(R.string.setting_my_download_edit), edit.getText().toString());
		// After visible() the test waits only for an adapter, not for a row count, so an empty
		// list is enough.
		c.visible();
		idleUntil("list", new Callable<Boolean>() {
			public Boolean call() {
				return grid(a).getAdapter() != null;
			}
		});
		edit.performClick();
		// Now the same tap switches the label to the completion text.
		assertEquals(a.getString(R.string.setting_my_download_compelete), edit.getText().toString());
	}

	@Test
	public void pdfPausesAndStartsAgain() throws Exception {
		// a PDF host on this machine that holds its first answer after 4 KB until the pause is pressed
		final byte[] doc = new byte[40000];
		// The 40000-byte document starts with the eight ASCII bytes of a PDF header and is zeros
		// after that.
		System.arraycopy("%PDF-1.4".getBytes("US-ASCII"), 0, doc, 0, 8);
		// Three latches set the order between the server and the test. firstChunk reports that the
		// first 4096 bytes went out, paused holds the first answer until the pause tap, and
		// rebound holds any later answer until the rows are redrawn.
		final CountDownLatch firstChunk = new CountDownLatch(1), paused = new CountDownLatch(1), rebound = new CountDownLatch(1);
		// Port 0 takes any free loopback port; the lesson's docurl is built from the port actually
		// bound.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// Every request gets status 200 with the full 40000-byte length from byte 0, and
				// any range is ignored. The restarted download therefore receives the whole
				// document again, and the final length check passes only if the file holds one
				// full copy.
				ex.sendResponseHeaders(200, doc.length);
				OutputStream out = ex.getResponseBody();
				out.write(doc, 0, 4096);
				out.flush();
				try {
					// The first request finds firstChunk at 1 and counts it down; later requests
					// find 0 and take the else branch. Each wait times out after 10 seconds and an
					// interrupt is swallowed, so the rest of the body is written either way.
					if (firstChunk.getCount() > 0) {
						firstChunk.countDown();
						paused.await(10, TimeUnit.SECONDS);
					} else {
						rebound.await(10, TimeUnit.SECONDS); // the second answer waits for the rows to be redrawn
					}
				} catch (InterruptedException e) {
				}
				out.write(doc, 4096, doc.length - 4096);
				out.close();
			}
		});
		server.start();
		try {
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			ClassInfo lesson = new ClassInfo();
			lesson.chapterid = "1012";
			lesson.title = "讲义 1012";
			lesson.format = 1;
			lesson.docurl = "http://127.0.0.1:" + server.getAddress().getPort() + "/1012.pdf";
			new DownLoadManager(host).downloadPdf(lesson);
			// Once this returns, the PDF is downloading and exactly 4096 bytes have been served.
			assertTrue(firstChunk.await(10, TimeUnit.SECONDS));
			DownloadInfo video = new DownloadInfo(app); // a waiting video: the list's other row
			video.setVideoId("1021");
			video.setFormat(2);
			video.setChapterid("1021");
			video.setStatus(100);
			// The entry goes into the binder's map under its own key, so open(2) finds the PDF row
			// and this video row.
			binder.getDownLoads().put(video.getKeyByInfo(), video);
			final SettingMyDownLoadActivity a = open(2);
			// The pause tap comes while the first answer is stalled; the server is released only
			// afterwards.
			click(a, "1012", R.id.item_check);
			paused.countDown();
			// The pause must show both in PdfDb (downloadState 2) and on the first adapter item,
			// which is the PDF's row.
			idleUntil("paused", new Callable<Boolean>() {
				public Boolean call() {
					return PdfDb.getPdfDb(app).obtainAppById("1012").downloadState == 2
							&& ((DownloadInfo) grid(a).getAdapter().getItem(0)).getStatus() == 2;
				}
			});
			File pdf = new File(FileUtil.getExternalFilePath(), "1012.pdf");
			// The file stays shorter than the document because the server never sent the rest
			// before the pause.
			assertTrue(pdf.length() < doc.length);

			// A second tap restarts the download; the first item returning to status 0 marks it as
			// running again.
			click(a, "1012", R.id.item_check);
			// the downloading PDF's row (first) is reused for the video's: it no longer shows the PDF's progress
			idleUntil("downloading again", new Callable<Boolean>() {
				public Boolean call() {
					return ((DownloadInfo) grid(a).getAdapter().getItem(0)).getStatus() == 0;
				}
			});
			// The view made for position 0 is passed as convertView for position 1, so the video
			// row recycles the PDF row's view before the second answer is released.
			View reused = grid(a).getAdapter().getView(0, null, grid(a));
			grid(a).getAdapter().getView(1, reused, grid(a));
			rebound.countDown();
			idleUntil("downloaded", new Callable<Boolean>() {
				public Boolean call() {
					return PdfDb.getPdfDb(app).obtainAppById("1012").downloadState == 1;
				}
			});
			assertEquals(doc.length, pdf.length());
			// This check runs only after the PDF has completed, so any progress update still aimed
			// at the recycled view would have moved its bar off 0.
			assertEquals(0, ((ProgressBar) reused.findViewById(R.id.item_progress)).getProgress());
		} finally {
			// Stopping the server in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void waitingVideoStartsOnTapAndOpensInThePlayer() throws Exception {
		// The video is built by hand like a queued download. A ZttDownloader for the same id and
		// format writes to the entry's file path and reports through the entry's listener, and
		// then the entry goes into the binder's map, where the screen reads it.
		final DownloadInfo info = new DownloadInfo(app);
		info.setVideoId("1021");
		info.setDefinition(0);
		info.setFormat(2);
		info.setChapterid("1021"); // free lesson
		info.setTitle("第一讲");
		info.setStatus(100);
		ZttDownloader d = new ZttDownloader("1021", "u", "k");
		d.setFormat(2);
		d.setFile(new File(info.getFilePath(app)));
		d.setDownloadListener(info.getDownloadListener());
		info.setDownloader(d);
		binder.getDownLoads().put(info.getKeyByInfo(), info);

		final SettingMyDownLoadActivity a = open(1);
		// Tapping the check control of a waiting video starts it; the row is opened only after its
		// status reaches 400.
		click(a, "1021", R.id.item_check);
		idleUntil("download", new Callable<Boolean>() {
			public Boolean call() {
				return info.getStatus() == 400;
			}
		});
		click(a, "1021", R.id.item_bg);
		idleUntil("player", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		// The player is started for local play, and its videoId extra holds the file path rather
		// than the id.
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getBooleanExtra("isLocalPlay", false));
		assertEquals(info.getFilePath(app), play.getStringExtra("videoId"));
		// The file on disk must match the server's size for the video path.
		assertEquals(BackendSession.size("/files/video/1021.mp4"), new File(info.getFilePath(app)).length());

		// with the storage gone, the row's path and size read as those of no file
		ContextWrapper noStorage = new ContextWrapper(app) {
			public File getExternalFilesDir(String type) {
				return null;
			}
		};
		assertEquals("", info.getFilePath(noStorage));
		assertEquals(Util.getDataSize(0), info.getFileSize(noStorage));
	}
}
