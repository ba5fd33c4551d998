package com.torrabex.app.mlc.remote.request;

/**
 * 搜索热词
 * 
 *
 */
public class SendSearchTags extends Send {

	/**
	 * Action 4121; carries no fields beyond the action code.
	 */
	public SendSearchTags() {
		this.action = 4121;
	}

}
