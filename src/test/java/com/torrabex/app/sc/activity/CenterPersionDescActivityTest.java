/*
 * Signs up a new user, starts the real ChatService and opens CenterPersionDescActivity. The test
 * waits until the profile loaded from the backend shows the new mail, then calls the screen's
 * EditUser and onBack handlers directly. Editing must start CenterPersonalEditActivity. Going back
 * must clear the LocalStore login at once, set result 4098, and in time leave the chat service
 * unauthenticated.
 */
package com.torrabex.app.sc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.torrabex.app.BackendSession;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.activities.CenterPersonalEditActivity;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.sc.ChatPeer;
import com.torrabex.app.sc.service.ChatService;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Own profile (4102): edit, and log out, which also signs the chat out. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CenterPersionDescActivityTest {

	@Test
	public void showsProfileEditsAndLogsOut() throws Exception {
		final Context ctx = RuntimeEnvironment.getApplication();
		// The mail returned here is what the loaded profile must show.
		final String mail = TestBackend.newUser(ctx);
		// The service is started before the screen so that logging out has a chat session to end.
		final ChatService service = ChatPeer.startService();
		final CenterPersionDescActivity a = Robolectric.buildActivity(CenterPersionDescActivity.class).setup().get();
		BackendSession.idleUntil("profile (4102)", new Callable<Boolean>() {
			public Boolean call() {
				return mail.equals(((TextView) a.findViewById(R.id.mailText)).getText().toString());
			}
		});
		// The click handlers are called directly with a null view instead of through the layout.
		a.EditUser(null);
		assertEquals(CenterPersonalEditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.onBack(null);
		// The login state is cleared synchronously within onBack.
		assertFalse(LocalStore.getInstance().isLogin(ctx));
		assertEquals(4098, shadowOf(a).getResultCode());
		// Chat sign-out finishes asynchronously, so it is waited for rather than asserted.
		BackendSession.idleUntil("chat signed out", new Callable<Boolean>() {
			public Boolean call() {
				return !service.isAuthenticated();
			}
		});
		service.onDestroy();
	}
}
