/*
 * Static helpers around HttpURLConnection: setHttpURLConnection applies the shared timeouts and
 * headers, and getBitmap and getContentLength each open their own connection, apply it, and
 * disconnect in a finally block.
 */
package com.torrabex.app.mlc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HttpURLConnection 工具
 */
public class HttpUtils {

	/**
	 * In milliseconds and used for both connect and read, so a stalled server can hold a call for
	 * about 10 s per phase.
	 */
	public static final int TIME_OUT = 10000;

	/**
	 * 下载图片，失败返回 null
	 */
	public static Bitmap getBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			setHttpURLConnection(conn);
			InputStream is = conn.getInputStream();
			// decodeStream returns null for data that is not an image, and that null is returned
			// as is.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 连接的公共设置（超时、请求头）
	 */
	public static void setHttpURLConnection(HttpURLConnection conn) {
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		conn.setRequestProperty("Accept", "*/*");
		conn.setRequestProperty("Connection", "Keep-Alive");
	}

	/**
	 * 文件大小；服务器拒绝（4xx/5xx）时抛出 IOException
	 */
	public static long getContentLength(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			setHttpURLConnection(conn);
			int code = conn.getResponseCode();
			// Codes 400 and above throw; any code below, such as 200 or 304, passes through.
			if (code >= 400) {
				throw new IOException("response " + code);
			}
			// getContentLength gives -1 when the length header is absent.
			return conn.getContentLength();
		} finally {
			conn.disconnect();
		}
	}
}
