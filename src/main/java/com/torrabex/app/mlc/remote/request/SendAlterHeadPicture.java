/*
 * Request body for changing the head picture; the constructor fixes the inherited action to
 * ActionMark.UPDATE_HEAD, and token, ext and data are filled by the caller.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 修改头像 (4145)；data 为 Base64 图片
 */
public class SendAlterHeadPicture extends Send {
	private String token;
	private String ext;
	/**
	 * Holds the whole encoded image as one String, so its size grows with the picture.
	 */
	private String data;

	public SendAlterHeadPicture() {
		this.action = ActionMark.UPDATE_HEAD;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
