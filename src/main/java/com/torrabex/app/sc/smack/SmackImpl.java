/*
 * Wraps one Smack XMPPConnection for an Android app: connecting and logging in, roster and
 * friend-subscription handling, chat and receipt-tracked messages, file transfer, an
 * AlarmManager-driven ping keepalive, and multi-user chat rooms. Events go out through the public
 * smackImplListener, which most listener code calls without a null check, so it should be set
 * before login. The expected order is to construct, set the listener, call login and later call
 * logout. login connects, installs the roster, connection and receipt listeners, authenticates and
 * sends presence, and only then registers the message, presence and pong listeners and the ping
 * alarms. mPingID is shared between sendServerPing and the pong listener. occupantsMap is shared
 * between the room presence listener and its join callback.
 */
package com.torrabex.app.sc.smack;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.util.LogUtil;
import com.torrabex.app.sc.smack.iq.LeaveRoomIQ;
import com.torrabex.app.sc.smack.iq.RoomsRequestIQ;
import com.torrabex.app.sc.smack.provider.MUCPacketExtensionProvider;
import com.torrabex.app.sc.util.ConstUtils;
import com.torrabex.app.sc.util.JidUtil;
import com.torrabex.app.sc.util.PrefUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.MUCInitialPresence;
import org.jivesoftware.smackx.packet.MUCUser;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

