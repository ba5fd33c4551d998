/*
 * Shares a course or a news item to Weibo through the Weibo share SDK. The constructor registers
 * the app key and keeps a default result listener; callers pass the intent returned by Weibo to
 * handleWeiboResponse. Each share first checks that the Weibo client is installed, shows one
 * reused progress dialog, then builds and sends the message on a new thread. Clients reporting a
 * support level of at least 10351 get a multi-message with text, image and web page; others get a
 * single web-page message. The course and news overloads differ only in their text, description
 * and link.
 */
package com.torrabex.app.mlc.auth.weibo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.remote.response.ZttNewsInfo;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.HttpUtils;
import com.torrabex.app.mlc.util.Util;

/**
 * 微博分享类
 */
public class WeiBoSharUtil {
	private Activity context;
	private IWeiboShareAPI mWeiboShareAPI;
	/**
	 * Used by the one-argument handleWeiboResponse; the two-argument form takes a caller-supplied
	 * listener instead.
	 */
	private WeiboSharListener sharListener;
	/**
	 * Created on the first share and kept for later shares; it is shown on the calling thread and
	 * dismissed from the worker thread.
	 */
	private Dialog sharDialog;
	
	public WeiBoSharUtil(Activity context) {
		this.context = context;
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context,	WeiboAuthUtil.WEIBO_KEY);
		mWeiboShareAPI.registerApp();
		sharListener = new WeiboSharListener(context);
	}

	public void handleWeiboResponse(Intent intent,WeiboSharListener sharListener){
		mWeiboShareAPI.handleWeiboResponse(intent, sharListener);
	}
	
	public void handleWeiboResponse(Intent intent){
		mWeiboShareAPI.handleWeiboResponse(intent, sharListener);
	}
	
	//结构化消息
	public void shar(final ClassInfo info,final Bitmap bitmap) {
		// Without the Weibo client, only a toast is shown and nothing is sent.
		boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		if (!isInstalledWeibo) {
			Util.showToast(context, "您还没有安装微博客户端");
		} else {
			DialogUtil dialogUtil = new DialogUtil(context);
			if(sharDialog==null){
				sharDialog = dialogUtil.sharingDialog();
			}
			sharDialog.show();
			// The message is built and sent off the calling thread.
			new Thread(){
				@Override
				public void run() {
					// The support level decides the message type, so older clients receive no
					// separate text or image object.
					if (mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351) {
						WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
						weiboMessage.textObject = getTextObj(info);
						if(bitmap!=null){
							// Both bitmaps cover the whole source area; one becomes the image and
							// the other the web page thumbnail.
							Bitmap imgBit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
							Bitmap thumbBit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
							weiboMessage.imageObject = getImageObj(imgBit);
							weiboMessage.mediaObject = getWebpageObj(info, thumbBit);
						}else{
							// With no bitmap, the launcher icon is decoded for both the image and
							// the thumbnail.
							weiboMessage.imageObject = getImageObj(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
							weiboMessage.mediaObject = getWebpageObj(info, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
						}
						SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
						// The transaction id is the current time in milliseconds as a decimal
						// string.
						request.transaction = String.valueOf(System.currentTimeMillis());
						request.multiMessage = weiboMessage;
						mWeiboShareAPI.sendRequest(context, request);
						sharDialog.dismiss();
					}else{
						WeiboMessage weiboMessage = new WeiboMessage();
						// A null thumbnail is replaced with the launcher icon inside
						// getWebpageObj.
						Bitmap thumbBit = bitmap != null ? Bitmap.createBitmap(bitmap) : null;
						weiboMessage.mediaObject = getWebpageObj(info, thumbBit);
						SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
						request.transaction = String.valueOf(System.currentTimeMillis());
						request.message = weiboMessage;
						mWeiboShareAPI.sendRequest(context, request);
						sharDialog.dismiss();
					}
				}
			}.start();
		}
	}
	
	//课程分享文字
	private TextObject getTextObj(ClassInfo info){
		TextObject textObject = new TextObject();
		// The course text is the same string resource for every course; info is not read.
		textObject.text = context.getString(R.string.shar_content_txt);
		return textObject;
	}
	
	/**
	 * A null bitmap falls back to the launcher icon, so the image object always receives a bitmap.
	 */
	private ImageObject getImageObj(Bitmap bitmap){
		ImageObject imageObject = new ImageObject();
		if(bitmap!=null){
			imageObject.setImageObject(bitmap);
		}else{
			imageObject.setImageObject(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
		}
		return imageObject;
	}
	
	private WebpageObject getWebpageObj(ClassInfo info,Bitmap bitmap){
		WebpageObject mediaObject = new WebpageObject();
		// Each web page object gets a fresh GUID.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = info.title;
		mediaObject.description = context.getString(R.string.shar_content_txt);
		if(bitmap==null){
			mediaObject.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
		}else{
			mediaObject.setThumbImage(bitmap);
		}
		// The link ends with the chapter id, so chapterid 42 gives ".../courseshare/42".
		mediaObject.actionUrl = "http://www.courses.example//courseweb/courseshare/"+info.chapterid;
		mediaObject.defaultText = context.getString(R.string.shar_content_txt);
		return mediaObject;
	}
	
	
	//资讯分享
	public void shareNews(final ZttNewsInfo info) {
		boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		if (!isInstalledWeibo) {
			Util.showToast(context, "您还没有安装微博客户端");
		} else {
			DialogUtil dialogUtil = new DialogUtil(context);
			if(sharDialog==null){
				sharDialog = dialogUtil.sharingDialog();
			}
			sharDialog.show();
			new Thread(){
				@Override
				public void run() {
					// The news picture is downloaded on the worker thread; if this returns null,
					// the launcher icon is used instead.
					Bitmap bitmap = HttpUtils.getBitmap(info.picurl);
					if (mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351) {
						WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
						weiboMessage.textObject = getTextObj(info);
						if(bitmap!=null){
							Bitmap imgBit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
							Bitmap thumbBit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
							weiboMessage.imageObject = getImageObj(imgBit);
							weiboMessage.mediaObject = getWebpageObj(info, thumbBit);
						}else{
							weiboMessage.imageObject = getImageObj(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
							weiboMessage.mediaObject = getWebpageObj(info, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
						}
						SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
						request.transaction = String.valueOf(System.currentTimeMillis());
						request.multiMessage = weiboMessage;
						mWeiboShareAPI.sendRequest(context, request);
						sharDialog.dismiss();
					}else{
						WeiboMessage weiboMessage = new WeiboMessage();
						Bitmap thumbBit = bitmap != null ? Bitmap.createBitmap(bitmap) : null;
						weiboMessage.mediaObject = getWebpageObj(info, thumbBit);
						SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
						request.transaction = String.valueOf(System.currentTimeMillis());
						request.message = weiboMessage;
						mWeiboShareAPI.sendRequest(context, request);
						sharDialog.dismiss();
					}
				}
			}.start();
		}
	}
	
	private TextObject getTextObj(ZttNewsInfo info){
		TextObject textObject = new TextObject();
		// News shares use the item's summary as the text.
		textObject.text = info.summary;
		return textObject;
	}
	
	private WebpageObject getWebpageObj(ZttNewsInfo info,Bitmap bitmap){
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = info.title;
		mediaObject.description = info.summary;
		if(bitmap==null){
			mediaObject.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
		}else{
			mediaObject.setThumbImage(bitmap);
		}
		// The link ends with the news id, so newid 7 gives "...hotdetail?caseId=7".
		mediaObject.actionUrl = "http://www.courses.example//case/hotdetail?caseId="+info.newid;
		mediaObject.defaultText = info.summary;
		return mediaObject;
	}
}
