/*
 * Paged request for one institution's course list; the action is fixed to ActionMark.FIND_INST,
 * and unlike SendCourseDetail it has no token field.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 机构课程列表 (4103)
 */
public class SendFindInst extends Send {
	private String count;
	private String index;
	/**
	 * instid, count and index are all Strings and default to null until set.
	 */
	private String instid;

	public SendFindInst() {
		this.action = ActionMark.FIND_INST;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getInstid() {
		return instid;
	}

	public void setInstid(String instid) {
		this.instid = instid;
	}
}
