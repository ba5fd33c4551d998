// Stand-in for xUtils 2's HttpUtils: real HTTP over HttpURLConnection on a shared worker pool;
// responses are not cached.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "HttpUtils");
                    t.setDaemon(true);
                    return t;
                }
            });

    static {
        POOL.allowCoreThreadTimeOut(true);
    }

    private int timeout = 15000;

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * The expiry is ignored in this stub, which keeps no response cache; xUtils 2 applies it to
     * its cache of GET responses.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    /**
     * Ignored as well; in xUtils 2 this sets the default expiry of that cache.
     */
    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        return this;
    }

    public HttpUtils configRequestThreadPoolSize(int size) {
        synchronized (POOL) {
            if (size > POOL.getMaximumPoolSize()) {
                POOL.setMaximumPoolSize(size);
                POOL.setCorePoolSize(size);
            } else {
                POOL.setCorePoolSize(size);
                POOL.setMaximumPoolSize(size);
            }
        }
        return this;
    }

    public ResponseStream sendSync(HttpMethod method, String url, RequestParams params)
            throws HttpException {
        return new HttpHandler<String>(method, url, params, timeout, null, null, false, false).sendSync();
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params,
            RequestCallBack<T> callBack) {
        return new HttpHandler<T>(method, url, params, timeout, callBack, null, false, false).start(POOL);
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        return download(url, target, false, false, callback);
    }

    /** autoResume asks the server for the rest of an existing file (Range); autoRename takes the
     *  Content-Disposition file name. */
    public HttpHandler<File> download(String url, String target, boolean autoResume,
            boolean autoRename, RequestCallBack<File> callback) {
        return new HttpHandler<File>(HttpMethod.GET, url, null, timeout, callback, target,
                autoResume, autoRename).start(POOL);
    }
}
