/*
 * Lists downloads in a grid. It binds to MyDownLoadService, and once the binder is available it
 * copies the service's download map into datas, builds the adapter with the binder, and adds PDF
 * records read from PdfDb. A broadcast receiver forwards DOWNLOAD_STATE_ACTION updates, carrying
 * pdfId and status, to the adapter. The top-bar button toggles the adapter's delete mode.
 * onDestroy undoes the binding and the receiver.
 */
package com.torrabex.app.mlc.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import bokecc.download.MyDownLoadService;
import bokecc.model.DownloadInfo;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.SettingDownLoadAdapter;
import com.torrabex.app.sc.db.PdfDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SettingMyDownLoadActivity extends BaseActivity {
	private GridView gridView;
	private Intent service;
	private SettingDownLoadAdapter adapter;
	private ArrayList<DownloadInfo> datas = new ArrayList<DownloadInfo>();
	private TextView editText;
	/**
	 * Null until onServiceConnected sets it. The handler does nothing while it is null.
	 */
	private MyDownLoadService.DownLoadBinder binder;
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i("service disconnected", "" + name);
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (MyDownLoadService.DownLoadBinder) service;
			// Asks the handler to build the list now that the binder is set.
			handler.sendEmptyMessage(0);
		}
	};
	private RefreshDownloadInfoReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered as soon as the activity is created, and onDestroy unregisters
		// it.
		registReceiver();
	}

	/**
	 * Runs 300 ms after binding and again when the service connects. It waits until binder is set
	 * and builds the adapter only once.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			// The first message that finds the binder set builds the list. Without the adapter
			// check, a second message would add the service's downloads to datas a second time.
			if (binder == null || adapter != null) {
				return;
			}
			// The rows follow the HashMap's iteration order, which has no defined ordering.
			HashMap<String, DownloadInfo> downloads = binder.getDownLoads();
			Iterator<Map.Entry<String, DownloadInfo>> it = downloads.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, DownloadInfo> entry = it.next();
				datas.add(entry.getValue());
			}

			adapter = new SettingDownLoadAdapter(SettingMyDownLoadActivity.this,
					datas);
			adapter.setBinder(binder);
			gridView.setAdapter(adapter);
			PdfDb pdfDb = PdfDb.getPdfDb(SettingMyDownLoadActivity.this);
			// PdfDb is queried with 0 and with 1, and the two results are passed to the adapter as
			// the downloading list and the downloaded list.
			List<DownloadInfo> downloadingList = pdfDb.obtainAllApps(0);
			List<DownloadInfo> downloadedList = pdfDb.obtainAllApps(1);
			adapter.addPdfDownloadInfo(downloadingList, downloadedList);
			if (datas.size() == 0) {
				Toast.makeText(SettingMyDownLoadActivity.this, "您当前没有下载课程",
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	public int loadLayout() {
		return R.layout.setting_my_download;
	}

	@Override
	public void initViews() {
		service = new Intent(SettingMyDownLoadActivity.this,
				MyDownLoadService.class);
		// Messages are handled on the main thread after initViews returns, so gridView is assigned
		// by then even though it is looked up after binding.
		bindService(service, connection, Context.BIND_AUTO_CREATE);
		// A second chance to build the list. If the binder is still null at 300 ms, the message
		// sent from onServiceConnected does the build instead.
		handler.sendEmptyMessageDelayed(0, 300);
		gridView = (GridView) findViewById(R.id.gridview);
		editText = (TextView) findViewById(R.id.topbar_right);
		editText.setOnClickListener(onClickListener);
	}

	@Override
	protected void onDestroy() {
		if (connection != null) {
			unbindService(connection);
		}
		unregistReceiver();
		super.onDestroy();
	}

	private final View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks that arrive before the adapter exists are ignored.
			if (adapter == null) {
				return;
			}
			// The label and the delete mode are switched together, so the text always names the
			// action the next tap will take.
			if (adapter.isDel()) {
				editText.setText(R.string.setting_my_download_edit);
				adapter.setDel(false);
			} else {
				editText.setText(R.string.setting_my_download_compelete);
				adapter.setDel(true);
			}

		}
	};// 注册广播接收者

	private void registReceiver() {

		receiver = new RefreshDownloadInfoReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("DOWNLOAD_STATE_ACTION");
		registerReceiver(receiver, intentFilter);
	}

	// 注销广播接收者

	private void unregistReceiver() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			// Cleared so that a second call does nothing instead of unregistering twice.
			receiver = null;
		}
	}

	private class RefreshDownloadInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Updates that arrive before the adapter is built are dropped. A missing status extra
			// is passed on as 0.
			if (intent.getAction().equals("DOWNLOAD_STATE_ACTION") && adapter != null) {
				adapter.refreshDownloadInfo(intent.getStringExtra("pdfId"),
						intent.getIntExtra("status", 0));
			}

		}

	}

}
