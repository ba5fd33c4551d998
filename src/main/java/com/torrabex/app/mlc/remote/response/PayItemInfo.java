/*
 * Holds a paid month count and a granted month count. getFree returns the difference, so months 12
 * and truemonths 14 give 2.
 */
package com.torrabex.app.mlc.remote.response;

public class PayItemInfo {
	public int months;
	public int truemonths;
	
	private boolean isCheck;
	
	public int getFree () {
		return truemonths - months;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
