/*
 * Robolectric tests of the personal centre fragment, profile editing, certificates and the
 * paid-service flow against the backend reached through TestBackend and BackendSession. Each test
 * first puts a logged-in user into LocalStore, by registering a new user, logging in a seeded user
 * or registering directly. It then builds the screen and pumps the main looper with
 * TestBackend.idleUntil until HTTP answers reach the views. Results are checked through toasts,
 * started intents and LocalStore. The @After hook puts back the unpaid payment answer, so a test
 * that switched it to the paid one does not carry that into later tests.
 */
package com.torrabex.app.mlc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayAnswer;
import com.torrabex.app.BackendSession;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.fragment.CenterPersonFragemnt;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendSubmitTestInfo;
import com.torrabex.app.mlc.remote.response.LoginUserInfo;
import com.torrabex.app.mlc.remote.response.MyCertInfo;
import com.torrabex.app.mlc.util.LocalStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Personal centre (4128/4129), profile edit (4102/4166/4145) and log-out, certificates (4134/4135), service and payment. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Serves as the context for logins and LocalStore, and shadowOf(app) collects activities
     * started from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        // Runs after every test, restoring this answer whatever the test set.
        PayAnswer.set("resultStatus={6001};memo={not paid};result={}");
    }

    /**
     * Waits until a toast with exactly this text has been shown. It fails after idleUntil's 750
     * polls of about 20 ms each.
     */
    private static void awaitToast(final String text) throws InterruptedException {
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /**
     * Each call consumes the oldest started activity not yet taken, so calls must follow the order
     * in which screens were opened.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void personalCentreChecksIn() throws Exception {
        // The login is stored before the screen is built, so the fragment sees a logged-in user
        // from its first view.
        TestBackend.newUser(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A bare FragmentActivity hosts the fragment. executePendingTransactions makes its views
        // exist before the findViewById calls below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CenterPersonFragemnt()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        final Button checkIn = (Button) host.findViewById(R.id.check_in_button);
        // For a newly registered user, the service row is shown and the certificate row is hidden.
        assertEquals(View.VISIBLE, host.findViewById(R.id.center_personal_service).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.setting_cert).getVisibility());
        // Polls until the fragment enables the button before clicking it.
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return checkIn.isEnabled();
            }
        });
        checkIn.performClick();
        awaitToast("签到成功!");
        // After a successful check-in the button is disabled. The status text is formatted from
        // the coin count now in LocalStore, which shows the stored user info was updated.
        assertFalse(checkIn.isEnabled());
        assertEquals(String.format(host.getString(R.string.center_personal_status_txt),
                LocalStore.getInstance().getUserInfo(app).coin), ((TextView) host.findViewById(R.id.check_in_txt)).getText().toString());

        host.findViewById(R.id.center_personal_service).performClick();
        assertEquals(CenterPersonalMyService.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void profileIsEditedAndLogOutWorks() throws Exception {
        TestBackend.newUser(app);
        final CenterPersonalEditActivity a = Robolectric.buildActivity(CenterPersonalEditActivity.class).setup().get();
        final EditText name = (EditText) a.findViewById(R.id.center_personal_edit_name_edit);
        // Waits until the loaded profile has filled the name field.
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return name.isShown() && name.getText().length() > 0;
            }
        });
        name.setText("新名字");
        // topbar_right is the save action. The new nickname must then be in LocalStore.
        a.findViewById(R.id.topbar_right).performClick();
        awaitToast("修改个人信息成功");
        assertEquals("新名字", LocalStore.getInstance().getUserInfo(app).nickname);

        // head picture: camera, crop, upload (4145)
        String oldHead = LocalStore.getInstance().getUserInfo(app).headimgurl;
        // A fake camera result: a 60×60 bitmap under the "data" extra, reused later as the crop
        // result.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        a.findViewById(R.id.head_img).performClick();
        // The dialog's camera option starts an activity for result. Returning the shot to it makes
        // the screen start the crop request that is read next.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_camera).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shot);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // a cancelled crop brings no bitmap: nothing is uploaded
        shadowOf(a).receiveResult(crop, Activity.RESULT_CANCELED, new Intent());
        assertEquals(oldHead, LocalStore.getInstance().getUserInfo(app).headimgurl);
        // An OK crop carrying a bitmap is uploaded, and success changes the stored headimgurl.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, shot);
        awaitToast(a.getString(R.string.update_head_success));
        assertFalse(oldHead.equals(LocalStore.getInstance().getUserInfo(app).headimgurl));

        // Log out must clear the stored login and finish the screen.
        a.findViewById(R.id.log_out).performClick();
        assertFalse(LocalStore.getInstance().isLogin(app));
        assertTrue(a.isFinishing());
    }

    @Test
    public void certificatesListTheUsersProjects() throws Exception {
        // Logs in a seeded user whose data yields exactly two certificate entries.
        TestBackend.login(app, "alice");
        Activity a = Robolectric.buildActivity(CenterPersonalMyCertificate.class).setup().get();
        final GridView grid = (GridView) a.findViewById(R.id.gridview);
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return grid.getAdapter() != null;
            }
        });
        assertEquals(2, grid.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row for the click.
        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.my_cert_item_title).performClick();
        Intent detail = nextStarted();
        assertEquals(ClassRoomProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A certificate entry opens the project detail with view_type 1.
        assertEquals(1, detail.getIntExtra("view_type", 0));
    }

    /** Sends right answers (id, answer pairs) as CourseTestActivity does (4120). */
    private void passTest(String courseid, Object... answers) throws InterruptedException {
        // Answers come in pairs of Integer id and String answer. For example, passTest("1", 1,
        // "B", 2, "A,C", 3, "B") builds three entries with ids 1, 2 and 3.
        SendSubmitTestInfo info = new SendSubmitTestInfo();
        info.setCourseid(courseid);
        info.setUseranswer(new ArrayList<SendSubmitTestInfo.UserAnswerEntity>());
        for (int i = 0; i < answers.length; i += 2) {
            SendSubmitTestInfo.UserAnswerEntity e = new SendSubmitTestInfo.UserAnswerEntity();
            e.setId((Integer) answers[i]);
            e.setAnswer((String) answers[i + 1]);
            info.getUseranswer().add(e);
        }
        final boolean[] done = { false };
        // The body is the JSON form of the same request object.
        XUtilsHttpUtil.doPostHttpRequestByString(app, info, JSON.toJSONString(info), new XUtilsCallBackListener(info.action) {
            @Override
            public void refreshUI(Object o) {
                // done is set only when a parsed answer arrives. A null answer keeps idleUntil
                // waiting until it times out.
                done[0] = o != null;
            }
        });
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return done[0];
            }
        });
    }

    @Test
    public void certificateIsClaimedOnceTheProjectIsPassed() throws Exception {
        // a new member of the seed company (own department) passes both tests of project 1
        LocalStore.getInstance().setUserInfo(app, JSON.parseObject(BackendSession.post("/m/reg/mail", "{\"mail\":\"c"
                + TestBackend.unique() + "@example.com\",\"password\":\"x\",\"type\":\"2\",\"company\":\"Torrabex\",\"department\":\"培训部\"}")
                .getString("data"), LoginUserInfo.class));
        // Submits answers for courses 1 and 2 directly, before the certificate screen is opened.
        passTest("1", 1, "B", 2, "A,C", 3, "B");
        passTest("2", 4, "A", 5, "B");

        Activity a = Robolectric.buildActivity(CenterPersonalMyCertificate.class).setup().get();
        final GridView grid = (GridView) a.findViewById(R.id.gridview);
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return grid.getAdapter() != null;
            }
        });
        // Keeps the current adapter so the reload after claiming can be detected by reference
        // comparison.
        final Object before = grid.getAdapter();
        // project 2 is not finished: no claim button
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.my_cert_item_button).getVisibility());
        // Row 0 is the passed project, so its claim button must be visible.
        Button claim = (Button) grid.getAdapter().getView(0, null, grid).findViewById(R.id.my_cert_item_button);
        assertEquals(View.VISIBLE, claim.getVisibility());
        claim.performClick();
        awaitToast(a.getString(R.string.my_cert_item_tip));
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return grid.getAdapter() != before;
            }
        });
        // After the reload, item 0 reports a certificate and its claim button is hidden.
        assertTrue(((MyCertInfo) grid.getAdapter().getItem(0)).isHavecert());
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.my_cert_item_button).getVisibility());
    }

    @Test
    public void serviceLeadsToPaymentWhichStaysUnpaid() throws Exception {
        // A newly registered user has no service, so the tip shows the unpaid text.
        TestBackend.newUser(app);
        CenterPersonalMyService s = Robolectric.buildActivity(CenterPersonalMyService.class).setup().get();
        final TextView tip = (TextView) s.findViewById(R.id.my_service_tip);
        final String unpaidTip = s.getString(R.string.setting_service_tip_1);
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return unpaidTip.equals(tip.getText().toString());
            }
        });
        s.findViewById(R.id.service_button).performClick();
        Intent pay = nextStarted();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());

        // Built from the exact intent the service screen started, so its extras reach
        // PaymentActivity.
        PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        final TextView gold = (TextView) p.findViewById(R.id.pay_gold);
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return gold.getText().length() > 0;
            }
        });
        // The expected text is the gold detail formatted with 360 (30 × 12).
        assertEquals(String.format(p.getString(R.string.pay_gold_detail), 30 * 12), gold.getText().toString());
        p.findViewById(R.id.pay_button).performClick();
        // With the unpaid answer, the failure toast appears and the service stays inactive.
        awaitToast(p.getString(R.string.pay_ment_faild));
        assertFalse(LocalStore.getInstance().isServiceEff());

        // a paid answer sends the order to the backend (4146), which has no gateway to confirm it
        PayAnswer.set("resultStatus={9000};memo={};result={paid}");
        // A second attempt with the paid answer ends in the unconfirmed toast and still no
        // service.
        p.findViewById(R.id.pay_button).performClick();
        awaitToast("支付未确认");
        assertFalse(LocalStore.getInstance().isServiceEff());
    }
}
