package com.torrabex.app.mlc.remote.response;

/**
 * 获取 优享眷盟 接口  签到状态
 *
 */
public class ResultCheckStatus{
	/**
	 * Does not extend Result, so it carries no msg or rescode.
	 */
	public CheckStatusInfo data;
}
