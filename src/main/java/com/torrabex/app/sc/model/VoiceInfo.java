package com.torrabex.app.sc.model;

/**
 * 语音消息：文件地址和时长(秒)
 */
public class VoiceInfo {
	private String voiceUrl;
	private long length;

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}
}
