/*
 * Sends a Send object to the URL that URLRecord maps its action to, using xUtils HttpUtils with
 * the fixed header set from getRequestDefaultParams. POST puts either the object's JSON or a
 * DES-encoded caller string in the body, while GET appends the object's getter values as a query
 * string. With no callback a request runs synchronously and returns the ResponseStream, which the
 * Class<T> overloads parse with fastjson. With a RequestCallBack it is sent asynchronously to that
 * callback. With an XUtilsCallBackListener it is wrapped in an XUtilsRequestCallBack, which checks
 * the reply envelope first.
 */
package com.torrabex.app.mlc.remote;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torrabex.app.mlc.remote.request.Send;
import com.torrabex.app.mlc.util.DES;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.PhoneInfoUtil;
import com.torrabex.app.mlc.util.URLRecord;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.apache.http.entity.ByteArrayEntity;

public class XUtilsHttpUtil {

    public static final String TAG = "XUtilsHttpUtil";

    public static final int TIME_OUT = 10000;

    public static final String HEAD_KEY = "zttapiver";
    public static final String HEAD_VALUE = "1.1.1";
    
    public static final String HEAD_IMEI_KEY = "mkey";
    public static final String DEFAULT_DES_KEY = "DES_KEY_PLACEHOLDER";

    public static final String HEAD_SYS_KEY = "sys";
    public static final String HEAD_SYS_VALUE = "Android";

    public static final String APP_KEY = "appkey";
    
    public static <T> void doPostHttpRequest(Context context, Send sendData, XUtilsCallBackListener rcb) {
    	doPostRequest(context, sendData, null, rcb, null);
    }
    
    public static <T> void doPostHttpRequest(Context context, Send sendData, RequestCallBack<T> rcb) {
    	doPostRequest(context, sendData, rcb, null, null);
    }
    
    public static <T> void doPostHttpRequestByString(Context context, Send sendData,
            String sendStrData, XUtilsCallBackListener rcb) {
    	doPostRequest(context, sendData, null, rcb, sendStrData);
    }

    public static <T> void doPostHttpRequestByString(Context context, Send sendData,
            String sendStrData, RequestCallBack<T> rcb) {
    	doPostRequest(context, sendData, rcb, null, sendStrData);
    }

