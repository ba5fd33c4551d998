package com.torrabex.app.mlc.remote.request;

/**
 * 手机注册 (4097)
 */
public class SendRegisterByPhone extends SendRegister {
	private String mobile;
	private String activecode;

	public SendRegisterByPhone() {
		this.action = 4097;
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
