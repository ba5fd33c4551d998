/*
 * Adapts an xUtils string callback to an XUtilsCallBackListener: it shows an optional progress
 * dialog while the request runs, reads the reply's Result envelope and routes by rescode. Only
 * 10000 reaches the listener's setResponse; 20002 logs out and opens LoginActivity, 50003 shows a
 * toast, and other codes, network errors and empty or non-JSON bodies go to doFaild. The dialog is
 * closed on success, failure and cancel.
 */
package com.torrabex.app.mlc.remote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.LoginActivity;
import com.torrabex.app.mlc.remote.response.Result;
import com.torrabex.app.mlc.util.ActivityManager;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.ResponseUtil;
import com.torrabex.app.mlc.util.Util;

public class XUtilsRequestCallBack extends RequestCallBack<String> {

    /**
     * Created only when the listener wants a dialog; show and dismiss check the same flag before
     * touching it.
     */
    private Dialog dialog;

    private final Context mContext;

    private final XUtilsCallBackListener listener;

    public XUtilsRequestCallBack(Context context, XUtilsCallBackListener listener) {
        this.mContext = context;
        this.listener = listener;
        if (this.listener.isShowDialog()) {
            dialog = new Dialog(context, R.style.DialogStyle);
            dialog.setContentView(LayoutInflater.from(context).inflate(
                    R.layout.remote_alert_view, null));
            dialog.setCancelable(true);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        showDialog();
    }

    @Override
    public void onFailure(HttpException error, String arg1) {
    	// The try also catches exceptions thrown by the listener's doFaild.
    	try {
    		ZttUtils.println("onFailure:"+arg1);
    		error.printStackTrace();
    		dismissDialog();
    		if (listener.isShowToast()) {
    			Log.d(XUtilsHttpUtil.TAG, " exception: \n" + error.getMessage());
    			Util.showToast(mContext, R.string.http_error);
    		}
    		listener.doFaild(ResponseUtil.HTTP_ERROR);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }

    @Override
    public void onSuccess(ResponseInfo<String> data) {
        Log.d(XUtilsHttpUtil.TAG, " response: \n" + data.result);
        System.out.println("response.result:" + data.result);
        try {
        	
        	if (!TextUtils.isEmpty(data.result)) {
        		Result result = JSONObject.parseObject(data.result, Result.class);
        		// Only this code passes the body on; the listener re-parses the whole text into
        		// the class its action selects.
        		if (result.rescode == 10000) {
        			listener.setResponse(data.result);
				} else if (result.rescode == 20002) {
					// 未登录或登录过期
					if (listener.isShowReLogin()) {
						// Skipped while LoginActivity is already current, so repeated expired
						// replies do not stack login screens; nothing reaches the listener for
						// this code.
						if (!ActivityManager.getInstance().isCurrentActivity(LoginActivity.class.getName())) {
							Util.showToast(mContext, "您还未登录或登录过期，请重新登录");
					        LocalStore.getInstance().logout(mContext);
					        Intent intent = new Intent(mContext, LoginActivity.class);
					        intent.putExtra("is_relogin", true);
					        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					        // Starting an activity from a non-Activity context requires
					        // FLAG_ACTIVITY_NEW_TASK.
					        if (!(mContext instanceof Activity)) {
					        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					        }
					        mContext.startActivity(intent);
						}
					}
				} else if (result.rescode == 50003) {
					// Shown even when isShowToast is false, and neither doFaild nor refreshUI is
					// called for this code.
					if (TextUtils.isEmpty(result.msg)) {
						Util.showToast(mContext, "你已点过赞，不能重复点赞!");
					}else {
						Util.showToast(mContext, result.msg);
					}
				} else {
					if (listener.isShowToast()) {
						if (TextUtils.isEmpty(result.msg)) {
							Util.showToast(mContext, "获取数据失败");
						}else {
							Util.showToast(mContext, result.msg);
						}
					}
					listener.doFaild(result.rescode);
				}
            } else {
            	// An empty body reports the HTTP status code, such as 200, as the failure code.
            	listener.doFaild(data.statusCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not a JSON envelope is also reported with the HTTP status code.
            listener.doFaild(data.statusCode);
        }
        dismissDialog();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        dismissDialog();

    }

    private void dismissDialog() {
        try {
            if (listener.isShowDialog()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            ZttUtils.println(e);
        }
    }

    private void showDialog() {
        try {
            if (listener.isShowDialog()) {
                dialog.show();
            }

        } catch (Exception e) {
            ZttUtils.println(e);
        }
    }

}
