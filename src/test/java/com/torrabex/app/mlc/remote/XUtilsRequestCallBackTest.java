/*
 * Checks how a reply from LoopbackBackend is dispatched to a listener whose refreshUI stores data
 * and whose doFaild stores failCode. Each test sets the backend reply, or stops the backend, sends
 * one SendMyCourse POST from a fully set-up Activity, then waits for the expected effect. That
 * effect is a logout for 20002 and a failure code otherwise. Toasts, dialogs and started
 * activities are read through Robolectric shadows.
 */
package com.torrabex.app.mlc.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.LoginActivity;
import com.torrabex.app.mlc.remote.request.SendMyCourse;
import com.torrabex.app.mlc.remote.response.LoginUserInfo;
import com.torrabex.app.mlc.util.LocalStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a screen gets back for each answer: data on 10000, the login screen on 20002, else a failure. */
@RunWith(RobolectricTestRunner.class)
public class XUtilsRequestCallBackTest {

    private Activity activity;
    private LoopbackBackend backend;
    private Object data;
    /**
     * This is an Integer rather than an int, so null can mean that doFaild was never called.
     */
    private Integer failCode;

    @Before
    public void setUp() throws Exception {
        // screens that earlier tests left open stay on the app's static stack (a LoginActivity on top skips the relogin)
        com.torrabex.app.mlc.util.ActivityManager.getInstance().popAllActivity();
        // The activity is taken through its whole setup so it can show toasts and dialogs and
        // start the login screen.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        backend = new LoopbackBackend();
    }

    @After
    public void tearDown() {
        backend.clear();
    }

    private void send() {
        SendMyCourse send = new SendMyCourse();
        send.setToken("tk");
        XUtilsHttpUtil.doPostHttpRequest(activity, send, new XUtilsCallBackListener(send.action) {
            @Override
            public void refreshUI(Object d) {
                data = d;
            }

            @Override
            public void doFaild(int resCode) {
                failCode = resCode;
            }
        });
    }

    /**
     * Some tests call neither callback, so each test waits only on the effect it expects.
     */
    private void awaitFailure() throws InterruptedException {
        LoopbackBackend.idleUntil(new LoopbackBackend.Condition() {
            public boolean met() {
                return failCode != null;
            }
        });
    }

    @Test
    public void expiredLoginLogsOutAndOpensTheLoginScreen() throws Exception {
        LoginUserInfo user = new LoginUserInfo();
        user.token = "old";
        LocalStore.getInstance().setUserInfo(activity, user);
        backend.reply = "{\"rescode\":20002}";

        send();
        // The test waits on the logout rather than on failCode, because this path calls neither
        // refreshUI nor doFaild, as the final assertions show.
        LoopbackBackend.idleUntil(new LoopbackBackend.Condition() {
            public boolean met() {
                return !LocalStore.getInstance().isLogin(activity);
            }
        });

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is opened with is_relogin set to true, not as a fresh login.
        assertTrue(next.getBooleanExtra("is_relogin", false));
        assertEquals("您还未登录或登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(data);
        assertNull(failCode);
    }

    @Test
    public void otherCodeShowsTheServerMessageAndFails() throws Exception {
        backend.reply = "{\"rescode\":40001,\"msg\":\"bad token\"}";

        send();
        awaitFailure();

        // An unknown rescode is passed unchanged to doFaild, and the server's msg becomes the
        // toast text.
        assertEquals(40001, failCode.intValue());
        assertEquals("bad token", ShadowToast.getTextOfLatestToast());
        assertNull(data);
        // getLatestDialog must return a dialog (the call would fail on null), and that dialog must
        // be closed once the failure is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void replyThatIsNotJsonFails() throws Exception {
        backend.reply = "<html>oops</html>";

        send();
        awaitFailure();

        // A body that is not JSON cannot yield a rescode, so the failure is reported with 200
        // instead.
        assertEquals(200, failCode.intValue());
        assertNull(data);
    }

    @Test
    public void transportFailureFailsWithHttpError() throws Exception {
        // With the backend stopped the connection itself fails, which is a different path from a
        // bad reply.
        backend.stop();

        send();
        awaitFailure();

        // A transport failure reports 4369 and toasts the app's http_error string rather than a
        // server message.
        assertEquals(4369, failCode.intValue());
        assertEquals(activity.getString(R.string.http_error), ShadowToast.getTextOfLatestToast());
    }
}
