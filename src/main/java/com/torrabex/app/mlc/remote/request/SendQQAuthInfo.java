/*
 * QQ login request carrying the openid, profile details and device data, with the action fixed to
 * LOGIN_QQ. The sex field starts as "4", while the other string fields start as null and take
 * their values through plain setters.
 */
package com.torrabex.app.mlc.remote.request;

import android.text.TextUtils;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 请求qq登录
 * 
 *
 */
public class SendQQAuthInfo  extends Send{
	/**
	 * 女性
	 */
	private final static String SEX_WOMEN = "女";
	/**
	 * 男性
	 */
	private final static String SEX_MEN = "男";
	/**
	 * 未知性别
	 */
	private final static String SEX_NULL = "n";
	
	/**
	 * qq授权标识
	 */
	private String openid;
	/**
	 * 昵称
	 */
	private String nickname;
	/**
	 * 性别
	 */
	private String sex="4";
	/**
	 * 图像地址
	 */
	private String headimgurl;
	
	private String imei;

	private HandsetInfo mobileinfo;
	
	
	public SendQQAuthInfo(){
		this.action= ActionMark.LOGIN_QQ;
	}


	public String getOpenid() {
		return openid;
	}


	/**
	 * openid is stored as given; nothing here checks that it is set before the request is used.
	 */
	public void setOpenid(String openid) {
		this.openid = openid;
	}


	public String getNickname() {
		return nickname;
	}


	public void setNickname(String nickname) {
		this.nickname = nickname;
	}


	/**
	 * Returns the stored sex code, which the field initializer sets to "4".
	 */
	public String getSex() {
		return sex;
	}


	public void setSex(String sex) {
		if(TextUtils.equals(sex, SEX_MEN)||TextUtils.equals(sex, SEX_WOMEN)){
		}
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


	/**
	 * The setter stores the HandsetInfo reference it receives.
	 */
	public void setMobileinfo(HandsetInfo mobileinfo) {
		this.mobileinfo = mobileinfo;
	}
	
	
	

}
