/*
 * Request with no parameters for post-login ads; it carries only the LOOPPIC action.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 登录后广告
 * 
 *
 */
public class SendLooppic extends Send {
	
	public SendLooppic(){
		this.action = ActionMark.LOOPPIC;
	}

}
