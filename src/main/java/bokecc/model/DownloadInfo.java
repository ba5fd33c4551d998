/*
 * Holds one download item's details (id, title, progress, status, format, definition) and drives a
 * ZttDownloader for it. An item is built from a PdfInfo, from explicit values, or from a Context
 * that only creates its listener. startDownload creates the downloader on the first call, pointing
 * it at a file under the storage path named from getKeyByInfo plus a format extension; later calls
 * reuse it. pause and download act only once that downloader exists, and getFilePath and
 * getFileSize recompute the same path, creating the file if it is absent.
 */
package bokecc.model;

import android.content.Context;
import android.text.TextUtils;

import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.listener.MyDownLoadListener;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.sc.model.PdfInfo;
import com.torrabex.video.ZttDownloader;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/*
 * 下载信息，保存视频相关信息
 */
public class DownloadInfo { 


	private  String videoId;// 视频id
	private String title;// 视频标题
	private String key;
	/**
	 * For a PdfInfo item this holds the bytes downloaded so far, with the total kept in max.
	 */
	private long progress=0;// 视频相对进度
	private String progressText="";// 进度文本
	private  int status;// 视频下载状态
	private Date createTime;// 创建时间
	private  int definition;// 清晰度
	private String thumbUrl;// 缩略图url
	private String fileUrl;
	private String chapterid;
	/**
	 * createFile picks the extension from this value; any other value gives a file with no
	 * extension.
	 */
	private int format;//0 pcm, 1 pdf, 2 mp4
	private MyDownLoadListener downloadListener;//监听器

	public static final  int CANCEL=4112;
	public static final  int USER_EXIT=4113;          
	private ZttDownloader downloader;
	private long max;
	
	/**
	 * 初始化监听器
	 */
	public DownloadInfo(Context context){
		
		// Every other field keeps its default, so status 0 makes getStatusInfo report failure
		// until it is set.
		downloadListener=new MyDownLoadListener(context, this);
	}
	
	public DownloadInfo(PdfInfo pdfInfo) {
		this.videoId=pdfInfo.pdfId;
		this.title=pdfInfo.pdfName;
		this.progress=pdfInfo.currDownloadLength;
		max = pdfInfo.totalLength;
		// The text is fixed and does not reflect the lengths read above.
		this.progressText="1/100";
		this.status=pdfInfo.downloadState;
		this.thumbUrl=pdfInfo.iconPath;
		this.fileUrl=pdfInfo.pdfPath;
		this.chapterid=pdfInfo.pdfId;
		// Format 1 gives a .pdf file; definition stays 0, so a pdfId of "p7" yields the key
		// "p7-0".
		this.format = 1;
	}

	/**
	 * 无清晰度信息
	 */
	public DownloadInfo(String videoId, String title, long progress, String progressText, int status, Date createTime,
			String thumbUrl,
			int format) {
		super();
		this.videoId = videoId;
		this.title = title;
		this.progress = progress;
		this.progressText = progressText;
		this.status = status;
		this.createTime = createTime;
		// -1 marks "no definition"; getKeyByInfo then gives "v1--1" for videoId "v1".
		this.definition = -1;
		this.thumbUrl = thumbUrl;
		this.format = format;
	}

	
	/**
	 * 构造函数
	 * @param progressText 1/100
	 */
	public DownloadInfo(String videoId, String title, long progress, String progressText, int status, Date createTime,
			int definition, String thumbUrl,
			int format) {

		// The shared constructor sets definition to -1 first, and this line replaces it.
		this(videoId, title, progress, progressText, status, createTime, thumbUrl,format);
		this.definition = definition;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public int getStatus() {
		return status;
	}

	public String getChapterid() {
		return chapterid;
	}

	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}

	public MyDownLoadListener getDownloadListener() {
		return downloadListener;
	}

