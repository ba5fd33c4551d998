/*
 * Callback for a share action, given one of the SHAR_TYPE constants as its target.
 */
package com.torrabex.app.mlc.listener;

/**
 * 需要分享接口的 分享监听
 */
public interface SharListener {


	public final static int  SHAR_TYPE_QQ = 0x1001;
	public final static int  SHAR_TYPE_WX = 0x1002;
	public final static int  SHAR_TYPE_WB = 0x1003;
	public final static int  SHAR_TYPE_ZTT = 0x1005;

	public void shar(int type);
}
