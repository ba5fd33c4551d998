/*
 * Talent show video response: Result status plus the video address in data.
 */
package com.torrabex.app.mlc.remote.response;

/**
 * 获取达人秀视频地址
 *
 */
public class ResultZttVideoInfo extends Result {
	public ZttVideoInfo data;
}
