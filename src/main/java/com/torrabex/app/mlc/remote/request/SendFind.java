/*
 * Discovery request with no parameters; it carries only the FIND action code.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 
 * 发现
 * 
 * 
 */
public class SendFind extends Send {

	public SendFind() {
		this.action = ActionMark.FIND;
	}

}
