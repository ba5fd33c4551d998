/*
 * Holds an order number, monthly fee, subject, and the list of PayItemInfo month options.
 */
package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

public class PayOrderInfo {
	public String orderno;
	public int monthfee;
	public String subject;
	public ArrayList<PayItemInfo> month;
}
