/*
 * Holds a single service end date, kept as a String.
 */
package com.torrabex.app.mlc.remote.response;

/**
 * 我的服务时间类
 */
public class MyService {
	public String enddate;// 服务结束时间
}
