/*
 * Feedback request holding the FEED_BACK action and the feedback text in content; it has no token
 * field.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 
 * 发送意见反馈
 * 
 */
public class SendFeedBack extends Send {
	private String content;

	public SendFeedBack() {
		this.action = ActionMark.FEED_BACK;
	}


	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
