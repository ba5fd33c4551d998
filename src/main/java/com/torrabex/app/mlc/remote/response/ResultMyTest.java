package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

/**
 * 获取 学员中心 接口  我的考试
 * 
 */
public class ResultMyTest extends Result{
	/**
	 * Exams listed as MyTest rows, one per exam entry.
	 */
	public ArrayList<MyTest> rows;
}
