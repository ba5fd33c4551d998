/*
 * Request for a project's details carrying the PROJECT_LIST action, the session token and the
 * projectid that names the project; both strings stay null until set.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 微职位详情
 * 
 *
 */
public class SendProjectList extends Send {
	private String token;
	private String projectid;

	public SendProjectList() {
		this.action = ActionMark.PROJECT_LIST;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}
}
