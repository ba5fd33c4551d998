package com.torrabex.app.mlc.remote.request;

/**
 * 
 * 发送意见反馈
 * 
 */
public class SendFeedBack extends Send {
	private String content;

	/**
	 * Action 4131; sends only content and has no token field.
	 */
	public SendFeedBack() {
		this.action = 4131;
	}


	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
