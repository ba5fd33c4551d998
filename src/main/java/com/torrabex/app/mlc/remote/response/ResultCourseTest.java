package com.torrabex.app.mlc.remote.response;

/**
 * 获取 课程 接口  考试
 *
 */
public class ResultCourseTest extends Result{
	/**
	 * Exam data for a course, held as a single object.
	 */
	public CourseTestInfo data;
}
