/*
 * WeChat payment request with the literal action 4164 and the same order fields as the order
 * submission request, minus payno and payaccount. Its fields have no initializers, so any field
 * left unset stays null.
 */
package com.torrabex.app.mlc.remote.request;

/**
 *    提交微信支付
 */
public class SendWXPay extends Send {
	/*订单号*/
	private String orderno;
	/*总价格*/
	private String totalfee;
	/*支付类型*/
	private String paytype;
	/*显示月数*/
	private String month;
	/*购买月数*/
	private String truemonth;

	public SendWXPay(){
		this.action=4164;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getTotalfee() {
		return totalfee;
	}

	public void setTotalfee(String totalfee) {
		this.totalfee = totalfee;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getTruemonth() {
		return truemonth;
	}

	/**
	 * truemonth is independent of month; no relation between the two is enforced.
	 */
	public void setTruemonth(String truemonth) {
		this.truemonth = truemonth;
	}
}
