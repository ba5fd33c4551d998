package com.torrabex.app.mlc.remote.request;

/**
 * 启动广告
 * 
 *
 */
public class SendStartPic extends Send {
	
	/**
	 * Action 4153, separate from SendLooppic's 4133; there are no other fields.
	 */
	public SendStartPic(){
		this.action = 4153;
	}

}
