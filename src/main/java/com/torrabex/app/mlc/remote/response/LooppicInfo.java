/*
 * Holds one carousel picture: a chapter id, picture url, web url, and a type string to compare
 * with the TYPE_ codes.
 */
package com.torrabex.app.mlc.remote.response;

/**
 * 轮播图信息类
 */
public class LooppicInfo {
	public String chapterid;
	public String picurl;
	public String type;
	public String weburl;
	public static final String TYPE_CLASS = "2";// 网校
	public static final String TYPE_SERVICE = "3";// 微服务
	public static final String TYPE_WEB = "1";// Web页
}
