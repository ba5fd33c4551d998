// Stand-in for the old WeChat SDK (cloud sign-in/share/pay). No WeChat app here: it reports WeChat
// as not installed, so no request is ever delivered.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean isWXAppInstalled() {
                return false;
            }

            public boolean registerApp(String id) {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                return false;
            }

            public int getWXAppSupportAPI() {
                return 0;
            }
        };
    }
}
