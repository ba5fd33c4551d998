/*
 * Holds the new avatar address returned after an avatar change.
 */
package com.torrabex.app.mlc.remote.response;

/**
 * 获取更新头像的信息
 * 
 */
public class UpdateHeadInfo {
	public String headpic ;//新的头像地址
}
