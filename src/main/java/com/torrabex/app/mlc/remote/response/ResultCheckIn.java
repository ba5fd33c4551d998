/*
 * Check-in response holding CheckInInfo in data; Serializable with a fixed serialVersionUID.
 */
package com.torrabex.app.mlc.remote.response;

import java.io.Serializable;

/**
 * 获取 优享眷盟 接口  签到结果
 *
 */
public class ResultCheckIn extends Result implements Serializable{
    private static final long serialVersionUID = -4328877992025187794L;
	public CheckInInfo data;
}
