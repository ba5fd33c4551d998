/*
 * Update-check request carrying the UPDATE action and appver, the app version string the caller
 * sets.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 检查更新
 * 
 *
 */
public class SendUpdate extends Send {
	private String appver;

	public SendUpdate() {
		this.action = ActionMark.UPDATE;
	}

	public String getAppver() {
		return appver;
	}

	public void setAppver(String appver) {
		this.appver = appver;
	}
}
