/*
 * Downloads a video either through the inherited downloader (format 0) or, for format 2, through
 * its own resumable HTTP transfer. In format 2, a worker thread first fetches a direct URL from
 * the app server through initVideoUrl and gets the total length through initContentLength.
 * downLoad then streams the missing byte range into the file with a Range request for as long as
 * status stays DOWNLOADING. start, pause, resume and cancel share the volatile status field and
 * the thread field, and pause and cancel change status to stop the read loop before joining the
 * worker. Progress, status, cancel and errors go to the DownloadListener.
 */
package com.torrabex.video;

import android.util.Log;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.download.OnProcessDefinitionListener;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendZttVideoInfo;
import com.torrabex.app.mlc.remote.response.ResultZttVideoInfo;
import com.torrabex.app.mlc.util.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 通用媒体直链文件下载器
 * <p>
 * format 为 0 时使用父类 Downloader 的下载逻辑；format 为 2 时先从服务器获取视频直链地址，
 * 再按直链地址断点续传下载到本地文件。
 */


public class ZttDownloader extends Downloader {

    private File file;
    /**
     * 文件总长度
     */
    private long contentLength;
    /**
     * 已下载文件长度
     */
    private long filelength;
    protected Thread thread;
    private String videoUrl;
    /**
     * Volatile because the worker loop reads it while pause and cancel write it from other
     * threads; the format 2 path reports it in place of the inherited status.
     */
    private volatile int status = WAIT;
    private String videoId;

    /**
     * Status codes for the direct-link path, passed to listeners through handleStatus.
     */
    private static final int WAIT = 100;
    private static final int DOWNLOADING = 200;
    private static final int PAUSE = 300;
    private static final int DOWNLOADED = 400;

    /**
     * With 0, every overridden call goes to the parent class, and 2 selects the direct-link path;
     * getDefinitionMap does nothing for other values, while the remaining methods treat any
     * non-zero value like 2.
     */
    public int format = 2;

    protected OnProcessDefinitionListener onProcessDefinitionListener;

    protected DownloadListener downloadListener;

    /**
     * Sets filelength from the existing file's size, so a later download continues after the bytes
     * already on disk.
     */
    public ZttDownloader(File file, String videoId, String USERID, String API_KEY) {
        super(file, videoId, USERID, API_KEY);
        this.videoId = videoId;
        this.file = file;
        this.setFileLength();
    }

