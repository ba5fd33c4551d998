/*
 * Base Android service that turns incoming chat messages into status-bar notifications; subclasses
 * call notifyClient for each message. onCreate gets the vibrator, a partial wake lock and the
 * notification manager, and prepares one reusable Intent aimed at ChatActivity. notifyClient
 * builds the notification through setNotification, adds LED settings, picks a per-sender id and
 * posts it, so setNotification must run before setLEDNotification. Two maps keyed by sender JID
 * hold the unread count and the notification id, and resetNotificationCounter and
 * clearNotification act on them.
 */
package com.torrabex.app.sc.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.util.LogUtil;
import com.torrabex.app.sc.activity.ChatActivity;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.model.Friend;
import com.torrabex.app.sc.util.JidUtil;
import com.torrabex.app.sc.util.PrefUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 这是一个抽象的Service，后续的Service都会继承这个类。
 * 所以，这也是一个Base级别的Service。
 * 如果你需要写一个Service，可以继承这个类
 *
 */
public abstract class BaseService extends Service {

    /*******************************************************************************
     * 下面的东东用来生成通知的东东啦啦
     ******************************************************************************/
    // constants related to the notification bar
    private static final int MAX_TICKER_MSG_LEN = 50;

    // objects for managing the notification bar
    private NotificationManager mNotificationManager;

    /**
     * Rebuilt on every setNotification call and then changed by setLEDNotification, so it only
     * ever holds the latest message's notification.
     */
    private Notification mNotification;
    private Vibrator mVibrator;
    /**
     * Created in onCreate and held only for the span of one notifyClient call, so the CPU stays
     * awake while the notification is built and posted.
     */
    protected PowerManager.WakeLock mWakeLock;
    /**
     * One Intent shared by all notifications; its data and extras are overwritten for each message
     * before a PendingIntent is made from it.
     */
    private Intent mNotificationIntent;
    /**
     * Unread count per sender JID, shown as the notification number; it grows by one per notified
     * message until resetNotificationCounter removes it.
     */
    private Map<String, Integer> mNotificationCount = new HashMap<String, Integer>(2);//新消息统计
    /**
     * Notification id per sender JID, so a new message from a sender replaces that sender's posted
     * notification instead of adding another.
     */
    private Map<String, Integer> mNotificationId = new HashMap<String, Integer>(2);
    /**
     * Ids are pre-incremented from here, so the first sender gets 3 and the next gets 4, and none
     * clash with SERVICE_NOTIFICATION (1).
     */
    private int mLastNotificationId = 2;

    private static final String APP_NAME = "Smack";
    /**
     * Service 编号
     */
    protected static int SERVICE_NOTIFICATION = 1;
    private static final String TAG = "BaseService";

