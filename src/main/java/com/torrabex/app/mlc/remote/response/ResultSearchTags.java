/*
 * Holds search tag entries in rows, taking its other fields from Send rather than Result.
 */
package com.torrabex.app.mlc.remote.response;

import com.torrabex.app.mlc.remote.request.Send;

import java.util.ArrayList;

/**
 * 获取  搜索   标题
 *
 */
public class ResultSearchTags  extends Send{
	public ArrayList<SearchTagsInfo> rows;
}
