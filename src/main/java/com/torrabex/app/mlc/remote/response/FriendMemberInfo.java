/*
 * Holds one department member's profile and chat fields. It is built either empty, with non-null
 * string defaults, or by copying a Friend model. The department and deptfrist fields are crossed
 * against their accessors: getDepartment and setDepartment use deptfrist, while getDeptfrist and
 * setDeptfrist use department. Most string getters map null or empty values to an empty string.
 */
package com.torrabex.app.mlc.remote.response;

import android.text.TextUtils;

import com.torrabex.app.sc.model.Friend;

/**
 * 科室成员信息类
 * 
 */
public class FriendMemberInfo extends Result {
	private String nickname;
	private String headimgurl;
	private String department;
	private String vertime;
	private long zttid;
	// 扩展字段
	private String zttidStr;
	private String deptfrist;
	private String deptother;
	private int dotype;
	private int ftype;// 扩展
	private String jid;// 用来聊天用的id
	private int newMsgNum;// 用来存储未读消息数

	/**
	 * Starts the listed strings as empty and ftype as 2. zttid, dotype and newMsgNum stay zero,
	 * and jid and zttidStr stay null.
	 */
	public FriendMemberInfo() {
		this.nickname = "";
		this.headimgurl = "";
		this.department = "";
		this.vertime = "";
		this.deptfrist = "";
		this.deptother = "";
		this.ftype = 2;
	}

	/**
	 * Copies each field from friend, which must be non-null. friend.getDeptfrist fills the
	 * department field and friend.getDepartment fills deptfrist, so getDepartment here returns
	 * friend.getDepartment.
	 */
	public FriendMemberInfo(Friend friend) {
		this.nickname = friend.getNickname();
		this.headimgurl = friend.getHeadimgurl();
		this.department = friend.getDeptfrist();
		this.vertime = friend.getVertime();
		this.zttid = friend.getZttid();
		this.deptfrist = friend.getDepartment();
		this.deptother = friend.getDeptother();
		this.dotype = friend.getDotype();
		this.ftype = friend.getFype();
		this.zttidStr = friend.getZttidStr();
		this.jid = friend.getJid();
		this.newMsgNum = friend.getNewMsgNum();
	}

	public int getNewMsgNum() {
		return newMsgNum;
	}

	public void setNewMsgNum(int newMsgNum) {
		this.newMsgNum = newMsgNum;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public int getFtype() {
		return ftype;
	}

	public void setFtype(int ftype) {
		this.ftype = ftype;
	}

	public String getNickname() {
		return TextUtils.isEmpty(nickname) ? "" : nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return TextUtils.isEmpty(headimgurl) ? "" : headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getDepartment() {
		return TextUtils.isEmpty(deptfrist) ? "" : deptfrist;
	}

	public void setDepartment(String department) {
		this.deptfrist = department;
	}

	public String getVertime() {
		return TextUtils.isEmpty(vertime) ? "" : vertime;
	}

	public void setVertime(String vertime) {
		this.vertime = vertime;
	}

	public long getZttid() {
		return zttid;
	}

	public void setZttid(long zttid) {
		this.zttid = zttid;
	}

	public String getDeptfrist() {
		return TextUtils.isEmpty(department) ? "" : department;
	}

	public void setDeptfrist(String deptfirst) {
		this.department = deptfirst;
	}

	public String getDeptother() {
		return TextUtils.isEmpty(deptother) ? "" : deptother;
	}

	public void setDeptother(String deptother) {
		this.deptother = deptother;
	}

	public int getDotype() {
		return dotype;
	}

	public void setDotype(int dotype) {
		this.dotype = dotype;
	}

	/**
	 * Like getJid, returns the stored value unchanged, so it is null after the no-arg constructor.
	 */
	public String getZttidStr() {
		return zttidStr;
	}

	public void setZttidStr(String zttidStr) {
		this.zttidStr = zttidStr;
	}

	@Override
	public String toString() {
		// Prints the raw fields, so "department=" shows what getDeptfrist returns and "deptfirst="
		// shows what getDepartment returns.
		return "nickname=" + nickname + ", headimgurl=" + headimgurl
				+ ", department=" + department + ", vertime=" + vertime
				+ ", zttid=" + zttid + ", zttidStr=" + zttidStr
				+ ", deptfirst=" + deptfrist + ", deptother=" + deptother
				+ ", dotype=" + dotype + ", ftype=" + ftype + ", jid=" + jid
				+ ", hasNewMsg=" + newMsgNum;
	}
}
