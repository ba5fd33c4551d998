package com.torrabex.app.sc.pdf.download;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 这个类用于控制下载器
 * 
 */
public class PdfDownloader {
	
	/**
	 * Created eagerly at class load, so getInstance needs no locking.
	 */
	private static PdfDownloader downloader = new PdfDownloader();
	
	private Map<String, DownloadTask> tasksMap;
	
	/**
	 * 私有化 默认构造方法
	 * 防止被实例化
	 */
	private PdfDownloader() {
		tasksMap = new HashMap<String, DownloadTask>();
		// Wrapped so that single put, get and remove calls from UI and download threads are each
		// atomic.
		tasksMap = Collections.synchronizedMap(tasksMap);
	}
	
	/**
	 * 得到单例实例
	 * @return
	 */
	public static PdfDownloader getInstance() {
		return downloader;
	}
	
	/**
	 * 通过id得到任务
	 * @param taskId
	 * @return
	 */
	public DownloadTask getTaskById(String taskId) {
		return tasksMap.get(taskId);
	}
	
	/**
	 * 启动任务，将任务放入map中，同时启动任务
	 * @param task
	 */
	public void startTask(DownloadTask task) {
		// The task is put in the map before its thread starts, so a quickly finishing thread's
		// removeTaskById finds the entry.
		tasksMap.put(task.getTaskId(), task);
		task.startTask();
	}
	
	/**
	 * 停止任务并移出map中的元素
	 * @param taskId
	 */
	public void stopTaskById(String taskId) {
		if (tasksMap.get(taskId) != null) { //如果 存在任务
			tasksMap.get(taskId).stopTask(); // 就执行停止 任务 方法
			tasksMap.remove(taskId); //通过map 移除键
		}
	}
	
	/**
	 * 仅仅 移出map中的元素
	 * @param taskId
	 */
	public void removeTaskById(String taskId) {
		// Called by the listener when a download ends; it stops nothing.
		if (tasksMap.get(taskId) != null) { //如果 存在任务
			tasksMap.remove(taskId); //通过map 移除键
		}
	}
	
	/**
	 * 停止所有正在下载的应用
	 */
	public void stopAllTasks() {
		// Tasks stay in the map; each one's pause callback removes its own entry.
		Set<Map.Entry<String, DownloadTask>> set = tasksMap.entrySet();
		for (Iterator<Map.Entry<String, DownloadTask>> iter = set.iterator(); iter.hasNext();) {
			Map.Entry<String, DownloadTask> entry = iter.next();
			entry.getValue().stopTask();
		}
	}
	
	/**
	 * 取消下载指定应用，包括任务和文件
	 * @param taskId
	 */
	public void cancelTaskById(String taskId) {
		// Stops, deletes the record and file, then drops the entry; an unknown id does nothing.
		if (tasksMap.get(taskId) != null) {
			tasksMap.get(taskId).stopTask();
			tasksMap.get(taskId).delTask(); // 删除任务
			tasksMap.remove(taskId);
		}
		
	}
}