    /**
     * No file is set here, so setFile is needed before a format 2 download; otherwise downLoad
     * throws a NETWORK_ERROR exception.
     */
    public ZttDownloader(String videoId, String USERID, String APIKEY) {
        super(videoId, USERID, APIKEY);
        this.videoId = videoId;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    @Override
    public void setDownloadDefinition(int definitionIndex) {
        super.setDownloadDefinition(definitionIndex);
    }

    @Override
    public void setDownloadListener(DownloadListener downloadListener) {
        // Kept locally as well because the direct-link path reports to this listener itself.
        this.downloadListener = downloadListener;
        super.setDownloadListener(downloadListener);
    }

    @Override
    public void setFile(File file) {
        super.setFile(file);
        this.file = file;
        // Re-reads the length so the resume offset follows the new file.
        this.setFileLength();
    }

    @Override
    public void setOnProcessDefinitionListener(
            OnProcessDefinitionListener onProcessDefinitionListener) {
        this.onProcessDefinitionListener = onProcessDefinitionListener;
        super.setOnProcessDefinitionListener(onProcessDefinitionListener);
    }

    @Override
    public void getDefinitionMap() {
        if (format == 0) {
            super.getDefinitionMap();
        } else if (format == 2) {
            // Runs off the caller's thread because initVideoUrl waits for the server's reply.
            Thread thr = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (onProcessDefinitionListener == null) {
                            throw new DreamwinException(ErrorCode.PROCESS_FAIL, "OnProcessDefinitionListener is null");
                        }
                        // The fetched url is cached in videoUrl, so a later start skips the
                        // request; if the reply has no data, the field keeps its old value.
                        initVideoUrl();
                        HashMap<Integer, String> desphashmap = new HashMap<Integer, String>();
                        // Only one definition, index 0, is offered, which matches
                        // getDownloadDefinition returning 0 on this path.
                        desphashmap.put(0, "标清");
                        onProcessDefinitionListener.onProcessDefinition(desphashmap);
                    } catch (DreamwinException e) {
                        // Failures are only logged and the listener is not called, so the caller
                        // receives no definition map.
                        Log.e("Downloader", e.getMessage() + "");
                    } catch (Exception e) {
                        Log.e("Downloader", "" + e);
                    }
                }
            });
            thr.start();
        }
    }


    @Override
    public int getDownloadDefinition() {
        if (format == 0) {
            return super.getDownloadDefinition();
        } else {
            return 0;
        }
    }

    /**
     * 返回下载状态
     *
     * @return 下载状态
     */
    @Override
    public int getStatus() {
        if (format == 0) {
            return super.getStatus();
        } else {
            return status;
        }
    }

    /**
     * 取消下载
     */
    @Override
    public void cancel() {
        if (format == 0) {
            super.cancel();
        } else {
            if (status == DOWNLOADED) {
                //已经下载完成不能取消
                return;
            }
            if (status == PAUSE) {
                status = WAIT;
            }
            // Leaving DOWNLOADING ends the worker's read loop, and joining waits for it, so the
            // counters cleared below are not updated by it afterwards.
            if (status == DOWNLOADING) {
                status = WAIT;
                waitThread();
            }
            // Only the counters are cleared and the file on disk is left as is; unlike reset,
            // cancel keeps the cached videoUrl.
            filelength = 0;
            contentLength = 0;
            if (downloadListener != null) {
                downloadListener.handleCancel(videoId);
            }
        }
    }

    /**
     * 暂停下载
     */
    @Override
    public void pause() {
        if (format == 0) {
            super.pause();
        } else {
            // PAUSE stops the loop after its current chunk, and after the join the final status
            // comes from the counters: with contentLength 1000, filelength 1000 gives DOWNLOADED
            // and filelength 600 gives PAUSE.
            status = PAUSE;
            waitThread();
            this.setStatus(contentLength > 0 && filelength >= contentLength ? DOWNLOADED : PAUSE);
        }
    }

    /**
     * 重置下载状态，用于换码率或者失败重新下载
     */
    @Override
    public void reset() {
        // Also clears videoUrl, so the next start asks the server for a fresh link.
        super.reset();
        filelength = 0;
        contentLength = 0;
        videoUrl = null;
        status = WAIT;
    }

    @Override
    public void resume() {
        if (format == 0) {
            super.resume();
        } else {
            // Only a paused download resumes. Without a url it goes through start, which needs
            // WAIT; otherwise a new worker continues from filelength with the cached url and
            // length.
            if (status == PAUSE) {
                if (videoUrl == null) {
                    status = WAIT;
                    this.start();
                } else {
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                downLoad();
                            } catch (DreamwinException e) {
                                Log.e("Downloader", e.getMessage() + "");
                                // aError leaves the job in PAUSE, so a failed transfer can be
                                // resumed.
                                aError(e.getErrorCode());
                            } catch (IOException e) {
                                Log.e("Downloader", "" + e);
                                aError(ErrorCode.NETWORK_ERROR);
                            }
                        }
                    });
                    thread.start();
                }
            }
        }
    }

    @Override
    public void start() {
        if (format == 0) {
            super.start();
        } else {
            // Calls made while downloading or paused, or while a worker still runs, are ignored.
            if (status == WAIT && (thread == null || !thread.isAlive())) {
                thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            // A url fetched by getDefinitionMap or by an earlier run is reused.
                            if (videoUrl == null) {
                                initVideoUrl();
                            }
                            downLoad();
                        } catch (DreamwinException e) {
                            e.printStackTrace();
                            Log.e("Downloader", e.getMessage() + "");
                            aError(e.getErrorCode());
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e("Downloader", "" + e);
                            aError(ErrorCode.NETWORK_ERROR);
                        }
                    }
                });
                thread.start();
            }
        }
    }

    /**
     * Each change made through here reaches the listener, but the direct writes in cancel, resume
     * and reset, and the first one in pause, are not reported.
     */
    private void setStatus(int status) {
        this.status = status;
        if (downloadListener != null) {
            downloadListener.handleStatus(videoId, this.status);
        }
    }

    private void waitThread() {
        // 尚未启动过下载线程时无需等待
        if (thread == null) {
            return;
        }
        try {
            // The loop ends on its own once status is not DOWNLOADING; join blocks the caller
            // until the worker's current read returns and the worker exits.
            thread.interrupt();
            thread.join();
        } catch (InterruptedException e) {
            // If the caller is interrupted while joining, the worker may still be running when
            // this returns.
            Log.e("downloader error", "" + e);
        }
    }

    private void initVideoUrl() {

        SendZttVideoInfo send = new SendZttVideoInfo();
        send.setZttvid(videoId);
        send.setVideo_type(1);
        // Synchronous request; every caller here runs it on a worker thread.
        ResultZttVideoInfo resultZttVideoInfo = XUtilsHttpUtil.doGetHttpRequest(MyApplication.getContext(), send, ResultZttVideoInfo.class);
        if (resultZttVideoInfo != null && resultZttVideoInfo.data != null)
            videoUrl = resultZttVideoInfo.data.url;
    }

    /**
     * Runs on the worker thread and needs videoUrl and file. It reports DOWNLOADING first, so a
     * resumed job shows as downloading at once.
     */
    public void downLoad() throws DreamwinException, IOException {

        setStatus(DOWNLOADING);
        // The length is fetched once per job: pause keeps it for resume, while cancel and reset
        // set it back to zero.
        if (contentLength <= 0) {
            this.initContentLength();
        }
        if (contentLength <= 0 || file == null) {
            throw new DreamwinException(ErrorCode.NETWORK_ERROR, "file is null.");
        }

        // A file that is already complete finishes without any request, for example filelength
        // 5000 against contentLength 5000.
        if (filelength >= contentLength) {
            setStatus(DOWNLOADED);
            filelength = contentLength;
        } else {
            HttpURLConnection conn = null;
            RandomAccessFile raFile = null;
            InputStream is = null;
            try {
                conn = (HttpURLConnection) new URL(videoUrl).openConnection();
                HttpUtils.setHttpURLConnection(conn);
                // Requests the bytes from the current offset on; with filelength 600 and
                // contentLength 1000 the header is bytes=600-1000.
                conn.setRequestProperty("Range", "bytes=" + filelength + "-"
                        + contentLength);
                int responseCode = conn.getResponseCode();
                // 直链地址失效时重新获取地址再连接
                if (responseCode == 403 || responseCode == 405) {
                    conn.disconnect();
                    this.initVideoUrl();
                    conn = (HttpURLConnection) new URL(videoUrl).openConnection();
                    HttpUtils.setHttpURLConnection(conn);
                    conn.setRequestProperty("Range", "bytes=" + filelength + "-"
                            + contentLength);
                }
                // 服务器未按 Range 返回部分内容时，从文件开头重新写入
                if (filelength > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // A 200 reply carries the whole file, so writing restarts at offset 0; for
                    // example, 600 stored bytes are overwritten.
                    filelength = 0;
                }

                // In rwd mode, each write of file content goes to storage synchronously, and seek
                // places new bytes right after those already written.
                raFile = new RandomAccessFile(file, "rwd");
                raFile.seek(filelength);
                is = conn.getInputStream();
                byte[] bdata = new byte[1024 * 20];
                int len = 0;
                // The status check lets pause or cancel end the loop after the current chunk of at
                // most 20 KB.
                while ((len = is.read(bdata, 0, bdata.length)) != -1
                        && status == DOWNLOADING) {
                    raFile.write(bdata, 0, len);
                    filelength = filelength + len;
                    // Reaching the target moves status out of DOWNLOADING so the loop stops at its
                    // next check, and clamping keeps the reported progress at or below
                    // contentLength.
                    if (filelength >= contentLength) {
                        setStatus(DOWNLOADED);
                        filelength = contentLength;
                    }
                    if (downloadListener != null) {
                        downloadListener.handleProcess(filelength, contentLength,
                                videoId);
                    }

                }
                // Still being DOWNLOADING here means the stream ended early, and the IOException
                // makes the worker report NETWORK_ERROR and pause while keeping filelength for a
                // resume. After a pause or cancel, the method simply returns.
                if (status == DOWNLOADING) {
                    throw new IOException("stream ended before download completed");
                }
            } catch (IOException e) {
                throw e;
            } finally {

                try {
                    if (raFile != null) {
                        raFile.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    throw e;
                }
            }
        }
    }

    /**
     * On failure, the link is fetched again and the length requested once more; if that also
     * fails, contentLength stays at or below zero and downLoad throws.
     */
    private void initContentLength() {
        try {
            contentLength = HttpUtils.getContentLength(videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
            this.initVideoUrl();
            try {
                contentLength = HttpUtils.getContentLength(videoUrl);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Each failure leaves the job paused so resume can retry, and the exception is passed along
     * with the current status, PAUSE.
     */
    private void aError(ErrorCode errorCode) {
        setStatus(PAUSE);
        if (downloadListener != null) {
            downloadListener.handleException(new DreamwinException(errorCode,
                    "\u6d93\u5b2d\u6d47\u6fb6\u8fab\u89e6\u951b\u5b4drrorCode: " + errorCode.name()), status);

        }
    }


    /**
     * For a missing file, File.length gives 0, so the download starts from the beginning.
     */
    private void setFileLength() {
        long l = file.length();
        if (l >= 0) {
            filelength = l;
        }
    }

}
