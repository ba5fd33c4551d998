// Stand-in for the Sina Weibo SDK (cloud share). No Weibo app here: a share is accepted and ends
// there; an answer Intent carrying "_weibo_resp_errcode" is handed to the response handler.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            public boolean registerApp() {
                return true;
            }

            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || response == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse r = new BaseResponse();
                r.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
                response.onResponse(r);
                return true;
            }

            public boolean isWeiboAppInstalled() {
                return true;
            }

            public int getWeiboAppSupportAPI() {
                return 10351;
            }

            public boolean sendRequest(Activity activity, BaseRequest request) {
                return request != null;
            }
        };
    }
}
