/*
 * Video-info request carrying ZTT_VIDEO_INFO, a session token, the zttvid of the video and an
 * integer video_type.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 请求视频信息
 * 
 *
 */
public class SendZttVideoInfo extends Send {
	private String token;
	private String zttvid;
	/**
	 * video_type is a primitive, so it defaults to 0 rather than null when it is never set.
	 */
	private int video_type;
	
	public SendZttVideoInfo(){
		this.action=ActionMark.ZTT_VIDEO_INFO;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getZttvid() {
		return zttvid;
	}

	public void setZttvid(String zttvid) {
		this.zttvid = zttvid;
	}

	public int getVideo_type() {
		return video_type;
	}

	public void setVideo_type(int video_type) {
		this.video_type = video_type;
	}
}
