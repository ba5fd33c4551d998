package com.torrabex.app.mlc.remote.request;

/**
 * 
 * 发现
 * 
 * 
 */
public class SendFind extends Send {

	/**
	 * Action 4101; carries no fields beyond the action code.
	 */
	public SendFind() {
		this.action = 4101;
	}

}
