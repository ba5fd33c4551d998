/*
 * User search response: Result status plus matching CollegeInfo entries in rows.
 */
package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

/**
 * 搜索  返回
 * 
 */
public class ResultUserFind extends Result{
	public ArrayList<CollegeInfo> rows;
}
