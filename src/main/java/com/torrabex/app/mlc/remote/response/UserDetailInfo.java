/*
 * Response bean with one friend's profile, filled through its setters: nine String fields for the
 * id, name, picture, work and contact details, plus three int fields, star, lv and praisenum.
 * Nothing is validated, so any String never set stays null.
 */
package com.torrabex.app.mlc.remote.response;

/**
 * 好友详细信息 (8199)
 */
public class UserDetailInfo {
	/**
	 * zttid is kept as a String, like ztt_qunid in FriendQunInfo, so ids are compared as text.
	 */
	private String zttid;
	private String nickname;
	private String headimgurl;
	private String company;
	private String department;
	private String position;
	/**
	 * qq, mobile and mail use the same names as the matching fields in SendUserInfoAlert.
	 */
	private String qq;
	private String mobile;
	private String mail;
	/**
	 * The int fields default to 0 when never set, so a missing star, lv or praisenum cannot be
	 * told apart from a real 0.
	 */
	private int star;
	private int lv;
	private int praisenum;

	public String getZttid() {
		return zttid;
	}

	public void setZttid(String zttid) {
		this.zttid = zttid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getLv() {
		return lv;
	}

	public void setLv(int lv) {
		this.lv = lv;
	}

	public int getPraisenum() {
		return praisenum;
	}

	public void setPraisenum(int praisenum) {
		this.praisenum = praisenum;
	}
}
