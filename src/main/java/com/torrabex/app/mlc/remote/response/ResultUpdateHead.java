/*
 * Avatar change response: Result status plus the new avatar address in data.
 */
package com.torrabex.app.mlc.remote.response;

/**
 * 修改头像  返回结果
 * 
 */
public class ResultUpdateHead extends Result{
	public UpdateHeadInfo data;
}
