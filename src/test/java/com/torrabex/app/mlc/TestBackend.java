package com.torrabex.app.mlc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.Send;
import com.torrabex.app.mlc.remote.request.SendLogin;
import com.torrabex.app.mlc.remote.request.SendRegisterByMail;
import com.torrabex.app.mlc.remote.response.ResultLoginUserInfo;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.Util;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Test side of the backend stand-in (stubs/start): waits for answers, reads its SMS file, makes users. */
public class TestBackend {

    public interface Condition {
        boolean met();
    }

    /** Idles the main looper (where HTTP answers arrive) until c is met. */
    public static void idleUntil(Condition c) throws InterruptedException {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.met()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    public static String unique() {
        return String.valueOf(10000000L + System.nanoTime() % 90000000L);
    }

    /** The last code the SMS gateway stand-in "sent" to that number. */
    public static String smsCode(String mobile) throws Exception {
        String dir = System.getenv("STUB_DATA") == null ? "/tmp/stub-server" : System.getenv("STUB_DATA");
        List<String> lines = Files.readAllLines(new File(dir, "sms.txt").toPath());
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).contains(" " + mobile + " ")) return lines.get(i).replaceAll(".*code=", "").trim();
        }
        throw new AssertionError("no SMS to " + mobile);
    }

    /** Logs in a seeded user (password 123456) and stores its login, as LoginActivity does. */
    public static void login(final Context ctx, String name) throws InterruptedException {
        SendLogin send = new SendLogin();
        send.setUsername(name);
        send.setPassword(Util.md5("123456"));
        store(ctx, send);
    }

    private static void store(final Context ctx, Send send) throws InterruptedException {
        final boolean[] stored = { false };
        XUtilsHttpUtil.doPostHttpRequest(ctx, send, new XUtilsCallBackListener(send.action) {
            @Override
            public void refreshUI(Object o) {
                LocalStore.getInstance().setUserInfo(ctx, ((ResultLoginUserInfo) o).data);
                stored[0] = true;
            }
        });
        idleUntil(new Condition() {
            public boolean met() {
                return stored[0];
            }
        });
    }

    /** Registers a new personal mail user (password 123456) and stores its login, as the app does. */
    public static String newUser(final Context ctx) throws InterruptedException {
        final String mail = "t" + unique() + "@example.com";
        SendRegisterByMail send = new SendRegisterByMail();
        send.setMail(mail);
        send.setPassword(Util.md5("123456"));
        store(ctx, send);
        return mail;
    }
}
