/*
 * Holds a video's play address in a single public field.
 */
package com.torrabex.video;

public class ZttVideoModel {

    /**
     * 视频播放地址
     */
    public String url;

}
