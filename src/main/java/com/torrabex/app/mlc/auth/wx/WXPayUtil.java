/*
 * Starts a WeChat payment. The order request is serialized to JSON with fastjson and posted
 * through XUtilsHttpUtil. On a reply whose rescode is 10000, the signed fields of its "data"
 * object are copied into a PayReq and sent to the WeChat app. Any other rescode, an HTTP failure
 * or malformed JSON ends in a toast, and no payment request is sent.
 */
package com.torrabex.app.mlc.auth.wx;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendWXPay;
import com.torrabex.app.mlc.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayUtil {
	
	private IWXAPI msgApi;
	private Context mContext;
	
	public WXPayUtil(Context context){
        // Created with a null app id and then registered with WXAUTH_ID, so the PayReq sent later
        // matches the id used by WXAuthUtil.
        msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(WXAuthUtil.WXAUTH_ID);
        mContext = context;
	}
	
	public void pay(SendWXPay send){
    	if(!msgApi.isWXAppInstalled()){
    		Util.showToast(mContext, R.string.login_no_wx);
    		return;
    	}

    	RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Util.showToast(mContext, "未能获取订单号");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObj = new JSONObject(responseInfo.result);
					
					// A reply missing "rescode" throws JSONException and ends in the "订单错误" toast
					// below.
					if(jsonObj.getInt("rescode") == 10000){
						JSONObject jsonObjData = jsonObj.getJSONObject("data");
						
						final PayReq req = new PayReq();
						
						req.appId			= WXAuthUtil.WXAUTH_ID;
						// Each field is read with getString, so any absent key throws before
						// sendReq and no partial request is sent.
						req.partnerId		= jsonObjData.getString("partnerid");
						req.prepayId		= jsonObjData.getString("prepayid");
						req.packageValue	= jsonObjData.getString("package");
						req.nonceStr		= jsonObjData.getString("noncestr");
						req.timeStamp		= jsonObjData.getString("timestamp");
						req.sign			= jsonObjData.getString("sign");
						msgApi.sendReq(req);
	
					} else {
						String msg = jsonObj.getString("msg");
						// The server's "msg" is shown when non-empty; an empty one falls back to a
						// fixed toast, and a missing key throws into the catch.
						if(TextUtils.isEmpty(msg)){
							Util.showToast(mContext, "未能获取订单信息");
						} else {
							Util.showToast(mContext, msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Util.showToast(mContext, "订单错误");
				}
				
			}
		};

    	String sendMsg = com.alibaba.fastjson.JSONObject.toJSONString(send);
    	// Both the request object and its JSON string are handed to XUtilsHttpUtil, with the
    	// callback above receiving the reply.
    	XUtilsHttpUtil.doPostHttpRequestByString(mContext, send, sendMsg, callback);
		
	}
}
