/*
 * Handles the result of a Weibo OAuth authorization and turns it into an app login. A valid token
 * from the result bundle is stored, then used to fetch the user's Weibo profile through UsersAPI;
 * an invalid one only shows an error toast. The profile, plus device details, goes into a
 * SendLoginWeibo request posted to the app server. When the server returns a result, the user
 * info, login type and download id are saved in LocalStore and the finish listener is called.
 */
package com.torrabex.app.mlc.auth.weibo;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.listener.ActivityFinishListener;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.HandsetInfo;
import com.torrabex.app.mlc.remote.request.SendLoginWeibo;
import com.torrabex.app.mlc.remote.response.ResultLoginUserInfo;
import com.torrabex.app.mlc.util.AccessTokenKeeper;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.PhoneInfoUtil;
import com.torrabex.app.mlc.util.Util;

public class WBAuthListener implements WeiboAuthListener{
	
	/**
	 * Set in onComplete before getUser runs; getUser reads the uid and token from it, so the order
	 * matters.
	 */
	private Oauth2AccessToken mAccessToken;
	private final Activity activity;
	private ActivityFinishListener finishListener;
	
	public WBAuthListener(Activity activity,ActivityFinishListener finishListener){
		this.activity = activity;
		this.finishListener = finishListener;
	}
	
	@Override
	public void onComplete(Bundle values) {
		mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        // An invalid session stores nothing and fetches no profile; the toast adds the bundle's
        // "code" value only when it is non-empty.
        if (mAccessToken.isSessionValid()) {
            AccessTokenKeeper.writeAccessToken(activity, mAccessToken);
            getUser();
        } else {
            String code = values.getString("code");
            String message = activity.getString(R.string.login_error_wb);
            if (!TextUtils.isEmpty(code)) {
                message = message + " code: " + code;
            }
            Util.showToast(activity, message);
        }
	}
	
	private void getUser(){
		com.torrabex.app.mlc.auth.weibo.UsersAPI usersAPI = new com.torrabex.app.mlc.auth.weibo.UsersAPI(activity,WeiboAuthUtil.WEIBO_KEY,mAccessToken);
		// The uid string must be a decimal number, or Long.parseLong throws NumberFormatException.
		long uid = Long.parseLong(mAccessToken.getUid());
		usersAPI.show(uid, listener);  
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Util.showToast(activity, e.getMessage());
	}

	@Override
	public void onCancel() {
		
	}

	/**
	 * Created with the listener object and passed to usersAPI.show; onComplete receives the
	 * profile response text.
	 */
	RequestListener listener = new RequestListener() {
		@Override
        public void onComplete(String response) {  
			User user = User.parse(response); 
			SendLoginWeibo send = new SendLoginWeibo();
			send.setWeiboid(user.id);
			send.setNickname(user.screen_name);
			send.setSex(user.gender);
			send.setHeadimgurl(user.avatar_large);
			send.setImei(PhoneInfoUtil.geiIMEI(activity));
			// The same HandsetInfo object is attached before its fields are filled.
			HandsetInfo info = new HandsetInfo();
			send.setMobileinfo(info);
			info.setImei(PhoneInfoUtil.geiIMEI(activity));
			info.setMac(PhoneInfoUtil.getLocalMacAddress(activity));
			info.setModel(Build.MANUFACTURER);
			info.setOs("android "+Build.VERSION.RELEASE);
			info.setOstype("1");
			info.setVer(Build.MANUFACTURER+" "+Build.VERSION.RELEASE);
			
			// refreshUI gets the server result; a null result saves nothing and leaves the
			// activity open.
			XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
				@Override
				public void refreshUI(Object obj) {
					if(obj!=null){
						ResultLoginUserInfo info = (ResultLoginUserInfo)obj;
						LocalStore.getInstance().setUserInfo(activity, info.data);
						LocalStore.getInstance().setLoginType(activity, "weibo");
						// The download id is the Weibo user id, not an id from the server result.
						LocalStore.getInstance().setDownloadId(activity, user.id);
						if(finishListener!=null)
							finishListener.finishActivity();
					}
				}
			};
			XUtilsHttpUtil.doPostHttpRequest(activity, send, listener);
        }
        // A failed profile lookup is shown like a failed authorization.
        @Override
        public void onWeiboException(WeiboException e) {
            Util.showToast(activity, e.getMessage());
        }
	};
	
}
