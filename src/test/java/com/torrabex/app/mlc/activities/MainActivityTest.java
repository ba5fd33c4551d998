/*
 * Checks MainActivity under Robolectric with a real ChatService that each test creates and
 * registers, so the activity's bindService reaches it; tearDown destroys that service again.
 * open() builds the activity from a given intent. badge() reads a tab's newTips text only while it
 * is shown and returns an empty string otherwise. Tests add rows to NotificationDB or preferences,
 * send the app's broadcasts and idle the main looper so the receivers run, then read the badges
 * and the current tab. Other tests cover the offline toast, the started services, a push intent
 * and pressing back twice.
 */
package com.torrabex.app.mlc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.db.NotificationDB;
import com.torrabex.app.mlc.model.ZttPushMsgModel;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.sc.util.PrefUtils;

import bokecc.download.MyDownLoadService;
import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its services, the network tip, tabs and their badges, the broadcasts that reload them, push opening, double back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ChatService chat;

    @Before
    public void chatServiceAsAndroidBindsIt() {
        chat = Robolectric.buildService(ChatService.class).create().get();
        // This registration makes Robolectric return this binder from any bindService for
        // ChatService, so the activity binds to the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatService.class), chat.onBind(new Intent(app, ChatService.class)));
    }

    @After
    public void tearDown() {
        chat.onDestroy(); // else it stays a static listener and logs in on later tests' network broadcasts
    }

    private MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String badge(MainActivity a, int tab) {
        // isShown() is false when the badge or any of its parents is hidden, and an empty string
        // stands for no badge.
        TextView t = (TextView) a.mainMenu.getMenuItem(tab).findViewById(R.id.newTips);
        return t.isShown() ? t.getText().toString() : "";
    }

    @Test
    public void badgesFollowUnreadNewsAndCircleNotices() throws Exception {
        MainActivity a = open(new Intent(app, MainActivity.class));
        assertEquals(MainActivity.BOTTOM_MENU_NEWS, a.mainMenu.currMenu);
        // The test moves to "mine" first, because an open news tab reads the news and would clear
        // its badge, as the last step shows.
        a.mainMenu.setActive(MainActivity.BOTTOM_MENU_MINE);
        NotificationDB db = new NotificationDB();
        // Two notifications of type 4 whose third arguments, 2 and 3, add up to the news badge of
        // 5.
        db.addNotification(new ZttPushMsgModel(7, 4, 2, "t", "c"));
        db.addNotification(new ZttPushMsgModel(8, 4, 3, "t", "c"));
        app.sendBroadcast(new Intent(MainActivity.ACTION_NEW_MSG));
        // Idling runs the receiver of ACTION_NEW_MSG, which reloads the badge.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", badge(a, MainActivity.BOTTOM_MENU_NEWS));

        // the login broadcast reloads every tab, here the circle notices of "mine"
        PrefUtils.setPrefInt(app, MainActivity.ACTION_FRIEND_CIRCLE_NEW_MSG, 2);
        app.sendBroadcast(new Intent(MainActivity.ACTION_USER_LOGIN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", badge(a, MainActivity.BOTTOM_MENU_MINE));

        // opening the news tab reads the news
        a.mainMenu.setActive(MainActivity.BOTTOM_MENU_NEWS);
        // Selecting the news tab sets the type-4 count in NotificationDB back to 0.
        assertEquals(0, db.getNotificationNum(4));
    }

    @Test
    public void startsItsServicesAndTellsWhenOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are set to null, so the activity finds no connection at creation and
        // shows the toast checked below.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        open(new Intent(app, MainActivity.class));
        assertEquals("当前网络不可用，请检查你的网络设置。", ShadowToast.getTextOfLatestToast());
        Set<String> started = new HashSet<String>();
        // Drains the queue of started services into a set, because only their presence matters,
        // not their order.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(MyDownLoadService.class.getName()));
        assertTrue(started.contains(ChatService.class.getName()));
    }

    @Test
    public void pushNotificationOpensTheNewsTab() {
        Intent push = new Intent(app, MainActivity.class).setAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":4,\"num\":1}");
        assertEquals(MainActivity.BOTTOM_MENU_NEWS, open(push).mainMenu.currMenu);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity a = open(new Intent(app, MainActivity.class));
        a.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // The sleep is in real time and goes past the two-second window, so the next press counts
        // as a new first press. Only the third press, which comes within two seconds of the
        // second, finishes the activity.
        Thread.sleep(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
