package com.torrabex.app.mlc.util;

/**
 * 本地缓存的用户对象
 */
public class UserInfo {
	public String id; // 用户ID
	public String name; // 用户名
	public String password; // 密码
	public String address; // 籍贯
}
