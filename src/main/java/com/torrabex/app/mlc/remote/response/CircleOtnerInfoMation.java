/*
 * Holds another user's profile for the circle view: contact and company fields, level, star,
 * praise count and ftype.
 */
package com.torrabex.app.mlc.remote.response;

public class CircleOtnerInfoMation {// 公司名称 位置　部门　qq 手机号码　邮箱

	public String department;
	public int star;
	public String nickname;
	public String position;
	public String qq;
	public int lv;
	public String company;
	public String zttid;
	public String mail;
	public String headimgurl;
	public String mobile;
	public int ftype;
	public int praisenum;

}