    /**
     * Returns no binder, so clients cannot bind to this service unless a subclass overrides
     * onBind.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        LogUtil.i(TAG, "called onBind()");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.i(TAG, "called onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.i(TAG, "called onRebind()");
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        LogUtil.i(TAG, "called onCreate()");
        super.onCreate();
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, APP_NAME);
        addNotificationMGR();
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "called onDestroy()");
        super.onDestroy();
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; on such a restart
     * the intent passed here may be null.
     */
    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        LogUtil.i(TAG, "called onStartCommand()");
        return Service.START_STICKY;
    }

    /**
     * Must run in onCreate before any notifyClient call, since notifyClient uses both the manager
     * and the shared intent.
     */
    private void addNotificationMGR() {
        // get the notification manager
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationIntent = new Intent(this, ChatActivity.class);
    }

    /**
     * 通知客户端有新消息到来
     *
     * @param fromJid
     * @param fromUserName
     * @param message
     * @param showNotification
     */
    protected void notifyClient(String fromJid, String fromUserName, String message, boolean showNotification) {
        // When showNotification is false nothing happens: no count is increased and no id is
        // assigned.
        if (showNotification) {
            mWakeLock.acquire();

            setNotification(fromJid, fromUserName, message);
            setLEDNotification();
            int id;
            // A known sender reuses its id. With mLastNotificationId at 3, a new sender gets 4.
            if (mNotificationId.containsKey(fromJid)) {
                id = mNotificationId.get(fromJid);
            } else {
                id = ++mLastNotificationId;
                mNotificationId.put(fromJid, id);
            }
            // Vibration is on unless the "vibration_list" preference is false; each buzz lasts 400
            // ms.
            boolean vibraNotify = PrefUtils.getPrefBoolean(this, "vibration_list", true);
            if (vibraNotify) {
                mVibrator.vibrate(400);
            }
            mNotificationManager.notify(id, mNotification);

            mWakeLock.release();
        }
    }

    // 显示新消息通知
    @SuppressLint("NewApi")
    private void setNotification(String fromJid, String fromUserId, String message) {
        // 显示最新的新消息数量
        int mNotificationCounter = 0;
        // A second message from the same JID yields 2. After resetNotificationCounter, the next
        // message shows 1.
        if (mNotificationCount.containsKey(fromJid)) {
            mNotificationCounter = mNotificationCount.get(fromJid);
        }
        mNotificationCounter++;
        mNotificationCount.put(fromJid, mNotificationCounter);

        // 查询好友昵称用于显示
        ChatProviderDB chatProvider = new ChatProviderDB(this);
        Friend friend = chatProvider.getFriendByJid(fromJid);
        String name = ZttUtils.AppName;
        if (friend != null) {
            name = friend.getNickname();
        }
        String title = name;

        // 设置ticker
        String ticker = name;
        boolean isTickerPreference = PrefUtils.getPrefBoolean(this, "ticker", true);
        if (isTickerPreference) {
            // The summary is cut at the first newline or at 50 characters: "hi\nthere" gives "hi
            // [...]", an 80-character line gives its first 50 characters plus " [...]", and a
            // 30-character line without a newline stays whole, as does a short message starting
            // with a newline.
            int newline = message.indexOf('\n');
            int limit = 0;
            String messageSummary = message;
            if (newline >= 0) {
                limit = newline;
            }
            if (limit > MAX_TICKER_MSG_LEN || message.length() > MAX_TICKER_MSG_LEN) {
                limit = MAX_TICKER_MSG_LEN;
            }
            if (limit > 0) {
                messageSummary = message.substring(0, limit) + " [...]";
            }
            ticker += "\t" + messageSummary;
        }
        String zttid = JidUtil.getZttidStr(fromJid);
        // 群聊为0，单聊为1
        String chatType;
        // Any JID containing "conference" counts as a group chat ("0"); every other JID counts as
        // one-to-one ("1").
        if (fromJid.contains("conference")) {
            chatType = String.valueOf(0);
        } else {
            chatType = String.valueOf(1);
        }
        String nickname = friend != null ? friend.getNickname() : null;
        String userIcon = friend != null ? friend.getHeadimgurl() : null;
        ZttUtils.println("---name--" + nickname);
        ZttUtils.println("---zttid--" + zttid);
        ZttUtils.println("---chatType--" + chatType);
        ZttUtils.println("---userIcon--" + userIcon);
        // The content title prefers the friend's nickname and falls back to the earlier title when
        // the nickname is null or empty.
        name = nickname;
        if (TextUtils.isEmpty(name)) {
            name = title;
        }
        Uri userNameUri = Uri.parse(fromJid);
        mNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The JID as data makes each sender's Intent distinct, so PendingIntent keeps one entry
        // per sender and FLAG_UPDATE_CURRENT refreshes only that sender's extras.
        mNotificationIntent.setData(userNameUri);
        mNotificationIntent.putExtra(ChatActivity.INTENT_EXTRA_USERNAME, fromUserId);
        mNotificationIntent.putExtra("zttid", zttid);
        mNotificationIntent.putExtra("chatType", chatType);
        mNotificationIntent.putExtra("name", name);
        mNotificationIntent.putExtra("userIcon", userIcon);
        mNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mNotification = new Notification.Builder(this).setSmallIcon(R.drawable.notify_newmessage).setTicker(ticker).setContentTitle(name)
                .setContentText(message).setContentIntent(contentIntent).setNumber(mNotificationCounter).build();
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
    }

    private void setLEDNotification() {
        // Relies on mNotification from the preceding setNotification call; the LED is on unless
        // the "led" preference is false.
        boolean showLED = PrefUtils.getPrefBoolean(this, "led", true);
        if (showLED) {
            // 亮品红色灯
            mNotification.ledARGB = Color.MAGENTA;
            // 长时间亮灭时间
            mNotification.ledOnMS = 300;
            // 长时间亮灭时间
            mNotification.ledOffMS = 1000;
            // 闪动的标志flag
            mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
    }

    /**
     * 重置新消息通知
     *
     * @param userJid
     */
    public void resetNotificationCounter(String userJid) {
        // Only the unread count is dropped. The sender keeps its notification id, and the posted
        // notification stays visible.
        mNotificationCount.remove(userJid);
    }

    /**
     * 清除指定联系人的新消息通知
     *
     * @param Jid
     */
    public void clearNotification(String Jid) {
        // Cancels the posted notification but keeps the id mapping and the count, so a later
        // message reuses the same id; a JID that was never notified is ignored.
        if (mNotificationId.containsKey(Jid)) {
            int id = mNotificationId.get(Jid);
            mNotificationManager.cancel(id);
        }
    }
}
