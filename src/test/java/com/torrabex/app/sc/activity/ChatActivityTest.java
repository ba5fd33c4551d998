/*
 * Opens ChatActivity on a conversation with a ChatPeer account, with the app logged in and the
 * real ChatService connected. The tests read the peer's inbox of Smack packets and query
 * ChatProvider for read flags. They drive the screen through clicks, touch events,
 * onActivityResult and a local broadcast. tearDown closes the service and the peer connection made
 * in open(), so later tests find no leftover sessions.
 */
package com.torrabex.app.sc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torrabex.app.BackendSession;
import com.torrabex.app.encript.Base64;
import com.torrabex.app.mlc.R;
import com.torrabex.app.sc.ChatPeer;
import com.torrabex.app.sc.db.ChatProvider;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.service.ChatService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The chat screen sends text, an uploaded picture and voice to the peer, and plays a remote voice (Prosody, upload on 3520). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatActivityTest {
	private ChatPeer bob;
	/**
	 * Both fields are set inside open(), so tearDown can close whatever was created.
	 */
	private ChatService service;

	@After
	public void tearDown() {
		// These stay null when a test fails before open() sets them.
		if (service != null)
			service.onDestroy();
		if (bob != null)
			bob.conn.disconnect();
	}

	/**
	 * The peer signs in first, then the app logs in as the seed user, then the service starts. The
	 * chat screen is opened on the peer's zttid with chatType "1".
	 */
	private ChatActivity open() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		bob = new ChatPeer("13800000002");
		BackendSession.login(ctx, "13800000000");
		service = ChatPeer.startService();
		Intent i = new Intent(ctx, ChatActivity.class).putExtra("zttid", bob.zttid).putExtra("chatType", "1")
				.putExtra("name", "Bob").putExtra("userIcon", "");
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
		a.onWindowFocusChanged(true);
		// Runs the tasks that setup and focus posted to the paused main looper.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Counts incoming rows (from_me = 0) for one jid that have the given read flag. The flag is
	 * inserted into the selection, while the jid is bound as an argument.
	 */
	private static int incoming(int read, String jid) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				ChatProvider.CONTENT_URI, null, "from_me = 0 AND read = " + read + " AND jid = ?", new String[] { jid }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void openingTheChatMarksOnlyItsOwnMessagesRead() throws Exception {
		// unread messages from bob and from carol (another chat)
		ChatProviderDB db = new ChatProviderDB(RuntimeEnvironment.getApplication());
		// Stored message bodies are JSON whose content is Base64-encoded.
		String text = "{\"type\":\"text\",\"content\":\"" + Base64.encode("hi") + "\"}";
		// Two unread incoming rows from two different jids. The wait below succeeds only if the
		// peer's jid matches this first row.
		db.addChatMessageToDB(0, "10002@m.server.example", text, 0, System.currentTimeMillis(), "p1", "Bob", "10002@m.server.example");
		db.addChatMessageToDB(0, "10003@m.server.example", text, 0, System.currentTimeMillis(), "p2", "Carol", "10003@m.server.example");
		open();
		BackendSession.idleUntil("bob's message read", new Callable<Boolean>() {
			public Boolean call() {
				return incoming(1, bob.jid) == 1;
			}
		});
		// Opening one chat must leave the other jid's message unread.
		assertEquals(1, incoming(0, "10003@m.server.example"));
	}

	@Test
	public void recordsAndSendsVoice() throws Exception {
		ChatActivity a = open();
		// External storage is reported as mounted, so the screen has a place to write the
		// recording.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		View speak = a.findViewById(R.id.btn_press_to_speak);
		long t = android.os.SystemClock.uptimeMillis();
		// Pressing the button starts a recording whose file name the screen keeps in voiceName.
		speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// the host's recorder writes nothing: put a recording where SoundMeter was told to write
		java.lang.reflect.Field name = ChatActivity.class.getDeclaredField("voiceName");
		// The private field is read by reflection to learn where to put the file. Only an AMR
		// header is written there.
		name.setAccessible(true);
		FileOutputStream out = new FileOutputStream(new File(android.os.Environment.getExternalStorageDirectory(), (String) name.get(a)));
		out.write("#!AMR\n".getBytes("US-ASCII"));
		out.close();
		// The real sleep and the event time of t + 1100 both make the press last 1100 ms.
		Thread.sleep(1100);
		speak.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 10, 10, 0));
		// Succeeds once the peer receives a voice message whose body also mentions upload.
		BackendSession.idleUntil("voice message", new Callable<Boolean>() {
			public Boolean call() {
				for (org.jivesoftware.smack.packet.Packet p : bob.inbox)
					if (p instanceof Message && ((Message) p).getBody() != null && ((Message) p).getBody().contains("\"voice\"")
							&& ((Message) p).getBody().contains("upload"))
						return true;
				return false;
			}
		});
	}

	@Test
	public void sendsTextAndPicture() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		ChatActivity a = open();

		((EditText) a.findViewById(R.id.et_sendmessage)).setText("hello [ee_451]");
		a.findViewById(R.id.btn_send).performClick();
		// The peer must receive the text Base64-encoded, emoji code included.
		bob.await(Base64.encode("hello [ee_451]"));

		// a picture comes back from the picker: resized, uploaded, then sent with the server's url
		File img = new File(ctx.getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(img);
		// A small 64 by 48 JPEG stands in for the picked photo.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ArrayList<String> list = new ArrayList<String>();
		list.add(img.getPath());
		// Imitates the picker returning one path in imageList, with request code 1000 and result
		// code 1001.
		a.onActivityResult(1000, 1001, new Intent().putExtra("imageList", list));
		final Message[] got = new Message[1];
		BackendSession.idleUntil("picture message", new Callable<Boolean>() {
			public Boolean call() {
				for (org.jivesoftware.smack.packet.Packet p : bob.inbox)
					if (p instanceof Message && ((Message) p).getBody() != null && ((Message) p).getBody().contains("\"pic\""))
						got[0] = (Message) p;
				return got[0] != null;
			}
		});
		// The slash is escaped as it appears in JSON output. The body is also the failure message,
		// so a mismatch shows what was sent.
		assertTrue(got[0].getBody(), got[0].getBody().contains("upload\\/files"));

		// a voice message whose upload failed (pid -2) is sent again from the bubble's resend button
		File amr = new File(ctx.getCacheDir(), "v.amr");
		FileOutputStream vo = new FileOutputStream(amr);
		vo.write("#!AMR\n".getBytes("US-ASCII"));
		vo.close();
		// sendMessageFalse returns the new row's id, and the body points at the local AMR file.
		int id = service.sendMessageFalse(bob.jid, "{\"type\":\"voice\",\"content\":{\"url\":\"" + amr.getPath()
				+ "\",\"length\":2}}", 1, "Bob", "10000@m.server.example");
		// Packet id -2 marks the row as a failed upload, which makes it eligible for resend.
		new com.torrabex.app.sc.db.ChatProviderDB(ctx).updatePacketIdDB(String.valueOf(id), "-2");
		// only the app's own bubbles ask for it: no other app's broadcast reaches the screen
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(ChatActivity.ACTION_RESEND_VOICE)));
		// The resend broadcast carries the file path, the row id and the length.
		android.support.v4.content.LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(ChatActivity.ACTION_RESEND_VOICE)
				.putExtra("voiceUrl", amr.getPath()).putExtra("id", id).putExtra("time", 2L));
		final String[] voice = new String[1];
		BackendSession.idleUntil("voice message", new Callable<Boolean>() {
			public Boolean call() {
				for (org.jivesoftware.smack.packet.Packet p : bob.inbox)
					if (p instanceof Message && ((Message) p).getBody() != null && ((Message) p).getBody().contains("\"voice\"")
							&& ((Message) p).getBody().contains("upload"))
						voice[0] = ((Message) p).getBody();
				return voice[0] != null;
			}
		});
		// bob answers with the same (remote) voice: the bubble downloads it, a tap plays it
		String url = com.alibaba.fastjson.JSON.parseObject(voice[0]).getJSONObject("content").getString("url");
		// The message is addressed to the jid this test also uses as the app user's in
		// sendMessageFalse.
		Message back = new Message("10000@m.server.example", Message.Type.chat);
		back.setBody(voice[0]);
		bob.conn.sendPacket(back);
		final File local = new File(com.torrabex.app.sc.util.SDCardUtil.getVoiceFilePath(url));
		// Registers a 2000 ms media entry for the path the download will write to, so the shadow
		// player can prepare that file.
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(local.getPath()),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));

		// the open chat shows every row: text, picture, voice
		final android.widget.ListView rows = (android.widget.ListView) a.findViewById(R.id.friendListView);
		BackendSession.idleUntil("chat rows", new Callable<Boolean>() {
			public Boolean call() {
				// Four rows: text, picture, resent voice and the peer's incoming voice.
				return rows.getAdapter() != null && rows.getAdapter().getCount() == 4;
			}
		});
		// Builds the views of the first three rows so each row type's view code runs.
		for (int k = 0; k < 3; k++)
			rows.getAdapter().getView(k, null, rows);
		// tapping the picture shows the chat's pictures
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.iv_sendPicture).performClick();
		Intent show = shadowOf(a).getNextStartedActivity();
		ShowImageActivity s = Robolectric.buildActivity(ShowImageActivity.class, show).setup().get();
		// The conversation holds one picture, so the pager has one page.
		assertEquals(1, ((android.support.v4.view.ViewPager) s.findViewById(R.id.viewPager)).getAdapter().getCount());
		final android.view.View last = rows.getAdapter().getView(3, null, rows);
		// The bubble downloads the remote voice to the local path, and playing waits until that
		// file has content.
		BackendSession.idleUntil("voice downloaded", new Callable<Boolean>() {
			public Boolean call() {
				return local.length() > 0;
			}
		});
		last.findViewById(R.id.voice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// While playing, the voice icon's drawable is an AnimationDrawable.
		assertTrue(((android.widget.ImageView) last.findViewById(R.id.voice)).getDrawable() instanceof android.graphics.drawable.AnimationDrawable);
	}
}
