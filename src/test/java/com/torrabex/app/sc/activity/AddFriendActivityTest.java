package com.torrabex.app.sc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torrabex.app.BackendSession;
import com.torrabex.app.mlc.R;
import com.torrabex.app.sc.db.FriendDb;
import com.torrabex.app.sc.model.Friend;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Add friend: pending requests above the recommendations (8195), and search (8196). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddFriendActivityTest {

	private static boolean lists(ListAdapter a, String nickname) {
		for (int i = 0; i < a.getCount(); i++)
			if (nickname.equals(((Friend) a.getItem(i)).getNickname()))
				return true;
		return false;
	}

	@Test
	public void showsPendingRecommendedAndSearchedPeople() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		BackendSession.login(ctx, "13800000000");
		Friend pending = new Friend();
		pending.setZttid(10003);
		pending.setNickname("Carol");
		pending.setStatus(4);
		FriendDb.getFriendDb().addFriend(pending);

		AddFriendActivity a = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.searchFriendListView);
		BackendSession.idleUntil("recommendations", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		ListAdapter rec = list.getAdapter();
		assertEquals(ctx.getString(R.string.ztt_new_friends), ((Friend) rec.getItem(0)).getDepartment());
		assertEquals("Carol", ((Friend) rec.getItem(1)).getNickname());
		assertEquals(ctx.getString(R.string.ztt_friend_circus_recomm), ((Friend) rec.getItem(2)).getDepartment());
		assertTrue(rec.getCount() > 3);

		((EditText) a.findViewById(R.id.edSearchKey)).setText("Alice");
		a.findViewById(R.id.imSearchIcon).performClick();
		BackendSession.idleUntil("search result", new Callable<Boolean>() {
			public Boolean call() {
				return lists(list.getAdapter(), "Alice");
			}
		});
	}
}
