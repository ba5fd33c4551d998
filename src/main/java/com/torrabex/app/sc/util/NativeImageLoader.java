package com.torrabex.app.sc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片异步加载：按目标尺寸缩小解码，内存缓存，同一ImageView只保留最后一次请求
 */
public class NativeImageLoader {
	private static final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final ExecutorService mPool = Executors.newFixedThreadPool(2);
	private final Handler mHandler;
	private final DisplayMetrics mMetrics;
	// ImageView -> 正在加载的路径，只在主线程读写
	private final Map<ImageView, String> mLoading = new WeakHashMap<ImageView, String>();

	public NativeImageLoader(Context context) {
		mHandler = new Handler(context.getMainLooper());
		mMetrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * 取消该ImageView上其他图片的加载
	 * @return true 需要开始加载path，false 该path已在加载中
	 */
	public boolean cancelPotentialLoad(String path, ImageView imageView) {
		String loading = mLoading.get(imageView);
		if (loading == null) {
			return true;
		}
		if (loading.equals(path)) {
			return false;
		}
		mLoading.remove(imageView);
		return true;
	}

	/**
	 * @param size 目标尺寸，为null或0时按屏幕尺寸
	 */
	public void LoadingImage(final String path, final ImageView imageView, Point size) {
		final int w = size != null && size.x > 0 ? size.x : mMetrics.widthPixels;
		final int h = size != null && size.y > 0 ? size.y : mMetrics.heightPixels;
		final String key = path + "#" + w + "x" + h;
		Bitmap bitmap = mCache.get(key);
		if (bitmap != null) {
			mLoading.remove(imageView);
			imageView.setImageBitmap(bitmap);
			return;
		}
		mLoading.put(imageView, path);
		mPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = decode(path, w, h);
				if (bm != null) {
					mCache.put(key, bm);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(mLoading.get(imageView))) {
							mLoading.remove(imageView);
							if (bm != null) {
								imageView.setImageBitmap(bm);
							}
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
