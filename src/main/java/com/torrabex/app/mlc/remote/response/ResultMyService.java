package com.torrabex.app.mlc.remote.response;

/**
 * 获取 公益服务 接口  我的服务数据
 * 
 */
public class ResultMyService {
	/**
	 * Not a Result subclass, so no msg or rescode accompany data.
	 */
	public MyService data;
}
