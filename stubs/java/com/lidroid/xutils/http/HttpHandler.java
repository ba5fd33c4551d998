// Stand-in for xUtils 2's HttpHandler: one request or file download over HttpURLConnection, run on
// a worker thread with its callbacks posted to the main looper; cancel() aborts it.
package com.lidroid.xutils.http;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Executor;

public class HttpHandler<T> implements Runnable {

    private final HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final int timeout;
    private final RequestCallBack<T> callBack;
    private final File target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The app that sent the request: a host that replaces it (a new Robolectric test) gets no callbacks. */
    private final Object app = currentApp();
    private volatile boolean cancelled;
    private volatile HttpURLConnection conn;
    private long lastProgress;

    /** target != null makes this a download of the body into that file (result: the File). */
    public HttpHandler(HttpMethod method, String url, RequestParams params, int timeout,
            RequestCallBack<T> callBack, String target, boolean autoResume, boolean autoRename) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.timeout = timeout;
        this.callBack = callBack;
        this.target = target == null ? null : new File(target);
        this.autoResume = autoResume;
        this.autoRename = autoRename;
    }

    /** Posts onStart and queues the request on the executor. */
    public HttpHandler<T> start(Executor executor) {
        post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        executor.execute(this);
        return this;
    }

    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        HttpURLConnection c = conn;
        if (c != null) {
            c.disconnect();
        }
        if (callBack != null) {
            main.post(new Runnable() {
                public void run() {
                    callBack.onCancelled();
                }
            });
        }
    }

    /** Runs the request on the calling thread; a status >= 300 is an HttpException. */
    public ResponseStream sendSync() throws HttpException {
        try {
            HttpURLConnection c = open(0);
            int code = c.getResponseCode();
            if (code >= 300) {
                String msg = code + " " + c.getResponseMessage();
                c.disconnect();
                throw new HttpException(msg);
            }
            return new ResponseStream(c);
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public void run() {
        if (cancelled) {
            return;
        }
        try {
            long have = target != null && autoResume ? target.length() : 0;
            HttpURLConnection c = open(have);
            int code = c.getResponseCode();
            // This stub reports success with the existing file on a 416 answer to a resumed
            // download, where xUtils 2 reports it as a failure.
            if (have > 0 && code == 416) { // the file is already complete
                success(code, (T) target);
            } else if (code >= 300) {
                String msg = code + " " + c.getResponseMessage();
                failure(new HttpException(msg), msg);
            } else if (target == null) {
                success(code, (T) readBody(c, this));
            } else {
                success(code, (T) save(c, code == 206 ? have : 0));
            }
        } catch (Throwable e) {
            failure(new HttpException(e), e.getMessage());
        } finally {
            HttpURLConnection c = conn;
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private HttpURLConnection open(long from) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        conn = c;
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setUseCaches(false);
        c.setRequestMethod(method.name());
        if (params != null) {
            for (String[] h : params.headers) {
                c.setRequestProperty(h[0], h[1]);
            }
        }
        if (from > 0) {
            c.setRequestProperty("Range", "bytes=" + from + "-");
        }
        HttpEntity body = params == null ? null : params.bodyEntity;
        if (body != null && method == HttpMethod.POST) {
            if (body.getContentType() != null) {
                c.setRequestProperty("Content-Type", body.getContentType().getValue());
            }
            long len = body.getContentLength();
            if (len >= 0) {
                c.setFixedLengthStreamingMode(len);
            }
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            InputStream in = body.getContent();
            try {
                copy(in, out, 0, len, true, this);
            } finally {
                in.close();
                out.close();
            }
        }
        return c;
    }

    private File save(HttpURLConnection c, long from) throws IOException {
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        long len = c.getContentLengthLong();
        InputStream in = c.getInputStream();
        OutputStream out = new FileOutputStream(target, from > 0);
        try {
            copy(in, out, from, len < 0 ? -1 : from + len, false, this);
        } finally {
            out.close();
            in.close();
        }
        String cd = autoRename ? c.getHeaderField("Content-Disposition") : null;
        int i = cd == null ? -1 : cd.indexOf("filename=");
        if (i >= 0) {
            String name = cd.substring(i + 9).split(";")[0].replace("\"", "").trim();
            File renamed = new File(dir, name);
            if (name.length() > 0 && target.renameTo(renamed)) {
                return renamed;
            }
        }
        return target;
    }

    static String readBody(HttpURLConnection c, HttpHandler<?> h) throws IOException {
        String charset = "UTF-8";
        String type = c.getContentType();
        int i = type == null ? -1 : type.toLowerCase(Locale.US).indexOf("charset=");
        if (i >= 0) {
            charset = type.substring(i + 8).split(";")[0].replace("\"", "").trim();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = c.getInputStream();
        try {
            copy(in, out, 0, c.getContentLengthLong(), false, h);
        } finally {
            in.close();
        }
        return out.toString(charset);
    }

    private static void copy(InputStream in, OutputStream out, long done, long total,
            boolean uploading, HttpHandler<?> h) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            if (h != null && h.cancelled) {
                throw new IOException("cancelled");
            }
            out.write(buf, 0, n);
            done += n;
            if (h != null) {
                h.progress(total, done, uploading, false);
            }
        }
        if (h != null) {
            h.progress(total, done, uploading, true);
        }
    }

    private void progress(final long total, final long current, final boolean uploading, boolean last) {
        long now = System.currentTimeMillis();
        // Updates are throttled to a fixed 200 ms here, with the last one always sent; xUtils 2
        // takes the rate from the callback, 1000 ms by default.
        if (callBack == null || (!last && now - lastProgress < 200)) {
            return;
        }
        lastProgress = now;
        post(new Runnable() {
            public void run() {
                callBack.onLoading(total, current, uploading);
            }
        });
    }

    private void success(final int code, final T result) {
        post(new Runnable() {
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>(result, code));
            }
        });
    }

    private void failure(final HttpException e, final String msg) {
        post(new Runnable() {
            public void run() {
                callBack.onFailure(e, msg);
            }
        });
    }

    /** Runs r on the main looper unless the request is cancelled or its app replaced by then. */
    private void post(final Runnable r) {
        if (callBack == null) {
            return;
        }
        main.post(new Runnable() {
            public void run() {
                if (!cancelled && app == currentApp()) {
                    r.run();
                }
            }
        });
    }

    /** The running app; null while the host is between apps (Robolectric sets up the next test). */
    public static Object currentApp() {
        try {
            return ActivityThread.currentApplication();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
