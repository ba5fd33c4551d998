/*
 * Request for an SMS verification code; the action is fixed to ActionMark.GET_ACTIVITION_CODE, and
 * scene is a String, not an int, so "1" must be set rather than 1.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 获取短信验证码 (4098)；scene "1" 注册, "2" 找回密码, "3" 修改手机
 */
public class SendGetActivitionCode extends Send {
	private String mobile;
	private String scene;

	public SendGetActivitionCode() {
		this.action = ActionMark.GET_ACTIVITION_CODE;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}
}
