/*
 * Drives the app from the manifest's launcher activity through at most four activity hops until
 * MainActivity is reached, saving a screenshot after each activity is set up. Before the first
 * activity, every declared service is built and kept in the static services map. The HostContext
 * shadow reads that map to answer bindService with the service's onBind binder, and
 * runStartedServices reads it to deliver queued startService intents after each hop. The looper is
 * paused, so idle and waitForNextActivity pump the main looper by hand. On the main screen each of
 * the four menu tabs is activated and captured.
 */
package com.torrabex.app.mlc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torrabex.app.mlc.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a unit test (surefire's default includes skip the name): plays the host. Starts the
 * manifest's launcher activity, follows the activities it opens (splash, first-install guide, main
 * screen), creates the manifest's services as Android would on startService/bindService (Robolectric
 * creates none) and hands bound clients their real binders, opens every tab, and writes a PNG of
 * each screen.   stubs/start; mvn test -Dtest=StartApp   -> target/screenshots/*.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartApp.HostContext.class)
public class StartApp {
    /**
     * Assigned at the start of start(); every instance helper that reads it depends on that having
     * happened.
     */
    private Application app;
    /**
     * Static because Robolectric instantiates HostContext itself, so the shadow can reach only
     * static state. Keys are fully qualified class names, as in ServiceInfo.name and an explicit
     * intent's component.
     */
    private static final Map<String, Service> services = new HashMap<String, Service>();

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first match is taken. Setting it as an explicit class name lets the loop load it
        // with Class.forName.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) throw new AssertionError("no launcher activity in the manifest");
        intent.setClassName(app, found.get(0).activityInfo.name);
        // Runs before any activity exists, so a bindService in the first activity's onCreate
        // already finds its service.
        createBoundServices();

        Activity activity = null;
        // The loop ends after four activities, when MainActivity is reached, or when no new
        // activity starts within the wait. A splash, guide and main screen fit in three hops.
        for (int hop = 0; intent != null && hop < 4; hop++) {
            // setup() runs create, start and resume. The class comes from the intent's component,
            // so every followed intent must be explicit.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Delivers the startService intents this activity queued during setup before it is
            // drawn.
            runStartedServices();
            screenshot(activity, activity.getClass().getSimpleName());
            // Breaks before waiting, since the main screen is where the tab pass happens.
            if (activity instanceof MainActivity) break;
            if (activity.findViewById(R.id.downloadListPage) != null) {
                // first-install guide: go to the last page and press its button
                ViewPager pager = (ViewPager) activity.findViewById(R.id.downloadListPage);
                // Jumps straight to the last page without animation. With four pages, for example,
                // this is item 3.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                // idle(1) makes 11 looper passes with 100 ms sleeps, so the page change settles
                // before the button is searched for.
                idle(1);
                // Only a shown button counts, so buttons on pages that are off screen are skipped.
                clickVisible(activity.getWindow().getDecorView(), R.id.button);
            }
            // Returns null after 15 seconds of polling, which ends the loop and leads to the
            // assertion below.
            intent = waitForNextActivity(15);
        }
        // Also fails when all four hops were used without reaching MainActivity.
        if (!(activity instanceof MainActivity)) throw new AssertionError("did not reach the main screen: " + activity);
        MainActivity main = (MainActivity) activity;
        String[] tabs = {"News", "Find", "Friends", "Mine"};
        for (int i = 0; i < tabs.length; i++) {
            // Index i selects the tab, and the names are used only for file names.
            main.mainMenu.setActive(i);
            // idle(2) makes 21 passes with 100 ms sleeps, giving the tab's content time to arrive.
            idle(2);
            screenshot(main, "MainActivity-" + tabs[i]);
        }
    }

    /** Android creates a service on its first bindService (the host creates each one up front). */
    private void createBoundServices() throws Exception {
        // services is null when the manifest declares none, hence the guard in the loop.
        ServiceInfo[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo si : declared == null ? new ServiceInfo[0] : declared) {
            Class<? extends Service> cls = Class.forName(si.name).asSubclass(Service.class);
            // create() runs only onCreate. onStartCommand is left to runStartedServices.
            services.put(si.name, Robolectric.buildService(cls, new Intent(app, cls)).create().get());
            System.out.println("START service " + si.name);
        }
    }

    /** Hands each bindService the onBind binder of the service its intent names, as Android does. */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class HostContext extends ShadowContextImpl {
        @Implementation
        protected boolean bindService(Intent intent, ServiceConnection conn, int flags) {
            // An implicit intent, or one naming an undeclared service, gets no binder here, and
            // the default Robolectric behaviour applies.
            Service s = intent.getComponent() == null ? null : services.get(intent.getComponent().getClassName());
            IBinder binder = s == null ? null : s.onBind(intent);
            if (binder != null) {
                // Registering the binder for this intent lets super.bindService hand it to conn's
                // onServiceConnected.
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
            }
            return super.bindService(intent, conn, flags);
        }
    }

    /** Delivers each startService to the created service, as Android's onStartCommand. */
    private void runStartedServices() {
        Intent i;
        // Start ids count from 1 on each call, not across hops.
        int id = 1;
        // Drains the whole queue. Intents for services not in the map are consumed without
        // delivery.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            Service s = services.get(i.getComponent().getClassName());
            if (s != null) s.onStartCommand(i, 0, id++);
        }
    }

    private Intent waitForNextActivity(int seconds) throws InterruptedException {
        // Runs seconds × 10 polls, each advancing the main looper clock by 100 ms. For example, 15
        // gives 150 polls and 15 s of looper time.
        for (int t = 0; t < seconds * 10; t++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            // idle(0) is a single looper pass with no sleep.
            idle(0);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return null;
    }

    private static void idle(int seconds) throws InterruptedException {
        // Because of the <=, idle(n) makes n × 10 + 1 passes.
        for (int t = 0; t <= seconds * 10; t++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives work on other threads time to post results to the looper.
            if (seconds > 0) Thread.sleep(100);
        }
    }

    private static void clickVisible(View root, int id) {
        // Searches the whole window through getRootView and clicks the first matching shown view
        // in getTouchables order.
        for (View v : root.getRootView().getTouchables()) {
            if (v.getId() == id && v.isShown()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no visible view " + id);
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view. Under w360dp at xhdpi (2 px per dp), the width is
        // 720 px.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The screenshot.dir system property overrides the default target/screenshots.
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), name + ".png");
        // The result of mkdirs is ignored, so a directory that already exists is fine.
        out.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(out);
        // The finally block closes the stream even if compress throws.
        try {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } finally {
            fos.close();
        }
        System.out.println("START " + name + " -> " + out.getAbsolutePath());
    }
}
