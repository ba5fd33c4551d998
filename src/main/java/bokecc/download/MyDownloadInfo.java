/*
 * Pairs a ClassInfo with a definition value and derives the record key from them.
 */
package bokecc.download;

import com.torrabex.app.mlc.remote.response.ClassInfo;

public class MyDownloadInfo {
	private int definition;//录播视频清晰度
	private ClassInfo info;
	public MyDownloadInfo(ClassInfo info,int quality) {
		this.info=info;
		this.definition=quality;
	}
	public ClassInfo getInfo() {
		return info;
	}
	public void setInfo(ClassInfo info) {
		this.info = info;
	}	
	public int getDefinition() {
		return definition;
	}

	public void setDefinition(int definition) {
		this.definition = definition;
	}

	/**
	 * Builds "ccid-definition", so ccid "abc" with definition 1 gives "abc-1".
	 */
	public String getKey(){
		StringBuffer sb=new StringBuffer("");
		sb.append(info.ccid).append("-").append(definition);
		return sb.toString();
	}
}
