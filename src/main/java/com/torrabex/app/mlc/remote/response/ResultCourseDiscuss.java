package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

/**
 * 获取 课程 接口  主评论
 * 
 */
public class ResultCourseDiscuss extends Result{
	/**
	 * Main comments of a course, one CourseDiscuss per row.
	 */
	public ArrayList<CourseDiscuss> rows;
}