public class SmackImpl implements ISmack {
	/**
	 * Milliseconds. Used as the library's reply timeout and as the base of the pong timeout alarm:
	 * 30000 + 3000 = 33000 ms after each ping.
	 */
	private static final int PACKET_TIMEOUT = 30000;
	/**
	 * The same action string builds the alarm intent and the IntentFilter, so the repeating
	 * alarm's broadcast reaches PingAlarmReceiver.
	 */
	private static final String PING_ALARM = "com.torrabex.app.sc.PING_ALARM";
	private static final String PONG_TIMEOUT_ALARM = "com.torrabex.app.sc.PONG_TIMEOUT_ALARM";
	private static final String TAG = "SmackImpl";
	/**
	 * Built in registerPongListener after an authenticated login. They stay null until then, and
	 * logout cancels both.
	 */
	private PendingIntent mPingAlarmPendIntent, mPongTimeoutAlarmPendIntent;
	private Intent mPingAlarmIntent = new Intent(PING_ALARM);
	private Intent mPongTimeoutAlarmIntent = new Intent(PONG_TIMEOUT_ALARM);
	/**
	 * Both receivers are registered in registerPongListener and unregistered in logout.
	 */
	private PongTimeoutAlarmReceiver mPongTimeoutAlarmReceiver = new PongTimeoutAlarmReceiver();
	private BroadcastReceiver mPingAlarmReceiver = new PingAlarmReceiver();
	private PacketListener messagePacketListener;
	private PacketListener mSubscribeListener, mMucPresenceListener;
	private ConnectionListener mConnectionListener;
	private ReceiptReceivedListener mReceiptListener;
	private org.jivesoftware.smack.XMPPConnection mXMPPConnection;
	/**
	 * Receives every callback: messages, subscriptions, room joins, receipts, connection failures
	 * and status changes.
	 */
	public ISmackImplListener smackImplListener;
	/**
	 * Reassigned from the connection by most roster methods before use.
	 */
	public Roster mRoster;
	private PacketListener mPongListener;
	/**
	 * Packet id of the ping still awaiting a reply. Null means no ping is in flight, which is the
	 * only state in which sendServerPing sends a new one.
	 */
	private String mPingID;
	public Context context; 
	/**
	 * Maps an occupant's full room address to its latest available presence. An entry is removed
	 * when that occupant sends an unavailable presence.
	 */
	private Map<String, Presence> occupantsMap = new ConcurrentHashMap<String, Presence>();
	/**
	 * Only builds the connection and registers providers; nothing connects until login. The two
	 * Class.forName calls initialise those classes so their static initialisers run before the
	 * connection is created. Failures there are printed and ignored.
	 */
	public SmackImpl(Context context)
	{
		ConnectionConfiguration mXMPPConfig = XMPPConfiguration.getXMPPConfiguration(false);
		try {
			Class.forName("org.jivesoftware.smackx.ServiceDiscoveryManager", true, SmackImpl.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			Class.forName("org.jivesoftware.smack.ReconnectionManager");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.context=context;
		mXMPPConnection = new XMPPConnection(mXMPPConfig);
		ProviderManager pm = ProviderManager.getInstance();
		XMPPConfiguration.configure(pm);
		// The provider is reached through a shared instance, so the most recently constructed
		// SmackImpl is the one it points at.
		MUCPacketExtensionProvider.getInProvider().smackImpl = this;
	}

	public XMPPConnection getXMPPConnection() {
		return mXMPPConnection;
	}

	/**
	 * Connects only when not yet connected and authenticates only when not yet authenticated, so
	 * calling it on a live session just re-sends presence and re-registers listeners. Any failure
	 * is rethrown as a plain Exception, with an XMPPException's wrapped throwable as the cause.
	 */
	@Override
	public boolean login(final String account, final String password)
			throws Exception {
		try {
			 ZttUtils.println("login 123");
			if (!mXMPPConnection.isConnected()) {
				// Sets a process-wide library setting, so it applies to every reply wait,
				// including the ping timeout arithmetic in sendServerPing.
				SmackConfiguration.setPacketReplyTimeout(PACKET_TIMEOUT);
				// An interval of 0 turns off the library's own keepalive. The AlarmManager
				// ping set up in registerPongListener does the keepalive instead.
				SmackConfiguration.setKeepAliveInterval(0);
				// Registered before connect, so the listener is already attached when the roster
				// is delivered after authentication.
				registerRosterListener();
				mXMPPConnection.connect();
				// Removes the previous connection listener so repeated connects do not stack
				// duplicate callbacks.
				if (mConnectionListener != null)
					mXMPPConnection.removeConnectionListener(mConnectionListener);
				mConnectionListener = new ConnectionListener() {
					// Every error close is reported with the exception's message; a message
					// containing "conflict" is only logged on top of that.
					public void connectionClosedOnError(Exception e) {
						smackImplListener.postConnectionFailed(e.getMessage());
						if (e.getMessage() != null && e.getMessage().contains("conflict")) {
	                        ZttUtils.println( "logout 3");
						}
					}
					public void connectionClosed() {
					}
					public void reconnectingIn(int seconds) {
					}
					public void reconnectionFailed(Exception e) {
					}
					public void reconnectionSuccessful() {}
				};
				mXMPPConnection.addConnectionListener(mConnectionListener);

				initServiceDiscovery();
			}
			// Guards the case where connect returned without an exception yet left the connection
			// closed.
			if (!mXMPPConnection.isConnected()) {
				throw new Exception("SMACK connect failed without exception!");
			}
			if (!mXMPPConnection.isAuthenticated()) {
				ZttUtils.println("login:" + account + ","
						+ ConstUtils.RESOURCE);
				mXMPPConnection.login(account, password, ConstUtils.RESOURCE);
			}
			// context is null after logout, so a login on a logged-out instance skips sending
			// presence.
			if (context != null) {
				setStatusFromConfig();
			}
		} catch (XMPPException e) {
			e.printStackTrace();
			throw new Exception(e.getLocalizedMessage(), e.getWrappedThrowable());
		} catch (Exception e) {
			throw new Exception(e.getLocalizedMessage(), e);
		}
		// Runs only when the try block finished without throwing, because every catch rethrows.
		registerAllListener();
		boolean res=mXMPPConnection.isAuthenticated();
		if (smackImplListener != null){
			smackImplListener.isAuthenticated(res);
		}
		return res;
	}

	/**
	 * Listeners and alarms need an authenticated session. A null context marks a logged-out
	 * instance, so the connection is dropped instead.
	 */
	private void registerAllListener() {
		if (isAuthenticated()) {
			if (context == null) {
				mXMPPConnection.disconnect();
				return;
			}
			registerMessageListener();
			// 下面的方法是在验证成功之后，才进行注册的
			registerPongListener();

		}
	}

	/**
	 * Installs three listeners: one for all messages, one for subscribe and subscribed presences,
	 * and one for room presences. Each is removed first so repeated logins keep exactly one of
	 * each.
	 */
	private void registerMessageListener() {
		// do not register multiple packet listeners
		if (messagePacketListener != null)
			mXMPPConnection.removePacketListener(messagePacketListener);
		//个人推送的filter
		PacketTypeFilter messageFilter = new PacketTypeFilter(Message.class);
		messagePacketListener = new PacketListener() {
			public void processPacket(Packet packet) {
				try {
					if (packet instanceof Message) {
						Message msg = (Message) packet;
						// Both callbacks get the same message. An exception from either is printed
						// and swallowed, so later packets are still delivered.
						smackImplListener.receiveMessage(msg);
						smackImplListener.handlePacketExtension(msg);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mXMPPConnection.addPacketListener(messagePacketListener, messageFilter);
		// 好友订阅请求/回复的filter
		AndFilter presence_sub_filter = new AndFilter(new PacketTypeFilter(
				Presence.class), new PacketFilter() {
			// Accepts subscribe and subscribed. unsubscribed is only logged and rejected, and
			// every other type is rejected.
			public boolean accept(Packet packet) {
				Presence p = (Presence) packet;
				ZttUtils.println("------------- 1 Presence:" + p.toXML());
				if (p.getType().equals(Presence.Type.subscribe)) {
					// 好友添加申请1-从这里接收消息
					return true;
				} else if (p.getType().equals(Presence.Type.unsubscribed)) {
					ZttUtils.println("---------- 2 unsubscribed -------");
				}
				if (p.getType().equals(Presence.Type.subscribed)) {
					ZttUtils.println("---------- 3 subscribed -------");
					return true;
				}
				return false;
			}
		});
		if (mSubscribeListener != null)
			mXMPPConnection.removePacketListener(mSubscribeListener);
		// With manual subscription mode set in registerRosterListener, incoming friend requests
		// arrive here unanswered. They are answered through sendAgreeFriend, sendRefuseFriend or
		// replyFriendRequest.
		mSubscribeListener = new PacketListener() {
			public void processPacket(Packet packet) {
				Presence p = (Presence) packet;
				ZttUtils.println( "Presence :" + packet.getFrom() + "\t" + packet.toXML());
				smackImplListener.onSubscribeReceived(p);
			}
		};
		mXMPPConnection.addPacketListener(mSubscribeListener, presence_sub_filter);
		AndFilter presence_qun_filter = new AndFilter(new PacketTypeFilter(
				Presence.class), new PacketFilter() {
			public boolean accept(Packet packet) {
				Presence p = (Presence) packet;
				boolean re = false;
				// A presence counts as room presence when its sender contains "@conference." and
				// its type is available or unavailable. Unavailable presences remove the occupant
				// in the listener below.
				if (p.getFrom() != null
						&& p.getFrom().contains("@conference.")) {
					if (p.getType().equals(Presence.Type.available)
							|| p.getType().equals(Presence.Type.unavailable)) {
						re = true;
					}
				}
				return re;
			}
		});
		if (mMucPresenceListener != null)
			mXMPPConnection.removePacketListener(mMucPresenceListener);
		mMucPresenceListener = new PacketListener() {
			public void processPacket(Packet packet) {
				Presence p = (Presence) packet;
				// Removing the entry lets the next available presence from the same room/nick
				// count as a fresh join.
				if (p.getType().equals(Presence.Type.unavailable)) {
					occupantsMap.remove(p.getFrom());
					return;
				}
				
				PacketExtension pe = p.getExtension("x",
						"http://jabber.org/protocol/muc#user");
				if (pe != null && pe instanceof MUCUser) {

					String from = p.getFrom();
					// The map is keyed by the full occupant address (room/nick), and put returns
					// the previous value. onMucMemberJoined therefore fires only for the first
					// available presence from an occupant since it last left. Later presences just
					// replace the stored one.
					Presence oldPresence = occupantsMap.put(from, p);
					if (oldPresence == null) {
						ZttUtils.println( "presence_qun_filter: xml:" + p.toXML());
						smackImplListener.onMucMemberJoined(p);
					}
				}
			}
		};
		mXMPPConnection.addPacketListener(mMucPresenceListener, presence_qun_filter);
	}

	/**
	 * Returns the MUC user extension of the packet, or null when the packet is null or carries
	 * none.
	 */
	private MUCUser getMUCUserExtension(Packet packet) {
		return packet != null ? (MUCUser) packet.getExtension("x",
				"http://jabber.org/protocol/muc#user") : null;
	}

	/**
	 * Accepts a pending subscribe request from the given address, which manual subscription mode
	 * requires.
	 */
	public void sendAgreeFriend(String from) {
		Presence presence_back = new Presence(Presence.Type.subscribed);
		presence_back.setTo(from);
		mXMPPConnection.sendPacket(presence_back);
	}

	/**
	 * Declines a subscribe request, or cancels an existing subscription, for the given address.
	 */
	public void sendRefuseFriend(String from) {
		Presence presence_back = new Presence(Presence.Type.unsubscribed);
		presence_back.setTo(from);
		mXMPPConnection.sendPacket(presence_back);
	}

	/**
	 * Resets the in-flight ping, installs the pong matcher, creates both PendingIntents, registers
	 * both receivers and starts the repeating ping alarm. It is reached only from
	 * registerAllListener after authentication.
	 */
	private void registerPongListener() {
		// reset ping expectation on new connection
		mPingID = null;
		if (mPongListener != null)
			mXMPPConnection.removePacketListener(mPongListener);
		mPongListener = new PacketListener() {
			public void processPacket(Packet packet) {
				if (packet == null)
					return;

				// Any IQ whose id matches the outstanding ping, result or error, counts as the
				// pong. The id is cleared so the next alarm can ping again, and the timeout alarm
				// is cancelled.
				if (packet.getPacketID().equals(mPingID)) {
					mPingID = null;
					((AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE))
							.cancel(mPongTimeoutAlarmPendIntent);
				}
			}
		};
		mXMPPConnection.addPacketListener(mPongListener, new PacketTypeFilter(
				IQ.class));

		// prepare the alarm intent
		mPingAlarmPendIntent = PendingIntent.getBroadcast(context
				.getApplicationContext(), 0, mPingAlarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mPongTimeoutAlarmPendIntent = PendingIntent.getBroadcast(context
				.getApplicationContext(), 0, mPongTimeoutAlarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// register for receiving broadcasts
		context.registerReceiver(mPingAlarmReceiver, new IntentFilter(
				PING_ALARM));
		context.registerReceiver(mPongTimeoutAlarmReceiver,
				new IntentFilter(PONG_TIMEOUT_ALARM));
		// schedule the alarm, 每隔15分钟发送一次ping
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// 1000 * 15 * 60 = 900000 ms. The first ping comes about 15 minutes after login and
		// repeats roughly at that interval. RTC_WAKEUP wakes the device for it.
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System
				.currentTimeMillis()
				+ 1000 * 15 * 60, 1000 * 15 * 60, mPingAlarmPendIntent);
	}

	public void sendPacket(Packet packet) {
		mXMPPConnection.sendPacket(packet);
	}

	/*
	 * 注册好友和群动状态
	 */
	private void registerRosterListener() {
		// Manual mode stops the library from answering subscription requests by itself, leaving
		// the decision to the app.
		mRoster = mXMPPConnection.getRoster();
		mRoster.addRosterListener((RosterListener) smackImplListener);
		mRoster.setSubscriptionMode(Roster.SubscriptionMode.manual);
	}

	/**
	 * Enables message carbons and then sends an available presence whose mode and status text come
	 * from preferences. Presence.Mode.valueOf throws IllegalArgumentException for a stored string
	 * that is not a mode name; inside login that becomes a thrown Exception before any listeners
	 * are registered.
	 */
	public void setStatusFromConfig() {
		String statusMode = PrefUtils.getStatusMode(context);
		String statusMessage = PrefUtils.getStatusMessage(context);
		int priority = 0;
		CarbonManager cm = CarbonManager.getInstanceFor(mXMPPConnection);
		cm.sendCarbonsEnabled(true);

		Presence presence = new Presence(Presence.Type.available);
		Presence.Mode mode = Presence.Mode.valueOf(statusMode);
		presence.setMode(mode);
		presence.setStatus(statusMessage);
		presence.setPriority(priority);
		mXMPPConnection.sendPacket(presence);
	}

	/**
	 * Initialize Service Discovery for this connection
	 */
	private void initServiceDiscovery() {
		// register connection features
		ServiceDiscoveryManager sdm = ServiceDiscoveryManager
				.getInstanceFor(mXMPPConnection);
		if (sdm == null)
			sdm = new ServiceDiscoveryManager(mXMPPConnection);
		sdm.addFeature("http://jabber.org/protocol/disco#info");

		// minimum ping interval: 10 s
		PingManager.getInstanceFor(mXMPPConnection).setPingMinimumInterval(
				10 * 1000);

		DeliveryReceiptManager dm = DeliveryReceiptManager
				.getInstanceFor(mXMPPConnection);
		dm.enableAutoReceipts();
		// The null check keeps a single receipt listener across reconnects, because the managers
		// belong to the same connection object for the instance's whole life.
		if (mReceiptListener == null) {
			mReceiptListener = new ReceiptReceivedListener() {
				public void onReceiptReceived(String fromJid, String toJid,
						String receiptId) {
					smackImplListener.onReceiptReceived(fromJid, toJid,
							receiptId);
				}
			};
			dm.addReceiptReceivedListener(mReceiptListener);
		}
	}

	/**
	 * True only for a non-null connection that is both connected and authenticated.
	 */
	public boolean isAuthenticated() {
		if (mXMPPConnection != null && mXMPPConnection.isConnected()
				&& mXMPPConnection.isAuthenticated()) {
			return true;
		}
		return false;
	}
	
	@Override
	public void addRosterItem(String user, String alias, String group)
			throws Exception {
		addRosterEntry(user,alias,group);
	}
	/**
	 * Creates the entry in exactly one group. An XMPPException is rethrown with its message only,
	 * not its cause.
	 */
	private void addRosterEntry(String user,String alias,String group) throws Exception {
		mRoster = mXMPPConnection.getRoster();
		try {
			mRoster.createEntry(user, alias, new String[] { group });
		} catch (XMPPException e) {
			e.printStackTrace();
			throw new Exception(e.getLocalizedMessage());
		}
	}
	/**
	 * 发送同意或者拒绝添加好友到服务器 
	 * @param to
	 * @param from
	 * @param type
	 */
	public void sendReplyOfAddRoster(final String to,final String from,Presence.Type type){
		Presence presence = new Presence(type);
		presence.setTo(to);
		presence.setFrom(from);
		mXMPPConnection.sendPacket(presence);
	}
	/**
	 * Converts the app's user id to an address with JidUtil.getJid, then asks for a subscription.
	 * Any failure is rethrown with its message.
	 */
	public void sendAddFriendRequest(String zuid) throws Exception{
		try {
			Presence subscription = new Presence(Presence.Type.subscribe);
			subscription.setTo(JidUtil.getJid(zuid));
			mXMPPConnection.sendPacket(subscription);
		} catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}
	/**
	 * First accepts the peer's request and then asks for the peer's presence in return, so the
	 * subscription becomes two-way.
	 */
	public void replyFriendRequest(String jid) throws Exception {
		try {
			Presence subscription = new Presence(Presence.Type.subscribed);
			subscription.setTo(jid);
			mXMPPConnection.sendPacket(subscription);
		    Presence reSubscription = new Presence(Presence.Type.subscribe);
			reSubscription.setTo(jid);
			mXMPPConnection.sendPacket(reSubscription);
		} catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}
	/*
	 * 从服务器删除好友，并通知好友列表已变化
	 */
	@Override
	public void removeRosterItem(String user) throws Exception {
		removeRosterEntry(user);
		smackImplListener.rosterChanged();
	}
	
	private void removeRosterEntry(String user) throws Exception {
		mRoster = mXMPPConnection.getRoster();
		try {
			RosterEntry rosterEntry=mRoster.getEntry(user);
			if(rosterEntry!=null){
				mRoster.removeEntry(rosterEntry);
			}
			
		} catch (XMPPException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	/**
	 * Throws when the new name is empty or the address has no roster entry; otherwise the name is
	 * set on the entry.
	 */
	public void renameRosterItem(String user, String newName) throws Exception {
		mRoster = mXMPPConnection.getRoster();
		RosterEntry rosterEntry = mRoster.getEntry(user);
		if (newName.length() > 0 && rosterEntry != null) {
			rosterEntry.setName(newName);
		} else {
			throw new Exception("JabberID to rename is invalid!");
		}
	}

	public void moveRosterItemToGroup(String user, String group) throws Exception {
		tryToMoveRosterEntryToGroup(user, group);
	}

	/**
	 * The target group is looked up or created first, then the entry is passed to
	 * ToolUtils.removeRosterEntryFromGroups. With an empty groupName, addEntry is skipped and no
	 * group is added.
	 */
	private void tryToMoveRosterEntryToGroup(String userName, String groupName) throws Exception {
		mRoster = mXMPPConnection.getRoster();
		RosterGroup rosterGroup = getRosterGroup(groupName);
		RosterEntry rosterEntry = mRoster.getEntry(userName);
		ToolUtils.removeRosterEntryFromGroups(rosterEntry);
		if (groupName.length() != 0) {
			try {
				rosterGroup.addEntry(rosterEntry);
			} catch (XMPPException e) {
				throw new Exception(e.getLocalizedMessage());
			}
		}
	}

	/**
	 * An existing group is returned as is. A missing group is created only for a non-empty name,
	 * so "" can yield null.
	 */
	private RosterGroup getRosterGroup(String groupName) {
		RosterGroup rosterGroup = mRoster.getGroup(groupName);
		if (groupName.length() > 0 && rosterGroup == null)
			rosterGroup = mRoster.createGroup(groupName);
		return rosterGroup;
	}

	/**
	 * An unknown group name is ignored silently.
	 */
	public void renameRosterGroup(String group, String newGroup) {
		mRoster = mXMPPConnection.getRoster();
		RosterGroup groupToRename = mRoster.getGroup(group);
		if (groupToRename != null) {
			groupToRename.setName(newGroup);
		}
	}

	public void requestAuthorizationForRosterItem(String user) {
		Presence response = new Presence(Presence.Type.subscribe);
		response.setTo(user);
		mXMPPConnection.sendPacket(response);
	}

	public void addRosterGroup(String group) {
		mRoster = mXMPPConnection.getRoster();
		mRoster.createGroup(group);
	}

	/**
	 * 发送消息
	 * chat 一对一消息，groupChat 一对多消息
	 */
	public Message sendMessage(String toJID, String message) {
		Message newMessage = new Message(toJID);
		newMessage.setBody(message);
		sendMessage(newMessage);
		return newMessage;
	}

	public void sendMessage(Message newMessage) {
		Message.Type msgType = Message.Type.chat;
		if(newMessage.getTo().contains("conference")){
			msgType=Message.Type.groupchat;
		}
		newMessage.setType(msgType);
		newMessage.addExtension(new DeliveryReceiptRequest());
		DeliveryReceiptManager.addDeliveryReceiptRequest(newMessage);
		sendPacket(newMessage);
	}
	/**
	 * 发送文件
	 */
	@Override
	public void sendFile(String toUser,String path){
		try {
			FileTransferManager sendFilemanager = new FileTransferManager(mXMPPConnection);
			// 创建文件发送对象
			OutgoingFileTransfer sendTransfer = sendFilemanager
					.createOutgoingFileTransfer(toUser);
			// 发送文件
			sendTransfer.sendFile(new File(path),
					"send file");
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 接受文件
	 */
	public void recvFile(Context context ,final String RECV_FILE_ROOT_PATH) {
		FileTransferManager fileTransferManager = new FileTransferManager(mXMPPConnection);
		fileTransferManager.addFileTransferListener(new FileTransferListener() {
			public void fileTransferRequest(FileTransferRequest request) {
				File file = new File(RECV_FILE_ROOT_PATH);
				file.mkdirs();
				File file1 = new File(RECV_FILE_ROOT_PATH + "/"
						+ request.getFileName());
				if (!isInsideFolder(new File(RECV_FILE_ROOT_PATH + "/"), file1)) {
					request.reject();
					return;
				}
				IncomingFileTransfer infiletransfer = request.accept();
				try {
					infiletransfer.recieveFile(file1);
				} catch (XMPPException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Compares canonical paths, so ".." and symbolic links are resolved first. The trailing
	 * separator keeps "/data/recv2/a" from passing as inside "/data/recv". An IOException counts
	 * as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Sends only when no ping is outstanding. The id is stored before sending so the pong listener
	 * can match the reply. A one-shot timeout alarm is set 33000 ms ahead; if no matching IQ
	 * cancels it, PongTimeoutAlarmReceiver logs out.
	 */
	public void sendServerPing() {
		if (mPingID == null) {
			Ping ping = new Ping();
			ping.setType(IQ.Type.GET);
			ping.setTo(mXMPPConnection.getServiceName());

			mPingID = ping.getPacketID();
			mXMPPConnection.sendPacket(ping);
			// pong timeout: PACKET_TIMEOUT + 3 s
			((AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE))
					.set(
							AlarmManager.RTC_WAKEUP,
							System.currentTimeMillis()
							+ PACKET_TIMEOUT + 3000,
							mPongTimeoutAlarmPendIntent);
		}
	}
	/**
	 * Returns the roster nickname when the entry exists and has a non-empty name, and otherwise
	 * returns the address itself. It reads mRoster, which is set from login onward.
	 */
	public String getNameForJID(String jid) {
		if (mRoster.getEntry(jid) != null && mRoster.getEntry(jid).getName() != null && mRoster.getEntry(jid).getName().length() > 0) {
			return mRoster.getEntry(jid).getName();
		} else {
			return jid;
		}
	}
	/* 
	 * Broadcast Receiver to handle Ping Timeout
	 */
	private class PongTimeoutAlarmReceiver extends BroadcastReceiver {
		/**
		 * Reports the failure before logout runs, because logout can clear context and report the
		 * user offline.
		 */
		public void onReceive(Context ctx, Intent i) {
			smackImplListener.postConnectionFailed("pong timeout");
			ZttUtils.println("logout 2");
			logout();
		}
	}

	/**
	 * Unhooks listeners, cancels both alarms and unregisters both receivers, then disconnects on a
	 * new thread when still connected. On full success it reports offline and nulls context; a
	 * second logout then fails inside the try on the null context and returns false.
	 */
	public boolean logout() {
		boolean cleanedUp = true;
		try {
			ZttUtils.println("logout");
			// Any exception here still disconnects, then returns false before clearing context.
			// unregisterReceiver throws if the receivers were never registered, so a logout
			// without a successful authenticated login returns false.
			mXMPPConnection.getRoster().removeRosterListener(
					(RosterListener) smackImplListener);
			mXMPPConnection.removePacketListener(messagePacketListener);
			mXMPPConnection.removePacketListener(mPongListener);
			((AlarmManager) context
					.getSystemService(android.content.Context.ALARM_SERVICE))
					.cancel(mPingAlarmPendIntent);
			((AlarmManager) context
					.getSystemService(android.content.Context.ALARM_SERVICE))
					.cancel(mPongTimeoutAlarmPendIntent);
			context.unregisterReceiver(mPingAlarmReceiver);
			context.unregisterReceiver(mPongTimeoutAlarmReceiver);
		} catch (Exception e) {
			cleanedUp = false;
		}
		// Disconnect runs whether or not the cleanup above succeeded.
		if (mXMPPConnection.isConnected()) {
			// disconnect off the calling thread
			new Thread() {
				public void run() {
					mXMPPConnection.disconnect();
				};
			}.start();
		}
		if (!cleanedUp) {
			return false;
		}
		smackImplListener.setStatusOffline();
		context = null;
		return true;
	}

	/*
	 * Broadcast Receiver to trigger sending pings to the server
	 */
	private class PingAlarmReceiver extends BroadcastReceiver {
		// 发送ping
		public void onReceive(Context ctx, Intent i) {
			// Alarm ticks that come while the session is not authenticated send nothing.
			if (mXMPPConnection.isAuthenticated()) {
				sendServerPing();
			}
		}
	}
	// **************************房间相关*********
	public List<HostedRoom> initHostRoom() {// 初始化房间
		// Asks the "conference." subdomain of the service for its rooms. An XMPPException is
		// printed and whatever was collected, possibly nothing, is returned.
		List<HostedRoom> roominfos = new ArrayList<HostedRoom>();
		try {
			ZttUtils.println( "会议：服务:conference." + getXMPPConnection().getServiceName());
			Collection<HostedRoom> hostrooms = MultiUserChat.getHostedRooms(
					getXMPPConnection(), "conference."
							+ getXMPPConnection().getServiceName());
			for (HostedRoom entry : hostrooms) {
				roominfos.add(entry);
				ZttUtils.println( "会议：名字：" + entry.getName() + " - ID:" + entry.getJid());
			}
			ZttUtils.println( "会议：服务会议数量:" + roominfos.size());
		} catch (XMPPException e) {
			e.printStackTrace();
		}
		return roominfos;
	}
	/**
	 * Sends the custom rooms request from the user's full address and returns without waiting for
	 * a reply.
	 */
	public void sendRoomsRequest() {
		RoomsRequestIQ iq = new RoomsRequestIQ();
		iq.setType(IQ.Type.GET);

		String user = getXMPPConnection().getUser();
		iq.setFrom(user);
		
		getXMPPConnection().sendPacket(iq);
	}
	/**
	 * Sends the custom leave IQ without waiting for a reply; occupantsMap changes only when the
	 * room's unavailable presence arrives.
	 */
	public void leaveRoom(String ztt_qunid) {
		LeaveRoomIQ iq = new LeaveRoomIQ(ztt_qunid);
		iq.setType(IQ.Type.SET);
		iq.setFrom(getXMPPConnection().getUser());
		// The occupant address is built from the room id, the service name and the local part
		// of the user. For "u1@host/res" the nickname is "u1".
		iq.setTo(ztt_qunid + "@conference." + getXMPPConnection().getServiceName()
				+ "/" + StringUtils.parseName(getXMPPConnection().getUser()));
		ZttUtils.println( "leaveRoom:" + iq.toXML());
		getXMPPConnection().sendPacket(iq);
	}
	/**
	 * Creates the room with user as nickname, fetches its configuration form and submits an answer
	 * form. Returns null when there is no connection or any step throws XMPPException.
	 */
	public MultiUserChat createRoom(String user, String roomName, String password) {
		MultiUserChat muc = null;
		if (getXMPPConnection() == null) {
			return null;
		}
		try {
			muc = new MultiUserChat(getXMPPConnection(), roomName
					+ "@conference." + getXMPPConnection().getServiceName());
			muc.create(user);
			Form form = muc.getConfigurationForm();
			Form submitForm = form.createAnswerForm();
			Iterator<FormField> fields = form.getFields();
			while (fields.hasNext()) {
				FormField field = fields.next();
				// Copies default answers for every visible field so fields not set below keep
				// their server defaults in the submitted form.
				if (!FormField.TYPE_HIDDEN.equals(field.getType())
						&& field.getVariable() != null) {
					submitForm.setDefaultAnswer(field.getVariable());
				}
			}
			List<String> owners = new ArrayList<String>();
			// The room owner is the current user's full address as reported by the connection.
			owners.add(getXMPPConnection().getUser());
			submitForm.setAnswer("muc#roomconfig_roomowners", owners);
			submitForm.setAnswer("muc#roomconfig_persistentroom", true);
			submitForm.setAnswer("muc#roomconfig_membersonly", false);
			submitForm.setAnswer("muc#roomconfig_allowinvites", true);
			// An empty password leaves the room unprotected; any other value turns on protection
			// and sets it as the room secret.
			if (!password.equals("")) {
				submitForm.setAnswer(
						"muc#roomconfig_passwordprotectedroom", true);
				submitForm.setAnswer("muc#roomconfig_roomsecret", password);
			}
			submitForm.setAnswer("muc#roomconfig_enablelogging", true);
			submitForm.setAnswer("x-muc#roomconfig_reservednick", true);
			submitForm.setAnswer("x-muc#roomconfig_canchangenick", false);
			submitForm.setAnswer("x-muc#roomconfig_registration", false);
			// 发送已完成的表单（有默认值）到服务器来配置聊天室
			muc.sendConfigurationForm(submitForm);
			
		} catch (XMPPException e) {
			e.printStackTrace();
			return null;
		}

		return muc;
	}
	/**
	 * Joins under the local part of the user's address. A failed join is logged and yields null
	 * instead of throwing.
	 */
	public MultiUserChat joinMultiUserChat(String roomsName, String password) {
		MultiUserChat muc = null;
		if (getXMPPConnection() == null) {
			return null;
		}
		try {
			muc = new MultiUserChat(getXMPPConnection(), roomsName + "@conference."
					+ getXMPPConnection().getServiceName());
			if (!muc.isJoined()) {
				muc.join(StringUtils.parseName(getXMPPConnection().getUser()), password);
			}
		} catch (XMPPException e) {
			e.printStackTrace();
			LogUtil.i(TAG, "会议室【" + roomsName + "】加入失败........" + e.getMessage());
			return null;
		}
		return muc;
	}
	/**
	 * 以当前用户名作为昵称加入房间
	 * 
	 * @param roomsName
	 */
	public void join(String roomsName) {
		// Joins by sending a raw presence without waiting for the room's answer; occupants'
		// presences then arrive through the room presence listener. For "u1@host/res" the nickname
		// is "u1".
		String roomJid= roomsName + "@conference."
				+ getXMPPConnection().getServiceName();
		String nickname=getXMPPConnection().getUser();
		nickname=nickname.substring(0,nickname.indexOf("@"));
		// 创建加入房间的请求状态
		Presence joinPresence = new Presence(Presence.Type.available);
		joinPresence.setTo(roomJid+"/"+nickname);
		// 创建MUC独占的MUCInitialPresence传入
		MUCInitialPresence mucInitialPresence = new MUCInitialPresence();
		joinPresence.addExtension(mucInitialPresence);
		// 发送加入房间的请求状态
		sendPacket(joinPresence);
	}
	public MultiUserChat getMultiUserChat(String roomName) {
		 // roomName is used as the full room address here, whereas the other room methods append
		 // "@conference." and the service name.
		 return new MultiUserChat(mXMPPConnection, roomName); 
	}
	/**
	 * Extends RosterListener because the same object is cast and added to the roster in
	 * registerRosterListener, and removed again in logout.
	 */
	public interface ISmackImplListener extends RosterListener {
		public void receiveMessage(Message msg);
		public boolean handlePacketExtension(Message msg);
		public void isAuthenticated(boolean isAuthenticated);
		public void setStatusOffline();
		public void rosterChanged();
		public void postConnectionFailed(String reason);
		public void onSubscribeReceived(Presence p);
		public void onMucMemberJoined (Presence p);
		public void onReceiptReceived(String fromJid,String toJid, String receiptId);
	}
}
