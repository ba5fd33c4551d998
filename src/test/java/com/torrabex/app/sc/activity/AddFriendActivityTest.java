/*
 * Runs AddFriendActivity against a live backend reached through BackendSession, with the main
 * looper paused so posted work runs only when it is idled. The first test seeds extra users and a
 * pending Friend row, then checks the section headers, paging and search. The second checks taps
 * on a header row and on a person row. The third signs up two users, starts the real ChatService
 * and a ChatPeer, and has the peer send a subscription request. That request is accepted from the
 * list, and the test checks that the peer gets subscribed and subscribe back and that the row's
 * status changes.
 */
package com.torrabex.app.sc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torrabex.app.BackendSession;
import com.torrabex.app.mlc.R;
import com.torrabex.app.sc.db.FriendDb;
import com.torrabex.app.sc.model.Friend;

import java.util.concurrent.Callable;

import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.sc.ChatPeer;
import com.torrabex.app.sc.service.ChatService;

import org.jivesoftware.smack.packet.Presence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Add friend: pending requests above the recommendations (8195, paged), and search (8196). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddFriendActivityTest {

	/** The position of the person's row, or -1. */
	private static int indexOf(ListAdapter a, String nickname) {
		// This is a linear scan that casts every row to Friend, so header rows must be Friend
		// items as well.
		for (int i = 0; i < a.getCount(); i++)
			if (nickname.equals(((Friend) a.getItem(i)).getNickname()))
				return i;
		// Callers treat any index of 0 or more as found.
		return -1;
	}

	@Test
	public void showsPendingRecommendedAndSearchedPeople() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// more people than one page (10) of recommendations holds
		for (int i = 0; i < 11; i++)
			BackendSession.post("/m/reg/mail", "{\"mail\":\"p" + TestBackend.unique() + "@example.com\",\"password\":\"x\"}");
		// The screen loads its lists for whoever is logged in, so login comes before the activity
		// is built.
		BackendSession.login(ctx, "13800000000");
		Friend pending = new Friend();
		pending.setZttid(10003);
		pending.setNickname("Carol");
		// Status 4 is the same value the third test passes to getFriendByJid to find a pending
		// request.
		pending.setStatus(4);
		FriendDb.getFriendDb().addFriend(pending);

		AddFriendActivity a = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.searchFriendListView);
		// A null adapter means the first page has not arrived yet.
		BackendSession.idleUntil("recommendations", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		ListAdapter rec = list.getAdapter();
		// Headers are Friend items that carry their section title in department. Row 0 is the
		// new-friends header, row 1 is the pending person and row 2 is the recommendations header.
		assertEquals(ctx.getString(R.string.ztt_new_friends), ((Friend) rec.getItem(0)).getDepartment());
		assertEquals("Carol", ((Friend) rec.getItem(1)).getNickname());
		assertEquals(ctx.getString(R.string.ztt_friend_circus_recomm), ((Friend) rec.getItem(2)).getDepartment());
		// A count above 3 means at least one recommended person follows the header.
		assertTrue(rec.getCount() > 3);
		// reaching the end of the list loads the next page of recommendations
		final int firstPage = rec.getCount();
		// Each check measures and lays out the list at 480 by 20000 pixels, so every row is on
		// screen and the end of the list is reached. That triggers the next page, and the loop
		// ends once the count grows past the first page.
		BackendSession.idleUntil("second page (8195)", new Callable<Boolean>() {
			public Boolean call() {
				list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
						android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 480, 20000);
				return list.getAdapter().getCount() > firstPage;
			}
		});

		((EditText) a.findViewById(R.id.edSearchKey)).setText("Alice");
		// Search runs only on the icon's click, not while text is typed.
		a.findViewById(R.id.imSearchIcon).performClick();
		BackendSession.idleUntil("search result", new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the searched name to appear in whichever adapter the list now holds.
				return indexOf(list.getAdapter(), "Alice") >= 0;
			}
		});
		// the second line shows the department whole
		assertEquals("研发部", ((android.widget.TextView) list.getAdapter().getView(indexOf(list.getAdapter(), "Alice"), null, list)
				.findViewById(R.id.cpntact_list_item_state)).getText().toString());
	}

	@Test
	public void headerRowAndUnsearchedTextDoNotCrashARowTap() throws Exception {
		BackendSession.login(RuntimeEnvironment.getApplication(), "13800000000");
		AddFriendActivity a = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.searchFriendListView);
		BackendSession.idleUntil("recommendations", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// no pending requests: row 0 is the "推荐" header, which opens nothing
		list.performItemClick(null, 0, 0);
		// A null next activity shows that the header row opened nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
		// text typed but search not pressed: the shown recommendations still open
		((EditText) a.findViewById(R.id.edSearchKey)).setText("Alice");
		// With no pending requests, row 1 is the first recommended person.
		Friend first = (Friend) list.getAdapter().getItem(1);
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(UserDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the row's zttid as a string extra.
		assertEquals(String.valueOf(first.getZttid()), detail.getStringExtra("zttid"));
	}

	@Test
	public void agreesToARequestFromTheList() throws Exception {
		final Context ctx = RuntimeEnvironment.getApplication();
		// After this call LocalStore holds the first user, whose zttid is kept in b and whose mail
		// is later used to sign the peer in.
		String bMail = TestBackend.newUser(ctx);
		final String b = LocalStore.getInstance().getUserInfo(ctx).zttid;
		// This call returns before its login finishes, so the wait lasts until the stored zttid
		// differs from the first user's.
		TestBackend.newUser(ctx); // returns at once (already logged in): wait for the new login
		BackendSession.idleUntil("second user", new Callable<Boolean>() {
			public Boolean call() {
				return !b.equals(LocalStore.getInstance().getUserInfo(ctx).zttid);
			}
		});
		// The service starts with the second user logged in, so it receives what is sent to that
		// user's jid.
		ChatService service = ChatPeer.startService();
		ChatPeer peer = new ChatPeer(bMail);
		try {
			Presence p = new Presence(Presence.Type.subscribe);
			p.setTo(LocalStore.getInstance().getUserInfo(ctx).zttid + "@m.server.example");
			// The peer, signed in as the first user, sends a subscribe presence to the logged-in
			// user's jid.
			peer.conn.sendPacket(p);
			// The request counts as arrived once the service has stored a status-4 row for the
			// peer's jid.
			BackendSession.idleUntil("pending request", new Callable<Boolean>() {
				public Boolean call() {
					return FriendDb.getFriendDb().getFriendByJid(peer(b), 4) != null;
				}
			});
			// a stranger's request lights the Friends tab's red dot too
			assertTrue(com.torrabex.app.shared.prefs.SharedPrefs.hasAddFriendRequest());
			AddFriendActivity a = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
			// Gives the screen window focus, as a screen in front would have.
			a.onWindowFocusChanged(true);
			final ListView list = (ListView) a.findViewById(R.id.searchFriendListView);
			BackendSession.idleUntil("list", new Callable<Boolean>() {
				public Boolean call() {
					return list.getAdapter() != null;
				}
			});
			// Row 1 is the pending request, below the header in row 0. Its view is built on its
			// own so the agree button can be clicked.
			list.getAdapter().getView(1, null, list).findViewById(R.id.btnAgree).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			// await drops packets that do not match, so subscribed must reach the peer before
			// subscribe.
			peer.await("type=\"subscribed\"");
			peer.await("type=\"subscribe\"");
			shadowOf(android.os.Looper.getMainLooper()).idle();
			// Once accepted, the peer's row holds status 0.
			assertEquals(0, FriendDb.getFriendDb().getFriendByJid(peer(b)).getStatus());
		} finally {
			// The finally block stops the service and disconnects the peer even when an assertion
			// fails, so no session outlives the test.
			service.onDestroy();
			peer.conn.disconnect();
		}
	}

	private static String peer(String zttid) {
		return zttid + "@m.server.example";
	}
}
