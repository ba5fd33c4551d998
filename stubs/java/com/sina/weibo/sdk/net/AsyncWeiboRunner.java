// Stand-in for the Sina Weibo SDK (cloud API). No Weibo server here: "users/show" answers the
// profile of the asked uid as the stand-in account (no name given, no picture); any other request
// fails. Answers come on the main looper.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {
    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(final String url, final WeiboParameters params, String httpMethod,
            final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                String uid = params.get("uid");
                if (!url.endsWith("users/show.json") || uid == null || params.get("access_token") == null) {
                    listener.onWeiboException(new WeiboException("stand-in: no such request " + url));
                    return;
                }
                try {
                    JSONObject user = new JSONObject();
                    user.put("id", uid);
                    user.put("idstr", uid);
                    user.put("screen_name", "weibo" + uid);
                    user.put("gender", "n");
                    user.put("avatar_large", "");
                    listener.onComplete(user.toString());
                } catch (JSONException e) {
                    listener.onWeiboException(new WeiboException(e.getMessage()));
                }
            }
        });
    }
}
