package com.torrabex.app.sc.model;

/**
 * 上传图片的结果：原图和缩略图地址
 */
public class UploadImageResult {
	private String url;
	private String thumbnail;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
