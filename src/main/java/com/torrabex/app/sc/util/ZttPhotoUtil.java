/*
 * Holds process-wide static state for picking and uploading images: the current selection, upload
 * lists, decoded bitmaps and a list of activities that can be finished together. takePicture
 * starts the camera writing into IMAGE_PATH and returns the file path, which the caller must keep
 * until the result arrives with INTENT_REQUEST_CODE_CAMERA. DeleCacheImage resets everything and
 * deletes that directory, while DeleCacheChatImage resets only the selection state.
 */
package com.torrabex.app.sc.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.torrabex.app.sc.model.UploadImageResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ZttPhotoUtil {
	
	public static final int IMGCOUNT = 9;
	
	public static int selectTotal = 0; //默认选择图片数量为0
	public static List<String> selectImgs = new ArrayList<String>();
	public static HashMap<Integer, Boolean> selectedMaps = new HashMap<Integer, Boolean>();
	
	/**
	 * Filled by addActivity; exitActivity finishes each entry and empties the list, so entries
	 * stay referenced until then.
	 */
	public static List<Activity> ActivityList = new LinkedList<Activity>();
	
	public static List<UploadImageResult> uploadImgs = new ArrayList<UploadImageResult>();
	public static int max = 0;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();
	/**
	 * 存放发表朋友圈需要上传的图片，每次都得清空
	 */
	public static List<String> circleuploadimgs = new ArrayList<String>();
	
	public static final int INTENT_REQUEST_CODE_ALBUM = 0; // 相册
	public static final int INTENT_REQUEST_CODE_CAMERA = 1; // 相机
	
	public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().toString() + File.separator + "ZTT"
			+ File.separator + "Images" + File.separator; // 图片存放路径
	
	/**
	 * 添加Activity到容器中
	 */
	public static void addActivity(Activity activity) {
		ActivityList.add(activity);
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public static void exitActivity() {
		for (Activity activity : ActivityList) {
			activity.finish();
		}
		ActivityList.clear();
	}
	
	public static enum ShowImageType{
		SHOW_IMG,           //显示图片时进行的限制
		SELECT_IMG          //选择图片时进行的限制
	}
	
	/**
	 * 调用系统相机获取相机图片
	 */
	public static String takePicture(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		FileUtil.createDirFile(IMAGE_PATH);
		
		// The file name is the current epoch millis, and the directory is created first so the
		// camera app can write into it.
		String path = IMAGE_PATH + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		activity.startActivityForResult(intent, INTENT_REQUEST_CODE_CAMERA);
		
		return path;
	}
	
	/**
	 * 将图片保存到SD卡
	 */
	public static String savePhotoToSDCard(String imagepath,Bitmap photo){
		return ImagesUtils.savePhotoToSDCard(IMAGE_PATH, imagepath, photo);
	}
	
	/**
	 * 删除图片缓存数据
	 */
	public static void DeleCacheImage() {
		deleteImageFile();
		selectImgs.clear();
		selectTotal = 0;
		selectedMaps.clear();
		circleuploadimgs.clear();
		uploadImgs.clear();
		max = 0;
		drr.clear();
		bmp.clear();
	}
	
	/**
	 * 删除图片缓存数据,不删除上传列表
	 */
	public static void DeleCacheChatImage() {
		// Leaves circleuploadimgs, uploadImgs and the image files in place, unlike DeleCacheImage.
		selectImgs.clear();
		selectTotal = 0;
		selectedMaps.clear();
		drr.clear();
		max = 0;
		bmp.clear();
	}

	/**
	 * 删除图片存放目录
	 */
	private static void deleteImageFile() {
		File f = new File(IMAGE_PATH);

		if (f.exists()) {
			FileUtil.delFolder(IMAGE_PATH);
		}
	}
	
	
	
}
