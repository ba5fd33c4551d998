/*
 * Shows the start picture saved by the previous launch and starts two background requests that
 * refresh the stored server address and picture. After a stored delay it opens the first-install
 * screen or the main screen. The delay and the picture are both read from UserSharedPerferences,
 * so values fetched now take effect only on the next launch. onDestroy cancels the pending
 * navigation, so leaving the splash early does not start another screen.
 */
package com.torrabex.app.mlc.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;

import com.ralretec.DateUtil;
import com.torrabex.app.imageloader.ImageLoader;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendAuxServerUrl;
import com.torrabex.app.mlc.remote.request.SendStartPic;
import com.torrabex.app.mlc.remote.response.ResultAuxServerUrl;
import com.torrabex.app.mlc.remote.response.ResultStartPic;
import com.torrabex.app.mlc.remote.response.StartPic;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.UserSharedPerferences;

/**
 * 启动画面：显示上次取得的启动图，更新服务器地址和启动图，停留后进入引导页（首次安装）或首页
 */
public class SplashActivity extends Activity {

    /**
     * Created while the activity is being built on the main thread, so next runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);

        String picUrl = UserSharedPerferences.getStartPicUrl(this);
        if (!TextUtils.isEmpty(picUrl)) {
            ImageView img = (ImageView) findViewById(R.id.img);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(this, img, picUrl);
        }
        loadAuxServerUrl();
        loadStartPic();
        // The stored start time is in seconds: 2 gives a 2000 ms wait. Neither request is awaited;
        // navigation fires on the timer whether or not they have returned.
        handler.postDelayed(next, UserSharedPerferences.getStartTime(this) * 1000L);
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // The target is chosen when the timer fires, not when the splash was created.
            Class<?> target = LocalStore.getInstance().isFirstInstall(SplashActivity.this)
                    ? FirstInstallActivity.class : MainActivity.class;
            startActivity(new Intent(SplashActivity.this, target));
            // Finishing removes the splash, so Back from the next screen does not return here.
            finish();
        }
    };

    private void loadAuxServerUrl() {
        SendAuxServerUrl send = new SendAuxServerUrl();
        XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
            @Override
            public void refreshUI(Object object) {
                // A null result or null data leaves the previously stored address in place.
                if (object != null && ((ResultAuxServerUrl) object).data != null) {
                    LocalStore.getInstance().setAuxServerUrl(SplashActivity.this, ((ResultAuxServerUrl) object).data);
                }
            }
        };
        // Both requests run silently in the background, with no dialog or toast.
        listener.setShowDialog(false);
        listener.setShowToast(false);
        XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
    }

    /**
     * 启动图在有效日期内时保存，下次启动显示；否则清除
     */
    private void loadStartPic() {
        SendStartPic send = new SendStartPic();
        XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
            @Override
            public void refreshUI(Object object) {
                // A failed request (null) keeps whatever picture was stored before.
                if (object == null)
                    return;
                StartPic pic = ((ResultStartPic) object).data;
                // Dates are compared as strings, which orders them correctly only when both sides
                // use the same zero-padded year-month-day form; a begin date one day after today
                // compares greater, so the picture is cleared.
                String today = DateUtil.getYYYY_MM_dd();
                // An empty begin or end date leaves that side open, and both bounds are inclusive,
                // so a picture whose range starts and ends today is kept.
                if (pic != null && !TextUtils.isEmpty(pic.picurl)
                        && (TextUtils.isEmpty(pic.begindate) || pic.begindate.compareTo(today) <= 0)
                        && (TextUtils.isEmpty(pic.enddate) || pic.enddate.compareTo(today) >= 0)) {
                    // A missing showtime defaults to 2 seconds; a non-numeric value makes parseInt
                    // throw NumberFormatException.
                    int time = TextUtils.isEmpty(pic.showtime) ? 2 : Integer.parseInt(pic.showtime.trim());
                    UserSharedPerferences.setStartPicUrl(SplashActivity.this, pic.picurl, time);
                } else {
                    // An empty URL makes the next onCreate skip loading an image, and the delay
                    // goes back to 2 seconds.
                    UserSharedPerferences.setStartPicUrl(SplashActivity.this, "", 2);
                }
            }
        };
        listener.setShowDialog(false);
        listener.setShowToast(false);
        XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback before destruction stops next from starting an activity after the
        // splash is gone.
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
