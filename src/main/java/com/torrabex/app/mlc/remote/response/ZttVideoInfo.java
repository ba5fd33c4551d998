/*
 * Holds one video address returned for the talent show video request.
 */
package com.torrabex.app.mlc.remote.response;

/**
 * 获取达人秀视频地址
 * 
 */
public class ZttVideoInfo {
	public String url;// 视频地址
}
