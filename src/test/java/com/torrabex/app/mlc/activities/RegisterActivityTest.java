/*
 * Fills in and submits the register and forgot-password screens against TestBackend. page() moves
 * the pager to a tab and climbs from a known field up to the BaseRegisterView that holds it.
 * type() sets an EditText on that page, and awaitToast() idles until a given toast has been shown.
 * The phone tab is index 0 and the mail tab index 1. Each registration uses a number or mail made
 * with TestBackend.unique(), and the SMS code comes from TestBackend.smsCode. Success is read from
 * LocalStore, the user type, the result code or a toast.
 */
package com.torrabex.app.mlc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.view.BaseRegisterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register by phone (4098 code, 4097, company block) and by mail (4099); forgot password by phone (4162) and mail (4163). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * The page switch skips the smooth scroll, and idling lets the new page settle.
     */
    private static View page(Activity a, int index) {
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(index, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View v = a.findViewById(index == 0 ? R.id.phone_num : R.id.mail);
        // Walking up to the BaseRegisterView limits later lookups to one page, because both pages
        // use some of the same ids, such as register_phone_user_checkbox.
        while (!(v instanceof BaseRegisterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * showedToast matches any toast shown so far, not only the latest, so an earlier toast is
     * enough.
     */
    private static void awaitToast(final String text) throws InterruptedException {
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    @Test
    public void registersByPhoneWithTheSmsCode() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View p = page(a, 0);
        String mobile = "139" + TestBackend.unique();
        type(p, R.id.phone_num, mobile);
        // The code request must report success before the code is typed.
        p.findViewById(R.id.get_activotion_code).performClick();
        awaitToast(a.getString(R.string.register_get_activiton_code_success));
        // Types the code that the backend holds for this mobile number.
        type(p, R.id.activition_code, TestBackend.smsCode(mobile));
        type(p, R.id.edit_password, "123456");
        // the company block makes an enterprise user
        ((CheckBox) p.findViewById(R.id.register_phone_user_checkbox)).setChecked(true);
        // The company name takes the unique mobile number, so each run registers a new company.
        type(p, R.id.company_name, "Co" + mobile);
        type(p, R.id.company_department, "研发部");
        a.findViewById(R.id.register_button).performClick();

        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return LocalStore.getInstance().isLogin(app);
            }
        });
        // Type 2 is the enterprise user that the company block makes; the personal path in a later
        // test gives type 1.
        assertEquals(2, LocalStore.getInstance().getUserInfo(app).type);
        // A successful registration finishes the screen with result code 4097.
        assertEquals(4097, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void registersByMailOnlyAfterTheAgreement() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The agreement link starts RegisterUserAgreementActivity. It is built here from that same
        // intent, and its WebView must have loaded the agreement page.
        a.findViewById(R.id.user_agreement).performClick();
        RegisterUserAgreementActivity agreement = Robolectric.buildActivity(RegisterUserAgreementActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("http://www.learning-portal.example/mh5/treaty", shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());

        View p = page(a, 1);
        type(p, R.id.mail, "r" + TestBackend.unique() + "@example.com");
        type(p, R.id.mail_pwd, "123456");
        ((CheckBox) a.findViewById(R.id.register_check)).setChecked(false);
        a.findViewById(R.id.register_button).performClick();
        assertEquals(a.getString(R.string.register_agreement), ShadowToast.getTextOfLatestToast());
        assertFalse(LocalStore.getInstance().isLogin(app));

        ((CheckBox) a.findViewById(R.id.register_check)).setChecked(true);
        // The same fields with the box checked register, and the login is stored by the time the
        // success toast shows.
        a.findViewById(R.id.register_button).performClick();
        awaitToast("恭喜您！注册成功！");
        assertTrue(LocalStore.getInstance().isLogin(app));
    }

    @Test
    public void mailRegistrationAfterARefusedCompanySubmitIsPersonal() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View p = page(a, 1);
        type(p, R.id.mail, "r" + TestBackend.unique() + "@example.com");
        type(p, R.id.mail_pwd, "123456");
        // company without department: refused, nothing sent
        ((CheckBox) p.findViewById(R.id.register_phone_user_checkbox)).setChecked(true);
        type(p, R.id.company_name, "Co" + TestBackend.unique());
        a.findViewById(R.id.register_button).performClick();
        assertEquals(a.getString(R.string.register_check_company_department), ShadowToast.getTextOfLatestToast());
        // box cleared: a personal registration
        ((CheckBox) p.findViewById(R.id.register_phone_user_checkbox)).setChecked(false);
        // The same mail and password, with the company box cleared, register a personal user of
        // type 1.
        a.findViewById(R.id.register_button).performClick();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return LocalStore.getInstance().isLogin(app);
            }
        });
        assertEquals(1, LocalStore.getInstance().getUserInfo(app).type);
    }

    @Test
    public void forgotPasswordByPhoneAndByMail() throws Exception {
        // The forget link on the login screen starts ForgetPwdActivity, which is then built from
        // that started intent with whatever extras it carries.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.forget).performClick();
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View p = page(a, 0);
        // Unlike the registrations, the reset uses a fixed number and takes its code from
        // TestBackend.smsCode in the same way.
        type(p, R.id.phone_num, "13800000004");
        p.findViewById(R.id.get_activotion_code).performClick();
        awaitToast(a.getString(R.string.register_get_activiton_code_success));
        type(p, R.id.activition_code, TestBackend.smsCode("13800000004"));
        type(p, R.id.edit_password, "123456");
        p.findViewById(R.id.regist_forget_button).performClick();
        awaitToast("密码已修改");

        p = page(a, 1);
        type(p, R.id.mail, "dave@example.com");
        // The mail tab needs only the address; the reset succeeds once the mail-sent toast shows.
        p.findViewById(R.id.regist_forget_button).performClick();
        awaitToast("邮件已发送至您的邮箱，请注意查收!");
    }
}
