package com.torrabex.app.mlc.remote.response;

/**
 *  用户信息
 * 
 */
public class UserInfo {
	/**
	 * Defaults are empty strings and 0 for sex, kept when a field is never assigned.
	 */
	public String username = "";// 邮箱或手机号
	public String headpic = "";// 头像地址
	public int sex = 0;// 性别 0:保密 1：女，2：男
	public String nickname = "";// 昵称
	public String qq = "";// qq号
	public String mobile = "";// 手机
	public String mail = "";// 邮箱
	public String company = "";// 公司
	public String department = "";// 部门
	public String position = "";// 岗位
}
