/*
 * A Runnable that posts one learning record for a chapter to the server, using the user's stored
 * token. A successful response goes to Util.saveUserinfoChange. On failure it schedules a new copy
 * of itself on the given Handler, with a delay that grows by one minute per attempt. For format 1
 * the time sent is derived from page progress; otherwise the preset postTotal is sent.
 */
package com.torrabex.app.mlc.util;

import android.app.Activity;
import android.os.Handler;

import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendLearnRecord;
import com.torrabex.app.mlc.remote.response.ResultSubmitTest;
import com.torrabex.app.mlc.remote.response.ResultSubmitTestInfo;

public class PostUserStudyRannable implements Runnable {

	/**
	 * One minute in milliseconds; each retry waits time multiplied by this value.
	 */
	public static final int DIFF = 1 * 60 * 1000;
	private String chapterId;
	private int time;
	private Activity context;
	private int currPage;
	private int totalPages;
	private int postTotal;
	private Handler handler;
	private int format;// 文件格式，1 = pdf

	public PostUserStudyRannable(Activity context, String chapterId, int time,
			int format,
			int currPage, int totalPages, Handler handler) {
		this.context = context;
		this.chapterId = chapterId;
		this.time = time;
		this.format = format;
		this.currPage = currPage;
		this.totalPages = totalPages;
		this.handler = handler;
	}

	/**
	 * This constructor leaves format at 0, so records built by it always send postTotal.
	 */
	public PostUserStudyRannable(Activity context, String chapterId, int time,
			int postTotal, Handler handler) {
		this.context = context;
		this.chapterId = chapterId;
		this.time = time;
		this.postTotal = postTotal;
		this.handler = handler;
	}

	@Override
	public void run() {

		SendLearnRecord send = new SendLearnRecord();

		send.setChapterid(chapterId);
		send.setToken(LocalStore.getInstance().getUserInfo(context).token);
		if (format == 1) {
			// 按阅读页数比例折算学习时间
			int timeupdate = currPage * 180 / totalPages;
			// Scales page progress to a value up to 180 when currPage does not exceed totalPages.
			// For example, currPage 5 of 20 gives 5*180/20 = 45. totalPages must be non-zero here,
			// or the division throws ArithmeticException.
			send.setLearntime(timeupdate + "");
		} else {
			send.setLearntime(postTotal + "");
		}
		XUtilsCallBackListener xUtilsCallBackListener = new XUtilsCallBackListener(
				send.action) {

			@Override
			public void refreshUI(Object result) {
				if (null != result) {
					ResultSubmitTest data = (ResultSubmitTest) result;
					ResultSubmitTestInfo data2 = data.data;

                    Util.saveUserinfoChange(context,data2);
				}

			}

			@Override
			public void doFaild(int resCode) {
				// 失败后延时递增重试
				time++;
				// time is this instance's field, so the increment carries into the copy. Starting
				// from 0, retries wait 1, 2, 3 minutes and so on.
				PostUserStudyRannable runnable = new PostUserStudyRannable(
						context, chapterId, time, format, currPage, totalPages,
						handler);
				// postTotal is copied by hand because the six-argument constructor does not take
				// it; without this, a retried record would send 0.
				runnable.postTotal = postTotal;
				handler.postDelayed(runnable, time * DIFF);
			}

		};
		// The request shows no dialog or toast, so a failure only triggers the delayed retry.
		xUtilsCallBackListener.setShowDialog(false);
		xUtilsCallBackListener.setShowToast(false);
		XUtilsHttpUtil.doPostHttpRequest(context, send, xUtilsCallBackListener);

	}

}
