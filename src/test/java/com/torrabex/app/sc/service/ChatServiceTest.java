/*
 * Runs ChatService against the live chat server, with the app logged in as the seed account and
 * bob as a plain Smack client that answers receipt requests automatically. The tests send and
 * receive one-to-one messages, queue messages while offline and flush them when the network
 * returns, store carbons from a second login of the same account, join a group chat on invitation,
 * pick up a server push, and recover from a dropped socket through the reconnect alarm. Results
 * are read from the chat content provider, RosterDb, preferences and bob's received traffic,
 * mostly by polling through BackendSession.idleUntil.
 */
package com.torrabex.app.sc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torrabex.app.BackendSession;
import com.torrabex.app.encript.Base64;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.sc.ChatPeer;
import com.torrabex.app.sc.broadcasts.ChatBroadcastReceiver;
import com.torrabex.app.sc.db.ChatProvider;
import com.torrabex.app.sc.db.RosterDb;
import com.torrabex.app.sc.util.ConstUtils;
import com.torrabex.app.sc.util.PrefUtils;

import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** 1:1 chat through ChatService against Prosody: kefu (customer service) is the app, bob a plain client. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatServiceTest {
	private Context ctx;
	private ChatPeer bob;
	private ChatService service;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		bob = new ChatPeer("13800000002");
		// With auto receipts, bob answers each message that asks for one, and the receipt moves
		// the app's sent row to read = 2.
		DeliveryReceiptManager.getInstanceFor(bob.conn).enableAutoReceipts();
		BackendSession.login(ctx, "13800000000");
	}

	@After
	public void tearDown() {
		if (service != null)
			service.onDestroy();
		bob.conn.disconnect();
	}

	/**
	 * Counts provider rows that match a raw selection; a null selection counts every row.
	 */
	private int count(String where) {
		Cursor c = ctx.getContentResolver().query(ChatProvider.CONTENT_URI, null, where, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * Polls until the count equals n exactly, so the wait also keeps going while there are more
	 * rows than expected.
	 */
	private void waitRows(String what, final String where, final int n) throws Exception {
		BackendSession.idleUntil(what, new Callable<Boolean>() {
			public Boolean call() {
				return count(where) == n;
			}
		});
	}

	/** bob's roster row, as the friend list stores it. */
	private void storeBobAsFriend() {
		com.torrabex.app.sc.model.Friend f = new com.torrabex.app.sc.model.Friend();
		f.setZttid(10002);
		f.setNickname("Bob");
		new com.torrabex.app.sc.db.ChatProviderDB(ctx).addFriendToDB(f);
	}

	/** The account signed in on a second device (resource "pc"), once the server shows it the app's session online. */
	private XMPPConnection secondDevice() throws Exception {
		XMPPConnection pc = ChatPeer.connect();
		// The presence collector is registered before login, so the app's presence, sent in answer
		// to the login, cannot be missed.
		PacketCollector online = pc.createPacketCollector(new AndFilter(new PacketTypeFilter(Presence.class),
				new FromMatchesFilter("10000@m.server.example/" + ConstUtils.RESOURCE)));
		pc.login("10000", com.torrabex.app.ZttUtils.getToken(ctx), "pc");
		assertNotNull("the app's session is online", online.nextResult(15000));
		online.cancel();
		return pc;
	}

	@Test
	public void receivesAndSendsWithReceipts() throws Exception {
		service = ChatPeer.startService();
		// bob's roster row (as the friend list stores it) carries the unread count
		storeBobAsFriend();
		Message m = new Message("10000@m.server.example", Message.Type.chat);
		// The body is JSON whose content field holds the text Base64-encoded.
		m.setBody("{\"type\":\"text\",\"content\":\"" + Base64.encode("hi alice") + "\"}");
		m.addExtension(new DeliveryReceiptRequest());
		bob.conn.sendPacket(m);
		waitRows("incoming row", "from_me = 0 AND jid = '" + bob.jid + "'", 1);
		bob.await("urn:xmpp:receipts\" id=\"" + m.getPacketID());
		// bob's chat counts one unread message until setActive marks it as the open chat, which
		// clears the count.
		assertEquals(1, new RosterDb().getUnReadNum());
		service.setActive(bob.jid);
		assertEquals(0, new RosterDb().getUnReadNum());

		service.sendMessage(bob.jid, "{\"type\":\"text\",\"content\":\"" + Base64.encode("hi bob") + "\"}", 0,
				"Bob", "10000@m.server.example");
		bob.await(Base64.encode("hi bob"));
		// The sent row reaches read = 2 only once bob's automatic receipt comes back.
		waitRows("receipt for the sent row", "from_me = 1 AND read = 2", 1);
	}

	@Test
	public void offlineQueueIsFlushedWhenTheNetworkReturns() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real mobile network info is kept so it can be restored when the network returns.
		NetworkInfo up = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Mobile is set to DISCONNECTED before the service starts, so the two sends below are only
		// stored, with read = 0.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		// The service is built directly through Robolectric, with no login to wait for while
		// offline.
		service = Robolectric.setupService(ChatService.class);
		String one = "{\"type\":\"text\",\"content\":\"" + Base64.encode("one") + "\"}";
		service.sendMessage(bob.jid, one, 0, "Bob", "10000@m.server.example");
		// The second message differs from the first only in its encoded content.
		service.sendMessage(bob.jid, one.replace(Base64.encode("one"), Base64.encode("two")), 0, "Bob", "10000@m.server.example");
		assertEquals(2, count("from_me = 1 AND read = 0"));
		// the network comes back: the manifest receiver tells the service, which logs in and flushes
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, up);
		// The receiver is called by hand with CONNECTIVITY_ACTION, the broadcast the system sends
		// on a network change.
		new ChatBroadcastReceiver().onReceive(ctx, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		bob.await(Base64.encode("one"));
		bob.await(Base64.encode("two"));
		// each queued row got its own packet id, so both receipts land
		waitRows("both receipts", "from_me = 1 AND read = 2", 2);
	}

	@Test
	public void copiesOfWhatAnotherDeviceSentAreStoredAsSent() throws Exception {
		service = ChatPeer.startService();
		// the same account on a second device (resource "pc") writes to bob
		XMPPConnection pc = secondDevice();
		Message m = new Message(bob.jid, Message.Type.chat);
		m.setBody("{\"type\":\"text\",\"content\":\"" + Base64.encode("from pc") + "\"}");
		pc.sendPacket(m);
		// The carbon is matched by the packet id that the second device gave its message, and it
		// must be stored with from_me = 1 under bob's JID.
		waitRows("carbon stored as sent", "from_me = 1 AND jid = '" + bob.jid + "' AND pid = '" + m.getPacketID() + "'", 1);
		pc.disconnect();
	}

	@Test
	public void copiesOfWhatAnotherDeviceReceivedKeepTheSendersName() throws Exception {
		service = ChatPeer.startService();
		storeBobAsFriend();
		// bob writes to the account's second device (resource "pc"); the app gets the carbon copy
		XMPPConnection pc = secondDevice();
		// The message is addressed to the pc resource, so the app's session gets it only as a
		// carbon.
		Message m = new Message("10000@m.server.example/pc", Message.Type.chat);
		m.setBody("{\"type\":\"text\",\"content\":\"" + Base64.encode("to pc") + "\"}");
		bob.conn.sendPacket(m);
		waitRows("carbon stored as received", "from_me = 0 AND jid = '" + bob.jid + "'", 1);
		// msg_owner must be bob's nickname from the friend row stored above.
		assertEquals(1, count("from_me = 0 AND jid = '" + bob.jid + "' AND msg_owner = 'Bob'"));
		pc.disconnect();
	}

	@Test
	public void aDeviceWithoutMobileDataHasNetworkOnWifi() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A null mobile entry matches a device that has no mobile data at all.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		service = ChatPeer.startService();
		// the friend list reads the roster only when the service sees a network
		assertNotNull(service.getBothEntries());
	}

	@Test
	public void circlePushFromTheServerBadgesTheCircle() throws Exception {
		service = ChatPeer.startService();
		// Posts a form to the chat server's local HTTP endpoint for this account.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:5280/ztt/circle").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("zttid=10000&type=1".getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
		BackendSession.idleUntil("circle badge", new Callable<Boolean>() {
			public Boolean call() {
				return PrefUtils.getPrefInt(ctx, "action_friend_circle_new_msg", 0) == 1;
			}
		});
		// The push changes only the badge preference and must not create any chat row.
		assertEquals(0, count(null));
	}

	@Test
	public void joinsTheGroupItIsInvitedToAndStoresItsMessages() throws Exception {
		// The first new user creates and hosts the room, and the second new user becomes the app's
		// login.
		ChatPeer b = new ChatPeer(newUser());
		newUser();
		service = ChatPeer.startService();
		// nanoTime keeps the room name unique per run.
		final String room = "b" + System.nanoTime() + "@conference.m.server.example";
		final MultiUserChat muc = new MultiUserChat(b.conn, room);
		muc.create(b.zttid);
		// Submitting an empty submit form accepts the default room configuration, which unlocks a
		// newly created room for others to join.
		muc.sendConfigurationForm(new Form(Form.TYPE_SUBMIT));
		muc.invite(service.getConnection().getUser(), "hi");
		// the app joins as its full JID, then (once the room is in its group list) as its zttid
		final String appNick = room + "/" + LocalStore.getInstance().getUserInfo(ctx).zttid;
		BackendSession.idleUntil("the app joined", new Callable<Boolean>() {
			public Boolean call() {
				// The room must hold two occupants, with the app present under its zttid nickname.
				return muc.getOccupantsCount() == 2 && muc.getOccupant(appNick) != null;
			}
		});
		muc.sendMessage("{\"type\":\"text\",\"content\":\"" + Base64.encode("hello all") + "\"}");
		waitRows("group message", "from_me = 0 AND jid = '" + room + "' AND msg_owner_jid = '" + b.jid + "'", 1);
		b.conn.disconnect();
	}

	@Test
	public void reconnectsAfterALostConnection() throws Exception {
		newUser();
		service = ChatPeer.startService();
		// only the app's own reconnect runs (Smack's ReconnectionManager would race it on the same connection)
		java.lang.reflect.Field config = org.jivesoftware.smack.Connection.class.getDeclaredField("config");
		config.setAccessible(true);
		((ConnectionConfiguration) config.get(service.getConnection())).setReconnectionAllowed(false);
		// Reflection reaches the private socket field; closing the raw socket makes the connection
		// fail the way a lost network would.
		java.lang.reflect.Field socket = XMPPConnection.class.getDeclaredField("socket");
		socket.setAccessible(true);
		((java.net.Socket) socket.get(service.getConnection())).close();
		// the service schedules its reconnect alarm; when it goes off, it logs in again
		final ShadowAlarmManager am = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
		final ShadowAlarmManager.ScheduledAlarm[] alarm = new ShadowAlarmManager.ScheduledAlarm[1];
		BackendSession.idleUntil("reconnect alarm", new Callable<Boolean>() {
			public Boolean call() {
				// Scans every scheduled alarm for the reconnect action and keeps the last match.
				for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms())
					if ("com.torrabex.app.sc.RECONNECT_ALARM".equals(shadowOf(a.operation).getSavedIntent().getAction()))
						alarm[0] = a;
				return alarm[0] != null;
			}
		});
		// The shadow alarm manager never fires alarms on its own, so the test waits in real time
		// until the trigger time and then sends the PendingIntent by hand.
		BackendSession.idleUntil("alarm time", new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() >= alarm[0].getTriggerAtMs();
			}
		});
		alarm[0].operation.send();
		BackendSession.idleUntil("logged in again", new Callable<Boolean>() {
			public Boolean call() {
				return service.isAuthenticated();
			}
		});
	}

	/** Logs the app in as a new user (a seed user's chat password changes whenever another run logs it in). */
	private String newUser() throws Exception {
		// The previous zttid is kept so that the wait ends only when the login has switched to the
		// new user.
		final String prev = LocalStore.getInstance().getUserInfo(ctx).zttid;
		String mail = TestBackend.newUser(ctx);
		BackendSession.idleUntil("new login", new Callable<Boolean>() {
			public Boolean call() {
				return !prev.equals(LocalStore.getInstance().getUserInfo(ctx).zttid);
			}
		});
		return mail;
	}
}
