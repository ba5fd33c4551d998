/*
 * Uploads a batch of local image files on a new thread and reports back through
 * UploadImagesCallBack. The address comes from URLRecord for the circle upload action, and
 * HttpFile performs the transfer. A successful response is parsed as a JSON array of objects with
 * url and thumbnail fields. Failure and stop codes are passed straight through to the listener.
 */
package com.torrabex.app.sc.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.util.ActionMark;
import com.torrabex.app.mlc.util.URLRecord;
import com.torrabex.app.sc.model.UploadImageResult;

import java.util.ArrayList;
import java.util.List;

public class ImagesUploader {

	
	/**
	 * 上传图片回调接口
	 * 
	 */
	public interface UploadImagesCallBack {
		public void UploadFail();

		public void UploadSuccess(List<UploadImageResult> uploadImgs,
				int actionCode);
		
		public void UploadStop(int _code);
	}

	/**
	 * Must be set before an upload finishes, because every callback below calls it without a null
	 * check.
	 */
	private UploadImagesCallBack onUploadCallback;

	public void setOnUploadListenerCallBack(UploadImagesCallBack paramOnUploadListenerCallBack) {
		this.onUploadCallback = paramOnUploadListenerCallBack;
	}
	
	public void ActiveUpload(final List<String> imagePaths) {
		// An empty path list starts no thread and triggers no callback at all.
		if (imagePaths.size() > 0) {
			// The work runs off the calling thread, so the listener is not called on the caller's
			// thread.
			new Thread(new Runnable() {
				public void run() {
					String url = URLRecord.getUrlByAction(
							MyApplication.getInstance(), ActionMark.CIRCLE_BBS_UPLOADFILESERVER);
					HttpFile.UploadFiles(
							url,
							imagePaths,
							new com.torrabex.app.sc.util.HttpFile.UploadFilesCallBack() {

								@Override
								public void UploadSuccess(String str, int _code) {

									List<UploadImageResult> uploadImgs = new ArrayList<UploadImageResult>();
									try {
										if (str != null) {
											if (str.length() > 0) {
												JSONArray arrobjs = JSONArray
														.parseArray(str);
												// A null, empty or non-array response leaves
												// uploadImgs empty. A parse error is logged, and
												// success is still reported with whatever entries
												// were parsed before it.
												if (!arrobjs.isEmpty()) {
													for (int i = 0; i < arrobjs
															.size(); i++) {
														JSONObject jsonObject = (JSONObject) arrobjs
																.get(i);
														UploadImageResult result = new UploadImageResult();
														String url = jsonObject
																.getString("url");
														String thumbnail = jsonObject
																.getString("thumbnail");
														result.setThumbnail(thumbnail);
														result.setUrl(url);
														uploadImgs.add(result);
													}
												}
											}
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}

									onUploadCallback.UploadSuccess(uploadImgs,
											_code);
								}

								@Override
								public void UploadFail() {
									onUploadCallback.UploadFail();
								}

								@Override
								public void UploadStop(int _code) {
									onUploadCallback.UploadStop(_code);
								}
							});
				}

			}).start();
		}
	}
	
}
