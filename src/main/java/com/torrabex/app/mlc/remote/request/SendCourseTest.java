/*
 * Request for the questions of one course's test; the constructor sets the action to
 * ActionMark.COURSE_TEST, and courseid plus token are left null until set.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 获取课程考试题目 (4119)
 */
public class SendCourseTest extends Send {
	private String token;
	private String courseid;

	public SendCourseTest() {
		this.action = ActionMark.COURSE_TEST;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}
}
