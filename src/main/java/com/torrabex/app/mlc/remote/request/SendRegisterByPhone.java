/*
 * Phone variant of SendRegister: the constructor fixes the action to ActionMark.REGISTER_BY_PHONE,
 * and mobile plus activecode are added on top of the shared device, password and company fields.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 手机注册 (4097)
 */
public class SendRegisterByPhone extends SendRegister {
	private String mobile;
	private String activecode;

	public SendRegisterByPhone() {
		this.action = ActionMark.REGISTER_BY_PHONE;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getActivecode() {
		return activecode;
	}

	public void setActivecode(String activecode) {
		this.activecode = activecode;
	}
}
