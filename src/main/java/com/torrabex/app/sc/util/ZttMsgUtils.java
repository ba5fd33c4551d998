/*
 * Returns "friendCircle" only for a "push" message whose content.type is "1" or "2", and null
 * otherwise.
 */
package com.torrabex.app.sc.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ZttMsgUtils{
	
	/**
	 * 获取消息类型
	 */
	public static String getMsgType(String _json){
		String pContentType = null;
		try {
			// Malformed JSON or a missing type or content key throws JSONException, which is
			// printed and yields null.
			JSONObject _jobj = new JSONObject(_json);
			String bType = _jobj.getString("type");
			if(!TextUtils.isEmpty(bType) && bType.equals("push")){
				JSONObject jobj = _jobj.getJSONObject("content");
				String type = jobj.getString("type");
				if(type.equals("1") || type.equals("2")){
					pContentType = "friendCircle";
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pContentType;
	}
}
