/*
 * Application subclass whose onCreate stores the instance for static access, sets
 * ZttUtils.AppName, configures the image loader and initialises push.
 */
package com.torrabex.app.mlc;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.util.JpushUtil;

/**
 * 应用入口：保存全局实例，初始化图片加载器与推送
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	public static Context getContext() {
		return instance;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getContext and getInstance work for the calls below and for all later
		// code. Before this point both return null.
		instance = this;
		ZttUtils.AppName = getString(R.string.app_name);
		// Universal-Image-Loader: MainActivity stops it on exit, the circle grid displays with it.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		// These options become the defaults, so calls made without options, such as
		// ImageLoader.loadImage, also cache in memory and on disk.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build());
		JpushUtil.initJpushZttConf(this);
	}
}
