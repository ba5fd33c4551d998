/*
 * Paged keyword search over courses with the action fixed to ActionMark.SEARCH; like SendFindInst
 * it has no token field, and key, index and count are Strings left null until set.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 课程搜索 (4118)
 */
public class SendSearch extends Send {
	private String key;
	private String index;
	private String count;

	public SendSearch() {
		this.action = ActionMark.SEARCH;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
