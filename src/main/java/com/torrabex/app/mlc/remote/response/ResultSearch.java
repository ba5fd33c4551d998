/*
 * Search response: Result status plus matching ClassInfo entries in rows.
 */
package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

/**
 * 获取  搜索   结果
 *
 */
public class ResultSearch extends Result{
	public ArrayList<ClassInfo> rows;
}
