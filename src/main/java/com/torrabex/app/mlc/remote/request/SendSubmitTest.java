/*
 * Exam-result submission request that carries only SUBMIT_TEST and declares no result fields.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 提交考试结果
 * 
 *
 */
public class SendSubmitTest extends Send {

	public SendSubmitTest() {
		this.action = ActionMark.SUBMIT_TEST;
	}

}
