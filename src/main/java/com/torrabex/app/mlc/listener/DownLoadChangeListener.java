/*
 * Moves download progress reports onto the main thread. downloadChange may be called from any
 * thread and packs progress and file size into a Message. The main-looper Handler unpacks them and
 * calls change, which subclasses implement to update the held row.
 */
package com.torrabex.app.mlc.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torrabex.app.mlc.adapter.SettingDownLoadAdapter;

public abstract class DownLoadChangeListener {
    private Context mContext;
    public SettingDownLoadAdapter.ViewHodler viewholder;
    private Handler handler;

    public DownLoadChangeListener(Context context,
								  SettingDownLoadAdapter.ViewHodler viewholder) {
        super();
        this.mContext = context;
        this.viewholder = viewholder;
        // 在主线程中回调进度变化
        this.handler = new Handler(mContext.getMainLooper()){
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // fileSize travels boxed in obj and is turned back into a long through its string
                // form.
                change(msg.arg1,Long.valueOf(String.valueOf(msg.obj)));
            };
        };
    }

    public void downloadChange(int progress, long fileSize){
        Message m = handler.obtainMessage();
        m.arg1 = progress;
        m.obj = fileSize;
        handler.sendMessage(m);
    }

    public abstract void change(int progress, long fileSize);
}
