/*
 * Keeps the download records in memory, loading them from DataSet when the service is created and
 * again whenever a broadcast with RECEVICE_TAG arrives. Bound clients use DownLoadBinder to add,
 * pause, start or resume, cancel, query and clear records by key. Adding, cancelling and clearing
 * save the map through DataSet.saveData, and the map is saved once more in onDestroy.
 */
package bokecc.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import bokecc.model.DownloadInfo;
import bokecc.util.DataSet;

import com.torrabex.app.mlc.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 下载管理Service
 */
public class MyDownLoadService extends Service {
	/**
	 * Maps each getKeyByInfo key to its record; getDownLoads hands out this same object, so
	 * callers see later reloads and removals.
	 */
	private HashMap<String,DownloadInfo> downLoadMap=new HashMap<String, DownloadInfo>();
	private DownLoadBinder binder=new DownLoadBinder();
	public static final String RECEVICE_TAG="download_receive_ztt";
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate and reloads the records.
		return START_STICKY;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter=new IntentFilter(RECEVICE_TAG);
		// Registered before the first load and unregistered in onDestroy, so each reload request
		// between those points rebuilds the map.
		registerReceiver(receiver, filter);
		loadDownload();
	}
	BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadDownload();
		}
	};
	/**
	 * 加载下载记录到内存
	 */
	private void loadDownload(){
		// Old downloaders are paused before the map is cleared so they do not keep running once
		// their records are replaced by freshly loaded ones.
		for (DownloadInfo old : downLoadMap.values()) {
			// 400: 已完成，不再暂停
			if(old.getDownloader()!=null && old.getDownloader().getStatus()!=400){
				old.getDownloader().pause();
			}
		}
		downLoadMap.clear();
		// DataSet must be initialised before getDownloadInfos reads the saved records.
		DataSet.init(this);
		ArrayList<DownloadInfo> downloads=DataSet.getDownloadInfos();
		for (int i = 0; i < downloads.size(); i++) {
			DownloadInfo info=downloads.get(i);
			// 400: 已完成，不再重新开始下载
			if(info.getStatus()!=400){
				info.startDownload(this);
			}
			// Status 400 records are stored too, so hasDownload reports true for them.
			downLoadMap.put(info.getKeyByInfo(), info);
		}
	}
	public class DownLoadBinder extends Binder{
		/**
		 * 获取下载管理器 如果需要文件列表的下载状态可以使用此方法
		 */
		public HashMap<String,DownloadInfo> getDownLoads(){
			return downLoadMap;
		}
		/**
		 * 添加下载文件
		 * @param info
		 * @return 开启下载是否成功
		 */
		public boolean addDownloader(DownloadInfo info){
			// The record is stored and saved only if startDownload reports success.
			boolean isdowload=info.startDownload(MyDownLoadService.this);
			if(isdowload){
				downLoadMap.put(info.getKeyByInfo(),info);
				DataSet.saveData(MyDownLoadService.this, downLoadMap);
			}
			return isdowload;
		}
		/**
		 * 检测是否已下载
		 * @param key ccid-definition
		 */
		public boolean hasDownload(String key){
			DownloadInfo downInfo=downLoadMap.get(key);
			return downInfo!=null;
		}
		/**
		 * 暂停下载
		 */
		public void pauseDownloader(String key){
			DownloadInfo downInfo=downLoadMap.get(key);
			if(downInfo.getDownloader()!=null){
				downInfo.getDownloader().pause();
			}
		}
		/**
		 * 开始或继续下载
		 * @param key ccid-definition
		 */
		public void downloadDownloader(String key){
			DownloadInfo downInfo=downLoadMap.get(key);
			if(downInfo.getDownloader()!=null){
				// Status 100 leads to start and status 300 to resume; other statuses leave the
				// downloader unchanged.
				if(downInfo.getDownloader().getStatus()==100){
					downInfo.getDownloader().start();
				}
				if(downInfo.getDownloader().getStatus()==300){
					downInfo.getDownloader().resume();
				}
			}
		}
		/**
		 * 取消下载，相应录播下载文件将被删除
		 * @param key ccid-definition
		 */
		public void  cancelDownloader(String key){
			DownloadInfo downInfo=downLoadMap.get(key);
			if(downInfo.getDownloader()!=null){
				downInfo.getDownloader().cancel();
			}
			// The record is removed, its files deleted and the map saved even when it has no
			// downloader.
			downLoadMap.remove(key);
			Util.deleteDirectory(MyDownLoadService.this, downInfo.getFilePath(MyDownLoadService.this));
			DataSet.saveData(MyDownLoadService.this, downLoadMap);
		}
		/**
		 * 获取下载状态
		 * @param key ccid-definition
		 */
		public int getDownloaderStatus(String key){
			DownloadInfo downloader=downLoadMap.get(key);
			// An unknown key reports status 100.
			if(downloader==null) return 100;
			return downloader.getStatus();
		}
		
		/**
		 * 清空任务
		 */
		public void clearDownloaders(){
			// Only the map and its saved copy are emptied; downloaders are not paused and files
			// are not deleted.
			downLoadMap.clear();
			DataSet.saveData(MyDownLoadService.this, downLoadMap);
		}
	}
	@Override
	public void onDestroy() {
		DataSet.saveData(MyDownLoadService.this, downLoadMap);
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
}
