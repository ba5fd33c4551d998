/*
 * Plays a video whose address is first fetched from the app server. setZttVideoPlayInfo marks the
 * next prepareAsync, which sends an asynchronous request; its callback sets the returned url as
 * the data source and runs the inherited prepare. Other prepareAsync calls prepare directly. The
 * error listener is also stored so that failed requests reach it.
 */
package com.torrabex.video;

import android.content.Context;
import android.net.Uri;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendZttVideoInfo;
import com.torrabex.app.mlc.remote.response.ResultZttVideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器：设置了视频信息时，先从服务器获取视频播放地址，再按该地址准备播放。
 */

public class ZttMediaPlayer extends DWMediaPlayer {
    private String videoId;
    private String videoServerUrl = "http://video.example/video/info";
    /**
     * Set by setZttVideoPlayInfo and cleared by the next prepareAsync, so each set triggers
     * exactly one url fetch.
     */
    private boolean isZttVideo = false;

    private Context context ;

    private OnErrorListener onErrorListener;

    /**
     * Call this before prepareAsync; the context is used both for the request and for
     * setDataSource.
     */
    public void setZttVideoPlayInfo(String videoId, Context context) {
        this.videoId = videoId;
        this.isZttVideo = true;
        this.context = context;
    }

    @Override
    public void prepareAsync() {
        if (isZttVideo) {
            // Cleared before the request, so a second prepareAsync that arrives before the reply
            // goes straight to the inherited prepare.
            isZttVideo = false;

            SendZttVideoInfo send = new SendZttVideoInfo();
            send.setZttvid(videoId);
            send.setVideo_type(1);

            // The data source is set from the returned url, and preparation starts only after
            // that. A failure goes to the error listener, as a failed preparation would.
            XUtilsCallBackListener listener = new XUtilsCallBackListener() {
                @Override
                public void refreshUI(Object object) {
                    try {

                        // A reply without data or a url throws here and ends in the catch below,
                        // which reports MEDIA_ERROR_UNKNOWN.
                        ResultZttVideoInfo red = (ResultZttVideoInfo) object;

                        Uri u2 = Uri.parse(red.data.url);

                        ZttMediaPlayer.this.setDataSource(ZttMediaPlayer.this.context, u2);
                        ZttMediaPlayer.super.prepareAsync();

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (onErrorListener != null)
                            onErrorListener.onError(ZttMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                }

                @Override
                public void doFaild(int resCode) {
                    if (onErrorListener != null)
                        onErrorListener.onError(ZttMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                }
            };
            listener.setAction(send.action);
            XUtilsHttpUtil.doGetHttpRequest(context, send, listener);
        } else {
            super.prepareAsync();
        }
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        super.setOnErrorListener(listener);
        this.onErrorListener = listener;
    }

    public String getVideoServerUrl() {
        return videoServerUrl;
    }

    public void setVideoServerUrl(String videoServerUrl) {
        this.videoServerUrl = videoServerUrl;
    }

    // 父类返回null时返回空的清晰度列表
    @Override
    public Map<String, Integer> getDefinitions() {
        Map<String, Integer> map = super.getDefinitions();
        if (map == null) {
            map = new HashMap<String, Integer>();
        }
        return map;
    }

}
