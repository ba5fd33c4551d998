// Stand-in for xUtils 2's BitmapUtils: loads pictures from http(s) URLs or local paths on worker
// threads, decodes them to fit the screen and hands them to the callback on the main looper; with a
// memory cache and a disk cache (files under the app's cache dir) as configured.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.http.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The app that made this loader: a host that replaces it (a new Robolectric test) gets no callbacks. */
    private final Object app = HttpHandler.currentApp();
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();
    /** The uri last asked for each view, so a recycled view never gets an older picture. */
    private final Map<View, String> wanted = new WeakHashMap<View, String>();
    private LruCache<String, Bitmap> memoryCache;
    private boolean diskCacheEnabled = true;
    private int threadPoolSize = 3;
    private ExecutorService pool;
    private boolean paused;

    public BitmapUtils(Context context) {
        this.context = context;
        config.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
        configMemoryCacheEnabled(true);
    }

    public BitmapUtils configThreadPoolSize(int size) {
        threadPoolSize = size;
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCache = !enabled ? null : new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, new DefaultBitmapLoadCallBack<T>());
    }

    public <T extends View> void display(final T container, final String uri,
            final BitmapLoadCallBack<T> callBack) {
        wanted.put(container, uri);
        if (TextUtils.isEmpty(uri)) {
            // An empty uri fails with a null drawable in this stub; xUtils passes the configured
            // load-failed drawable to onLoadFailed, and this stub does the same null hand-off for
            // failed loads further on.
            callBack.onLoadFailed(container, uri, null);
            return;
        }
        Bitmap cached = memoryCache == null ? null : memoryCache.get(uri);
        if (cached != null) {
            callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        final LruCache<String, Bitmap> memory = memoryCache;
        final boolean disk = diskCacheEnabled;
        pool().execute(new Runnable() {
            public void run() {
                waitWhilePaused();
                Bitmap bitmap = null;
                BitmapLoadFrom from = BitmapLoadFrom.URI;
                try {
                    byte[] data;
                    if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        // Disk cache files in this stub are plain files named by the uri's
                        // hashCode, with no size limit and no eviction, unlike xUtils, which keeps
                        // an LRU disk cache with a size limit.
                        File file = disk ? new File(context.getCacheDir(), "xbitmap/" + Integer.toHexString(uri.hashCode())) : null;
                        if (file != null && file.exists()) {
                            data = read(new FileInputStream(file), -1, null);
                            from = BitmapLoadFrom.DISK_CACHE;
                        } else {
                            data = fetch(container, uri, callBack);
                            if (file != null) {
                                file.getParentFile().mkdirs();
                                OutputStream out = new FileOutputStream(file);
                                out.write(data);
                                out.close();
                            }
                        }
                    } else {
                        data = read(new FileInputStream(uri), -1, null);
                    }
                    bitmap = decode(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom source = from;
                post(container, uri, new Runnable() {
                    public void run() {
                        if (result == null) {
                            callBack.onLoadFailed(container, uri, null);
                            return;
                        }
                        if (memory != null) {
                            memory.put(uri, result);
                        }
                        callBack.onLoadCompleted(container, uri, result, config, source);
                    }
                });
            }
        });
    }

    /** Holds back loads not yet started (PauseOnScrollListener) until set false again. */
    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
        notifyAll();
    }

    private synchronized void waitWhilePaused() {
        while (paused) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private synchronized ExecutorService pool() {
        if (pool == null) {
            pool = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "BitmapUtils");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        return pool;
    }

    /** Runs r on the main looper if the view still wants this uri and the app is still there. */
    private void post(final View container, final String uri, final Runnable r) {
        main.post(new Runnable() {
            public void run() {
                if (uri.equals(wanted.get(container)) && app == HttpHandler.currentApp()) {
                    r.run();
                }
            }
        });
    }

    private <T extends View> byte[] fetch(final T container, final String uri,
            final BitmapLoadCallBack<T> callBack) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() >= 300) {
                throw new IOException(conn.getResponseCode() + " " + uri);
            }
            final long total = conn.getContentLengthLong();
            return read(conn.getInputStream(), total, new Progress() {
                public void update(final long current) {
                    post(container, uri, new Runnable() {
                        public void run() {
                            callBack.onLoading(container, uri, config, total, current);
                        }
                    });
                }
            });
        } finally {
            conn.disconnect();
        }
    }

    private interface Progress {
        void update(long current);
    }

    private static byte[] read(InputStream in, long total, Progress progress) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        long last = 0;
        int n;
        try {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                long now = System.currentTimeMillis();
                if (progress != null && now - last >= 200) {
                    last = now;
                    progress.update(out.size());
                }
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /** Decodes at the largest power-of-two reduction that still covers the maximum size. */
    private Bitmap decode(byte[] data) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        BitmapSize max = config.getBitmapMaxSize();
        int sample = 1;
        while (max != null && max.getWidth() > 0 && opts.outWidth / (sample * 2) >= max.getWidth()
                && opts.outHeight / (sample * 2) >= max.getHeight()) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        opts.inPreferredConfig = config.getBitmapConfig();
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }
}
