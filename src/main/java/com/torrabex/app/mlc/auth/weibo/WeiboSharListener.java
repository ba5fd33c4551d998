/*
 * Shows a long toast for the outcome of a Weibo share, chosen from the response's errCode.
 */
package com.torrabex.app.mlc.auth.weibo;

import android.content.Context;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class WeiboSharListener implements IWeiboHandler.Response {
	
	private Context context;
	
	public WeiboSharListener(Context context){
		this.context = context;
	}


	@Override
	public void onResponse(BaseResponse baseResp) {
		// Only codes 0, 1 and 2 produce a toast; any other errCode shows nothing.
		switch (baseResp.errCode) {
        case 0: // 成功
        	Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
        	break;
        case 1: // 取消
        	Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
        	break;
        case 2: // 失败
        	Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
        	break;
		}
	}
	
}
