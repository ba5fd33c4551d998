/*
 * Runs the group chat flow end to end under Robolectric with a paused main looper. The app's
 * ChatService is logged in as one user, and a ChatPeer acts as bob on the same XMPP server. The
 * test seeds two friends into the local database, turns the single chat with bob into a group
 * through InviteFriendActivity, and lets bob join and send a message. It then drives
 * UserInfoActivity to rename the group, remove bob and leave. Replies arrive on other threads, so
 * progress is polled with idleUntil, settle or bob.await, and tearDown stops the service and bob's
 * connection whatever the outcome.
 */
package com.torrabex.app.sc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.app.BackendSession;
import com.torrabex.app.encript.Base64;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.InviteFriendAdapter;
import com.torrabex.app.mlc.remote.response.FriendMemberInfo;
import com.torrabex.app.sc.ChatPeer;
import com.torrabex.app.sc.db.ChatProvider;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.db.RosterDb;
import com.torrabex.app.sc.model.Friend;
import com.torrabex.app.sc.service.ChatService;

import java.util.concurrent.Callable;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Group chat: kefu turns the chat with bob into a group, bob joins and talks (Prosody + backend). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InviteFriendActivityTest {
	private ChatPeer bob;
	private ChatService service;

	@After
	public void tearDown() {
		// Both fields can still be null when the test fails before creating them.
		if (service != null)
			service.onDestroy();
		if (bob != null)
			bob.conn.disconnect();
	}

	/**
	 * Builds a local friend record with only zttid and nickname set, which is enough for the
	 * invite list to show and select it.
	 */
	private static Friend friend(long zttid, String name) {
		Friend f = new Friend();
		f.setZttid(zttid);
		f.setNickname(name);
		return f;
	}

	@Test
	public void createsGroupFromSingleChatAndTalks() throws Exception {
		final Context ctx = RuntimeEnvironment.getApplication();
		bob = new ChatPeer("13800000002");
		BackendSession.login(ctx, "13800000000");
		service = ChatPeer.startService();
		ChatProviderDB db = new ChatProviderDB(ctx);
		db.addFriendToDB(friend(10002, "Bob"));
		db.addFriendToDB(friend(10003, "Carol"));

		// chat info of the single chat with bob -> add members: bob comes along, carol is ticked
		Intent i = new Intent(ctx, InviteFriendActivity.class).putExtra("chatType", 1).putExtra("roomName", bob.jid);
		final InviteFriendActivity a = Robolectric.buildActivity(InviteFriendActivity.class, i).setup().get();
		// Window focus is given by hand, and the idle then runs the work this posted on the paused
		// main looper.
		a.onWindowFocusChanged(true);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final ListView list = (ListView) a.findViewById(R.id.friendListView);
		// the server's roster of this seed user may list more friends than the two added here
		BackendSession.idleUntil("friend list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= 2;
			}
		});
		// Finds carol's row by nickname, because the row order and the extra friends from the
		// server are not fixed.
		int carol = 0;
		while (!"Carol".equals(((Friend) list.getAdapter().getItem(carol)).getNickname()))
			carol++;
		// a new message from carol shows as her row's latest line
		((InviteFriendAdapter) list.getAdapter()).updateChatRecord("10003@m.server.example", "{\"type\":\"voice\"}");
		// A voice payload shows as a label instead of its JSON.
		assertEquals("[语音]", ((TextView) list.getAdapter().getView(carol, null, list).findViewById(R.id.cpntact_list_item_state))
				.getText().toString());
		list.getAdapter().getView(carol, null, list).findViewById(R.id.selUser).performClick();
		// The right title button confirms the selection and creates the room.
		a.findViewById(R.id.btnRight).performClick();

		Intent chat = shadowOf(a).getNextStartedActivity();
		// The latest toast text is the failure message, so a failed creation reports why no chat
		// was started.
		org.junit.Assert.assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), chat);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The room jid is the group id from the chat intent plus the conference domain.
		final String room = chat.getStringExtra("zttid") + "@conference.m.server.example";
		// Waits for bob's connection to receive the invitation before joining with his zttid as
		// nickname.
		bob.await("<invite");
		new MultiUserChat(bob.conn, room).join("10002");
		bob.conn.sendPacket(groupMessage(room, "hello group"));

		BackendSession.idleUntil("group message stored", new Callable<Boolean>() {
			public Boolean call() {
				// Counts only messages stored from bob in this room, so the app's own copies do
				// not pass the wait.
				return rows(ctx, room) > 0;
			}
		});
		// the room list from the server marks the creator as owner (role 10)
		BackendSession.idleUntil("room in 我的群 as owner", new Callable<Boolean>() {
			public Boolean call() {
				for (FriendMemberInfo g : new RosterDb().getFriendList(ctx.getString(R.string.ztt_my_groups)))
					if (g.getJid().equals(room) && g.getFtype() == 10)
						return true;
				return false;
			}
		});

		// owner only: the chat info screen offers to remove members, and removing bob kicks him
		Intent info = new Intent(ctx, UserInfoActivity.class).putExtra("jid", room).putExtra("chatType", 0).putExtra("name", "");
		// Opened with the room jid and chatType 0, the value this test uses for the group.
		final UserInfoActivity u = Robolectric.buildActivity(UserInfoActivity.class, info).setup().get();
		u.onWindowFocusChanged(true);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final android.widget.GridView grid = (android.widget.GridView) u.findViewById(R.id.userIcons);
		// The loop below skips the last cell because it is not a member, so three cells mean at
		// least two members.
		BackendSession.idleUntil("members (8201)", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() >= 3;
			}
		});
		// owner only: rename the group; the members see the new subject
		u.findViewById(R.id.groupNameLayout).performClick();
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.EditText) d.findViewById(R.id.dialog_content_text)).setText("Lifers");
		d.findViewById(R.id.btnSaved).performClick();
		// Bob's connection seeing the new subject shows the rename reached the room.
		bob.await("<subject>Lifers</subject>");
		assertEquals("Lifers", ((android.widget.TextView) u.findViewById(R.id.groupName)).getText().toString());
		// the rename joins the room again: the server replays neither history nor the old subject
		settle();
		// The new name is stored locally, and bob's single message is still one row, so the rejoin
		// stored no replayed copy.
		assertEquals("Lifers", new ChatProviderDB(ctx).getFriendName(room));
		assertEquals(1, rows(ctx, room));
		int b = -1;
		for (int k = 0; k < grid.getAdapter().getCount() - 1; k++)
			if (((FriendMemberInfo) grid.getAdapter().getItem(k)).getZttid() == 10002)
				b = k;
		android.view.View cell = grid.getAdapter().getView(b, null, grid);
		// The delete icon and its text are visible because the user is the owner.
		assertEquals(android.view.View.VISIBLE, cell.findViewById(R.id.delIcon).getVisibility());
		assertEquals(android.view.View.VISIBLE, cell.findViewWithTag("delIconText").getVisibility());
		cell.findViewById(R.id.delIcon).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnSaved).performClick();
		// Bob receives unavailable presence when kicked; after that, the local member record is
		// gone.
		bob.await("type=\"unavailable\"");
		assertEquals(null, new RosterDb().getGroupMember(room, "10002@m.server.example"));

		// quit the group: the server drops the membership, the room and its history go locally
		u.findViewById(R.id.btnExitGroup).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnSaved).performClick();
		// Leaving returns to MainActivity and removes the room record at once; its stored messages
		// are checked only after settle.
		assertEquals(com.torrabex.app.mlc.activities.MainActivity.class.getName(),
				shadowOf(u).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, new ChatProviderDB(ctx).getFriendByJid(room));
		settle();
		assertEquals(0, rows(ctx, room));
		// Polls the server's member list for the group id taken from the room jid, until the id
		// checked no longer appears in it.
		BackendSession.idleUntil("membership dropped", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				java.util.Scanner in = new java.util.Scanner(new java.net.URL("http://127.0.0.1:5280/ztt/members?qunid="
						+ room.substring(0, room.indexOf('@'))).openStream(), "UTF-8").useDelimiter("\\A");
				return !in.next().contains("10000");
			}
		});
	}

	/** Stored messages of the room from bob. */
	private static int rows(Context ctx, String room) {
		// Matches incoming rows only (from_me = 0) for this room whose owner jid is bob's.
		Cursor c = ctx.getContentResolver().query(ChatProvider.CONTENT_URI, null,
				"from_me = 0 AND jid = ? AND msg_owner_jid = ?", new String[] { room, "10002@m.server.example" }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Lets what the server sends meanwhile arrive and be stored. */
	private static void settle() throws Exception {
		// Twenty rounds of 50 ms advance the paused looper's clock and give other threads real
		// time to deliver, about one second in all.
		for (int i = 0; i < 20; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
	}

	private static org.jivesoftware.smack.packet.Message groupMessage(String room, String text) {
		org.jivesoftware.smack.packet.Message m = new org.jivesoftware.smack.packet.Message(room,
				org.jivesoftware.smack.packet.Message.Type.groupchat);
		// The body uses the app's JSON message form with Base64 text, the same form checked
		// elsewhere in this document for replies.
		m.setBody("{\"type\":\"text\",\"content\":\"" + Base64.encode(text) + "\"}");
		return m;
	}
}
