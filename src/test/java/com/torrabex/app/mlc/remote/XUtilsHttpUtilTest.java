/*
 * Drives XUtilsHttpUtil against a LoopbackBackend that records each request and answers with its
 * reply string. Each test sends one request object, takes the recorded request from the backend,
 * and checks its method, path, query, headers and body. Asynchronous calls then wait until the
 * listener's refreshUI has put a result into received. The POST test decodes the mkey header with
 * the default DES key, and the string-body test decodes the body with the stored user key. The
 * synchronous GET test reads the parsed Result straight from the return value.
 */
package com.torrabex.app.mlc.remote;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torrabex.app.mlc.remote.request.SendLogin;
import com.torrabex.app.mlc.remote.request.SendMyCourse;
import com.torrabex.app.mlc.remote.request.SendSubmitTestInfo;
import com.torrabex.app.mlc.remote.response.LoginUserInfo;
import com.torrabex.app.mlc.remote.response.Result;
import com.torrabex.app.mlc.remote.response.ResultLoginUserInfo;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.PhoneInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How every request is built and sent: the POST body, the GET query, the headers, the DES body. */
@RunWith(RobolectricTestRunner.class)
public class XUtilsHttpUtilTest {

    private Application app;
    private LoopbackBackend backend;
    /**
     * A one-slot array, so the anonymous listener can assign to it. JUnit builds a new test
     * instance per test, so it starts as null each time, and a non-null value means a callback
     * arrived.
     */
    private final Object[] received = new Object[1];

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test gets its own backend, so requests recorded by one test never reach another
        // test's take().
        backend = new LoopbackBackend();
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, pairing the backend created in setUp.
        backend.clear();
    }

    /**
     * Only refreshUI is overridden, so the failure callbacks keep their default behaviour. The
     * action passed in is the request's own action code.
     */
    private XUtilsCallBackListener listener(int action) {
        return new XUtilsCallBackListener(action) {
            @Override
            public void refreshUI(Object data) {
                received[0] = data;
            }
        };
    }

    /**
     * Callbacks arrive after the request completes, so any assertion on received must come after
     * this wait.
     */
    private void awaitRefresh() throws InterruptedException {
        LoopbackBackend.idleUntil(new LoopbackBackend.Condition() {
            public boolean met() {
                return received[0] != null;
            }
        });
    }

    @Test
    public void postSendsTheSendAsJsonWithTheDefaultHeaders() throws Exception {
        // 10000 is the success rescode, so the reply's data reaches refreshUI instead of a failure
        // callback.
        backend.reply = "{\"rescode\":10000,\"data\":{\"token\":\"t1\",\"zttid\":\"z1\"}}";
        SendLogin send = new SendLogin();
        send.setUsername("li");
        send.setPassword("pw");

        XUtilsHttpUtil.doPostHttpRequest(app, send, listener(send.action));

        LoopbackBackend.Request req = backend.take();
        assertEquals("POST", req.method);
        assertEquals("http://www.courseportal.example/m/login", req.uri.toString());
        assertEquals("1.1.1", req.headers.getFirst("zttapiver"));
        assertEquals("Android", req.headers.getFirst("sys"));
        assertEquals("APP_KEY_PLACEHOLDER", req.headers.getFirst("appkey"));
        // The mkey header is not sent in clear: it is DES-encoded under DEFAULT_DES_KEY, so the
        // test decodes it before comparing it with the device id.
        assertEquals(PhoneInfoUtil.geiIMEI(app),
                LoopbackBackend.desDecode(req.headers.getFirst("mkey"), XUtilsHttpUtil.DEFAULT_DES_KEY));
        assertEquals("application/json", req.headers.getFirst("Content-Type"));
        // The action field (asserted as 4100) is serialised into the JSON body alongside the
        // fields set on the request.
        JSONObject body = JSON.parseObject(req.body);
        assertEquals(4100, body.getIntValue("action"));
        assertEquals("li", body.getString("username"));
        assertEquals("pw", body.getString("password"));

        awaitRefresh();
        // The data object of the reply comes back as a ResultLoginUserInfo, so the reply is parsed
        // into a type chosen for this action.
        assertEquals("t1", ((ResultLoginUserInfo) received[0]).data.token);
    }

    @Test
    public void getQueryIsBuiltFromTheGettersAndSkipsNulls() throws Exception {
        SendMyCourse send = new SendMyCourse();
        send.setToken("tk");
        send.setCount("10");

        XUtilsHttpUtil.doGetHttpRequest(app, send, listener(send.action));

        LoopbackBackend.Request req = backend.take();
        assertEquals("GET", req.method);
        assertEquals("/m/mycourse", req.uri.getPath());
        // Only token and count were set, so every other getter returns null and is left out,
        // giving exactly "token=tk&count=10" in that order.
        assertEquals("token=tk&count=10", req.uri.getQuery());
        assertEquals("1.1.1", req.headers.getFirst("zttapiver"));
        // A GET request carries an empty body, not the JSON that a POST sends.
        assertEquals("", req.body);
        // Waiting here keeps the asynchronous callback inside this test rather than letting it run
        // after tearDown.
        awaitRefresh();
    }

    @Test
    public void getValuesAreUrlEncoded() throws Exception {
        SendMyCourse send = new SendMyCourse();
        send.setToken("t&k=1");

        XUtilsHttpUtil.doGetHttpRequest(app, send, listener(send.action));

        LoopbackBackend.Request req = backend.take();
        // getRawQuery keeps the escapes: "&" becomes %26 and "=" becomes %3D, so the value cannot
        // split into a second parameter.
        assertEquals("token=t%26k%3D1", req.uri.getRawQuery());
        awaitRefresh();
    }

    @Test
    public void stringBodyIsDesEncodedWithTheUserKey() throws Exception {
        LoginUserInfo user = new LoginUserInfo();
        user.token = "tk";
        user.userkey = "key-of-li";
        // The stored userkey becomes the DES key for string bodies, and the stored token is added
        // to the query.
        LocalStore.getInstance().setUserInfo(app, user);
        SendSubmitTestInfo send = new SendSubmitTestInfo();
        String json = "{\"courseid\":\"7\",\"score\":\"80\",\"status\":1}";

        XUtilsHttpUtil.doPostHttpRequestByString(app, send, json, listener(send.action));

        LoopbackBackend.Request req = backend.take();
        assertEquals("/m/course/test/submit", req.uri.getPath());
        // Even on this POST, the stored token travels as a query parameter.
        assertEquals("token=tk", req.uri.getQuery());
        // Decoding with the stored userkey must give back the JSON string byte for byte.
        assertEquals(json, LoopbackBackend.desDecode(req.body, "key-of-li"));
        awaitRefresh();
    }

    @Test
    public void syncGetReturnsTheParsedAnswer() throws Exception {
        backend.reply = "{\"rescode\":10000,\"msg\":\"ok\"}";
        SendMyCourse send = new SendMyCourse();
        send.setToken("tk");

        // The overload that takes a class blocks and returns the parsed reply, so no listener or
        // wait is needed.
        Result result = XUtilsHttpUtil.doGetHttpRequest(app, send, Result.class);

        assertEquals("ok", result.msg);
        // The request is taken only after the call returns, since the synchronous call has already
        // finished it.
        assertEquals("token=tk", backend.take().uri.getQuery());
    }
}
