/*
 * Answers the app's plain HTTP requests on a loopback port. The constructor starts the server and
 * points the JVM's http.proxyHost and http.proxyPort at it, so requests that follow the JVM proxy
 * setting land in its handler. The handler records each request in a blocking queue, which take()
 * drains on the test thread, and answers with whatever reply holds at that moment. clear() both
 * stops the server and removes the proxy setting. idleUntil and desDecode are static helpers for
 * polling the main looper and for reading DES-encoded fields.
 */
package com.torrabex.app.mlc.remote;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * A loopback HTTP server that the app's requests reach as their HTTP proxy (a JVM setting), so the
 * constant backend URLs stay as they are. It records each request and answers with {@link #reply}.
 */
class LoopbackBackend {

    /**
     * One recorded request. Requests arrive as proxy requests, so uri holds the absolute URL with
     * the original host.
     */
    static class Request {
        String method;
        URI uri;
        com.sun.net.httpserver.Headers headers;
        String body;
    }

    interface Condition {
        boolean met();
    }

    /**
     * volatile because the test thread may set it while the server's handler thread reads it for
     * each answer.
     */
    volatile String reply = "{\"rescode\":10000}";
    /**
     * A thread-safe queue between the handler thread, which adds, and take(), which polls on the
     * test thread.
     */
    private final LinkedBlockingQueue<Request> requests = new LinkedBlockingQueue<Request>();
    private final HttpServer server;

    LoopbackBackend() throws IOException {
        // Port 0 takes any free loopback port, and a backlog of 0 leaves the queue length to the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" matches every path, so every request reaches this one handler.
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                Request r = new Request();
                r.method = ex.getRequestMethod();
                r.uri = ex.getRequestURI();
                r.headers = ex.getRequestHeaders();
                // The body is read to its end before the reply, so the record holds the whole
                // request text.
                r.body = read(ex.getRequestBody());
                requests.add(r);
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
                // The length sent is the UTF-8 byte count rather than the string length, so
                // multi-byte replies are framed right. An empty reply gives 0, which HttpServer
                // treats as chunked, and close() still ends it.
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        server.start();
        // The proxy is set after start, so the property names the port actually bound; only http
        // URLs use these properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Stops answering; the proxy setting stays until {@link #clear}, so requests then fail. */
    void stop() {
        server.stop(0);
    }

    void clear() {
        stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Waits up to 5 seconds for the next request in arrival order and fails the test if none came.
     */
    Request take() throws InterruptedException {
        Request r = requests.poll(5, TimeUnit.SECONDS);
        assertNotNull("no request reached the backend", r);
        return r;
    }

    /** Idles the main looper (where the callbacks are posted) until c is met. */
    static void idleUntil(Condition c) throws InterruptedException {
        // Up to 250 rounds: each runs the main looper's queued tasks, checks c, then sleeps 20 ms,
        // which gives background threads about 5 seconds in all. A condition that is already met
        // returns after the first idle.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.met()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** DES as the backend stand-in reads it: DES/ECB/PKCS5Padding, key text UTF-8, Base64. */
    static String desDecode(String text, String key) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws if there are fewer; the
        // MIME decoder skips line breaks in the Base64 text.
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /**
     * Reads the stream to its end in 4096-byte chunks and decodes the collected bytes as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
