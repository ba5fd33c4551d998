/*
 * Exercises the settings screen of a one-to-one chat using only local data. A friend row, a
 * customer-service row (ftype 1) and one stored message are written straight to the database. The
 * screen's do-not-disturb, clear and report actions are then clicked, and their effects are
 * checked in preferences, the content provider and the next started activity.
 */
package com.torrabex.app.sc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.torrabex.app.mlc.R;
import com.torrabex.app.sc.db.ChatProvider;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.model.Friend;
import com.torrabex.app.sc.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Chat info of a single chat: do-not-disturb, clear history, report to customer service. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserInfoActivityTest {

	@Test
	public void silencesClearsHistoryAndReports() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		String bob = "10002@m.server.example";
		ChatProviderDB db = new ChatProviderDB(ctx);
		Friend f = new Friend();
		f.setZttid(10002);
		f.setNickname("Bob");
		db.addFriendToDB(f);
		Friend kefu = new Friend();
		kefu.setZttid(10000);
		kefu.setNickname("客服");
		kefu.setFtype(1);
		db.addFriendToDB(kefu);
		// One stored message under bob's JID gives the clear action something to delete.
		db.addChatMessageToDB(0, bob, "{\"type\":\"text\",\"content\":\"aGk=\"}", 1, 1L, "p1", "Bob", bob);

		Intent i = new Intent(ctx, UserInfoActivity.class).putExtra("jid", bob).putExtra("chatType", 1).putExtra("name", "Bob");
		UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, i).setup().get();
		// do-not-disturb: the flag ChatService.notice reads before playing the sound
		a.findViewById(R.id.forbitDisturbSwitch).performClick();
		// The flag is stored under the chat's JID as the preference key, with false as the
		// default.
		assertTrue(PrefUtils.getPrefBoolean(ctx, bob, false));

		a.findViewById(R.id.clearChatRecords).performClick();
		// Clearing asks for confirmation first; only the dialog's confirm button deletes the rows.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSaved).performClick();
		// The rows are counted through the content provider, selected by JID.
		Cursor c = ctx.getContentResolver().query(ChatProvider.CONTENT_URI, null, "jid = ?", new String[] { bob }, null);
		assertEquals(0, c.getCount());
		c.close();

		// report opens the chat with customer service
		a.findViewById(R.id.reportGroup).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The customer-service row stored above has zttid 10000, and the report opens a chat with
		// it.
		assertEquals("10000", chat.getStringExtra("zttid"));
	}
}
