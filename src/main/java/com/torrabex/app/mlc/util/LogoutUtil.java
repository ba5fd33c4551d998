/*
 * Signs the user out. It reads the saved login type, runs the QQ or Weibo sign-out for those types
 * (WeChat and other types need none) and then clears local state through LocalStore.logout.
 */
package com.torrabex.app.mlc.util;

import android.app.Activity;
import android.text.TextUtils;

import com.torrabex.app.mlc.auth.qq.QQAuthUtil;
import com.torrabex.app.mlc.auth.weibo.WeiboAuthUtil;

public class LogoutUtil {
	
	public static void logout(Activity context){
		
		String logintype = LocalStore.getInstance().getLoginType(context);
		
		if(TextUtils.equals(logintype, LocalStore.LOGIN_TYPE_QQ)){
			QQAuthUtil qqAuthUtil = new QQAuthUtil(context);
			qqAuthUtil.LogoutQQ();
		}else if(TextUtils.equals(logintype, LocalStore.LOGIN_TYPE_WX)){
			// 微信登陆无需单独注销
		}else if(TextUtils.equals(logintype, LocalStore.LOGIN_TYPE_WB)){
			WeiboAuthUtil weiboAuthUtil = new WeiboAuthUtil(context);
			weiboAuthUtil.loglout();
		}
		
		// Must run after the login type is read, because LocalStore.logout clears the file that
		// holds it.
		LocalStore.getInstance().logout(context);
		
	}

}
