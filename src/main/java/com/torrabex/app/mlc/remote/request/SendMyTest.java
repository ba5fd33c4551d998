/*
 * Paged request for the user's tests, with the action fixed to ActionMark.MY_TEST; unlike the
 * other paged requests here, index and count are ints.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 我的考试 (4424)；finishstatus 0 全部, 1/2 按完成状态
 */
public class SendMyTest extends Send {
	/**
	 * Being primitive, finishstatus, index and count default to 0, so an unset finishstatus asks
	 * for all tests.
	 */
	private int finishstatus;
	private int index;
	private int count;
	private String token;

	public SendMyTest() {
		this.action = ActionMark.MY_TEST;
	}

	public int getFinishstatus() {
		return finishstatus;
	}

	public void setFinishstatus(int finishstatus) {
		this.finishstatus = finishstatus;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
