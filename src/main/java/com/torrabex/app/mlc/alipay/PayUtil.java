/*
 * Runs payment SDK calls on new background threads and posts the outcomes to the handler given at
 * construction. The account check posts what 2 with a flag in arg1, and pay posts what 1 with the
 * raw result string, which PayResult can split. setOrderno must be called before pay, because the
 * order number is built into the order string.
 */
package com.torrabex.app.mlc.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：结果通过 handler 返回，what=2 为环境检查（arg1 1 可支付，2 不可），what=1 为支付结果
 */
public class PayUtil {
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	public static final String SELLER = "YOUR_ALIPAY_SELLER";
	public static final String NOTIFY_URL = "http://www.courseportal.example/m/pay/alipay/notify";

	/**
	 * Messages are delivered on the handler's own thread, so a handler made on the UI thread may
	 * update views directly.
	 */
	private final Handler mHandler;
	private String orderno;

	public PayUtil(Handler handler) {
		mHandler = handler;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	/**
	 * 检查是否存在支付宝账户
	 */
	public void check(final Activity activity) {
		new Thread() {
			@Override
			public void run() {
				boolean isExist = new PayTask(activity).checkAccountIfExist();
				Message msg = mHandler.obtainMessage(2);
				msg.arg1 = isExist ? 1 : 2;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	public void pay(final Activity activity, String subject, String body, String price) {
		// The fields become quoted key="value" pairs joined by &; if setOrderno was never called,
		// out_trade_no holds the text "null".
		final String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER
				+ "\"&out_trade_no=\"" + orderno + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"&notify_url=\"" + NOTIFY_URL
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		new Thread() {
			@Override
			public void run() {
				// PayTask.pay blocks until the payment flow ends, which is why it runs on its own
				// thread.
				String result = new PayTask(activity).pay(orderInfo);
				mHandler.sendMessage(mHandler.obtainMessage(1, result));
			}
		}.start();
	}
}
