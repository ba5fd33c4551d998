/*
 * A request with no parameters whose only content is the ActionMark.AUX_SERVER_URL action code,
 * set at construction.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 外接服务器url请求实体
 * 
 *
 */
public class SendAuxServerUrl extends Send {

	public SendAuxServerUrl(){
		this.action=ActionMark.AUX_SERVER_URL;
	}
}
