/*
 * Runs as a sticky Android service that owns the XMPP connection. It logs in on a background
 * thread, reports connecting, connected and disconnected states to one registered callback on the
 * main thread, and schedules reconnect alarms with a doubling delay. Incoming stanzas reach the
 * listener installed by getSmackImpl. That listener drops the account's own messages and server
 * notices, handles friend-request replies, unwraps carbons and stores chat through receiveMessage
 * into ChatProviderDB. Outgoing messages are written to the database before sending, or queued as
 * offline rows while unauthenticated; those rows are resent once the listener reports
 * authentication. Roster, friend-request and multi-user-chat calls delegate to the SmackImpl
 * instance, which logout discards.
 */
package com.torrabex.app.sc.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torrabex.app.ZttUtils;
import com.torrabex.app.encript.Base64;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.BaseActivity;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.response.FriendBaseInfo;
import com.torrabex.app.mlc.remote.response.FriendBaseInfoPraise;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.LogUtil;
import com.torrabex.app.sc.api.FriendApi;
import com.torrabex.app.sc.broadcasts.ChatBroadcastReceiver;
import com.torrabex.app.sc.db.ChatProvider;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.db.FriendDb;
import com.torrabex.app.sc.db.RosterDb;
import com.torrabex.app.sc.model.Friend;
import com.torrabex.app.sc.smack.SmackImpl;
import com.torrabex.app.sc.util.HttpFile;
import com.torrabex.app.sc.util.JidUtil;
import com.torrabex.app.sc.util.NetUtil;
import com.torrabex.app.sc.util.PrefUtils;
import com.torrabex.app.sc.util.XMPPHelper;
import com.torrabex.app.sc.util.ZttMsgUtils;
import com.torrabex.app.shared.prefs.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.GroupChatInvitation;
import org.jivesoftware.smackx.carbons.Carbon;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.MUCUser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself for network-change events and for activity resume and pause events in onCreate,
 * and removes itself in onDestroy.
 */
