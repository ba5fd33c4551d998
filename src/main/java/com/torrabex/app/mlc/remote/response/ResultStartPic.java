/*
 * Splash screen response: Result status plus StartPic settings in data.
 */
package com.torrabex.app.mlc.remote.response;

/**
 * 获取 启动画面
 * 
 */
public class ResultStartPic extends Result{
	public StartPic data;
}
