package com.torrabex.app.sc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与保存
 */
public class ImagesUtils {
	/** 压缩后的最大边长 */
	private static final int MAX_SIZE = 1000;

	/**
	 * 按2的倍数缩小，直到长宽都不超过MAX_SIZE
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		if (!new File(path).exists()) {
			throw new IOException("no file: " + path);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int i = 0;
		while ((options.outWidth >> i) > MAX_SIZE || (options.outHeight >> i) > MAX_SIZE) {
			i++;
		}
		options.inSampleSize = 1 << i;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 缩小后再按JPEG质量压缩到100KB以内
	 */
	public static Bitmap getimage(String path) throws IOException {
		Bitmap bm = revitionImageSize(path);
		if (bm == null) {
			return null;
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		int quality = 100;
		bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > 100 * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		Bitmap res = BitmapFactory.decodeByteArray(data, 0, data.length);
		return res != null ? res : bm;
	}

	/**
	 * 保存为dir下的JPEG文件，返回完整路径；失败返回""
	 */
	public static String savePhotoToSDCard(String dir, String name, Bitmap photo) {
		if (photo == null) {
			return "";
		}
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder, name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
