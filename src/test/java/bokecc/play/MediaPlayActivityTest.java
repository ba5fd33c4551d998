/*
 * Robolectric tests for the lesson player and the course detail screen that opens it. setUp signs
 * a user in and registers ShadowMediaPlayer durations for three video URLs. play() starts
 * MediaPlayActivity with the extras it reads, and duration() waits until the duration label shows
 * a given text, which marks the video as prepared. Advancing the main looper's clock then
 * simulates watching. The tests cover the next-lesson panel and the learning time posted to the
 * backend, the error toast for an unknown video and the seek bar lock. They also cover whether the
 * detail screen starts the player or the PDF viewer, the guest limit, and CC playback with the
 * definition dialog.
 */
package bokecc.play;

import static com.torrabex.app.BackendSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torrabex.app.BackendSession;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.ClassRoomDetailMediayActivity;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.remote.response.LoginUserInfo;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.UserSharedPerferences;

import org.ebookdroid.ui.viewer.ViewerActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Playing lessons: the direct-link (12290) and CC players, learning time (4147), the next lesson. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayActivityTest {
	private Application app;
	private LoginUserInfo me;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		me = BackendSession.login(app, "13800000003");
		// Media info is keyed by the exact URL HOST/files/video/<id>.mp4; an id without an entry
		// here, such as 9999, has no registered media info.
		video("1013", 420);
		video("1021", 300);
		video("CC1011", 300);
	}

	private static void video(String id, int seconds) {
		// MediaInfo takes the duration in milliseconds and a preparation delay of 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BackendSession.HOST + "/files/video/" + id + ".mp4"),
				new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
	}

	private static ClassInfo lesson(String chapterid, String ccid, int format, int seconds) {
		ClassInfo l = new ClassInfo();
		l.chapterid = chapterid;
		l.ccid = ccid;
		l.format = format;
		l.title = "lesson " + chapterid;
		// curdurtion keeps its default unless a test sets it.
		l.durtion = seconds;
		return l;
	}

	private MediaPlayActivity play(ClassInfo l, ArrayList<ClassInfo> next) {
		Intent i = new Intent(app, MediaPlayActivity.class);
		// videoId carries the ccid and chapterid the chapter; video_speed_progress and
		// video_prostion are passed as false and 0.
		i.putExtra("videoId", l.ccid);
		i.putExtra("video_title", l.title);
		i.putExtra("chapterid", l.chapterid);
		i.putExtra("playInfo", l);
		i.putExtra("playInfoList", next);
		i.putExtra("video_speed_progress", false);
		i.putExtra("video_prostion", 0);
		return Robolectric.buildActivity(MediaPlayActivity.class, i).setup().get();
	}

	private static Callable<Boolean> duration(final MediaPlayActivity a, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) a.findViewById(R.id.videoDuration)).getText().toString());
			}
		};
	}

	@Test
	public void lessonPlaysReportsLearningTimeAndGoesOnToTheNext() throws Exception {
		ArrayList<ClassInfo> next = new ArrayList<ClassInfo>();
		next.add(lesson("1021", "1021", 2, 300));
		MediaPlayActivity a = play(lesson("1013", "1013", 2, 420), next);
		// 420 s shows as "07:00" and 300 s as "05:00".
		idleUntil("prepared", duration(a, "07:00"));
		// Advancing 421 s of looper time, one second past the 420 s length, brings up the
		// next-lesson panel naming lesson 1021.
		shadowOf(Looper.getMainLooper()).idleFor(421, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, a.findViewById(R.id.next_playerbg).getVisibility());
		assertEquals("下一节：lesson 1021", ((TextView) a.findViewById(R.id.textView1)).getText().toString());

		a.findViewById(R.id.nextbtn).performClick();
		idleUntil("next prepared", duration(a, "05:00"));
		// After 61 s in the second lesson, back must return result_time of at least 60 together
		// with the playInfo for 1021.
		shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
		a.onBackPressed();
		Intent result = shadowOf(a).getResultIntent();
		assertTrue(result.getIntExtra("result_time", 0) >= 60);
		assertEquals("1021", ((ClassInfo) result.getSerializableExtra("playInfo")).chapterid);
		// The backend's course detail row for chapter 1013 must show curdurtion 420, the full
		// length of the first lesson.
		idleUntil("learning time of the first lesson", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JSONArray rows = BackendSession.post("/m/course/detail",
						"{\"chapterid\":\"1013\",\"token\":\"" + me.token + "\"}").getJSONArray("rows");
				for (int k = 0; k < rows.size(); k++) {
					JSONObject r = rows.getJSONObject(k);
					if (r.getString("chapterid").equals("1013"))
						return r.getIntValue("curdurtion") == 420;
				}
				return false;
			}
		});
	}

	@Test
	public void aLessonTheServerHasNoVideoForEndsItsWaitWithAMessage() throws Exception {
		// The wait ends when the buffering spinner is hidden, and the latest toast must then be
		// the media_error string.
		final MediaPlayActivity a = play(lesson("9999", "9999", 2, 60), new ArrayList<ClassInfo>());
		idleUntil("error shown", new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.bufferProgressBar).getVisibility() == View.GONE;
			}
		});
		assertEquals(app.getString(R.string.media_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNextLessonLearntToTheEndMaySeek() throws Exception {
		ArrayList<ClassInfo> next = new ArrayList<ClassInfo>();
		ClassInfo learnt = lesson("1021", "1021", 2, 300);
		// Learnt to the end: curdurtion equals durtion, 300 of 300.
		learnt.curdurtion = 300;
		next.add(learnt);
		MediaPlayActivity a = play(lesson("1013", "1013", 2, 420), next);
		idleUntil("prepared", duration(a, "07:00"));
		// The seek bar is disabled for the first lesson, which has no curdurtion, and enabled
		// after moving on to the learnt one.
		assertFalse(a.findViewById(R.id.skbProgress).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(421, TimeUnit.SECONDS);

		a.findViewById(R.id.nextbtn).performClick();
		idleUntil("next prepared", duration(a, "05:00"));
		assertTrue(a.findViewById(R.id.skbProgress).isEnabled());
	}

	@Test
	public void courseDetailOpensThePlayerOrThePdfViewer() throws Exception {
		final ClassRoomDetailMediayActivity d = BackendSession.openCourseDetail();
		// Lesson 2 of course 1011's strip must start MediaPlayActivity for video 1013 in format 2;
		// lesson 1 must start ViewerActivity with the PDF URL as its data.
		BackendSession.pickLesson(d, 2);
		d.findViewById(R.id.media_play).performClick();
		Intent player = shadowOf(d).getNextStartedActivity();
		assertEquals(MediaPlayActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("1013", player.getStringExtra("videoId"));
		assertEquals(2, ((ClassInfo) player.getSerializableExtra("playInfo")).format);

		BackendSession.pickLesson(d, 1);
		d.findViewById(R.id.media_play).performClick();
		Intent viewer = shadowOf(d).getNextStartedActivity();
		assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(BackendSession.HOST + "/files/doc/1012.pdf", viewer.getDataString());
	}

	@Test
	public void guestPlaysTenLessonsThenIsAskedToLogIn() throws Exception {
		LocalStore.getInstance().logout(app);
		// isUserCanPlay is called for the nine ids "900" to "908" first; after that one more
		// lesson still starts the player, and the next pick starts nothing and shows the
		// dialog_content_login text.
		for (int i = 0; i < 9; i++)
			UserSharedPerferences.isUserCanPlay(app, "90" + i); // nine other lessons played as a guest
		ClassRoomDetailMediayActivity d = BackendSession.openCourseDetail();
		BackendSession.pickLesson(d, 2);
		d.findViewById(R.id.media_play).performClick();
		assertEquals(MediaPlayActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		BackendSession.pickLesson(d, 0);
		d.findViewById(R.id.media_play).performClick();
		assertNull(shadowOf(d).getNextStartedActivity());
		TextView tip = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_text);
		assertEquals(app.getString(R.string.dialog_content_login), tip.getText().toString());
	}

	@Test
	public void ccLessonPlaysFromTheVideoCloud() throws Exception {
		// Format 0 with ccid CC1011; once prepared, the definition button reads 清晰.
		MediaPlayActivity a = play(lesson("1011", "CC1011", 0, 300), new ArrayList<ClassInfo>());
		idleUntil("prepared", duration(a, "05:00"));
		assertEquals("清晰", ((TextView) a.findViewById(R.id.definitionBtn)).getText().toString());
	}

	@Test
	public void definitionButtonReplaysFromTheSamePlaceInTheChosenDefinition() throws Exception {
		final MediaPlayActivity a = play(lesson("1011", "CC1011", 0, 300), new ArrayList<ClassInfo>());
		idleUntil("prepared", duration(a, "05:00"));
		// Playing 61 s before switching definitions means the position label must read at least
		// "01:01" after the reload.
		shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
		a.findViewById(R.id.definitionBtn).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// One entry, as many definitions as the player reports.
		assertEquals(1, list.getCount()); // the definitions the player reports
		assertEquals("清晰", list.getItemAtPosition(0));
		list.performItemClick(null, 0, 0);
		// Choosing it shows the buffering spinner until the player has prepared again.
		assertEquals(View.VISIBLE, a.findViewById(R.id.bufferProgressBar).getVisibility());
		idleUntil("prepared again", new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.bufferProgressBar).getVisibility() == View.GONE;
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		// String comparison orders mm:ss labels correctly because both sides have the same width.
		assertTrue(((TextView) a.findViewById(R.id.playDuration)).getText().toString().compareTo("01:01") >= 0);
		assertEquals("清晰", ((TextView) a.findViewById(R.id.definitionBtn)).getText().toString());
	}
}
