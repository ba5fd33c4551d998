/*
 * Exam submission response: Result status plus level, experience, coin and star outcome.
 */
package com.torrabex.app.mlc.remote.response;

/**
 * 提交考试  返回结果
 * 
 */
public class ResultSubmitTest extends Result {
	public ResultSubmitTestInfo data;
}
