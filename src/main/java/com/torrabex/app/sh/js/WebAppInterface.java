package com.torrabex.app.sh.js;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.torrabex.app.mlc.auth.qq.QQAuthUtil;
import com.torrabex.app.mlc.auth.weibo.WeiBoSharUtil;
import com.torrabex.app.mlc.auth.wx.WXAuthUtil;
import com.torrabex.app.mlc.remote.response.ZttNewsInfo;
import com.torrabex.app.sc.activity.UserDetailInfoActivity;

import java.net.URLDecoder;

public class WebAppInterface {

    private static final String SHAR_TYPE_ZTT = "1";
    private static final String SHAR_TYPE_QQ = "3";
    private static final String SHAR_TYPE_WB = "4";
    private static final String SHAR_TYPE_WX = "5";
    private QQAuthUtil qqAuth;
    private WeiBoSharUtil weiboSharUtil;
    private WXAuthUtil wxAuth;


    public void handleWeiboResponse(Intent intent) {
        weiboSharUtil.handleWeiboResponse(intent);
    }

    public WeiBoSharUtil getWeiboSharUtil() {
        return weiboSharUtil;
    }


    FragmentActivity activity;

    /** Instantiate the interface and set the context */
    public WebAppInterface(FragmentActivity c) {
        activity = c;
    }

    /** Show a toast from the web page */
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void showUserInfo(String zttid) {
        UserDetailInfoActivity.show(activity, zttid);
    }



    @JavascriptInterface
    public void shareNews(String newid, String type, String title, String summary, String picurl) {
        try {
            System.gc();
            ZttNewsInfo shareNewInfo = new ZttNewsInfo();
            shareNewInfo.newid = newid;
            shareNewInfo.title = URLDecoder.decode(title, "UTF-8");
            shareNewInfo.summary = URLDecoder.decode(summary, "UTF-8");
            shareNewInfo.picurl = picurl;
            if (SHAR_TYPE_QQ.equals(type)) {
                if (qqAuth == null)
                    qqAuth = new QQAuthUtil(activity);
                qqAuth.shareNews(shareNewInfo);
            } else if (SHAR_TYPE_WB.equals(type)) {
                if (weiboSharUtil == null) {
                    weiboSharUtil = new WeiBoSharUtil(activity);
                }
                weiboSharUtil.shareNews(shareNewInfo);
            } else if (SHAR_TYPE_WX.equals(type)) {
                wxAuth = new WXAuthUtil(activity);
                wxAuth.shareNews(shareNewInfo);
            } else if (SHAR_TYPE_ZTT.equals(type)) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
