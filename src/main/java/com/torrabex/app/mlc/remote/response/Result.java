package com.torrabex.app.mlc.remote.response;

/**
 * Base of most responses here; subclasses add data for one object or rows for a list.
 */
public class Result{
	public String msg;//服务器错误信息
	public int rescode;//-1 登录标记失效（重新登录）； 1 正常放回数据；0 返回未找到数据
}
