/*
 * Runs the profile activity end to end against the live backend and chat server. Two fresh users
 * are registered, and the second one views the first one's profile as a stranger, praises it,
 * sends a friend request, waits for the peer to accept, then opens a chat and deletes the
 * friendship. The same activity, opened in self mode, then uploads a cropped head picture and logs
 * out. Each step waits on real server results through BackendSession.idleUntil, so the steps must
 * run in this order: each one relies on the roster and friend rows the earlier ones leave behind.
 */
package com.torrabex.app.sc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.torrabex.app.BackendSession;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.sc.ChatPeer;
import com.torrabex.app.sc.db.FriendDb;
import com.torrabex.app.sc.service.ChatService;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** A profile opened from the circle (8197): praise, add friend, chat, delete; one's own: head picture, log out. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OthersInforMationActivityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Both are set partway through the test and released in tearDown; either may still be null if
	 * the test fails early, which is why tearDown checks them.
	 */
	private ChatPeer b;
	private ChatService service;

	@After
	public void tearDown() {
		if (service != null)
			service.onDestroy();
		if (b != null)
			b.conn.disconnect();
	}

	/**
	 * Builds the activity with the target zttid and the isself flag (0 for another user, 1 for
	 * oneself) and runs it through setup. It then blocks until the personal text view is
	 * non-empty, which the test takes as the sign that the profile request has answered.
	 */
	private OthersInforMationActivity open(String zttid, int self) throws Exception {
		Intent i = new Intent(ctx, OthersInforMationActivity.class).putExtra("zttid", zttid).putExtra("isself", self);
		final OthersInforMationActivity a = Robolectric.buildActivity(OthersInforMationActivity.class, i).setup().get();
		// Window focus is delivered by hand before the wait starts.
		a.onWindowFocusChanged(true);
		BackendSession.idleUntil("profile (8197)", new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) a.findViewById(R.id.center_personal_lv)).getText().length() > 0;
			}
		});
		return a;
	}

	@Test
	public void befriendsPraisesChatsDeletesAndOwnProfileLogsOut() throws Exception {
		// The first user's mail is kept so that a ChatPeer can later sign in as that user; the
		// zttid is read right after registration, while that user is still the logged-in one.
		String bMail = TestBackend.newUser(ctx);
		final String bZttid = LocalStore.getInstance().getUserInfo(ctx).zttid;
		// FriendDb rows are looked up by this chat JID, which is built from the zttid.
		final String bJid = bZttid + "@m.server.example";
		TestBackend.newUser(ctx); // returns at once (already logged in): wait for the new login
		// The loop ends once the stored zttid differs from the first user's, so that me below is
		// the second user.
		BackendSession.idleUntil("second user", new Callable<Boolean>() {
			public Boolean call() {
				return !bZttid.equals(LocalStore.getInstance().getUserInfo(ctx).zttid);
			}
		});
		String me = LocalStore.getInstance().getUserInfo(ctx).zttid;
		// The service starts only after the second login, so it signs in to chat as that user.
		service = ChatPeer.startService();

		final OthersInforMationActivity p = open(bZttid, 0);
		final TextView praise = (TextView) p.findViewById(R.id.center_personal_praise_num);
		// A fresh user has no praises; one click must raise the count to exactly 1 once the server
		// answers.
		assertEquals("0", praise.getText().toString());
		p.findViewById(R.id.center_personal_praise_tip).performClick();
		BackendSession.idleUntil("praise (4182)", new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(praise.getText().toString());
			}
		});
		// a stranger: the button asks to be friends
		TextView add = (TextView) p.findViewById(R.id.sendMsgtofriend);
		assertEquals(ctx.getString(R.string.ztt_add_to_friend), add.getText().toString());
		add.performClick();
		// Sending the request stores the peer locally with status 3 and closes the profile, which
		// is checked at once without waiting.
		assertEquals(3, FriendDb.getFriendDb().getFriendByJid(bJid).getStatus());
		assertTrue(p.isFinishing());
		// b comes online, accepts (subscribed) and asks back (subscribe): the app agrees on its own
		b = new ChatPeer(bMail);
		// In Smack, createEntry adds the roster item and sends a subscribe presence to the app
		// user.
		b.conn.getRoster().createEntry(me + "@m.server.example", "me", null);
		b.await(ctx.getString(R.string.ztt_agree_your_requirement));
		// Only a roster type of both means each side is subscribed to the other; from or to alone
		// would leave the friendship one-sided.
		BackendSession.idleUntil("both ways", new Callable<Boolean>() {
			public Boolean call() {
				org.jivesoftware.smack.RosterEntry e = service.getConnection().getRoster().getEntry(bJid);
				return e != null && e.getType() == org.jivesoftware.smack.packet.RosterPacket.ItemType.both;
			}
		});

		// now friends: chat and delete are offered
		final OthersInforMationActivity f = open(bZttid, 0);
		BackendSession.idleUntil("friend (ftype 2)", new Callable<Boolean>() {
			public Boolean call() {
				return f.findViewById(R.id.delfriendbtn).getVisibility() == View.VISIBLE;
			}
		});
		f.findViewById(R.id.sendMsgtofriend).performClick();
		// On a friend's profile the same button starts ChatActivity with that friend's zttid
		// instead of sending a request.
		Intent chat = shadowOf(f).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(bZttid, chat.getStringExtra("zttid"));
		f.findViewById(R.id.delfriendbtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSaved).performClick();
		// Confirming the delete makes the app send an unsubscribe presence, which b sees in its
		// received traffic.
		b.await("type=\"unsubscribe");
		assertTrue(f.isFinishing());
		// b asks again: a new request, not one of a friend already agreed to
		org.jivesoftware.smack.packet.Presence again = new org.jivesoftware.smack.packet.Presence(
				org.jivesoftware.smack.packet.Presence.Type.subscribe);
		again.setTo(me + "@m.server.example");
		b.conn.sendPacket(again);
		BackendSession.idleUntil("new request", new Callable<Boolean>() {
			public Boolean call() {
				// Status 4 is the pending-request row, so the earlier friendship must not make
				// this subscribe count as already agreed to.
				return FriendDb.getFriendDb().getFriendByJid(bJid, 4) != null;
			}
		});

		// one's own profile: a cropped head picture is uploaded (4145), then log out
		OthersInforMationActivity own = open(me, 1);
		// The current head URL is kept so that the wait below ends only when the upload has
		// changed it.
		String before = LocalStore.getInstance().getUserInfo(ctx).headimgurl;
		own.findViewById(R.id.head_img).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_photo));
		// The crop result goes straight to onActivityResult with RESULT_OK (-1) and a small bitmap
		// in the data extra, skipping the cropping screen.
		own.onActivityResult(OthersInforMationActivity.CUT, -1,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		final String old = before;
		BackendSession.idleUntil("head picture (4145)", new Callable<Boolean>() {
			public Boolean call() {
				String now = LocalStore.getInstance().getUserInfo(ctx).headimgurl;
				return now != null && !now.equals(old);
			}
		});
		own.findViewById(R.id.exitbtn).performClick();
		// Logging out clears the login state synchronously, so it is checked without waiting.
		assertFalse(LocalStore.getInstance().isLogin(ctx));
	}
}
