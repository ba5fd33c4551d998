/*
 * One search tag string, as listed in the rows of ResultSearchTags.
 */
package com.torrabex.app.mlc.remote.response;

/**
 * 标题 存储
 * 
 */
public class SearchTagsInfo {
	public String tags;
}
