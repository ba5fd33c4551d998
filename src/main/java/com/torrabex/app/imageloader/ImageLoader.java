/*
 * Hands image URLs to the Universal-Image-Loader singleton, which must have been initialised
 * before either method runs; neither method uses its context argument.
 */
package com.torrabex.app.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 网络图片加载（Universal-Image-Loader，由 MyApplication 初始化）
 */
public class ImageLoader {

	/**
	 * 头像等图标：加载中、失败、无地址时显示 defaultResId
	 */
	public static void loadIcon(Context context, ImageView view, String url, int defaultResId) {
		// New options are built on every call. Placeholder, failure and empty-URL images all use
		// defaultResId, with memory and disk caching on.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId).showImageOnFail(defaultResId)
				.showImageForEmptyUri(defaultResId).cacheInMemory(true).cacheOnDisk(true).build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, options);
	}

	public static void loadImage(Context context, ImageView view, String url) {
		// Passes no options, so the loader's default display options apply.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view);
	}
}
