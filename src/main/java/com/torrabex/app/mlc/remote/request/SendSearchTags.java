/*
 * Request with no parameters for hot search words; it carries only SEARCH_TAG.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 搜索热词
 * 
 *
 */
public class SendSearchTags extends Send {

	public SendSearchTags() {
		this.action = ActionMark.SEARCH_TAG;
	}

}
