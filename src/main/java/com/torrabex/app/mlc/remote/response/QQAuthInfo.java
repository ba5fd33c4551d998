/*
 * Holds QQ login authorization fields: access token, expiry, openid, return code, message and
 * timing values.
 */
package com.torrabex.app.mlc.remote.response;

public class QQAuthInfo {
	public String access_token;
	public String pfkey;
	public int expires_in;
	public int ret;
	public String openid;
	public String pf;
	public String msg;
	public int login_cost;
	public int query_authority_cost;
	public int authority_cost;

}
