// Stand-in for the CC (bokecc) video cloud: a video's file is the one the backend stand-in serves
// at /files/video/<videoId>.mp4. Used by the Downloader and DWMediaPlayer stand-ins.
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class CCVideoServer {
	public static final String FILES = "http://www.courseportal.example/files/video/";

	private CCVideoServer() {
	}

	public static String fileUrl(String videoId) {
		try {
			return FILES + URLEncoder.encode(videoId == null ? "" : videoId, "UTF-8") + ".mp4";
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Asks whether the cloud has the video; blocking, call it off the main thread. */
	public static void check(String videoId) throws DreamwinException {
		int code;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(fileUrl(videoId)).openConnection();
			c.setRequestMethod("HEAD");
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			code = c.getResponseCode();
			c.disconnect();
		} catch (Exception e) {
			throw new DreamwinException(ErrorCode.NETWORK_ERROR, "video " + videoId + ": " + e);
		}
		if (code != 200)
			throw new DreamwinException(ErrorCode.PROCESS_FAIL, "no video " + videoId + " (HTTP " + code + ")");
	}
}
