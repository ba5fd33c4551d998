/*
 * Weibo login request that carries the account id, profile details and device data, with the
 * action fixed to LOGIN_WEIBO. Sex is the only field converted on the way in: setSex turns a
 * one-letter code into a numeric string, and every other setter stores its argument as given.
 */
package com.torrabex.app.mlc.remote.request;

import android.text.TextUtils;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 
 * 请求微博登录
 * 
 * 
 */
public class SendLoginWeibo extends Send {

	/**
	 * Input code that setSex maps to "2".
	 */
	public final static String SEX_WOMEN = "m";

	/**
	 * Input code that setSex maps to "1".
	 */
	public final static String SEX_MEN = "f";

	/**
	 * 未知性别
	 */
	public final static String SEX_NULL = "n";

	/**
	 * 微博唯一标识
	 */
	private String weiboid;

	/**
	 * 昵称
	 */
	private String nickname;

	/**
	 * 性别
	 */
	private String sex;

	/**
	 * 图像地址
	 */
	private String headimgurl;


	private String imei;

	/**
	 * The setter stores the HandsetInfo reference it receives.
	 */
	private HandsetInfo mobileinfo;

	public SendLoginWeibo() {
		this.action = ActionMark.LOGIN_WEIBO;
	}

	public String getWeiboid() {
		return weiboid;
	}

	public void setWeiboid(String weiboid) {
		this.weiboid = weiboid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}


	public String getSex() {
		return sex;
	}

	/**
	 * Maps SEX_MEN ("f") to "1", SEX_WOMEN ("m") to "2" and SEX_NULL ("n") to "4"; for example,
	 * setSex("f") stores "1". Any other input, including null, leaves sex unchanged, so it stays
	 * null if no call ever matches.
	 */
	public void setSex(String sex) {
		if (TextUtils.equals(SEX_MEN, sex))
			this.sex = "1";
		else if (TextUtils.equals(SEX_WOMEN, sex))
			this.sex = "2";
		else if (TextUtils.equals(SEX_NULL, sex))
			this.sex = "4";
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public HandsetInfo getMobileinfo() {
		return mobileinfo;
	}

	public void setMobileinfo(HandsetInfo mobileinfo) {
		this.mobileinfo = mobileinfo;
	}
}
