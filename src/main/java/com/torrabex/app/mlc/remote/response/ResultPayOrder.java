package com.torrabex.app.mlc.remote.response;

/**
 * 获取 眷盟宝   --支付  接口 
 *
 */
public class ResultPayOrder {
	/**
	 * Not a Result subclass; only the order data is mapped.
	 */
	public PayOrderInfo data;
}
