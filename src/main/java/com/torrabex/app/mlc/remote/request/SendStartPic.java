/*
 * Request with no parameters for the launch ad; it carries only START_PIC.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 启动广告
 * 
 *
 */
public class SendStartPic extends Send {
	
	public SendStartPic(){
		this.action = ActionMark.START_PIC;
	}

}
