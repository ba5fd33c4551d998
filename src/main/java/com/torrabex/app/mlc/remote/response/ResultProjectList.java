/*
 * Project list response offering both a ClassInfo list and one ClassInfo.
 */
package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

/**
 * 获取  优享眷盟   项目列表
 *
 */
public class ResultProjectList extends Result{
	public ArrayList<ClassInfo> rows;
	public ClassInfo data;
}
