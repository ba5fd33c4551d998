/*
 * Validates form input by pattern: checkEditText trims an EditText's text and picks the email,
 * mobile or password rule from the view's tag string, falling back to a non-empty check for any
 * other tag or none.
 */
package com.torrabex.app.mlc.util;

import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入校验，checkEditText 按 EditText 的 tag 选择规则
 */
public class VerificationUtil {

	public static boolean checkEditText(EditText edit) {
		String text = edit.getText().toString().trim();
		Object tag = edit.getTag();
		if ("mail_tag".equals(tag)) {
			return isEmail(text);
		} else if ("phone_num_tag".equals(tag)) {
			return isMobileNO(text);
		} else if ("pass_word_tag".equals(tag)) {
			return isPassword(text);
		}
		return !TextUtils.isEmpty(text);
	}

	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	public static boolean isMobileNO(String mobile) {
		// Accepts 11 digits starting with 1 and a second digit from 3 to 9.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	public static boolean isQQ(String qq) {
		// Accepts 5 to 11 digits with no leading zero.
		return qq != null && Pattern.matches("^[1-9]\\d{4,10}$", qq);
	}

	// 6-16 characters without spaces
	private static boolean isPassword(String pwd) {
		return Pattern.matches("^\\S{6,16}$", pwd);
	}
}
