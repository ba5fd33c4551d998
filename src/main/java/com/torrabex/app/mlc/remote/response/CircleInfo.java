/*
 * Models one circle post with its text and author fields and three lists of replies, praises and
 * attachments. It is Serializable, so a whole post and its lists can be passed on together. Fields
 * are public and also reachable through getters and setters. AddReplys and AddPraises append to
 * the lists already held, so those lists must be set first.
 */
package com.torrabex.app.mlc.remote.response;

import java.io.Serializable;
import java.util.ArrayList;

public class CircleInfo extends Result implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String type;
	public String content;
	public String headimgurl;
	public String nickname;
	public String indate;
	public String isself;
	public String showdate;
	public String Userid;
	public ArrayList<CircleInfoReply> replys;
	public ArrayList<CircleInfoPraise> praises;
	public ArrayList<CircleInfoAttach> attachs;
	/**
	 * Stores whether the post is praised. Neither constructor sets it, so it starts false and
	 * changes only through setIspraise.
	 */
	private boolean Ispraise;

	/**
	 * Leaves every list null, so AddReplys and AddPraises throw NullPointerException until
	 * setReplys or setPraises supplies a list.
	 */
	public CircleInfo() {

	}

	/**
	 * Stores the given list references directly, so later changes to the caller's lists show
	 * through this object. Ispraise keeps its default of false.
	 */
	public CircleInfo(String id, String type, String content,
			String headimgurl, String nickname, String indate, String isself,
			String showdate, String Userid, ArrayList<CircleInfoReply> replys,
			ArrayList<CircleInfoPraise> praises,
			ArrayList<CircleInfoAttach> attachs) {
		super();
		this.id = id;
		this.type = type;
		this.content = content;
		this.headimgurl = headimgurl;
		this.nickname = nickname;
		this.indate = indate;
		this.isself = isself;
		this.showdate = showdate;
		this.Userid = Userid;
		this.replys = replys;
		this.praises = praises;
		this.attachs = attachs;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIndate() {
		return indate;
	}

	public void setIndate(String indate) {
		this.indate = indate;
	}

	public String getIsself() {
		return isself;
	}

	public void setIsself(String isself) {
		this.isself = isself;
	}

	public String getShowdate() {
		return showdate;
	}

	public void setShowdate(String showdate) {
		this.showdate = showdate;
	}

	public String getUserid() {
		return Userid;
	}

	public void setUserid(String userid) {
		Userid = userid;
	}

	public ArrayList<CircleInfoReply> getReplys() {
		return replys;
	}

	public void setReplys(ArrayList<CircleInfoReply> replys) {
		this.replys = replys;
	}

	/**
	 * Appends all entries of mreplys to the current list in place. A null current list or a null
	 * argument raises NullPointerException.
	 */
	public void AddReplys(ArrayList<CircleInfoReply> mreplys) {
		this.replys.addAll(mreplys);
	}

	public ArrayList<CircleInfoPraise> getPraises() {
		return praises;
	}

	public void setPraises(ArrayList<CircleInfoPraise> praises) {
		this.praises = praises;
	}

	/**
	 * Works like AddReplys but for praises. The parameter shadows the field, so this.praises is
	 * the list that grows.
	 */
	public void AddPraises(ArrayList<CircleInfoPraise> praises) {
		this.praises.addAll(praises);
	}

	public ArrayList<CircleInfoAttach> getAttachs() {
		return attachs;
	}

	public void setAttachs(ArrayList<CircleInfoAttach> attachs) {
		this.attachs = attachs;
	}

	public boolean isIspraise() {
		return Ispraise;
	}

	public void setIspraise(boolean ispraise) {
		Ispraise = ispraise;
	}

}