public class ChatService extends BaseService implements ChatBroadcastReceiver.EventHandler,
		BaseActivity.BackPressHandler {
	private static final String TAG = "ChatService";

	/**
	 * Values of mConnectedState, also passed to the status callback; a reconnect alarm leads to a
	 * login only while the state is DISCONNECTED.
	 */
	public static final int DISCONNECTED = -1;
	public static final int CONNECTED = 0;
	public static final int CONNECTING = 1;

	/**
	 * Reasons passed to connectionFailed. LOGOUT is the only one that cancels the reconnect alarm
	 * without notifying the callback or scheduling anything.
	 */
	public static final String LOGOUT = "logout";
	public static final String LOGIN_FAILED = "login failed";
	public static final String NETWORK_ERROR = "network error";
	public static final String DISCONNECTED_WITHOUT_WARNING = "disconnected without warning";

	private static final String RECONNECT_ALARM = "com.torrabex.app.sc.RECONNECT_ALARM";
	/**
	 * Reconnect delays are in seconds. The first alarm fires 5 s after a failure and each further
	 * failure doubles the delay, capped at 600 s; a successful connection resets it to 5.
	 */
	private static final int RECONNECT_AFTER = 5;
	private static final int RECONNECT_MAXIMUM = 10 * 60;
	/**
	 * Download root for recvFile; it ends with a slash so file names are appended directly.
	 */
	public static String RECV_FILE_ROOT_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/chat/recv/file/";

	/**
	 * Assigned in onCreate; getInstence returns null until a service instance has been created.
	 */
	private static ChatService chatService;

	/**
	 * Jid of the chat currently open; incoming messages from it do not raise that contact's unread
	 * count.
	 */
	private String activeJid;
	private ChatProviderDB chatdb;
	private ActivityManager mActivityManager;
	private static MediaPlayer mp;
	/**
	 * Set by the notice thread for its 2 s sleep; newMessageNotice skips notices that arrive while
	 * it is true.
	 */
	private static boolean isNoticing = false;

	public static ChatService getInstence() {
		return chatService;
	}

	/**
	 * Opening a chat with a non-empty jid resets that contact's unread count and broadcasts
	 * action_new_msg so list screens refresh. Passing null or an empty string only clears the
	 * active chat.
	 */
	public void setActive(String jid) {
		this.activeJid = jid;
		if (activeJid != null && activeJid.length() > 0) {
			RosterDb rosterDb = new RosterDb();
			rosterDb.clearUnReadNum(activeJid);
			sendBroadcast(new Intent("action_new_msg"));
		}
	}

	// 判断是否是当前Actity
	public boolean isActive(String jid) {
		// is the activity and the jid match?
		return this.activeJid != null && jid != null && (this.activeJid.equals(jid) || jid.contains(this.activeJid));
	}

	/**
	 * Non-null while a login thread runs, and Login starts no second one during that time. The
	 * thread clears the field in its finally block only if it is still the current thread, because
	 * logout may already have set it to null.
	 */
	private Thread mConnectingThread;

	/**
	 * Returns null before the first SmackImpl is created and after logout has discarded it.
	 */
	public XMPPConnection getConnection() {
		return mSmackable != null ? mSmackable.getXMPPConnection() : null;
	}

	/**
	 * Holds a single callback; registering again replaces the previous one.
	 */
	public void registerConnectionStatusCallback(IConnectionStatusCallback cb) {
		mConnectionStatusCallback = cb;
	}

	public void unRegisterConnectionStatusCallback() {
		mConnectionStatusCallback = null;
	}

	// 是否是用户初次登入
	private boolean mIsFirstLoginAction;

	/**
	 * Each bound client's intent data string (a chat partner) goes into mIsBoundTo, which notice
	 * reads. A LOGIN action marks a first login: while a status callback is registered,
	 * connectionFailed then returns after notifying it and schedules no reconnect.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.i(TAG, "[SERVICE] onBind");
		String chatPartner = intent.getDataString();
		if (chatPartner != null)
			mIsBoundTo.add(chatPartner);
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action) && TextUtils.equals(action, "com.torrabex.app.sc.action.LOGIN")) {
			mIsFirstLoginAction = true;
		} else {
			mIsFirstLoginAction = false;
		}
		return mBinder;
	}

	/**
	 * Repeats onBind's bookkeeping for clients that bind again after onUnbind returned true; the
	 * first-login flag is recomputed from the newest intent.
	 */
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		String chatPartner = intent.getDataString();
		if (chatPartner != null)
			mIsBoundTo.add(chatPartner);
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action) && TextUtils.equals(action, "com.torrabex.app.sc.action.LOGIN")) {
			mIsFirstLoginAction = true;
		} else {
			mIsFirstLoginAction = false;
		}
	}

	/**
	 * Drops the partner that onBind recorded, so notices for that jid are again flagged as not
	 * bound.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		String chatPartner = intent.getDataString();
		if (chatPartner != null)
			mIsBoundTo.remove(chatPartner);
		return true; // Return true if you would like to have the service's
						// onRebind(Intent) method later called when new
						// clients bind to it.
	}

	/**
	 * Gives clients bound in the same process direct access to the service instance.
	 */
	public class ChatBinder extends Binder {
		public ChatService getService() {
			return ChatService.this;
		}
	}

	private IBinder mBinder = new ChatBinder();

	/**
	 * Created when the service is constructed on the main thread, so runnables posted here run
	 * there; results from the login thread reach the callback through it.
	 */
	private Handler mMainHandler = new Handler();

	private int mConnectedState = DISCONNECTED;

	private int mReconnectTimeout = RECONNECT_AFTER;

	/**
	 * Broadcast fired by AlarmManager and handled by mAlarmReceiver. FLAG_UPDATE_CURRENT reuses
	 * one PendingIntent, so each set replaces the pending alarm and cancel removes it.
	 */
	private Intent mAlarmIntent = new Intent(RECONNECT_ALARM);

	private PendingIntent mPAlarmIntent;

	private BroadcastReceiver mAlarmReceiver = new ReconnectAlarmReceiver();

	/**
	 * A set, so a partner bound twice is stored once and removed by the first unbind.
	 */
	private HashSet<String> mIsBoundTo = new HashSet<String>();

	private String mPackageName;

	private IConnectionStatusCallback mConnectionStatusCallback;

	/**
	 * Created lazily by getSmackImpl and set to null by logout. Most delegating methods below call
	 * it directly and assume it exists.
	 */
	private SmackImpl mSmackable;

	/**
	 * The PendingIntent and the alarm receiver are set up before any connectionFailed call can
	 * schedule an alarm; the static instance is published last.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		ChatBroadcastReceiver.mListeners.add(this);
		BaseActivity.mListeners.add(this);
		mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		mPackageName = getPackageName();
		mPAlarmIntent = PendingIntent.getBroadcast(this, 0, mAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		registerReceiver(mAlarmReceiver, new IntentFilter(RECONNECT_ALARM));
		chatdb = new ChatProviderDB(this);

		chatService = this;
	}

	/**
	 * Only the BOOT_COMPLETED action starts a login here. Every start reschedules monitorStatus
	 * one second later, removing any pending run first so repeated starts do not stack.
	 * START_STICKY asks the system to recreate the service after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getAction() != null) {
			if (TextUtils.equals(intent.getAction(), "com.torrabex.app.sc.action.BOOT_COMPLETED")) {
				Login();
			}
		}

		mMainHandler.removeCallbacks(monitorStatus);
		mMainHandler.postDelayed(monitorStatus, 1000);

		return START_STICKY;
	}

	/**
	 * Listeners and the alarm are removed first. logout then stops any login thread, logs out and
	 * ends in connectionFailed(LOGOUT), which cancels the alarm again and returns without
	 * scheduling.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ChatBroadcastReceiver.mListeners.remove(this);
		BaseActivity.mListeners.remove(this);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(mPAlarmIntent);
		unregisterReceiver(mAlarmReceiver);
		logout();
	}

	/**
	 * Credentials come from ZttUtils here, while connectionFailed and onNetChange test the ones in
	 * PrefUtils. If either value is empty, only a debug line is logged and the callback hears
	 * nothing.
	 */
	public void Login() {
		String account = ZttUtils.getZttid(this);
		String password = ZttUtils.getToken(this);
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			LogUtil.d(TAG, "account = null || password = null");
		} else {
			Login(account, password);
		}
	}

	/**
	 * An existing instance is returned unchanged. Only a newly created SmackImpl gets the listener
	 * below, so each instance, including the new one after a logout, has it installed exactly
	 * once.
	 */
	public SmackImpl getSmackImpl() {
		if (mSmackable != null) {
			return mSmackable;
		} else {
			mSmackable = new SmackImpl(this);
		}
		mSmackable.smackImplListener = new SmackImpl.ISmackImplListener() {
			private boolean isFristRoter;

			// After authentication each queued offline message is marked sent in the database and
			// then resent through SmackImpl. rosterChanged then rechecks the connection state.
			@Override
			public void isAuthenticated(boolean IsAuthenticated) {
				if (IsAuthenticated) {
					List<ChatProviderDB.OfflineMessage> msglist = chatdb.getOfflineMessages();
					for (ChatProviderDB.OfflineMessage msg : msglist) {
						chatdb.OfflineMessageMarksentDB(msg.getId() + "", msg.getMark_sent());
						mSmackable.sendMessage(msg);
					}
					rosterChanged();
				}
			}

			// Routes each incoming message. Error stanzas are dropped, and messages from the own
			// account are dropped unless they are carbons. Friend-circle notices from the server
			// only raise a broadcast. What remains is a delivery receipt (logged), a
			// friend-request reply (updates FriendDb), a carbon or a normal chat message stored
			// via receiveMessage.
			@Override
			public void receiveMessage(Message message) {
				ZttUtils.println("--RECV:" + message.toXML());

				// Chat uses the sender's jid and groupchat the member part of the room address.
				// Other types (normal, headline) keep the empty string, so they never match the
				// own id.
				String myZttidStr = JidUtil.getZttidStr(getConnection().getUser());
				String fromZttidStr = "";
				if (Message.Type.chat.equals(message.getType())) {
					fromZttidStr = JidUtil.getZttidStr(message.getFrom());
				} else if (Message.Type.groupchat.equals(message.getType())) {
					fromZttidStr = JidUtil.getZttidStrQunFrom(message.getFrom());
				} else if (Message.Type.error.equals(message.getType())) {
					LogUtil.e(TAG, "消息发送失败");
					return;
				}
				// 忽略自己发出的消息（消息抄送除外）
				if (myZttidStr.equals(fromZttidStr) && CarbonManager.getCarbon(message) == null) {
					return;
				}

				// 针对交友圈的consult
				if (message.getFrom().equals(ZttUtils.OpenfireConfig.getServer())) {
					// Only messages from the bare server address are checked for the friendCircle
					// type; such a notice is not stored as chat.
					String msgType = ZttMsgUtils.getMsgType(message.getBody());
					if (!TextUtils.isEmpty(msgType)) {
						if (msgType.equals("friendCircle")) {
							sendFriendCircleNewMsgBroadcastReceiver();
							return;
						}
					}
				}

				Message msg = message;
				if (msg.getType() == Message.Type.groupchat && msg.getSubject() != null) {
					ChatProviderDB db = new ChatProviderDB(ChatService.this);
					db.updateGroupNameByJid(msg.getFrom().split("/")[0], msg.getSubject());
				}
				// Receipts are only logged here; delivery status changes come from
				// onReceiptReceived below.
				PacketExtension dr = msg.getExtension("received", "urn:xmpp:receipts");
				if (dr != null) {
					ZttUtils.println("dr:" + dr.toXML());
				} else {
					String msgOwner = null;
					// msgOwner is the stored display name of the sender: the member's jid for
					// group messages, the sender's bare jid for one-to-one chat.
					if (Message.Type.groupchat.equals(message.getType())) {
						ChatProviderDB chatProviderDB = new ChatProviderDB(getApplicationContext());
						// 群聊：显示聊天对象名称
						String msg_from_Jid = JidUtil.getJid(JidUtil.getZttidStrQunFrom(message.getFrom()));
						msgOwner = chatProviderDB.getFriendName(msg_from_Jid);
					} else {
						// 单聊：显示聊天对象名称
						ChatProviderDB chatProviderDB = new ChatProviderDB(getApplicationContext());
						String from_Jid = XMPPHelper.getJabberID(msg.getFrom());
						msgOwner = chatProviderDB.getFriendName(from_Jid);
					}

					String chatMessage = msg.getBody();
					// Bodies equal to the localized agree or refuse strings are control messages
					// and are never stored as chat. Agree sets the friend to status 2 and adds it
					// to the chat list; refuse deletes it. sendAgreeFriend sends this same agree
					// string.
					if (chatMessage != null) {
						// 添加好友，同意
						if (chatMessage.equals(getString(R.string.ztt_agree_your_requirement))) {

							// update db
							Friend friend = FriendDb.getFriendDb().updateFriend(JidUtil.getZttidStr(msg.getFrom()),
									2);

							ChatProviderDB chatProviderDB = new ChatProviderDB(ChatService.this);
							chatProviderDB.addFriendToDB(friend);
							return;
						}
						// 拒绝添加好友
						else if (chatMessage.equals(getString(R.string.ztt_refuse_your_requirement))) {
							// update db
							FriendDb.getFriendDb().deleteFriend(JidUtil.getZttidStr(msg.getFrom()));
							return;
						}
					}

					// A carbon wraps a message another client of the same account received or
					// sent. A received carbon is unwrapped and continues as incoming. A sent
					// carbon is stored as outgoing (sendOrReceive 1, status 1) under the
					// recipient's jid, and processing stops there.
					Carbon cc = CarbonManager.getCarbon(msg);
					if (cc != null) {
						if (cc.getDirection() == Carbon.Direction.received) {
							LogUtil.d(TAG, "carbon: " + cc.toXML());
							msg = (Message) cc.getForwarded().getForwardedPacket();
							chatMessage = msg.getBody();
							msgOwner = new ChatProviderDB(getApplicationContext())
									.getFriendName(XMPPHelper.getJabberID(msg.getFrom()));
						} else if (cc.getDirection() == Carbon.Direction.sent) {
							LogUtil.d(TAG, "carbon: " + cc.toXML());
							msg = (Message) cc.getForwarded().getForwardedPacket();
							chatMessage = msg.getBody();
							if (chatMessage != null) {
								String toJid = XMPPHelper.getJabberID(msg.getTo());
								String fromJid = null;
								// The group test looks at the outer carbon message, not the
								// forwarded one.
								if (Message.Type.groupchat.equals(message.getType())) {
									fromJid = JidUtil.getJid(JidUtil.getZttidStrQunFrom(message.getFrom()));
								} else {
									fromJid = XMPPHelper.getJabberID(msg.getFrom());
								}
								ChatService.this.receiveMessage(1, toJid, chatMessage, 1, System.currentTimeMillis(),
										msg.getPacketID(), msgOwner, fromJid);
							}
							return;
						}
					}

					// A forwarded error-type message only gets a prefix and is not passed on.
					// Others are stored as incoming with the timestamp from XMPPHelper.getMsgTime.
					if (chatMessage != null) {
						if (msg.getType() == Message.Type.error) {
							chatMessage = "<Error> " + chatMessage;
						} else {
							long ts = XMPPHelper.getMsgTime(msg);
							String fromJID = XMPPHelper.getJabberID(msg.getFrom());
							String toJid = null;
							// fromJID comes from the whole from address, so group messages are
							// filed under the room, while the owner jid names the member.
							if (Message.Type.groupchat.equals(message.getType())) {
								toJid = JidUtil.getJid(JidUtil.getZttidStrQunFrom(message.getFrom()));
							} else {
								toJid = XMPPHelper.getJabberID(msg.getFrom());
							}
							ChatService.this.receiveMessage(0, fromJID, chatMessage, 0, ts, msg.getPacketID(),
									msgOwner, toJid);
						}
					}
				}
			}

			// Joins any room whose invitation arrives as an MUCUser extension, using the own user
			// string as nickname; a failed join is only printed. Returns false in every case.
			@Override
			public boolean handlePacketExtension(Message message) {
				Collection<PacketExtension> pCollection = message.getExtensions();
				for (PacketExtension e : pCollection) {
					if (e instanceof MUCUser) {
						try {
							MultiUserChat m = new MultiUserChat(getConnection(), message.getFrom());
							m.join(getConnection().getUser());
						} catch (XMPPException e1) {
							e1.printStackTrace();
						}
					}
					if (e instanceof GroupChatInvitation) {
						GroupChatInvitation g = (GroupChatInvitation) e;

					}
					if (e instanceof ChatStateExtension) {
						ChatStateExtension extension = (ChatStateExtension) e;
					}
				}
				return false;
			}

			// Rewrites the stored roster row for the sender's bare jid, then lets rosterChanged
			// detect a silent disconnect.
			@Override
			public void presenceChanged(Presence presence) {
				LogUtil.i(TAG, "presenceChanged(" + presence.getFrom() + "): " + presence);
				String jabberID = XMPPHelper.getJabberID(presence.getFrom());
				RosterEntry rosterEntry = mSmackable.mRoster.getEntry(jabberID);
				chatdb.updateRosterEntryInDB(rosterEntry, mSmackable.mRoster);
				rosterChanged();
			}

			// Each changed entry is re-read from the live roster and written to the database
			// before a single rosterChanged check.
			@Override
			public void entriesUpdated(Collection<String> entries) {
				LogUtil.i(TAG, "entriesUpdated(" + entries + ")");
				for (String entry : entries) {
					RosterEntry rosterEntry = mSmackable.mRoster.getEntry(entry);
					chatdb.updateRosterEntryInDB(rosterEntry, mSmackable.mRoster);
				}
				rosterChanged();
			}

			// Removes each deleted entry from the database by its jid string.
			@Override
			public void entriesDeleted(Collection<String> entries) {
				LogUtil.i(TAG, "entriesDeleted(" + entries + ")");
				for (String entry : entries) {
					chatdb.deleteRosterEntryFromDB(entry);
				}
				rosterChanged();
			}

			// All added entries are written in one batch call against the live roster.
			@Override
			public void entriesAdded(Collection<String> entries) {
				LogUtil.i(TAG, "entriesAdded(" + entries + ")");
				chatdb.entriesAddedDB(entries, mSmackable.mRoster);
				if (isFristRoter) {
					isFristRoter = false;
					rosterChanged();
				}
			}

			// Forwards to the service method, which posts the failure to the main thread.
			@Override
			public void postConnectionFailed(final String reason) {
				ChatService.this.postConnectionFailed(reason);
			}

			@Override
			public void rosterChanged() {
				ChatService.this.rosterChanged();
			}

			// 消息已送达，更新发送状态
			@Override
			public void onReceiptReceived(String from, String to, String msgId) {
				// Status 2 is the delivered state. The row is found by the packet id that
				// sendMessage and sendMessageTrue store.
				chatdb.changeMessageDeliveryStatus(msgId, 2);
			}

			@Override
			public void setStatusOffline() {
				chatdb.setStatusOffline();
			}

			// Handles subscription presences; a subscribed presence is ignored.
			@Override
			public void onSubscribeReceived(Presence presence) {
				ZttUtils.println("------ 添加好友： ---" + presence.getFrom());
				ZttUtils.println("-------------- type = " + presence.getType().toString());

				String jid = presence.getFrom();
				Friend friend = null;
				// subscribed是对方同意了自己的请求，随后的subscribe按状态3处理
				if (presence.getType() == Presence.Type.subscribed) {
					return;
				}

				// Only a subscribe request looks in FriendDb first; other types go straight to the
				// ChatProviderDB lookup.
				if (presence.getType() == Presence.Type.subscribe) {
					// 本地好友列表查找对应好况
					friend = FriendDb.getFriendDb().getFriendByJid(jid);
				}
				// A FriendDb friend with status 3 is accepted at once: status 2, added to the chat
				// list and the agree reply sent. Status 2 means nothing more is done. A jid found
				// in neither store stays null and falls to the server lookup.
				if (friend == null) {
					friend = chatdb.getFriendByJid(jid);// 数据库查1
				} else if (friend.getStatus() == 3) {// 同意加好友
					// 本地好友列表 修改好友状态
					friend = FriendDb.getFriendDb().updateFriend(JidUtil.getZttidStr(jid), 2);

					// 本地数据库聊天列表 添加好友
					ChatProviderDB chatProviderDB = new ChatProviderDB(ChatService.this);
					chatProviderDB.addFriendToDB(friend);
					// 同意好友请求
					sendAgreeFriend(presence.getFrom());
					return;

				} else if (friend.getStatus() == 2) {
					// 如果自己已经同意为好友
					return;
				}

				// Any other known friend, including one found only in ChatProviderDB, is announced
				// by broadcast and stored in FriendDb with status 4.
				if (friend != null) {
					sendAddFriendBroadcast();

					// 对方主动请求添加好友
					friend.setStatus(4);
					FriendDb.getFriendDb().addFriend(friend);
				} else {
					// 本地数据库和本地好友列表中都没有该好友情况

					ArrayList<String> ztt_idList = new ArrayList<String>();
					// The lookup takes a list of ids; here it holds the one id parsed from the
					// sender jid, and the answer arrives in xUtilsCallBackListener.
					ztt_idList.add(String.valueOf(JidUtil.getZttid(jid)));
					// Turns the listener's dialog off for this request started from the service.
					xUtilsCallBackListener.setShowDialog(false);
					FriendApi.obtainFriendIconList(ChatService.this, ztt_idList, xUtilsCallBackListener);
				}
			}

			// A join by anyone other than the own account triggers a new room-list request;
			// nothing happens offline or when not authenticated.
			@Override
			public void onMucMemberJoined(Presence presence) {
				ZttUtils.println("onMucMemberJoined:" + presence.toXML());
				if (!NetUtil.hasNetwork(ChatService.this) || !ChatService.this.isAuthenticated()) {
					return;
				}
				String fromZttidStr = JidUtil.getZttidStrQunFrom(presence.getFrom());
				String myZttidStr = JidUtil.getZttidStr(getConnection().getUser());
				if (!myZttidStr.equals(fromZttidStr)) {
					sendRoomsRequest();
				}
			}
		};
		return mSmackable;
	}

	/**
	 * Network state 0 fails at once with NETWORK_ERROR. connectionFailed notifies the callback
	 * and, seeing state 0 again, cancels the alarm instead of scheduling a retry. While a login
	 * thread exists, further calls are only logged.
	 */
	private void Login(final String account, final String password) {
		if (NetUtil.getNetworkState(this) == 0) {
			connectionFailed(NETWORK_ERROR);
		} else if (mConnectingThread != null) {
			LogUtil.i(TAG, "a connection is still goign on!");
		} else {
			// On the worker thread CONNECTING is posted first, then SmackImpl is created with its
			// listener and login runs synchronously. Success or failure is posted back through the
			// main handler, so the callback hears CONNECTING before the outcome.
			mConnectingThread = new Thread() {
				public void run() {
					try {
						postConnecting();
						getSmackImpl();
						if (mSmackable.login(account, password)) {
							postConnectionScuessed();
						} else {
							postConnectionFailed(LOGIN_FAILED);
						}
					} catch (Exception e) {
						// The reason text joins the exception's message and its cause's message
						// with a newline, and reaches the status callback.
						String message = e.getLocalizedMessage();
						if (e.getCause() != null) {
							message += "\n" + e.getCause().getLocalizedMessage();
						}
						postConnectionFailed(message);
						LogUtil.i(TAG, "YaximXMPPException in doConnect():" + e.getLocalizedMessage());
						e.printStackTrace();
					} finally {
						// Shares the service lock with logout's block. A thread that logout
						// replaced does not clear a newer thread started afterwards.
						synchronized (ChatService.this) {
							if (mConnectingThread == this) {
								mConnectingThread = null;
							}
						}
					}
				}
			};
			mConnectingThread.start();
		}
	}

	/**
	 * Interrupts a running login thread and waits at most 50 ms for it. It then logs out and drops
	 * SmackImpl, so the next login builds a fresh instance with a new listener. Ends with
	 * connectionFailed(LOGOUT); returns false when no SmackImpl existed.
	 */
	public boolean logout() {
		boolean isLogout = false;
		synchronized (this) {
			if (mConnectingThread != null) {
				try {
					mConnectingThread.interrupt();
					mConnectingThread.join(50);
				} catch (InterruptedException e) {
					LogUtil.e(TAG, "doDisconnect: failed catching connecting thread");
				} finally {
					mConnectingThread = null;
				}
			}
		}

		if (mSmackable != null) {
			ZttUtils.println("logout 1");
			isLogout = mSmackable.logout();
			mSmackable = null;
		}

		connectionFailed(LOGOUT);
		return isLogout;
	}

	/**
	 * 针对交友圈通知，更新界面
	 */
	private void sendFriendCircleNewMsgBroadcastReceiver() {
		Intent intent = new Intent("action_friend_circle_new_msg");
		PrefUtils.addPrefInt(this, "action_friend_circle_new_msg", 1);
		sendBroadcast(intent);
	}

	/**
	 * Acts only while LocalStore reports a logged-in user. The unread count rises by one unless
	 * the jid is the active chat. The broadcast carries the jid and the department list, which
	 * receiveMessage passes as null.
	 */
	private void sendNewMsgBroadcastReceiver(String jid, ArrayList<String> deptList) {
		if (LocalStore.getInstance().isLogin(ChatService.this)) {
			Intent intent = new Intent("action_new_msg");
			intent.putExtra("jid", jid);
			intent.putStringArrayListExtra("deptList", deptList);
			ZttUtils.println("isActive(jid):" + isActive(jid) + " JID:" + jid);
			if (!isActive(jid)) {// 如果和发消息人的聊天窗口没有打开。
				RosterDb rosterDb = new RosterDb();
				rosterDb.addUnReadNum(jid, 1);
			}
			sendBroadcast(intent);
		}
	}

	/**
	 * sendOrReceive 0 is an incoming message: a notice is posted and the unread broadcast sent
	 * before the row is stored. Sent carbons (1) are only stored.
	 */
	public void receiveMessage(int sendOrReceive, String JID, String message, int delivery_status, long ts,
			String packetID, String msgOwner, String msgOwnerJid) {
		if (sendOrReceive == 0) {// 收到消息
			newMessageNotice(JID, message);
			sendNewMsgBroadcastReceiver(JID, null);
		}

		// 添加消息内容到本地
		chatdb.addChatMessageToDB(sendOrReceive, JID, message, delivery_status, ts, packetID, msgOwner, msgOwnerJid);
	}

	// 保持登录连接
	public void keeplogin() {
		// Login returns early while a login thread runs, so a call during a running login only
		// logs.
		if (!isAuthenticated()) {
			this.Login();
		}
	}

	/**
	 * The login that keeplogin may start runs on its own thread, so the check below does not wait
	 * for it. An unauthenticated send becomes an offline row that the authentication handler
	 * resends later. In both cases the new row id is broadcast for the chat screen.
	 */
	public void sendMessage(String toJID, String message, int msgType, String msgOwner, String msgOwnerJid) {
		keeplogin();
		int id;
		if (mSmackable == null || !isAuthenticated()) {
			id = chatdb.sendOfflineMessageDB(toJID, message, msgType, msgOwner, msgOwnerJid);
		} else {
			// stored before sending, so that a fast receipt finds the row
			Message newMessage = new Message(toJID);
			newMessage.setBody(message);
			id = chatdb.addSendMessageDB(toJID, message, newMessage.getPacketID(), msgType, msgOwner, msgOwnerJid);
			mSmackable.sendMessage(newMessage);
		}
		Intent intent = new Intent("action_msg_update_chat_record");
		intent.putExtra("id", id);
		sendBroadcast(intent);
	}

	// 重发
	public void sendMessageTrue(String id, String toJID, String message) {
		// Resends an existing row by id. Offline, the row is updated as an offline message for the
		// next authentication. Online, it gets the new packet id before the send.
		if (mSmackable == null || !isAuthenticated()) {
			chatdb.updateOfflineMessageDB(id, message);
		} else {
			Message newMessage = new Message(toJID);
			newMessage.setBody(message);
			chatdb.updateMessageDB(id, message, newMessage.getPacketID());
			mSmackable.sendMessage(newMessage);
		}
	}

	// 数据库中保留失败的消息
	public int sendMessageFalse(String toJID, String message, int msgType, String msgOwner, String msgOwnerJid) {
		// Stores the message with packet id "-1" and broadcasts the row id like sendMessage, but
		// sends nothing.
		int id = chatdb.addSendMessageDB(toJID, message, "-1", msgType, msgOwner, msgOwnerJid);
		Intent intent = new Intent("action_msg_update_chat_record");
		intent.putExtra("id", id);
		sendBroadcast(intent);
		return id;
	}

	public boolean isAuthenticated() {
		if (mSmackable != null) {
			return mSmackable.isAuthenticated();
		}
		return false;

	}

	public void clearNotifications(String Jid) {
		clearNotification(Jid);
	}

	/**
	 * Posts to the main handler so connectionFailed, and the callback it invokes, run on the main
	 * thread whatever thread calls this.
	 */
	public void postConnectionFailed(final String reason) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				ChatService.this.connectionFailed(reason);
			}
		});
	}

	public void setStatusFromConfig() {
		mSmackable.setStatusFromConfig();
	}

	public boolean addRosterItem(String user, String alias, String group) {
		boolean isAddRosterItem = false;
		try {
			mSmackable.addRosterItem(user + "@" + getConnection().getServiceName(), alias, group);
			isAddRosterItem = true;
		} catch (Exception e) {
			LogUtil.e(TAG, "exception in addRosterItem(): " + e.getMessage());
		}
		return isAddRosterItem;
	}

	public void addRosterGroup(String group) {
		mSmackable.addRosterGroup(group);
	}

	/**
	 * The local FriendDb entry is removed only when the roster removal did not throw; any
	 * exception returns false.
	 */
	public boolean removeRosterItem(String user) {
		boolean delResult = false;
		try {
			mSmackable.removeRosterItem(user);
			delResult = true;
			// a new request from the deleted friend is then a new request again
			FriendDb.getFriendDb().deleteFriend(JidUtil.getZttidStr(user));
		} catch (Exception e) {
			delResult = false;
			LogUtil.e(TAG, "exception in removeRosterItem(): " + e.getMessage());
		}
		return delResult;
	}

	public void moveRosterItemToGroup(String user, String group) {
		try {
			mSmackable.moveRosterItemToGroup(user, group);
		} catch (Exception e) {
			LogUtil.e(TAG, "exception in moveRosterItemToGroup(): " + e.getMessage());
		}
	}

	public void renameRosterItem(String user, String newName) {
		try {
			mSmackable.renameRosterItem(user, newName);
		} catch (Exception e) {
			LogUtil.e(TAG, "exception in renameRosterItem(): " + e.getMessage());
		}
	}

	public void renameRosterGroup(String group, String newGroup) {
		mSmackable.renameRosterGroup(group, newGroup);
	}

	/**
	 * Sets DISCONNECTED, then decides on reconnecting. LOGOUT cancels the alarm and nothing else.
	 * Other reasons are reported to the callback, and a first-login binding with a callback stops
	 * there. With no network the alarm is cancelled. With stored credentials and the reconnect
	 * preference on (default true), an RTC_WAKEUP alarm is set mReconnectTimeout seconds ahead.
	 */
	private void connectionFailed(String reason) {
		LogUtil.i(TAG, "connectionFailed: " + reason);
		mConnectedState = DISCONNECTED;
		if (TextUtils.equals(reason, LOGOUT)) {
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(mPAlarmIntent);
			return;
		} else {
			if (mConnectionStatusCallback != null) {
				mConnectionStatusCallback.connectionStatusChanged(mConnectedState, reason);
				if (mIsFirstLoginAction)
					return;
			}
			if (NetUtil.getNetworkState(this) == 0) {
				((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(mPAlarmIntent);
				return;
			} else {

				String account = PrefUtils.getAccount(this);
				String password = PrefUtils.getPassword(this);
				if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
					LogUtil.d(TAG, "account = null || password = null");
					return;
				}

				if (PrefUtils.getPrefBoolean(this, "reconnect", true)) {
					LogUtil.d(TAG, "connectionFailed(): registering reconnect in " + mReconnectTimeout + "s");
					((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
							System.currentTimeMillis() + mReconnectTimeout * 1000, mPAlarmIntent);
					// Doubling happens after scheduling: three failures in a row schedule at 5, 10
					// and 20 s and leave 40 s for the next. After 320 s the doubled 640 is cut to
					// 600.
					mReconnectTimeout = mReconnectTimeout * 2;
					if (mReconnectTimeout > RECONNECT_MAXIMUM)
						mReconnectTimeout = RECONNECT_MAXIMUM;
				} else {
					((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(mPAlarmIntent);
				}

			}
		}

	}

	/**
	 * Logs in only if reconnect is still enabled and the state is still DISCONNECTED, so an alarm
	 * left from before a successful connection does nothing.
	 */
	private class ReconnectAlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent i) {
			LogUtil.d(TAG, "Alarm received.");
			if (!PrefUtils.getPrefBoolean(ChatService.this, "reconnect", true))
				return;
			if (mConnectedState != DISCONNECTED) {
				LogUtil.d(TAG, "Reconnect attempt aborted: we are connected again!");
				return;
			}
			Login();
		}
	}

	private void postConnectionScuessed() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				ChatService.this.connectionScuessed();
			}
		});
	}

	/**
	 * Resets the backoff to 5 s so the next failure starts the schedule over.
	 */
	private void connectionScuessed() {
		mConnectedState = CONNECTED;
		mReconnectTimeout = RECONNECT_AFTER;
		if (mConnectionStatusCallback != null) {
			mConnectionStatusCallback.connectionStatusChanged(mConnectedState, "");
		}
	}

	/**
	 * Posted before login begins; main-handler order means the callback sees CONNECTING before the
	 * result posted later by the same thread.
	 */
	private void postConnecting() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				ChatService.this.connecting();
			}
		});
	}

	private void connecting() {
		mConnectedState = CONNECTING;
		if (mConnectionStatusCallback != null) {
			mConnectionStatusCallback.connectionStatusChanged(mConnectedState, "");
		}
	}

	/**
	 * Plays a sound unless a boolean preference keyed by the jid is true (default false). In the
	 * background it builds notification text from the JSON body. Text content is Base64-decoded,
	 * voice, picture and push get fixed labels, and invalid JSON keeps the generic text.
	 */
	public void notice(String jid, String msg) {
		try {
			if (!PrefUtils.getPrefBoolean(this, jid, false)) {
				MediaPlayer mp = MediaPlayer.create(ChatService.this, R.raw.office);
				releaseOnCompletion(mp);
				mp.start();
			}
			if (!isAppOnForeground()) {
				String from = jid;
				String msgString = "你有新的消息";
				try {
					JSONObject json = new JSONObject(msg);
					String type = json.getString("type");
					// A type name that is not a MsgType makes valueOf throw
					// IllegalArgumentException. The outer catch absorbs it, so no notification is
					// shown.
					ChatProvider.MsgType msgType = ChatProvider.MsgType.valueOf(type);
					if (ChatProvider.MsgType.text.equals(msgType)) {
						msgString = Base64.decode(json.getString("content"));
					} else if (ChatProvider.MsgType.voice.equals(msgType)) {
						msgString = "[语音]";
					} else if (ChatProvider.MsgType.pic.equals(msgType)) {
						msgString = "[图片]";
					} else if (ChatProvider.MsgType.push.equals(msgType)) {
						msgString = "[系统消息]";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The last argument is true when no bound client used this jid as its data string.
				// With SmackImpl null, the name lookup throws into the outer catch.
				notifyClient(from, mSmackable.getNameForJID(jid), msgString, !mIsBoundTo.contains(jid));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Moves to the main thread and then to a new thread, which plays the notice and holds
	 * isNoticing for 2 s. Messages arriving in that window get no notice of their own, though
	 * every message is still stored by receiveMessage.
	 */
	public void newMessageNotice(final String from, final String message) {
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				Thread thread = new Thread() {
					public void run() {
						if (isNoticing == false) {
							isNoticing = true;
							notice(from, message);
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							isNoticing = false;
						}
					}
				};
				thread.start();
			}
		});
	}

	/**
	 * Treats an existing but unauthenticated SmackImpl as a silent disconnect and runs the normal
	 * failure path, which may schedule a reconnect. With no SmackImpl nothing happens.
	 */
	public void rosterChanged() {
		if (mSmackable != null && mSmackable != null && !mSmackable.isAuthenticated()) {
			LogUtil.i(TAG, "rosterChanged(): disconnected without warning");
			connectionFailed(DISCONNECTED_WITHOUT_WARNING);
		}
	}

	/**
	 * Accepts the subscription, then sends the agree text as a chat message. receiveMessage treats
	 * an incoming copy of that exact string as an acceptance.
	 */
	public void sendAgreeFriend(String jid) {
		mSmackable.sendAgreeFriend(jid);
		mSmackable.sendMessage(jid, getString(R.string.ztt_agree_your_requirement));
	}

	public void sendRefuseFriend(String jid) {
		mSmackable.sendRefuseFriend(jid);
	}

	// 判断应用是否在前台运行中
	public boolean isAppOnForeground() {
		// Compares the package of the top activity in the most recent task with this app's; an
		// empty task list counts as background.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager.getRunningTasks(1);
		if (runningTaskInfos.size() > 0) {
			if (TextUtils.equals(getPackageName(), runningTaskInfos.get(0).topActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Losing the network goes through connectionFailed with NETWORK_ERROR. When the network
	 * returns and the session is not authenticated, a login starts at once if credentials are
	 * stored and reconnect is enabled, without waiting for the alarm.
	 */
	@Override
	public void onNetChange() {
		if (NetUtil.getNetworkState(this) == 0) {
			connectionFailed(NETWORK_ERROR);
		} else if (!isAuthenticated()) {
			String account = PrefUtils.getAccount(this);
			String password = PrefUtils.getPassword(this);
			if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
				if (PrefUtils.getPrefBoolean(this, "reconnect", true)) {
					Login();
				}
			}
		}
	}

	/**
	 * Removes its own pending posts first, so an immediate run drops a delayed one queued earlier.
	 * In the foreground it leaves foreground mode and removes the service notification; in the
	 * background it only logs.
	 */
	Runnable monitorStatus = new Runnable() {
		public void run() {
			try {
				LogUtil.i(TAG, "monitorStatus is running... " + mPackageName);
				mMainHandler.removeCallbacks(monitorStatus);
				if (!isAppOnForeground()) {
					LogUtil.i(TAG, "app run in background...");
				} else {
					this.stopForeground();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void stopForeground() {
			ChatService.this.stopForeground(true);
		}
	};

	@Override
	public void activityOnResume() {
		LogUtil.i(TAG, "activity onResume ...");
		mMainHandler.post(monitorStatus);
	}

	/**
	 * Pause posts a delayed run and resume an immediate one that cancels it, so a quick switch
	 * between activities yields a single run.
	 */
	@Override
	public void activityOnPause() {
		LogUtil.i(TAG, "activity onPause ...");
		mMainHandler.postDelayed(monitorStatus, 1000);
	}

	/**
	 * 发送文件
	 * 
	 * @param toUser
	 * @param time
	 * @param path
	 * @param fileType
	 *            1:voice 2:pic
	 */
	public void sendFile(String toUser, long time, String path, int fileType, String msgOwner, String msgOwnerJid) {
		// Uploads the file; on success it sends JSON built from the first element of the response
		// array. Voice (1) carries url and the given length, pic (2) url and thumbnail, and any
		// other type sends an empty object. Voice files are deleted after sending. A missing file,
		// failed upload or malformed response sends nothing.
		final File file = new File(path);
		if (file.exists()) {
			RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

				@Override
				public void onStart() {
					LogUtil.e(TAG, "post onStart file:" + file.getName());
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					LogUtil.e(TAG, "post onLoading file:" + file.getName() + ",total:" + total + ",current:" + current
							+ ",isUploading:" + isUploading);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONArray jarray = new JSONArray(responseInfo.result);
						JSONObject json = new JSONObject();
						if (fileType == 1) {
							json.put("type", "voice");
							JSONObject sub_json = new JSONObject();
							sub_json.put("url", jarray.getJSONObject(0).getString("url"));
							sub_json.put("length", time);
							json.put("content", sub_json);
						} else if (fileType == 2) {
							json.put("type", "pic");
							JSONObject sub_json = new JSONObject();
							sub_json.put("url", jarray.getJSONObject(0).getString("url"));
							sub_json.put("thumbnail", jarray.getJSONObject(0).getString("thumbnail"));
							json.put("content", sub_json);
						}
						ChatService.this.sendMessage(toUser, json.toString(), fileType, msgOwner, msgOwnerJid);
						if (fileType == 1) {
							file.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LogUtil.e(TAG, "post onFailure msg:" + msg + ", Error:" + error.getMessage());
				}
			};
			HttpFile.post(file, requestCallBack);
		}
	}

	/**
	 * Uploads without building a message; the caller's callback gets the result, and a missing
	 * file is skipped without calling it.
	 */
	public void sendFile(String path, RequestCallBack<String> requestCallBack) {
		final File file = new File(path);
		if (file.exists()) {
			HttpFile.post(file, requestCallBack);
		}
	}

	/**
	 * 接收文件
	 * 
	 * @param fileName
	 */
	public static void recvFile(final Context context, final String fileName) {
		// fileName serves both as the download address and as the name under the local root. The
		// parent directory is created first, and the downloaded file is played as audio.
		HttpUtils httpUtils = new HttpUtils();
		File f = new File(RECV_FILE_ROOT_PATH + fileName);
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		httpUtils.download(fileName, (RECV_FILE_ROOT_PATH + fileName), new RequestCallBack<File>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ZttUtils.println("HttpException:" + error.getMessage());
			}

			@Override
			public void onSuccess(ResponseInfo<File> info) {
				if (info.result.exists()) {
					try {
						ZttUtils.println("info.result:" + info.result.getName());
						// 播放语音文件
						MediaPlayer mplayer = MediaPlayer.create(context, Uri.fromFile(info.result));
						releaseOnCompletion(mplayer);
						mplayer.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Releases each player when playback completes, since notice and recvFile keep no reference to
	 * it; a null player is skipped.
	 */
	private static void releaseOnCompletion(MediaPlayer player) {
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer finished) {
					finished.release();
				}
			});
		}
	}

	/**
	 * keeplogin may start a login on another thread; the call goes on with the current SmackImpl
	 * without waiting.
	 */
	public MultiUserChat joinMultiUserChat(String roomsName, String password) {
		keeplogin();
		return mSmackable.joinMultiUserChat(roomsName, password);
	}

	public MultiUserChat getMultiUserChat(String roomName) {
		keeplogin();
		return mSmackable.getMultiUserChat(roomName);
	}

	public List<HostedRoom> initMultiRoom() {
		return mSmackable.initHostRoom();
	}

	public void sendRoomsRequest() {
		if (!NetUtil.hasNetwork(this) || !isAuthenticated()) {
			return;
		}
		mSmackable.sendRoomsRequest();
	}

	private void leaveRoom(String ztt_qunid) {
		mSmackable.leaveRoom(ztt_qunid);
	}

	public MultiUserChat createRoom(String ownerZttid, String roomName, String password) {
		return mSmackable.createRoom(ownerZttid, roomName, password);
	}

	/**
	 * 邀请用户加入群聊
	 * 
	 * @param muc
	 * @param user
	 */
	public void addMulitUser(MultiUserChat muc, String user) {
		try {
			ZttUtils.println("invite:" + user + "  " + muc.getRoom());

			String reason = "大家来谈谈人生";
			muc.invite(user, reason);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拒绝邀请
	 * 
	 * @param room
	 * @param inviter
	 * @param reason
	 */
	public void rejectionMulitInvite(String room, String inviter, String reason) {
		MultiUserChat.decline(getConnection(), room, inviter, reason);
	}

	/**
	 * 接受邀请
	 * 
	 * @param room
	 * @param user
	 */
	public void acceptMulitInvite(String room, String user, String password) {
		joinMultiUserChat(room, password);
	}

	// 从群中把好友踢了
	public boolean removeMulitUser(MultiUserChat muc, String nickname) {
		boolean result = false;
		try {
			// Kicking needs moderator rights in the room; an XMPPException, such as a denied kick,
			// returns false.
			muc.kickParticipant(nickname, "看你不爽就 踹了你");
			ZttUtils.println("哈哈，踹了你" + nickname);
			result = true;
		} catch (XMPPException e) {
			e.printStackTrace();
			ZttUtils.println("你没有权利踹人");
		}
		return result;
	}

	public void leaveMulit(MultiUserChat muc) {
		String zttid_qunid = StringUtils.parseName(muc.getRoom());
		leaveRoom(zttid_qunid);

		muc.leave();
	}

	public List<String> getMultiAllMember(MultiUserChat muc) {
		List<String> affiliates = new ArrayList<String>();
		Iterator<String> it = muc.getOccupants();
		while (it.hasNext()) {
			String name = it.next();
			name = name.substring(name.indexOf("/") + 1);
			affiliates.add(name);
		}
		return affiliates;
	}

	public String getMultiSubject(MultiUserChat muc) {
		return muc.getSubject();
	}

	public boolean changeMultiSubject(MultiUserChat muc, String name) {
		boolean isSuccess = false;
		try {
			muc.changeSubject(name);
			isSuccess = true;
		} catch (XMPPException e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 添加好友 无分组
	 * 
	 * @param userName
	 * @param nickname
	 * @return
	 */

	public boolean addUser(String userName, String nickname) {
		boolean success = false;
		if (getConnection() != null) {
			try {
				getConnection().getRoster().createEntry(userName, nickname, null);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * 添加好友 有分组
	 * 
	 * @param userName
	 * @param nickname
	 * @return
	 */
	public boolean addUser(String userName, String nickname, String groupName) {
		// Sends subscribed to the contact first, then creates the entry in the given group, which
		// in Smack also sends a subscription request.
		boolean success = false;
		if (getConnection() != null) {
			try {
				// 建立订阅关系
				String jid = userName + "@" + getConnection().getServiceName();
				Presence subscription = new Presence(Presence.Type.subscribed);
				subscription.setTo(jid);

				getConnection().sendPacket(subscription);
				getConnection().getRoster().createEntry(jid, nickname, new String[] { groupName });
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * 回复好友请求
	 * 
	 * @param to
	 * @param from
	 * @param type
	 */
	public void sendReplyOfAddRoster(String to, String from, Presence.Type type) {
		// Sends a presence of the given type, such as subscribed or unsubscribed, with explicit to
		// and from addresses.
		Presence presence = new Presence(type);
		presence.setTo(to);
		presence.setFrom(from);
		getConnection().sendPacket(presence);
	}

	/**
	 * Returns null without a connection, otherwise a new list of all roster entries, each logged.
	 */
	public List<RosterEntry> getAllEntries() {
		List<RosterEntry> Entrieslist;
		if (getConnection() == null) {
			Entrieslist = null;
		} else {
			Entrieslist = new ArrayList<RosterEntry>();
			Collection<RosterEntry> rosterEntry = getConnection().getRoster().getEntries();
			Iterator<RosterEntry> iter = rosterEntry.iterator();
			while (iter.hasNext()) {
				RosterEntry entry = iter.next();
				ZttUtils.println("--------- entry name = " + entry.getName() + "   type = " + entry.getType()
						+ "  user = " + entry.getUser());

				Entrieslist.add(entry);
			}
		}
		return Entrieslist;
	}

	/**
	 * Also needs network and authentication; otherwise it returns null, not an empty list.
	 */
	public List<RosterEntry> getBothEntries() {
		List<RosterEntry> Entrieslist = null;
		if (getConnection() != null && NetUtil.hasNetwork(this) && isAuthenticated()) {
			Entrieslist = new ArrayList<RosterEntry>();
			Collection<RosterEntry> rosterEntry = getConnection().getRoster().getEntries();
			Iterator<RosterEntry> iter = rosterEntry.iterator();
			while (iter.hasNext()) {
				RosterEntry entry = iter.next();
				ZttUtils.println("getBothEntries---- entry name = " + entry.getName() + "   type = "
						+ entry.getType() + "  user = " + entry.getUser() + ",status:" + entry.getStatus());
				Entrieslist.add(entry);
			}
		}
		return Entrieslist;
	}

	public boolean sendAddFriendRequest(String zttid) {
		boolean result = false;
		try {
			mSmackable.sendAddFriendRequest(zttid);
			result = true;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 回复好友请求
	 * 
	 * @param jid
	 */
	public boolean replyFriendRequest(String jid) {
		boolean result = false;
		try {
			mSmackable.replyFriendRequest(jid);
			result = true;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 发过好友验证广播
	 */
	private void sendAddFriendBroadcast() {
		// Only for a logged-in user. The shared flag is set before the broadcast, so a receiver
		// that reads it sees true.
		if (LocalStore.getInstance().isLogin(ChatService.this)) {
			SharedPrefs.setHasAddFriendRequest(true);
			Intent intent = new Intent("action_add_friend_request");
			ChatService.this.sendBroadcast(intent);
		}
	}

	/**
	 * Receives the profile lookup started by onSubscribeReceived. It stores the first returned row
	 * as a friend with status 4, as the known-friend path does, then raises the request broadcast;
	 * a null row list does nothing.
	 */
	private XUtilsCallBackListener xUtilsCallBackListener = new XUtilsCallBackListener() {

		@Override
		public void refreshUI(Object object) {
			FriendBaseInfoPraise friendBaseInfoPraise = (FriendBaseInfoPraise) object;
			ArrayList<FriendBaseInfo> rows = friendBaseInfoPraise.rows;
			if (rows != null) {
				FriendBaseInfo friendBaseInfo = rows.get(0);
				Friend friend = new Friend();
				friend.setNickname(friendBaseInfo.getNickname());
				friend.setZttid(Long.parseLong(friendBaseInfo.getZttid()));
				friend.setHeadimgurl(friendBaseInfo.getHeadimgurl());
				friend.setFtype(friendBaseInfo.getFtype());
				friend.setStatus(4);

				FriendDb.getFriendDb().addFriend(friend);// 加好友
				sendAddFriendBroadcast();
			}
		}

	};
}
