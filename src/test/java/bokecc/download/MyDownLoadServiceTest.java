/*
 * Robolectric tests for the download service, driven through its binder. Most of them queue a
 * lesson video built by lesson(), run the main looper until the item reaches status 400 with
 * progress 100, and compare the saved file's length with the length the backend reports for that
 * video. Others check that changing the stored download id swaps the download list and leaves the
 * old downloader at status 300 or 400. They also check that a list saved with DataSet is resumed
 * by a newly created service, and that the course detail screen's definition dialog queues a CC
 * download. A last test checks that a downloader paused before it starts still finishes after
 * resume.
 */
package bokecc.download;

import static com.torrabex.app.BackendSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import bokecc.model.DownloadInfo;
import bokecc.util.DataSet;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.torrabex.app.BackendSession;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.ClassRoomDetailMediayActivity;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.video.ZttDownloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/** Video downloads: the service, its binder, the downloaders, DataSet. */
@RunWith(RobolectricTestRunner.class)
public class MyDownLoadServiceTest {
	private Application app;
	private MyDownLoadService.DownLoadBinder binder;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Each test starts signed in on the backend as the same seed user.
		BackendSession.login(app, "13800000001");
		MyDownLoadService service = Robolectric.buildService(MyDownLoadService.class).create().get();
		// The intent passed to onBind is null, and the result is cast to the service's own binder
		// type.
		binder = (MyDownLoadService.DownLoadBinder) service.onBind(null);
	}

	private static Callable<Boolean> finished(final DownloadInfo info) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Status 400 alone is not enough; the progress must also reach 100.
				return info.getStatus() == 400 && info.getProgress() == 100;
			}
		};
	}

	/** A lesson's video as the download list holds it. */
	private DownloadInfo lesson(String chapterid, String title, int status) {
		// Video id and chapter id are the same string, with definition 0 and format 2; the tests
		// look such an item up as, for example, "1013-0".
		DownloadInfo info = new DownloadInfo(app);
		info.setVideoId(chapterid);
		info.setDefinition(0);
		info.setFormat(2);
		info.setChapterid(chapterid);
		info.setTitle(title);
		info.setCreateTime(new Date());
		info.setStatus(status);
		return info;
	}

	@Test
	public void directLinkVideoIsDownloadedAndKept() throws Exception {
		DownloadInfo info = lesson("1013", "第三讲 面向对象", 100);
		binder.addDownloader(info);
		idleUntil("download", finished(info));
		// The local file must be as long as the Content-Length the backend gives for a HEAD
		// request on the same path.
		assertEquals(BackendSession.size("/files/video/1013.mp4"), new File(info.getFilePath(app)).length());

		String mine = LocalStore.getInstance().getDownloadId(app);
		// After each id change the main looper is idled; the other id's list is empty, and
		// switching back restores the finished item with its status, progress and chapter id.
		LocalStore.getInstance().setDownloadId(app, "another user"); // another sign-in: its own list
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(binder.getDownLoads().isEmpty());
		LocalStore.getInstance().setDownloadId(app, mine);
		shadowOf(Looper.getMainLooper()).idle();
		DownloadInfo kept = binder.getDownLoads().get("1013-0");
		assertEquals(400, kept.getStatus());
		assertEquals(100, kept.getProgress());
		assertEquals("1013", kept.getChapterid());
	}

	@Test
	public void anotherSignInPausesTheRunningDownload() throws Exception {
		DownloadInfo info = lesson("1013", "第三讲 面向对象", 100);
		binder.addDownloader(info);
		String mine = LocalStore.getInstance().getDownloadId(app);
		LocalStore.getInstance().setDownloadId(app, "another user"); // while the video still downloads
		shadowOf(Looper.getMainLooper()).idle();
		// The original downloader is read through info; it is at 300 or 400 depending on whether
		// it finished before the switch.
		int left = info.getDownloader().getStatus();
		assertTrue("old downloader left in status " + left, left == 300 || left == 400); // paused, or done by then
		LocalStore.getInstance().setDownloadId(app, mine);
		shadowOf(Looper.getMainLooper()).idle();
		// The item is looked up again from the binder instead of reusing info, then waited on
		// until it finishes.
		DownloadInfo again = binder.getDownLoads().get("1013-0");
		idleUntil("download", finished(again));
		assertEquals(BackendSession.size("/files/video/1013.mp4"), new File(again.getFilePath(app)).length());
	}

	@Test
	public void unfinishedDownloadStartsAgainWhenTheServiceStarts() throws Exception {
		DownloadInfo info = lesson("1021", "第一讲 Activity", 200);
		HashMap<String, DownloadInfo> left = new HashMap<String, DownloadInfo>();
		left.put(info.getKeyByInfo(), info);
		// The saved item has status 200, and no addDownloader call follows; the new service must
		// load it from DataSet and finish it.
		DataSet.saveData(app, left); // as a run stopped in mid-download left it
		MyDownLoadService again = Robolectric.buildService(MyDownLoadService.class).create().get();
		DownloadInfo restored = ((MyDownLoadService.DownLoadBinder) again.onBind(null)).getDownLoads().get("1021-0");
		idleUntil("restarted download", finished(restored));
		assertEquals(BackendSession.size("/files/video/1021.mp4"), new File(restored.getFilePath(app)).length());
	}

	@Test
	public void ccVideoThroughTheDefinitionDialog() throws Exception {
		// Binding to MyDownLoadService from the activity returns this test's binder, so whatever
		// the dialog queues shows up in binder.getDownLoads().
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MyDownLoadService.class),
				new ComponentName(app, MyDownLoadService.class), binder);
		// lesson 1011 (a CC video) from the course detail screen's download button
		ClassRoomDetailMediayActivity d = BackendSession.openCourseDetail();
		BackendSession.pickLesson(d, 0);
		d.findViewById(R.id.topbar_down).performClick();
		// The dialog appears asynchronously, so the test waits until the latest dialog contains
		// the list.
		idleUntil("definitions", new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.findViewById(R.id.list) != null;
			}
		});
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		assertEquals("清晰（小）", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		// The item queued by tapping entry 0 is found under "CC1011-1".
		final DownloadInfo info = binder.getDownLoads().get("CC1011-1");
		idleUntil("download", finished(info));
		assertEquals(BackendSession.size("/files/video/CC1011.mp4"), new File(info.getFilePath(app)).length());
		assertEquals(100, info.getProgress());
	}

	@Test
	public void pausedBeforeItsUrlArrivedResumes() throws Exception {
		File file = new File(app.getCacheDir(), "1021.mp4");
		final List<Integer> statuses = new ArrayList<Integer>();
		// The downloader is built directly, with its file in the cache directory and "u" and "k"
		// passed as they stand.
		final ZttDownloader d = new ZttDownloader(file, "1021", "u", "k");
		d.setFormat(2);
		d.setDownloadListener(new DownloadListener() {
			public void handleProcess(long current, long total, String videoId) {
			}

			public void handleException(DreamwinException e, int status) {
			}

			public void handleStatus(String videoId, int status) {
				statuses.add(status);
			}

			public void handleCancel(String videoId) {
			}
		});
		// Pausing before any resume sets the status to 300 at once.
		d.pause();
		assertEquals(300, d.getStatus());
		d.resume();
		idleUntil("resumed download", new Callable<Boolean>() {
			public Boolean call() {
				return d.getStatus() == 400;
			}
		});
		assertEquals(BackendSession.size("/files/video/1021.mp4"), file.length());
		// The listener records every status it receives, and the second one must be 200.
		assertEquals(Integer.valueOf(200), statuses.get(1));
	}
}
