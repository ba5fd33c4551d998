/*
 * Single no-argument callback, called after the cache has been cleared.
 */
package com.torrabex.app.mlc.listener;

/**
 * 清除缓存成功监听
 */
public interface SettingClearListener {

	public void clear();

}
