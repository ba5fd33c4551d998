/*
 * A request object for the dept-member update action. The constructor sets the inherited action
 * field to FRIEND_UPDATE_DEPT_MEMBER. The caller fills dept, index, token and maxvertime through
 * plain setters, and nothing in this class checks them.
 */
package com.torrabex.app.sc.model;

import com.torrabex.app.mlc.remote.request.Send;
import com.torrabex.app.mlc.util.ActionMark;

public class UpdateDeptMember extends Send{

	private String dept;
	private String index;
	private String token;//刷新token
	private String maxvertime;//最大版本号
	public UpdateDeptMember(){
		super();
		this.action = ActionMark.FRIEND_UPDATE_DEPT_MEMBER;
	}
	public String getMaxvertime() {
		return maxvertime;
	}
	public void setMaxvertime(String maxvertime) {
		this.maxvertime = maxvertime;
	}

	public void setToken(String token){
		this.token = token;
	}
	public String getToken(){
		return token;
	}
	
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}
}
