/*
 * Shares a class item as a circle post. The post carries the session token, type "3",
 * Base64-encoded text and one attachment built from the ClassInfo's title, chapter id and picture
 * URL. shar shows and then dismisses a sharing dialog before sending the post with no text. The
 * request is started on the UI thread, and the result is shown as a toast.
 */
package com.torrabex.app.sc.auth.ztt;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.torrabex.app.encript.Base64;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.CircleAttachsData;
import com.torrabex.app.mlc.remote.request.SendCircleBBSAdd;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.remote.response.Result;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.LocalStore;

import java.util.ArrayList;

public class ZttAuthUtil {
	private Activity activity;
	/**
	 * Holds the last dialog created by shar.
	 */
	private Dialog sharDialog;

	public ZttAuthUtil(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 分享
	 * 
	 * @param classInfo
	 */
	public void shar(ClassInfo classInfo) {
		DialogUtil dialogUtil = new DialogUtil(activity);
		sharDialog = dialogUtil.sharingDialog();
		sharDialog.show();
		sharDialog.dismiss();
		SendCircleBBS(classInfo, null);
	}

	/**
	 * 发布圈子
	 * 
	 * @param classInfo
	 * @param string
	 */
	public void SendCircleBBS(ClassInfo classInfo, String string) {
		final SendCircleBBSAdd sendCircleBBSAdd = new SendCircleBBSAdd();
		sendCircleBBSAdd
				.setToken(LocalStore.getInstance().getUserInfo(activity).token);
		sendCircleBBSAdd.setType("3");
		// The post text is Base64-encoded before it is set as the content.
		sendCircleBBSAdd.setContent(Base64.encode(string));
		String path = classInfo.picurl;
		ArrayList<CircleAttachsData> lpath = new ArrayList<CircleAttachsData>();
		CircleAttachsData Circledatas = new CircleAttachsData();
		Circledatas.setTitle(classInfo.title);
		Circledatas.setCourseid(classInfo.chapterid);
		Circledatas.setUrl(path);
		lpath.add(Circledatas);
		sendCircleBBSAdd.setAttachs(lpath);

		// This listener receives the action through its constructor, not through setAction.
		final XUtilsCallBackListener shareCallBackListener = new XUtilsCallBackListener(
				sendCircleBBSAdd.action) {

			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void refreshUI(Object object) {
				// Success needs rescode 10000; any other code shows the failure toast, and a null
				// response shows nothing.
				if (object != null) {
					Result info = (Result) object;
					if (info.rescode == 10000) {
						Toast.makeText(activity, "分享成功!", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT)
								.show();
					}

				}
			}
		};
		// Sends the request from within runOnUiThread, so it starts on the activity's UI thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				XUtilsHttpUtil.doPostHttpRequest(activity, sendCircleBBSAdd,
						shareCallBackListener);
			}
		});

	}
}
