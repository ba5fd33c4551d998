/*
 * Wraps one Tencent SDK instance per activity for QQ login, logout and sharing. Login is a chain
 * of calls: SDK login returns the openid into authInfo, getUserInfo fetches the profile, and the
 * private login posts both with device details to the app server. On success the returned user,
 * the QQ login type and the openid are stored in LocalStore. authInfo is shared across these
 * steps, so the private login depends on the earlier auth callback having set it. Each SDK
 * listener extends BaseUiListener, which toasts errors and ignores cancels.
 */
package com.torrabex.app.mlc.auth.qq;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.listener.ActivityFinishListener;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.HandsetInfo;
import com.torrabex.app.mlc.remote.request.QQUserInfo;
import com.torrabex.app.mlc.remote.request.SendQQAuthInfo;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.remote.response.QQAuthInfo;
import com.torrabex.app.mlc.remote.response.ResultLoginQQ;
import com.torrabex.app.mlc.remote.response.ZttNewsInfo;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.PhoneInfoUtil;
import com.torrabex.app.mlc.util.Util;

/**
 * QQ 登录与分享：授权后取 QQ 用户信息，再用 4113 登录本应用
 */
public class QQAuthUtil {
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private final Activity activity;
	private final Tencent mTencent;
	private QQAuthInfo authInfo;

	public QQAuthUtil(Activity activity) {
		this.activity = activity;
		mTencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
	}

	public void LoginWithQQ(final ActivityFinishListener finishListener) {
		mTencent.login(activity, "all", new BaseUiListener() {
			@Override
			public void onComplete(Object response) {
				// authInfo is overwritten on each login; a non-zero ret shows the message and
				// stops the chain before the profile is fetched.
				authInfo = JSONObject.parseObject(response.toString(), QQAuthInfo.class);
				if (authInfo.ret != 0) {
					Util.showToast(activity, authInfo.msg);
					return;
				}
				mTencent.getUserInfo(activity, new BaseUiListener() {
					@Override
					public void onComplete(Object response) {
						// The profile callback goes straight on to the server login, passing
						// finishListener through so it can close the screen later.
						login(JSONObject.parseObject(response.toString(), QQUserInfo.class), finishListener);
					}
				});
			}
		});
	}

	private void login(QQUserInfo user, final ActivityFinishListener finishListener) {
		SendQQAuthInfo send = new SendQQAuthInfo();
		send.setOpenid(authInfo.openid);
		send.setNickname(user.nickname);
		send.setSex(user.gender);
		send.setHeadimgurl(user.figureurl_qq_1);
		// The IMEI is sent twice, once on the request itself and once inside the nested device
		// info.
		send.setImei(PhoneInfoUtil.geiIMEI(activity));
		HandsetInfo info = new HandsetInfo();
		info.setImei(PhoneInfoUtil.geiIMEI(activity));
		info.setMac(PhoneInfoUtil.getLocalMacAddress(activity));
		// Model holds the manufacturer, and ver holds the manufacturer followed by the Android
		// release string.
		info.setModel(Build.MANUFACTURER);
		info.setOs("android " + Build.VERSION.RELEASE);
		info.setOstype("1");
		info.setVer(Build.MANUFACTURER + " " + Build.VERSION.RELEASE);
		send.setMobileinfo(info);
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
			@Override
			public void refreshUI(Object obj) {
				// A failed request (null) leaves the stored login untouched and the screen open;
				// finishListener runs only on success.
				if (obj != null) {
					ResultLoginQQ result = (ResultLoginQQ) obj;
					LocalStore.getInstance().setUserInfo(activity, result.data);
					LocalStore.getInstance().setLoginType(activity, LocalStore.LOGIN_TYPE_QQ);
					// The QQ openid is reused as the stored download id.
					LocalStore.getInstance().setDownloadId(activity, authInfo.openid);
					if (finishListener != null)
						finishListener.finishActivity();
				}
			}
		};
		XUtilsHttpUtil.doPostHttpRequest(activity, send, listener);
	}

	public void LogoutQQ() {
		mTencent.logout(activity);
	}

	// 课程分享
	public void shar(ClassInfo info) {
		// The summary is a fixed string resource, and the link is built from the chapter id.
		share(info.title, activity.getString(R.string.shar_content_txt),
				"http://www.share.example//courseweb/courseshare/" + info.chapterid, info.picurl);
	}

	// 资讯分享
	public void shareNews(ZttNewsInfo info) {
		// Unlike course shares, a news share uses the item's own summary.
		share(info.title, info.summary, "http://www.share.example//case/hotdetail?caseId=" + info.newid, info.picurl);
	}

	private void share(String title, String summary, String url, String picurl) {
		Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, picurl);
		mTencent.shareToQQ(activity, params, new BaseUiListener() {
			@Override
			public void onComplete(Object response) {
				// The success toast text is a literal, not a string resource.
				Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 失败与取消只提示
	 */
	private abstract class BaseUiListener implements IUiListener {
		/**
		 * Subclasses implement only onComplete; every error is shown as a toast with the SDK's
		 * message.
		 */
		@Override
		public void onError(UiError e) {
			Util.showToast(activity, e.errorMessage);
		}

		/**
		 * A cancel is ignored silently.
		 */
		@Override
		public void onCancel() {
		}
	}
}
