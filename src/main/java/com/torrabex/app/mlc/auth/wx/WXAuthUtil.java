/*
 * Wraps the WeChat SDK for one Activity, to start an OAuth login and to post web-page links to the
 * Timeline. Both share methods show one shared progress dialog, then build and send the message on
 * the main looper through a Handler whose dispatchMessage also dismisses that dialog after each
 * posted task. shareNews first loads its thumbnail on a new thread before posting. A supplied
 * thumbnail is written to a cache PNG, decoded back, encoded, and the file is then deleted.
 */
package com.torrabex.app.mlc.auth.wx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.remote.response.ZttNewsInfo;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.HttpUtils;
import com.torrabex.app.mlc.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WXAuthUtil {	
	
	/**
	 * App id passed to createWXAPI and to registerApp before every send here, and used as
	 * PayReq.appId in WXPayUtil, so login, share and pay all use the same id.
	 */
	public static final String WXAUTH_ID = "YOUR_WX_APP_ID";
	
    private IWXAPI mWeixinAPI;
    private final Activity context;

    /**
     * The share methods send only when the installed app's getWXAppSupportAPI() is strictly
     * greater than this value; otherwise they show a toast.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * One dialog for this instance: created on the first share call and shown again by later
     * calls.
     */
    private Dialog sharDialog;
    private Handler handler;

	
	public WXAuthUtil(Activity context){
		this.context = context;
        if (mWeixinAPI == null) {
            mWeixinAPI = WXAPIFactory.createWXAPI(context, WXAUTH_ID, false);
        }
        // Bound to the activity's main looper, so posted share tasks run on the UI thread; after
        // each message or Runnable is handled, the dialog is dismissed, on top of the dismiss
        // calls inside the tasks.
        handler = new Handler(context.getMainLooper()) {

            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if(sharDialog != null){
                    sharDialog.dismiss();
                }
            }
        };
	}
	
    public void loginWithWeixin() {
    	// Without the app installed, nothing is registered or sent; the user only sees the toast.
    	if(!mWeixinAPI.isWXAppInstalled()){
    		Util.showToast(context, R.string.login_no_wx);
    		return;
    	}

        mWeixinAPI.registerApp(WXAUTH_ID);

        final SendAuth.Req req = new SendAuth.Req();
        // The scope asks for user-info authorization; state is the current time in milliseconds,
        // so each login request carries a different value.
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        mWeixinAPI.sendReq(req);

    }
	
    
    public void shar(final ClassInfo info, final Bitmap bitmap){   
    	DialogUtil dialogUtil = new DialogUtil(context);
        if(sharDialog == null){
            sharDialog = dialogUtil.sharingDialog();
        }
        sharDialog.show();
    	
		// Queued on the main looper rather than run inline, so the check and send happen after
		// this call returns and the dialog has been shown.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
		    	if(!mWeixinAPI.isWXAppInstalled()){
		    		Util.showToast(context, R.string.login_no_wx);
		    		sharDialog.dismiss();
		    		return;
		    	}

		        mWeixinAPI.registerApp(WXAUTH_ID);
		        if(mWeixinAPI.getWXAppSupportAPI() > TIMELINE_SUPPORTED_VERSION){
		        	 WXWebpageObject webpage = new WXWebpageObject();
		             // chapterid is appended to a fixed path, e.g. chapterid 12 gives a URL ending
		             // "/courseshare/12".
		             webpage.webpageUrl = "http://www.share.example//courseweb/courseshare/" + info.chapterid;
		             WXMediaMessage msg = new WXMediaMessage(webpage);
		             msg.title = info.title;
		             msg.description = context.getString(R.string.shar_content_txt);
                    // With no bitmap, the launcher icon is encoded as the thumbnail instead.
                    if(bitmap == null){
                        msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher), true);
                    } else {
                        // The cache file exists only between being written and being decoded; it
                        // is deleted right after its bytes are encoded into thumbData.
                        String path  = savePicToCache(context, bitmap);

                        Bitmap thumbBitmap = BitmapFactory.decodeFile(path);
                        msg.thumbData = Util.bmpToByteArray(thumbBitmap, true);  // 设置缩略图
                        File file = new File(path);
                        if(file != null && file.exists()){
                            file.delete();
                        }
                    }


                    SendMessageToWX.Req req = new SendMessageToWX.Req();
		             // The millisecond string is passed as the type, so buildTransaction appends a
		             // second millisecond reading, e.g. "1700000000000" becomes
		             // "17000000000001700000000000" when both readings match.
		             req.transaction = buildTransaction(String.valueOf(System.currentTimeMillis()));
		             req.message = msg;
		             // WXSceneTimeline posts to the Timeline rather than to a single chat.
		             req.scene = SendMessageToWX.Req.WXSceneTimeline;
		             mWeixinAPI.sendReq(req);
		        } else {
		        	Util.showToast(context, "您的手机不支持分享到朋友圈，请下载最新版本的微信。");
		        }
		        // Reached after a send or after the unsupported-version toast; the early return
		        // for a missing app dismisses on its own.
		        sharDialog.dismiss();
			}
		});

    }

    /**
     * Same flow as shar. The thumbnail comes from HttpUtils.getBitmap(info.picurl), and a null
     * result falls back to the launcher icon.
     */
    public void shareNews(final ZttNewsInfo info){
        DialogUtil dialogUtil = new DialogUtil(context);
        if(sharDialog == null){
            sharDialog = dialogUtil.sharingDialog();
        }
        sharDialog.show();

        // HttpUtils.getBitmap runs on this new thread; its result is handed to the main looper
        // with handler.post, where the SDK calls and dialog dismissal happen.
        new Thread(new Runnable() {

            @Override
            public void run() {
                final Bitmap bitmap = HttpUtils.getBitmap(info.picurl);
        handler.post(new Runnable() {

            @Override
            public void run() {
                if(!mWeixinAPI.isWXAppInstalled()){
                    Util.showToast(context, R.string.login_no_wx);
                    sharDialog.dismiss();
                    return;
                }

                ZttUtils.println("info.picurl:" + info.picurl + " bitmap:" + bitmap);
                mWeixinAPI.registerApp(WXAUTH_ID);
                if(mWeixinAPI.getWXAppSupportAPI() > TIMELINE_SUPPORTED_VERSION){
                    WXWebpageObject webpage = new WXWebpageObject();
                    // newid becomes the caseId query value, e.g. newid 42 gives a URL ending
                    // "hotdetail?caseId=42".
                    webpage.webpageUrl = "http://www.share.example//case/hotdetail?caseId=" + info.newid;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = info.title;
                    // The description is the item's summary, where shar uses a fixed string
                    // resource.
                    msg.description = info.summary;
                    if(bitmap == null){
                        msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher), true);
                    } else {
                        String path  = savePicToCache(context, bitmap);

                        Bitmap thumbBitmap = BitmapFactory.decodeFile(path);
                        msg.thumbData = Util.bmpToByteArray(thumbBitmap, true);  // 设置缩略图
                        File file = new File(path);
                        if(file != null && file.exists()){
                            file.delete();
                        }
                    }


                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction(String.valueOf(System.currentTimeMillis()));
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    mWeixinAPI.sendReq(req);
                } else {
                    Util.showToast(context, "您的手机不支持分享到朋友圈，请下载最新版本的微信。");
                }
                sharDialog.dismiss();
            }
        });
            }
        }).start();

    }


    /**
     * Writes the bitmap to the app cache directory, as "<current millis>.png", e.g.
     * "1700000000000.png". It returns "" for a null bitmap or on an IOException.
     */
    public String savePicToCache(Context context, Bitmap bmp)
    {
        String filename = "";
        if (bmp == null)
        {
            return filename;
        }
        filename = context.getCacheDir() + "/" + System.currentTimeMillis()
                + ".png";
        File file = new File(filename);
        // 打开的文件输出对象
        OutputStream outStream = null;
        try
        {
            outStream = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality argument of 100.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        }
        catch (IOException e)
        {
            filename = "";
            // outStream is still null when the FileOutputStream constructor itself threw, so only
            // an opened stream is closed.
            if (outStream != null)
            {
                try
                {
                    outStream.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }

        return filename;
    }

    
    private String buildTransaction(final String type) {
        // A null type yields just the millisecond string; otherwise the milliseconds are appended,
        // e.g. "abc" gives "abc1700000000000".
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