    /**
     * Blocks the calling thread until the reply arrives; returns null when the request failed or
     * reading the stream threw, while a fastjson parse error propagates to the caller.
     */
    public static <T> T doPostHttpRequest(Context context, Send sendData, Class<T> clazz) {
    	ResponseStream rs = doPostRequest(context, sendData, null, null, null);
    	T t = null;
		try {
			 if (rs != null) t = JSONObject.parseObject(rs.readString(), clazz);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return t;
    }
    
    /**
     * The mkey header carries the device IMEI DES-encoded with DEFAULT_DES_KEY; if encoding
     * throws, mkey stays null and the header is still added.
     */
    public static RequestParams getRequestDefaultParams(Context context){
    	RequestParams params = new RequestParams();
    	params.addHeader(HEAD_KEY, HEAD_VALUE);
    	String mkey = null;
		try {
			mkey = DES.encode(PhoneInfoUtil.geiIMEI(context), DEFAULT_DES_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	params.addHeader(HEAD_IMEI_KEY, mkey);
    	params.addHeader(HEAD_SYS_KEY, HEAD_SYS_VALUE);
    	params.addHeader(APP_KEY, "APP_KEY_PLACEHOLDER");
    	
    	return params;
    }
    
    private static <T> ResponseStream doPostRequest(final Context context, final Send sendObj,
    		final RequestCallBack<T> rcb, final XUtilsCallBackListener listener, final String sendStrData){
    	String sendStr = "";
    	// A non-empty string body is DES-encoded with the logged-in user's userkey; if that
    	// throws, sendStr stays empty and an empty body is posted. Otherwise sendObj's JSON is
    	// sent and sendStrData is ignored.
    	if (!TextUtils.isEmpty(sendStrData)) {
			try {
				sendStr = DES.encode(sendStrData, LocalStore.getInstance().getUserInfo(context).userkey);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			sendStr = JSONObject.toJSONString(sendObj);
		}
    	
    	Log.i(TAG, "send =====>  POST: "
                + URLRecord.getUrlByAction(context, sendObj.action) + " ----->" + " " + sendStr);
    	
    	RequestParams params = getRequestDefaultParams(context);
    	byte[] httpPostBytes = sendStr.getBytes();
    	ByteArrayEntity se = new ByteArrayEntity(httpPostBytes);
    	se.setContentType("application/json");
    	params.setBodyEntity(se);
    	
        String url = URLRecord.getUrlByAction(context, sendObj.action);
        // Each call builds its own HttpUtils, so the timeout, cache and pool settings below apply
        // to this request only.
        HttpUtils http = new HttpUtils();

        http.configTimeout(TIME_OUT); // 设置超时时间
        http.configCurrentHttpCacheExpiry(10000);
        http.configDefaultHttpCacheExpiry(0);
        http.configRequestThreadPoolSize(5);
        ResponseStream rs = null;

        // With both a RequestCallBack and a listener, the RequestCallBack wins and the listener is
        // never called.
        if (rcb == null && listener == null) {
			try {
				rs = http.sendSync(HttpRequest.HttpMethod.POST, url, params);
			} catch (HttpException e) {
				e.printStackTrace();
			}

		}else if (rcb != null) {
			http.send(HttpRequest.HttpMethod.POST, url, params, rcb);
		}else {
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new XUtilsRequestCallBack(context, listener));
		}
        
        // Null for both asynchronous paths and for a failed synchronous call.
        return rs;
    }
    
	public static <T> void doGetHttpRequest(Context context, Send sendData, RequestCallBack<T> rcb){
		doGetRequest(context, sendData, rcb, null);
	}
	
	public static <T> void doGetHttpRequest(Context context, Send sendData, XUtilsCallBackListener rcb){
		doGetRequest(context, sendData, null, rcb);
	}
	
	public static <T> T doGetHttpRequest(Context context, Send sendData, Class<T> clazz){
		ResponseStream rs = doGetRequest(context, sendData, null, null);
    	T t = null;
		try {
			 if (rs != null) t = JSONObject.parseObject(rs.readString(), clazz);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return t;
	}
	
	private static <T> ResponseStream doGetRequest(final Context context, final Send sendObj,
    		final RequestCallBack<T> rcb, final XUtilsCallBackListener listener){
		
		RequestParams params = getRequestDefaultParams(context);
		
		HttpUtils http = new HttpUtils();

        http.configTimeout(TIME_OUT); // 设置超时时间
        http.configCurrentHttpCacheExpiry(10000);
        http.configDefaultHttpCacheExpiry(0);
        http.configRequestThreadPoolSize(5);

        String url = URLRecord.getUrlByAction(context, sendObj.action);
        
        try {
			// If building the query throws, the error is printed and the request goes to the bare
			// URL.
			url += ObjectParesToString(sendObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
        ResponseStream rs = null;
        
        Log.i(TAG, "send =====>  GET: " + url);
        
        if (rcb == null && listener == null) {
			try {
				rs = http.sendSync(HttpRequest.HttpMethod.GET, url, params);
			} catch (HttpException e) {
				e.printStackTrace();
			}

		}else if (rcb != null) {
			http.send(HttpRequest.HttpMethod.GET, url, params, rcb);
		}else {
			http.send(HttpRequest.HttpMethod.GET, url, params,
					new XUtilsRequestCallBack(context, listener));
		}
        
        return rs;
	}
	
    /**
     * Downloads url into the target path with xUtils autoResume and autoRename both on; progress
     * and completion go only to requestCallBack, and no default headers are added.
     */
    public static void downloadFile(String url, String target,
            RequestCallBack<File> requestCallBack) {
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(10000);
        http.download(url, target, true, true, requestCallBack);
    }

	/**
	 * Builds a query string from every field declared directly in obj's class by calling its
	 * get-prefixed getter, URL-encoding each non-null value as UTF-8. Example: fields name="a b"
	 * and page=2 give ?name=a+b&page=2, and a field whose getter returns null is left out.
	 */
	public static String ObjectParesToString(Object obj) throws Exception {

		String data = "";

		// Relies on the default Object.toString form ClassName@hash, taking the text before '@' as
		// the class name.
		Class<?> userClass = Class.forName(obj.toString().split("@")[0]);

		// 得到该类
		Field[] fields = userClass.getDeclaredFields();// 获取该类所有字段
		StringBuffer sb = new StringBuffer("?");
		for (Field field : fields) {
			String fdname = field.getName();// 取字段名
			// Each declared field needs a public no-argument getter named get plus the capitalised
			// field name, or getMethod throws and the whole query is abandoned.
			Object value = userClass.getMethod("get" + change(fdname)).invoke(
					obj);
			if (value != null) {
				if (!value.equals("action"))
					sb.append(fdname).append("=").append(URLEncoder.encode(String.valueOf(value), "UTF-8"))
							.append("&");
			}
		}
		// Drops the trailing '&'; when nothing was appended it drops the lone '?', giving an empty
		// string.
		data = sb.substring(0, sb.length() - 1);
		return data;
	}

	/**
	 * Upper-cases only the first character, so page becomes Page; null passes through unchanged.
	 */
	public static String change(String src) {
		if (src != null) {
			StringBuffer sb = new StringBuffer(src);
			sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
			return sb.toString();
		} else {
			return null;
		}

	}
}