	public void setDownloadListener(MyDownLoadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getDefinition() {
		return definition;
	}

	public void setDefinition(int definition) {
		this.definition = definition;
	}

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	
	/**
	 * 下载进度文本
	 */
	public String getProgressText() {
		
		// The default is stored, so later reads return it without the check.
		if(progressText==null)
			progressText="0M / 0M";
		return progressText;
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
	}

	public String getStatusInfo(){
		String info = null;

		// Codes 100, 200, 300 and 400 map to waiting, downloading, paused and downloaded; every
		// other value, including 0, is shown as failed.
		switch (status) {
		case 100:
			info = "等待中";
			break;
		case 200:
			info = "下载中";
			break;
		case 300:
			info = "暂停中";
			break;
		case 400:
			info = "已下载";
			break;
		default:
			info = "下载失败";
			break;
		}

		return info;
	}
	
	public String getThumbUrl() {
		return thumbUrl;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public String getKeyByInfo() {
		StringBuffer key = new StringBuffer("");
		// videoId "v1" with definition 2 gives "v1-2"; a null videoId is appended as "null".
		key.append(videoId).append("-").append(definition);
		return key.toString();
	}

	public void setKey(String key) {
		this.key = key;
	}

	public ZttDownloader getDownloader() {
		return downloader;
	}

	public void setDownloader(ZttDownloader downloader) {
		this.downloader = downloader;
	}
	
	/**
	 * 开始下载
	 * @param context
	 * @return true 下载开始   false下载未开始
	 */
	public boolean startDownload(Context context){
		
		// Only the first call builds and configures the downloader; definition and format changes
		// after that do not reach it.
		if(downloader==null){
		
			downloader = new ZttDownloader(videoId, "YOUR_USER_ID", "YOUR_API_KEY");
			
			downloader.setFormat(format);
			downloader.setDownloadDefinition(definition);
			
			File file = createFile(context, getKeyByInfo());
			
			// This happens only when no storage path is available. The downloader is cleared
			// again so that a later call builds it anew.
			if(file==null){
				downloader = null;
				return false;
			}
			
			downloader.setFile(file);
			
			downloader.setDownloadListener(downloadListener);
			
			downloader.start();
			
			ZttUtils.println("file:"+file.getAbsolutePath());
		}else{
			// The listener is set again so one replaced through setDownloadListener is used on
			// restart.
			downloader.setDownloadListener(downloadListener);
			downloader.start();

		}
		
		return true;
	}
	
	
	/**
	 * 暂停下载
	 */
	public void pause(){
		if(downloader!=null){
			downloader.pause();
		}
	}
	
	/**
	 * 开始或继续下载
	 */
	public void download(){
		if(downloader!=null){
			// 100 and 300 are the waiting and paused codes used by getStatusInfo; the status is
			// read again for the second check, after any start.
			if(downloader.getStatus()==100){
				downloader.start();
			}
			if(downloader.getStatus()==300){
				downloader.resume();
			}
			
		}
	}
	
	
	/**
	 * Building the path also creates the directory and an empty file as a side effect. Without
	 * external storage there is no file: the path is "" and the size that of an empty file.
	 */
	public String getFilePath(Context context){
		File file = createFile(context, getKeyByInfo());
		return file == null ? "" : file.getAbsolutePath();
	}
	
	public String  getFileSize(Context context){
		File file = createFile(context, getKeyByInfo());
		long length = file == null ? 0 : file.length();
		return Util.getDataSize(length);
	}
	
	private File createFile(Context context,String key){
		
		String path = Util.getSDCardMemoryPath(context);
		
		File saveDir = null;
		File output = null;
		
		// A null result tells callers there is no storage path to use.
		if(TextUtils.isEmpty(path)){
			return saveDir;
		}else{
			
			//创建根目录
			saveDir = new File(path+"/"+"CCDownload");
			if(!saveDir.exists()){
				// mkdir creates only the last directory level, so the storage path itself must
				// already exist.
				saveDir.mkdir();
			}
			//按格式拼接文件路径
			String fileName = saveDir+"/"+key;
			// Key "v1-2" with format 2 gives ".../CCDownload/v1-2.mp4".
			if(format==0)
				fileName+=".pcm";
			else if(format==1)	
				fileName+=".pdf";
			else if(format==2)	
				fileName+=".mp4";			
			
			output = new File(fileName);
			if (!output.exists()) {		
				try {
					// On failure the trace is printed and the File is still returned, so callers
					// may get a path with no file behind it.
					output.createNewFile();
				} catch (IOException e) {			
					e.printStackTrace();
				}
				
			}
		}
		return output;
	}

	@Override
	public String toString() {
		// key is the value from setKey, not getKeyByInfo, and fileUrl and max are not included.
		return "DownloadInfo [videoId=" + videoId + ", title=" + title + ", key=" + key + ", progress=" + progress
				+ ", progressText=" + progressText + ", status=" + status + ", createTime=" + createTime
				+ ", definition=" + definition + ", thumbUrl=" + thumbUrl + ", chapterid=" + chapterid + ", format="
				+ format + ", downloader=" + downloader + ", downloadListener=" + downloadListener + "]";
	}

	
	
	
}
