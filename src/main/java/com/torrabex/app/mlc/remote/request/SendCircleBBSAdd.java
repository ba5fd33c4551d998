/*
 * Request for publishing a post: the constructor fixes the inherited action to
 * ActionMark.CIRCLE_ADD, and the caller sets token, the type code, the content text and a list of
 * CircleAttachsData.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

import java.util.ArrayList;

/**
 * 发表朋友圈 (4176)；type "1" 图文, "3" 分享课程；content 为 Base64
 */
public class SendCircleBBSAdd extends Send {
	private String token;
	private String type;
	private String content;
	/**
	 * The list is stored by reference, so changing it after setAttachs also changes what this
	 * request holds; it stays null until set.
	 */
	private ArrayList<CircleAttachsData> attachs;

	public SendCircleBBSAdd() {
		this.action = ActionMark.CIRCLE_ADD;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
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

	public ArrayList<CircleAttachsData> getAttachs() {
		return attachs;
	}

	public void setAttachs(ArrayList<CircleAttachsData> attachs) {
		this.attachs = attachs;
	}
}
