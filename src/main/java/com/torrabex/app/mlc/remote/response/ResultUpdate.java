/*
 * Update check response holding UpdateInfo in data; it has no msg or rescode.
 */
package com.torrabex.app.mlc.remote.response;

/**
 * 获取更新信息
 *
 */
public class ResultUpdate {
	public UpdateInfo data;
}
