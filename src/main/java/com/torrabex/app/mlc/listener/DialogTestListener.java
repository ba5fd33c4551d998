/*
 * Callback pair for a dialog's confirm and cancel buttons.
 */
package com.torrabex.app.mlc.listener;

/**
 * 含有两个确定和取消按钮的对话框的监听
 */
public interface DialogTestListener {
	
	public void doSure();
	public void doCancel();
}
