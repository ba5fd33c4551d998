package com.torrabex.app.mlc.remote.response;

/**
 * 启动画面  存储
 * 
 */
public class StartPic {
	public String picurl;//广告页背景图片
	/**
	 * Kept as raw strings; this class does no date or time parsing.
	 */
	public String showtime;//开始时间
	public String begindate;//开始日期
	public String enddate;//截至日期
}
