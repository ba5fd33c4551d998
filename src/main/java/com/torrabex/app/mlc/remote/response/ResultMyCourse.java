/*
 * Home course list response: Result status plus ClassInfo entries in rows.
 */
package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

/**
 * 获取  首页    课程列表
 * 
 */
public class ResultMyCourse extends Result{
	public ArrayList<ClassInfo> rows;
}
