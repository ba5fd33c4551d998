/*
 * Single callback that takes no arguments and returns nothing.
 */
package com.torrabex.app.mlc.listener;

/**
 * 测试代码 切换URL的切换监听事件
 */
public interface UrlTestListener {

	
	public void doSomething();
}
