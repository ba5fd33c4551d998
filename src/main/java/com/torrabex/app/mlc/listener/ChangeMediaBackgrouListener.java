package com.torrabex.app.mlc.listener;

/**
 * 改变媒体页面背景图的监听
 */
public interface ChangeMediaBackgrouListener {
	
	/**
	 * 改变背景图片
	 * @param path 图片的路径
	 */
	public void change(String path);
	
	/**
	 * 改变背景图的标题
	 * @param title
	 */
	public void changeTitle(String title);

}
