/*
 * Request payload built on Send: the constructor sets the friend-recommend action, and token,
 * index and key are plain properties the caller fills before sending.
 */
package com.torrabex.app.sc.model;

import com.torrabex.app.mlc.remote.request.Send;
import com.torrabex.app.mlc.util.ActionMark;

/**
 * 推荐好友 (默认 8195)；查找好友时调用者改为 8196 并设 key
 */
public class BaseFriendInfo extends Send {
	private String token;
	private String index;
	private String key;

	public BaseFriendInfo() {
		// action is inherited from Send, so callers may overwrite it after construction.
		this.action = ActionMark.FRIEND_RECOMMEND_FRIEND;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
