// Stand-in for the Sina Weibo SDK (cloud sign-in). No Weibo app or server here: authorize grants
// the stand-in account (uid STAND_IN_UID) a token valid for one day, on the main looper.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public static final String STAND_IN_UID = "1000000001";
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", STAND_IN_UID);
        values.putString("access_token", "standin-" + authInfo.getAppKey() + "-" + STAND_IN_UID);
        values.putString("expires_in", "86400");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** The stand-in answers in authorize, so no activity result carries an answer. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
