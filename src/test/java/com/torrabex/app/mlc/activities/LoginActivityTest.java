/*
 * Exercises the login screen against TestBackend. open() builds and resumes LoginActivity, and a
 * test then fills the fields or taps a sign-in button. loggedInAndBack() idles until LocalStore
 * reports a login, then checks that MainActivity was the next activity started. The login tests
 * then read the login type, the stored user info or the departments in DepartDB. The refusal and
 * error tests check the toast text and that LocalStore still reports no login; one of them reaches
 * a private listener of WBAuthListener by reflection to feed it an error.
 */
package com.torrabex.app.mlc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.auth.weibo.WBAuthListener;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.sc.db.DepartDB;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login by account (4100), by Weibo (4144) and QQ (4113) through the sign-in stand-ins, WeChat absent. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Login completes asynchronously, so this polls LocalStore. getNextStartedActivity removes and
     * returns the oldest queued start, so MainActivity must be the first activity started after
     * open().
     */
    private Intent loggedInAndBack() throws InterruptedException {
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return LocalStore.getInstance().isLogin(app);
            }
        });
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void enterpriseUserLogsInAndGetsDepartments() throws Exception {
        LoginActivity a = open();
        ((EditText) a.findViewById(R.id.user_name)).setText("alice");
        ((EditText) a.findViewById(R.id.password)).setText("123456");
        a.findViewById(R.id.submit).performClick();

        // The started intent carries is_login true, the login type is "user", and the stored
        // nickname is the backend's "Alice".
        assertTrue(loggedInAndBack().getBooleanExtra("is_login", false));
        assertEquals("user", LocalStore.getInstance().getLoginType(app));
        assertEquals("Alice", LocalStore.getInstance().getUserInfo(app).nickname);
        // Departments arrive after the login itself, so the test ends only once DepartDB returns a
        // non-empty list.
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return !new DepartDB().getDeparts().isEmpty();
            }
        });
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirMessage() {
        LoginActivity a = open();
        ((EditText) a.findViewById(R.id.user_name)).setText("");
        // The name is checked first: an empty name gives its own toast before the password is
        // looked at.
        a.findViewById(R.id.submit).performClick();
        assertEquals(a.getString(R.string.login_input_user_name), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.user_name)).setText("alice");
        ((EditText) a.findViewById(R.id.password)).setText("");
        a.findViewById(R.id.submit).performClick();
        assertEquals(a.getString(R.string.register_check_pwd_is_empty), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt logs anyone in.
        assertFalse(LocalStore.getInstance().isLogin(app));
    }

    @Test
    public void weiboSignInLogsIn() throws Exception {
        // No field is filled: the Weibo button alone must lead to a stored login of type
        // LOGIN_TYPE_WB.
        open().findViewById(R.id.weibo_auth).performClick();
        loggedInAndBack();
        assertEquals(LocalStore.LOGIN_TYPE_WB, LocalStore.getInstance().getLoginType(app));
    }

    @Test
    public void failedWeiboProfileLookupIsShown() throws Exception {
        // WBAuthListener keeps a RequestListener in its private field listener. Reading it by
        // reflection lets the test hand it an exception directly, and the exception's message must
        // come out as the toast.
        Field lookup = WBAuthListener.class.getDeclaredField("listener");
        lookup.setAccessible(true);
        ((RequestListener) lookup.get(new WBAuthListener(open(), null))).onWeiboException(new WeiboException("network down"));
        assertEquals("network down", ShadowToast.getTextOfLatestToast());
        assertFalse(LocalStore.getInstance().isLogin(app));
    }

    @Test
    public void qqSignInLogsIn() throws Exception {
        open().findViewById(R.id.qq_auth).performClick();
        loggedInAndBack();
        assertEquals(LocalStore.LOGIN_TYPE_QQ, LocalStore.getInstance().getLoginType(app));
    }

    @Test
    public void weChatIsNotInstalled() {
        LoginActivity a = open();
        // With no WeChat app present, the tap only toasts login_no_wx.
        a.findViewById(R.id.wx_auth).performClick();
        assertEquals(a.getString(R.string.login_no_wx), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromARelogin20002GoesToTheMainScreen() {
        // IS_RELOGIN set to true makes the top bar's left button start MainActivity and finish the
        // login screen.
        Intent relogin = new Intent(app, LoginActivity.class).putExtra(LoginActivity.IS_RELOGIN, true);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, relogin).setup().get();
        a.findViewById(R.id.topbar_left).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
