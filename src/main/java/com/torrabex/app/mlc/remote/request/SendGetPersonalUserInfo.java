package com.torrabex.app.mlc.remote.request;

/**
 * 获取用户信息
 * 
 *
 */
public class SendGetPersonalUserInfo extends Send {
	private String token;

	/**
	 * Action 4102; unlike UserInfoSend (8199), carries no zttid.
	 */
	public SendGetPersonalUserInfo(){
		this.action= 4102;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
