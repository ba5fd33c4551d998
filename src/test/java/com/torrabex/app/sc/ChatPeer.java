package com.torrabex.app.sc;

import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.torrabex.app.BackendSession;
import com.torrabex.app.sc.db.helper.RosterDatabaseHelper;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.sc.service.IConnectionStatusCallback;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the other account, a plain Smack 3.2.1 client signed in with its backend token. */
public class ChatPeer {
	public final String zttid;
	public final String jid;
	public final XMPPConnection conn;
	public final LinkedBlockingQueue<Packet> inbox = new LinkedBlockingQueue<Packet>();

	/** Every chat connection of the JVM, with the app (test) it was opened in. */
	private static final Map<Connection, Object> opened = new WeakHashMap<Connection, Object>();

	static {
		XMPPConnection.addConnectionCreationListener(new ConnectionCreationListener() {
			public void connectionCreated(Connection c) {
				synchronized (opened) {
					opened.put(c, RuntimeEnvironment.getApplication());
				}
			}
		});
	}

	/** Closes what earlier tests left connected: their sessions would still answer and write into this test's app. */
	private static void closeEarlierConnections() {
		synchronized (opened) {
			for (Map.Entry<Connection, Object> e : opened.entrySet())
				if (e.getValue() != RuntimeEnvironment.getApplication() && e.getKey().isConnected())
					e.getKey().disconnect();
		}
	}

	public ChatPeer(String mobile) throws Exception {
		closeEarlierConnections();
		JSONObject d = signIn(mobile);
		zttid = d.getString("zttid");
		jid = zttid + "@m.server.example";
		conn = connect();
		conn.addPacketListener(new PacketListener() {
			public void processPacket(Packet p) {
				inbox.add(p);
			}
		}, new PacketTypeFilter(Packet.class));
		try {
			conn.login(zttid, d.getString("token"), "peer");
		} catch (Exception e) {
			// another test signed the same seed user in meanwhile (new token = new chat password)
			conn.login(zttid, signIn(mobile).getString("token"), "peer");
		}
	}

	/** A plain connection to the chat server (no TLS), not yet signed in. */
	public static XMPPConnection connect() throws Exception {
		ConnectionConfiguration cc = new ConnectionConfiguration("m.server.example", 5222, "m.server.example");
		cc.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection c = new XMPPConnection(cc);
		c.connect();
		return c;
	}

	private static JSONObject signIn(String mobile) throws Exception {
		return BackendSession.post("/m/login", "{\"username\":\"" + mobile
				+ "\",\"password\":\"e10adc3949ba59abbe56e057f20f883e\"}").getJSONObject("data");
	}

	/** Next packet whose XML contains the text. */
	public Packet await(String text) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		for (Packet p; (p = inbox.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			if (p.toXML().contains(text))
				return p;
		}
		throw new AssertionError("peer got no packet with " + text);
	}

	/** Creates the app's ChatService as Android would, hands bound clients its binder, logs it in. */
	public static ChatService startService() throws Exception {
		// each of the app's helpers creates sc.db on first open: create it before the chat's thread
		// and the screen open it side by side (two onCreate runs clash on its index)
		new RosterDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		closeEarlierConnections();
		final ChatService s = Robolectric.setupService(ChatService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), ChatService.class), s.onBind(new Intent()));
		// the service reports CONNECTED once login has also registered its packet listeners
		final int[] state = { ChatService.DISCONNECTED };
		s.registerConnectionStatusCallback(new IConnectionStatusCallback() {
			public void connectionStatusChanged(int connectedState, String reason) {
				state[0] = connectedState;
			}
		});
		s.Login();
		BackendSession.idleUntil("chat login", new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return state[0] == ChatService.CONNECTED;
			}
		});
		s.unRegisterConnectionStatusCallback();
		assertNotNull(ChatService.getInstence());
		return s;
	}
}
