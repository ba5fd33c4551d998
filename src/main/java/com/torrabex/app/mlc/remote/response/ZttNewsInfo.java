package com.torrabex.app.mlc.remote.response;

/**
 * 达人秀数据存储新闻信息
 * 
 */
public class ZttNewsInfo {
	/**
	 * Plain holder for one news item; fields stay null until assigned.
	 */
	public String newid;// id
	public String summary;// 简介
	public String title;// 标题
	public String picurl;// 图片地址
}
