/*
 * Single no-argument callback, invoked when a dialog closes.
 */
package com.torrabex.app.mlc.listener;

/**
 * 对话框关闭监听
 */
public interface DialogCloseListener {

	
	public void dilogClose();
}
