package com.torrabex.app.sc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListAdapter;

import com.torrabex.app.BackendSession;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.MainActivity;
import com.torrabex.app.mlc.remote.response.FriendMemberInfo;
import com.torrabex.app.sc.ChatPeer;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.db.RosterDb;
import com.torrabex.app.sc.model.ExpandGroup;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.widget.PinnedHeaderExpandableListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The Friends tab: recent chats with unread counts, and departments (8192) whose members page in (8193). */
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

	private static int group(ExpandableListAdapter a, String name) {
		for (int i = 0; i < a.getGroupCount(); i++)
			if (name.equals(((ExpandGroup) a.getGroup(i)).getDeptname()))
				return i;
		return -1;
	}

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
		new RosterDb().addUnReadNum("10002@m.server.example", 2);

		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.mainMenu.setActive(MainActivity.BOTTOM_MENU_FRIEND);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		final PinnedHeaderExpandableListView list = (PinnedHeaderExpandableListView) a.findViewById(R.id.exFriendListView);
		BackendSession.idleUntil("departments", new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter() != null && group(list.getExpandableListAdapter(), "研发部") > 0;
			}
		});
		final ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(ctx.getString(R.string.ztt_recent_chat), ((ExpandGroup) adapter.getGroup(0)).getDeptname());
		assertEquals(ctx.getString(R.string.ztt_my_friends), ((ExpandGroup) adapter.getGroup(1)).getDeptname());
		FriendMemberInfo recent = (FriendMemberInfo) adapter.getChild(0, 0);
		assertEquals("Bob", recent.getNickname());
		assertEquals(2, recent.getNewMsgNum());
		assertEquals("[语音]", ((android.widget.TextView) adapter.getChildView(0, 0, true, null, list)
				.findViewById(R.id.cpntact_list_item_state)).getText().toString());

		// opening a department loads its members from the server
		final int dept = group(adapter, "研发部");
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
		assertEquals(Boolean.TRUE, row.getTag(R.id.is_child_item));

		// pulling the list down refreshes the address book (8200)
		final View pull = a.findViewById(R.id.friend_refresh_view);
		layout(pull);
		long t = android.os.SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 600; y += 60)
			pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
		final android.widget.TextView state = (android.widget.TextView) pull.findViewById(R.id.state_tv);
		assertEquals(ctx.getString(R.string.refreshing), state.getText().toString());
		BackendSession.idleUntil("refreshed", new Callable<Boolean>() {
			public Boolean call() {
				return ctx.getString(R.string.refresh_succeed).equals(state.getText().toString());
			}
		});
	}
}
