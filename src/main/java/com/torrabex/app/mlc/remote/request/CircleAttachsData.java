/*
 * Plain mutable bean for one attachment in a post request; SendCircleBBSAdd holds a list of these,
 * and every field is a String left null until its setter runs, with no checks on what is set.
 */
package com.torrabex.app.mlc.remote.request;

/**
 * 发表朋友圈的附件
 */
public class CircleAttachsData {
	private String title;
	private String courseid;
	private String thumbnail;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
