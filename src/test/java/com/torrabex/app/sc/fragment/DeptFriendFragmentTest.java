/*
 * Drives the Friends tab of MainActivity against the live backend and chat server. The first test
 * seeds a recent chat with unread messages, waits for the department groups, expands one to page
 * in its members, and pulls the list down to refresh. The second test seeds server roster items
 * and stored messages, then checks the add button's request dot, the friend and recent rows, local
 * search, and the long-press menu's delete and open actions. Helpers find groups and children by
 * name through the adapter, so only the two leading groups are checked at fixed positions.
 */
package com.torrabex.app.sc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;

import com.torrabex.app.BackendSession;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.activities.MainActivity;
import com.torrabex.app.mlc.remote.response.FriendMemberInfo;
import com.torrabex.app.sc.ChatPeer;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.db.RosterDb;
import com.torrabex.app.sc.model.ExpandGroup;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.widget.PinnedHeaderExpandableListView;

import java.util.concurrent.Callable;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.RosterPacket;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Friends tab: recent chats with unread counts, departments (8192) paging in (8193), add button, search, long-press menu. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeptFriendFragmentTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private ChatService service;

	@After
	public void tearDown() {
		if (service != null)
			service.onDestroy();
	}

	/**
	 * A linear scan over group names that returns -1 when no group matches.
	 */
	private static int group(ExpandableListAdapter a, String name) {
		for (int i = 0; i < a.getGroupCount(); i++)
			if (name.equals(((ExpandGroup) a.getGroup(i)).getDeptname()))
				return i;
		return -1;
	}

	/**
	 * Forces a measure and layout pass at a fixed 480 by 4000 size, so the view has bounds and
	 * rows for the checks and touch events that follow.
	 */
	private static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 4000);
	}

	@Test
	public void showsRecentChatsAndPagesInDepartmentMembers() throws Exception {
		BackendSession.login(ctx, "13800000000");
		service = ChatPeer.startService();
		// a chat with bob, two messages unread
		com.torrabex.app.sc.model.Friend f = new com.torrabex.app.sc.model.Friend();
		f.setZttid(10002);
		f.setNickname("Bob");
		new com.torrabex.app.sc.db.ChatProviderDB(ctx).addFriendToDB(f);
		new ChatProviderDB(ctx).addChatMessageToDB(0, "10002@m.server.example", "{\"type\":\"voice\"}", 0,
				System.currentTimeMillis(), "p1", "Bob", "10002@m.server.example");
		// Two unread messages are recorded for bob, and the recent row must show this count.
		new RosterDb().addUnReadNum("10002@m.server.example", 2);

		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.mainMenu.setActive(MainActivity.BOTTOM_MENU_FRIEND);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		final PinnedHeaderExpandableListView list = (PinnedHeaderExpandableListView) a.findViewById(R.id.exFriendListView);
		BackendSession.idleUntil("departments", new Callable<Boolean>() {
			public Boolean call() {
				// The check uses > 0 because index 0 is the recent-chat group (asserted below), so
				// any department found after it means the departments have loaded.
				return list.getExpandableListAdapter() != null && group(list.getExpandableListAdapter(), "研发部") > 0;
			}
		});
		final ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(ctx.getString(R.string.ztt_recent_chat), ((ExpandGroup) adapter.getGroup(0)).getDeptname());
		assertEquals(ctx.getString(R.string.ztt_my_friends), ((ExpandGroup) adapter.getGroup(1)).getDeptname());
		FriendMemberInfo recent = (FriendMemberInfo) adapter.getChild(0, 0);
		assertEquals("Bob", recent.getNickname());
		assertEquals(2, recent.getNewMsgNum());
		// The stored voice message appears as a short type label in the row's state text, not as
		// its raw JSON.
		assertEquals("[语音]", ((android.widget.TextView) adapter.getChildView(0, 0, true, null, list)
				.findViewById(R.id.cpntact_list_item_state)).getText().toString());

		// opening a department loads its members from the server
		final int dept = group(adapter, "研发部");
		// Expanding the group makes it load its members from the server. Layout runs again on each
		// poll so that rows for newly loaded members get built, and the wait ends only when the
		// loaded children equal the member count the group reports.
		list.expandGroup(dept);
		layout(list);
		BackendSession.idleUntil("members of 研发部", new Callable<Boolean>() {
			public Boolean call() {
				layout(list);
				ExpandGroup g = (ExpandGroup) adapter.getGroup(dept);
				return g.getMembernum() > 0 && g.getRealChildrenCount() == g.getMembernum();
			}
		});
		boolean alice = false;
		for (int i = 0; i < adapter.getChildrenCount(dept); i++)
			alice |= "Alice".equals(((FriendMemberInfo) adapter.getChild(dept, i)).getNickname());
		assertTrue(alice);
		View row = adapter.getChildView(dept, 0, false, null, list);
		// Child rows carry the is_child_item tag set to TRUE.
		assertEquals(Boolean.TRUE, row.getTag(R.id.is_child_item));

		// pulling the list down refreshes the address book (8200)
		final View pull = a.findViewById(R.id.friend_refresh_view);
		layout(pull);
		// All events share one timestamp. The finger goes down near the top and moves down in
		// 60-pixel steps to 600 before lifting, which the next assertion shows is enough to start
		// a refresh.
		long t = android.os.SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 600; y += 60)
			pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
		final android.widget.TextView state = (android.widget.TextView) pull.findViewById(R.id.state_tv);
		// The state text reads refreshing as soon as the finger lifts, then changes to success
		// once the server answers.
		assertEquals(ctx.getString(R.string.refreshing), state.getText().toString());
		BackendSession.idleUntil("refreshed", new Callable<Boolean>() {
			public Boolean call() {
				return ctx.getString(R.string.refresh_succeed).equals(state.getText().toString());
			}
		});
	}

	/**
	 * Returns -1 when no child has that nickname, which the checks after a delete use to prove the
	 * row is gone.
	 */
	private static int child(ExpandableListAdapter a, int g, String name) {
		for (int i = 0; i < a.getChildrenCount(g); i++)
			if (name.equals(((FriendMemberInfo) a.getChild(g, i)).getNickname()))
				return i;
		return -1;
	}

	/** Long-presses a row and picks a menu entry (0 open, 1 delete / quit). */
	private static void menu(PinnedHeaderExpandableListView list, int g, int c, int entry) {
		// Builds the row through the adapter and calls the long-click listener directly with
		// position and id 0, then clicks the requested entry in the dialog's menu list.
		View row = list.getExpandableListAdapter().getChildView(g, c, false, null, list);
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		android.widget.ListView m = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menuList);
		m.performItemClick(m.getAdapter().getView(entry, null, m), entry, entry);
	}

	@Test
	public void addButtonSearchAndLongPressMenu() throws Exception {
		// A new user starts with an empty roster, so the friend count checked below is exact.
		TestBackend.newUser(ctx);
		final String carol = "10003@m.server.example";
		// the account's roster on the server holds carol and customer service (no subscription sent)
		XMPPConnection own = ChatPeer.connect();
		// A separate connection with the resource setup logs in as the same account, so that it
		// can edit the server roster before the service starts.
		own.login(com.torrabex.app.ZttUtils.getZttid(ctx), com.torrabex.app.ZttUtils.getToken(ctx), "setup");
		for (String jid : new String[] { carol, "10000@m.server.example" }) {
			RosterPacket rp = new RosterPacket();
			// A roster SET adds the contact without any subscription presence. Each result is
			// awaited for up to 5 s, so the roster is complete before the app reads it.
			rp.setType(IQ.Type.SET);
			rp.addRosterItem(new RosterPacket.Item(jid, null));
			PacketCollector pc = own.createPacketCollector(new PacketIDFilter(rp.getPacketID()));
			own.sendPacket(rp);
			assertEquals(IQ.Type.RESULT, ((IQ) pc.nextResult(5000)).getType());
		}
		own.disconnect();
		// carol's newest message (the picture) has older ones stored before and after it
		new ChatProviderDB(ctx).addChatMessageToDB(0, carol, "{\"type\":\"voice\"}", 0, 0L, "p0", "Carol", carol);
		new ChatProviderDB(ctx).addChatMessageToDB(0, carol, "{\"type\":\"pic\"}", 0, 1L, "p1", "Carol", carol);
		new ChatProviderDB(ctx).addChatMessageToDB(0, carol, "{\"type\":\"voice\"}", 0, 0L, "p2", "Carol", carol);
		service = ChatPeer.startService();
		// The flag is set before the activity starts, so the red dot is already showing when the
		// tab opens.
		com.torrabex.app.shared.prefs.SharedPrefs.setHasAddFriendRequest(true);

		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.mainMenu.setActive(MainActivity.BOTTOM_MENU_FRIEND);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final PinnedHeaderExpandableListView list = (PinnedHeaderExpandableListView) a.findViewById(R.id.exFriendListView);
		// a friend request came in earlier: red dot on the add button, which opens AddFriendActivity
		View bar = list;
		while (bar.findViewById(R.id.windowView) == null)
			bar = (View) bar.getParent();
		bar = bar.findViewById(R.id.windowView);
		assertEquals(View.VISIBLE, bar.findViewById(R.id.newAddRequestTips).getVisibility());
		assertEquals(View.VISIBLE, bar.findViewById(R.id.btnRightImg).getVisibility());
		bar.findViewById(R.id.btnRightImg).performClick();
		assertEquals(com.torrabex.app.sc.activity.AddFriendActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Clicking the add button clears the request dot.
		assertEquals(View.GONE, bar.findViewById(R.id.newAddRequestTips).getVisibility());
		final String friends = ctx.getString(R.string.ztt_my_friends);
		BackendSession.idleUntil("my friends", new Callable<Boolean>() {
			public Boolean call() {
				ExpandableListAdapter x = list.getExpandableListAdapter();
				// Exactly two friends are expected: carol and the customer-service contact from
				// the server roster.
				return x != null && x.getChildrenCount(group(x, friends)) == 2 && child(x, group(x, friends), "Carol") >= 0;
			}
		});
		ExpandableListAdapter x = list.getExpandableListAdapter();
		// carol's friend row and recent-chat row show her newest message
		for (String name : new String[] { friends, ctx.getString(R.string.ztt_recent_chat) }) {
			int k = group(x, name);
			// The group name is passed as the assertion message, so a failure names the group it
			// happened in.
			assertEquals(name, "[图片]", ((android.widget.TextView) x.getChildView(k, child(x, k, "Carol"), false, null, list)
					.findViewById(R.id.cpntact_list_item_state)).getText().toString());
		}
		// carol's row, made by her chat before, now counts as a friend's: her profile offers 删除好友
		Intent profile = new Intent(ctx, com.torrabex.app.sc.activity.UserDetailInfoActivity.class).putExtra("zttid", "10003");
		final Activity p = Robolectric.buildActivity(com.torrabex.app.sc.activity.UserDetailInfoActivity.class, profile).setup().get();
		p.onWindowFocusChanged(true);
		// The delete button turns visible only after the profile request answers, so the wait
		// polls for it.
		BackendSession.idleUntil("profile (8199)", new Callable<Boolean>() {
			public Boolean call() {
				return p.findViewById(R.id.btndelefriend).getVisibility() == View.VISIBLE;
			}
		});

		// local search over the contacts; a hit opens the chat
		((android.widget.EditText) a.findViewById(R.id.edSearchKey)).setText("Car");
		android.widget.ListView found = (android.widget.ListView) a.findViewById(R.id.friendListViews);
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(null, 0, 0);
		assertEquals("10003", shadowOf(a).getNextStartedActivity().getStringExtra("zttid"));
		// with text in the box the search shape is the clear button, and its word says so
		android.widget.TextView word = (android.widget.TextView) a.findViewById(R.id.imSearchIcon).getRootView().findViewWithTag("imSearchText");
		assertEquals("清除", word.getText().toString());
		// With text in the box the icon acts as clear: the box empties and the label goes back to
		// the search word.
		a.findViewById(R.id.imSearchIcon).performClick();
		assertEquals("", ((android.widget.EditText) a.findViewById(R.id.edSearchKey)).getText().toString());
		assertEquals("搜索", word.getText().toString());

		// customer service cannot be deleted; carol can (roster removal on the server)
		int g = group(x, friends);
		// Entry 1 is delete. For the customer-service row it only shows a toast and keeps the row.
		menu(list, g, child(x, g, "客服小安"), 1);
		assertEquals(ctx.getString(R.string.ztt_str_customer_service_cannot_del), ShadowToast.getTextOfLatestToast());
		menu(list, g, child(x, g, "Carol"), 1);
		// Carol's row leaves the adapter at once, while her roster entry is removed on the server
		// later, so that removal is awaited separately.
		assertEquals(-1, child(x, g, "Carol"));
		BackendSession.idleUntil("roster entry removed", new Callable<Boolean>() {
			public Boolean call() {
				return service.getConnection().getRoster().getEntry(carol) == null;
			}
		});
		// the recent chat: open, then delete
		int r = group(x, ctx.getString(R.string.ztt_recent_chat));
		// Entry 0 on a recent row opens the chat.
		menu(list, r, child(x, r, "Carol"), 0);
		assertEquals(com.torrabex.app.sc.activity.ChatActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		menu(list, r, child(x, r, "Carol"), 1);
		// Deleting the recent chat also removes carol's stored messages, as the provider query
		// below confirms.
		assertEquals(-1, child(x, r, "Carol"));
		android.database.Cursor c = ctx.getContentResolver().query(com.torrabex.app.sc.db.ChatProvider.CONTENT_URI, null,
				"jid = ?", new String[] { carol }, null);
		assertEquals(0, c.getCount());
		c.close();
	}
}
