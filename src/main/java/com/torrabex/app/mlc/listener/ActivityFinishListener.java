/*
 * Callback through which another object asks for an activity to finish.
 */
package com.torrabex.app.mlc.listener;

/**
 * 退出acitvity的监听接口
 */
public interface ActivityFinishListener {
	
	
	public void finishActivity();
}
