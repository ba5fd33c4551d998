package com.torrabex.app.mlc.remote.request;

/**
 * 提交考试结果
 * 
 *
 */
public class SendSubmitTest extends Send {

	/**
	 * Action 4120; carries only the action code.
	 */
	public SendSubmitTest() {
		this.action = 4120;
	}

}
