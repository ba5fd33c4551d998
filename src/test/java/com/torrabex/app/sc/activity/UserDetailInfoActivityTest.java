/*
 * Checks the friend-request handshake and the user detail screen against the live chat server and
 * backend. The app is logged in as the seed account, and bob is a second XMPP client. Each test
 * starts with the two as strangers, then drives presences from bob's side or buttons on the
 * screen, and reads the outcome from FriendDb, bob's received traffic or the login state.
 */
package com.torrabex.app.sc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrabex.app.BackendSession;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.sc.ChatPeer;
import com.torrabex.app.sc.db.FriendDb;
import com.torrabex.app.sc.model.Friend;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.shared.prefs.SharedPrefs;

import java.util.concurrent.Callable;

import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Friend requests over XMPP and the user detail screen (8199), against Prosody and the backend. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserDetailInfoActivityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private ChatPeer bob;
	private ChatService service;

	@Before
	public void setUp() throws Exception {
		// bob's roster is cleaned before the app logs in and starts its chat service, so the
		// service starts without a leftover subscription between the two.
		bob = new ChatPeer("13800000002");
		// start as strangers (Prosody keeps rosters between runs)
		org.jivesoftware.smack.RosterEntry e = bob.conn.getRoster().getEntry("10000@m.server.example");
		// getEntry returns null when no entry exists, so the removal runs only if an earlier run
		// left one behind.
		if (e != null)
			bob.conn.getRoster().removeEntry(e);
		BackendSession.login(ctx, "13800000000");
		service = ChatPeer.startService();
	}

	@After
	public void tearDown() {
		service.onDestroy();
		bob.conn.disconnect();
	}

	/**
	 * Opens the activity, gives it focus and drains the main looper once for work posted during
	 * setup. It then waits until the full name is shown.
	 */
	private UserDetailInfoActivity open(Intent i) throws Exception {
		final UserDetailInfoActivity a = Robolectric.buildActivity(UserDetailInfoActivity.class, i).setup().get();
		a.onWindowFocusChanged(true);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		BackendSession.idleUntil("profile", new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) a.findViewById(R.id.user_full_name)).getText().length() > 0;
			}
		});
		return a;
	}

	@Test
	public void requestReceivedIsPendingAndAgreeingMakesFriends() throws Exception {
		Presence subscribe = new Presence(Presence.Type.subscribe);
		subscribe.setTo("10000@m.server.example");
		bob.conn.sendPacket(subscribe);
		BackendSession.idleUntil("pending request", new Callable<Boolean>() {
			public Boolean call() {
				// A subscribe from a stranger is stored as a status-4 row, the pending state in
				// which the screen is opened with is_wait_agree.
				return FriendDb.getFriendDb().getFriendByJid(bob.jid, 4) != null;
			}
		});

		Intent i = new Intent(ctx, UserDetailInfoActivity.class).putExtra("zttid", bob.zttid).putExtra("is_wait_agree", true);
		open(i).findViewById(R.id.btnAgree).performClick();
		// Agreeing answers with subscribed and then asks back with subscribe; bob waits for each
		// presence in turn.
		bob.await("type=\"subscribed\"");
		bob.await("type=\"subscribe\"");
		// After the user agrees the row ends at status 0, whereas an accepted request of the app's
		// own (next test) ends at 2.
		assertEquals(0, FriendDb.getFriendDb().getFriendByJid(bob.jid).getStatus());
	}

	@Test
	public void agreementToOwnRequestIsNotTakenForANewRequest() throws Exception {
		Friend f = new Friend();
		f.setZttid(Long.parseLong(bob.zttid));
		f.setNickname("Bob");
		f.setStatus(3); // as "add friend" stores it
		FriendDb.getFriendDb().addFriend(f);
		// bob agrees the way the app does: subscribed, then subscribe
		Presence p = new Presence(Presence.Type.subscribed);
		p.setTo("10000@m.server.example");
		bob.conn.sendPacket(p);
		p = new Presence(Presence.Type.subscribe);
		p.setTo("10000@m.server.example");
		bob.conn.sendPacket(p);
		// accepted automatically: friend (2), and bob is told
		bob.await(ctx.getString(R.string.ztt_agree_your_requirement));
		// A fixed 1.5 s pause runs through idleUntil, so the looper keeps draining and any late
		// work can still change the row before it is read.
		final long end = System.currentTimeMillis() + 1500; // let any lookup the presences started finish
		BackendSession.idleUntil("a moment", new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
		// A subscribe that answers the app's own request must neither downgrade the row from 2 nor
		// set the add-friend flag.
		assertEquals(2, FriendDb.getFriendDb().getFriendByJid(bob.jid).getStatus());
		assertFalse(SharedPrefs.hasAddFriendRequest());
	}

	@Test
	public void ownProfileButtonLogsOut() throws Exception {
		// Opening one's own zttid makes the delete-friend button act as the logout button.
		UserDetailInfoActivity a = open(new Intent(ctx, UserDetailInfoActivity.class).putExtra("zttid", "10000"));
		Button b = (Button) a.findViewById(R.id.btndelefriend);
		assertEquals(View.VISIBLE, b.getVisibility());
		b.performClick();
		assertFalse(LocalStore.getInstance().isLogin(ctx));
		// The activity hands back result code 4098 as it finishes.
		assertEquals(4098, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}
}
