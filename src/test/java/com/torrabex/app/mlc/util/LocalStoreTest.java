/*
 * Runs the LocalStore singleton through one login and logout on the Robolectric application.
 * setUserInfo stores the fields and sends a login broadcast, and getUserInfo reads them back.
 * isPersonalUsreType follows the stored type, and logout resets the fields and sends an exit
 * broadcast. Broadcasts are checked in the order the shadow application recorded them.
 */
package com.torrabex.app.mlc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.torrabex.app.mlc.remote.response.LoginUserInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login state every screen reads: stored on login, the user type rule, wiped on logout. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void loginIsStoredAndLogoutClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        LocalStore store = LocalStore.getInstance();
        // The check starts logged out, which relies on Robolectric giving each test a fresh
        // application.
        assertFalse(store.isLogin(app));

        LoginUserInfo info = new LoginUserInfo();
        info.token = "tk";
        info.userkey = "uk";
        info.nickname = "Li";
        info.zttid = "z9";
        // With type 4 isPersonalUsreType is false, and after logout it turns true again, so the
        // reset type counts as personal.
        info.type = 4;
        info.coin = 12;
        store.setUserInfo(app, info);

        assertTrue(store.isLogin(app));
        LoginUserInfo read = store.getUserInfo(app);
        assertEquals("uk", read.userkey);
        assertEquals("Li", read.nickname);
        assertEquals("z9", read.zttid);
        assertEquals(12, read.coin);
        assertFalse(store.isPersonalUsreType(app));
        assertEquals("action_user_login", lastBroadcast(app));

        store.logout(app);

        assertFalse(store.isLogin(app));
        // After logout the userkey reads back as an empty string, not null.
        assertEquals("", store.getUserInfo(app).userkey);
        assertTrue(store.isPersonalUsreType(app));
        assertEquals("action_userinfo_exit", lastBroadcast(app));
    }

    /**
     * Returns the action of the most recent broadcast; it throws if nothing was broadcast yet.
     */
    private static String lastBroadcast(Application app) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }
}
