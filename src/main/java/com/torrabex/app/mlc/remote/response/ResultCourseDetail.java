package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

/**
 * 获取 课程 接口  课程详情
 * 
 */
public class ResultCourseDetail extends Result{
	/**
	 * Holds one course in data and also a list in rows.
	 */
	public ClassInfo data;//课程信息
	public ArrayList<ClassInfo> rows;
}
