/*
 * Exercises the app's outer screens against TestBackend. The splash waits for its two backend
 * answers and then routes by the first-run flag. The guide closes into the main screen, and the
 * main screen's news web view loads with the user token and exposes a JavaScript bridge. The
 * settings items and the update flow each reach their target. Background answers are awaited with
 * TestBackend.idleUntil, and started activities are read from the application's shadow, where each
 * getNextStartedActivity call consumes one intent.
 */
package com.torrabex.app.mlc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.URLRecord;
import com.torrabex.app.mlc.util.UserSharedPerferences;
import com.torrabex.app.sc.activity.UserDetailInfoActivity;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.sh.js.WebAppInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Splash (4153, 12289) and the first-run choice, the guide, the news tab and its bridge, web pages, settings and the update (4130). */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {
    /**
     * The Robolectric application, shared by every test for preferences, started activities and
     * service binding.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the splash once and returns the class name of the activity it starts. The wait ends
     * after both answers are stored. The looper clock then moves 3 seconds, the start time the
     * first test reads back, so the splash's delayed hand-off has run when the started activity is
     * read.
     */
    private String splashLeadsTo() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                // both answers: the start picture (4153) and the server addresses (12289, replacing the built-in default)
                return UserSharedPerferences.getStartPicUrl(app).length() > 0
                        && !"m.server.example:3520".equals(LocalStore.getInstance().getAuxServerUrl(app).fileserverurl);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity consumes the intent, so a second call of this helper reads the
        // next splash's target and not the first one's.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashStoresServerAddressesAndOpensTheGuideOnlyOnTheFirstRun() throws Exception {
        assertEquals(FirstInstallActivity.class.getName(), splashLeadsTo());
        // After the first run, the stored file server address carries its scheme, and the start
        // time is 3 seconds.
        assertEquals("http://m.server.example:3520", LocalStore.getInstance().getAuxServerUrl(app).fileserverurl);
        assertEquals(3, UserSharedPerferences.getStartTime(app));

        // Clearing the first-run flag sends the next splash straight to MainActivity.
        LocalStore.getInstance().setUserFirstInstall(app, false);
        assertEquals(MainActivity.class.getName(), splashLeadsTo());
    }

    @Test
    public void guideButtonOpensTheMainScreenOnce() {
        // the guide is shown again after a restart, and its button still closes it
        FirstInstallActivity a = Robolectric.buildActivity(FirstInstallActivity.class).setup().recreate().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.downloadListPage);
        // Jumping to page 2 without animation puts that page's button on screen.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Every guide page may hold a view with this id, but only the one shown is clicked, so
        // just the current page's button fires.
        for (View v : pager.getTouchables()) {
            if (v.getId() == R.id.button && v.isShown()) v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The click starts MainActivity, clears the first-install flag and finishes the guide.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LocalStore.getInstance().isFirstInstall(app));
        assertTrue(a.isFinishing());
    }

    @Test
    public void newsTabLoadsThePageWithTheTokenAndItsBridgeWorks() throws Exception {
        TestBackend.login(app, "bob");
        // The chat service is created directly and its binder registered, so MainActivity's bind
        // to ChatService gets this instance; it is destroyed at the end of the test.
        ChatService chat = Robolectric.buildService(ChatService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatService.class),
                chat.onBind(new Intent(app, ChatService.class)));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = (WebView) a.findViewById(R.id.webView1);
        // The news page URL carries the logged-in user's token as a query parameter.
        assertEquals("https://news.example/mh5?appkey=YOUR_APP_KEY&token=" + LocalStore.getInstance().getUserInfo(app).token,
                shadowOf(web).getLastLoadedUrl());
        // A load error swaps in the bundled error page, which carries the failed URL in its url
        // parameter.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "https://news.example/mh5");
        assertEquals("file:///android_asset/html/news_err.html?url=https://news.example/mh5", shadowOf(web).getLastLoadedUrl());
        // a link off the news site opens in the browser, away from the bridge
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/page"));
        // A true return and an ACTION_VIEW intent mean the link went to the browser; the unchanged
        // last URL shows that the web view did not navigate.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("file:///android_asset/html/news_err.html?url=https://news.example/mh5", shadowOf(web).getLastLoadedUrl());
        // Opening the asset throws if the error page isn't bundled, so this line checks that it
        // exists.
        app.getAssets().open("html/news_err.html").close();

        // The bridge is registered under the name ZttApp, and its methods are called directly here
        // as page script would call them.
        WebAppInterface bridge = (WebAppInterface) shadowOf(web).getJavascriptInterface("ZttApp");
        bridge.showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        bridge.showUserInfo("10001");
        assertEquals(UserDetailInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // shareNews gets a percent-encoded title among its arguments, and its success toast is
        // awaited rather than read at once.
        bridge.shareNews("7", "3", "%E6%A0%87%E9%A2%98", "s", "");
        awaitToast("分享成功");
        chat.onDestroy();
    }

    @Test
    public void webPageScreenShowsTitleAndUrl() {
        // show() only starts the screen from the given activity, so the intent is taken from the
        // application and fed to a new ZttWebActivity.
        ZttWebActivity.show(Robolectric.buildActivity(Activity.class).setup().get(), "我的问卷", "http://www.courseportal.example/mh5/vote/votequestions");
        Intent i = shadowOf(app).getNextStartedActivity();
        ZttWebActivity a = Robolectric.buildActivity(ZttWebActivity.class, i).setup().get();
        assertEquals("我的问卷", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("http://www.courseportal.example/mh5/vote/votequestions",
                shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void settingsItemsDoTheirJobs() throws Exception {
        // A fresh logged-in user, whose token the settings items use.
        TestBackend.newUser(app);
        final SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The password change opens the web screen at the URLRecord address with the user's token
        // appended.
        a.findViewById(R.id.setting_alterpwd).performClick();
        assertEquals(URLRecord.MH5_ALTERPWD + "?token=" + LocalStore.getInstance().getUserInfo(app).token,
                shadowOf(app).getNextStartedActivity().getStringExtra(ZttWebActivity.EXTRA_URL));

        // One tap of the push switch turns push off.
        a.findViewById(R.id.setting_push_button).performClick();
        assertFalse(UserSharedPerferences.isPush(app));

        // An empty file in the cache directory tests the clear action: after the dialog is
        // confirmed, the file must be gone.
        File cached = new File(a.getCacheDir(), "page.tmp");
        new FileOutputStream(cached).close();
        a.findViewById(R.id.setting_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
        assertFalse(cached.exists());

        a.findViewById(R.id.setting_about).performClick();
        // The about dialog's first phone entry starts a call intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.phone_1).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(app).getNextStartedActivity().getAction());

        // Feedback text is typed into the dialog and sent, and the test waits for the success
        // toast.
        a.findViewById(R.id.setting_feedback).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_content_text)).setText("很好用");
        d.findViewById(R.id.dialog_button).performClick();
        awaitToast(a.getString(R.string.setting_feedback_ok));

        a.findViewById(R.id.setting_update).performClick();
        // With the installed version left as it is, the update check reports that there is no
        // update.
        awaitToast(a.getString(R.string.update_no_update));

        // Logging out clears the login state and finishes the screen.
        a.findViewById(R.id.log_out).performClick();
        assertFalse(LocalStore.getInstance().isLogin(app));
        assertTrue(a.isFinishing());
    }

    @Test
    public void newerVersionIsOfferedAndItsApkDownloadedAndOpened() throws Exception {
        // Setting the installed versionName to 0.9 makes the backend's version newer, so the check
        // offers an update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        a.findViewById(R.id.setting_update).performClick();
        // The wait ends once the latest dialog contains a progress bar; its dialog_button is then
        // tapped to start the download.
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.progress_bar) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        // The install intent has the APK MIME type and points at the downloaded file. The file's
        // first two bytes must be PK, the ZIP signature that every APK starts with.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] head = new byte[2];
        FileInputStream apk = new FileInputStream(install.getData().getPath());
        apk.read(head);
        apk.close();
        assertEquals("PK", new String(head, "US-ASCII"));
        // After the hand-off the app kills its own process, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * Polls until a toast with exactly this text has been shown at any point, so a later toast
     * does not hide it.
     */
    private static void awaitToast(final String text) throws InterruptedException {
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return ShadowToast.showedToast(text);
            }
        });
    }
}
