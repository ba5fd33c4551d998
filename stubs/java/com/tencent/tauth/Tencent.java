// Stand-in for the Tencent QQ open SDK (cloud sign-in/share). No QQ app or server here: login
// grants the stand-in account (openid STAND_IN_OPENID) a token, getUserInfo answers its profile
// (no name given, no picture), a share is accepted. Answers come on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String STAND_IN_OPENID = "QQ0000000000000000000000000000001";
    private final String appId;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        openId = STAND_IN_OPENID;
        answer(listener, "{\"ret\":0,\"openid\":\"" + openId + "\",\"access_token\":\"standin-" + appId
                + "\",\"expires_in\":7776000}");
        return 0;
    }

    public void logout(Context context) {
        openId = null;
    }

    /** Profile of the signed-in account; an error when nobody signed in. */
    public void getUserInfo(Context context, IUiListener listener) {
        if (openId == null) {
            answer(listener, null);
        } else {
            answer(listener, "{\"ret\":0,\"nickname\":\"qq" + openId.substring(openId.length() - 6)
                    + "\",\"gender\":\"\",\"figureurl_qq_1\":\"\"}");
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, "{\"ret\":0}");
    }

    private static void answer(final IUiListener listener, final String json) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (json == null) {
                    listener.onError(new UiError("not signed in"));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject(json));
                } catch (JSONException e) {
                    listener.onError(new UiError(e.getMessage()));
                }
            }
        });
    }
}
