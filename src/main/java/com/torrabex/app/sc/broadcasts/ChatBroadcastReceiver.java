/*
 * Starts ChatService with a boot action after the device boots, and passes connectivity changes to
 * every handler registered in the static listener list.
 */
package com.torrabex.app.sc.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.torrabex.app.sc.service.ChatService;

import java.util.ArrayList;

/**
 * 网络变化通知监听者；开机后启动ChatService登录
 */
public class ChatBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Static, so it is shared by all receiver instances for the life of the process; handlers stay
	 * until callers remove them.
	 */
	public static ArrayList<EventHandler> mListeners = new ArrayList<EventHandler>();

	public interface EventHandler {
		public void onNetChange();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			Intent service = new Intent(context, ChatService.class);
			service.setAction("com.torrabex.app.sc.action.BOOT_COMPLETED");
			context.startService(service);
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// Iterates over a copy, so a handler may register or unregister during onNetChange
			// without a ConcurrentModificationException.
			for (EventHandler handler : new ArrayList<EventHandler>(mListeners)) {
				handler.onNetChange();
			}
		}
	}
}
