package com.torrabex.app.sc.model;

import java.io.Serializable;

/**
 * 发表朋友圈时选中的一张图片；路径 "camera" 表示拍照入口
 */
public class ZttCirclePhotoPic implements Serializable {
	private static final long serialVersionUID = 1L;

	public String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
