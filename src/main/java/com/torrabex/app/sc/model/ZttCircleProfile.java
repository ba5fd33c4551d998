/*
 * Holds one comment record of eleven fields and passes it between Android components as a
 * Parcelable. The string constants name a key for each field, but nothing in this class reads
 * them. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order and
 * with the same types, because a Parcel is read by position. Adding or reordering a field means
 * changing both in step.
 */
package com.torrabex.app.sc.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 评论实体
 *
 */
public class ZttCircleProfile extends ZttEntity implements Parcelable{
	
	/**
	 * Each key matches a field's name without its u prefix; for example, UID is "id" for uid.
	 */
	public final static String UID = "id";

	public final static String UTYPE = "type";
	
	public final static String UCONTENT = "content";
	
	public final static String UHEADIMGURL = "headimgurl";
	
	public final static String UNICKNAME = "nickname";
	
	public final static String UINDATE = "indate";
	
	public final static String UISSELF = "isself";
	
	public final static String USHOWDATE = "showdate";
	
	public final static String UREPLYS = "replys";
	
	public final static String UPRAISES = "praises";
	
	public final static String UATTACHS = "attachs";
	
	/**
	 * 微吧帖子UID
	 */
	private String uid;
	
	/**
	 * 用户类型
	 */
	private int utype;
	
	/**
	 * 内容
	 */
	private String ucontent;

	/**
	 * 头像
	 */
	private String uheadimgurl;
	
	/**
	 * 帖子名
	 */
	private String unickname;
	
	/**
	 * 时间
	 */
	private String uindate;
	
	/**
	 * 用户自己
	 */
	private int uisself;
	
	/**
	 * 秀的日期
	 */
	private String ushowdate;
	
	/**
	 * 回复
	 */
	private String ureplys;
	
	/**
	 * 赞
	 */
	private String upraises;
	
	/**
	 * 秀的方式
	 */
	private String uattachs;

	public ZttCircleProfile(){
		
	}
	
	/**
	 * Sets every field in one call. The empty constructor instead leaves strings null and ints
	 * zero, and that is the state createFromParcel starts from before its setters run.
	 */
	public ZttCircleProfile(String uid,int utype,String ucontent,String uheadimgurl,
			String unickname,String uindate,int uisself,String ushowdate,String ureplys,
			String upraises,String uattachs){
		this.uid = uid;
		this.utype = utype;
		this.ucontent = ucontent;
		this.uheadimgurl = uheadimgurl;
		this.unickname = unickname;
		this.uindate = uindate;
		this.uisself = uisself;
		this.ushowdate = ushowdate;
		this.ureplys = ureplys;
		this.upraises = upraises;
		this.uattachs = uattachs;
		
	}
	
	public String getUid() {
		return uid;
	}

	public int getUtype() {
		return utype;
	}

	public void setUtype(int utype) {
		this.utype = utype;
	}

	public String getUcontent() {
		return ucontent;
	}



	public void setUcontent(String ucontent) {
		this.ucontent = ucontent;
	}



	public String getUheadimgurl() {
		return uheadimgurl;
	}



	public void setUheadimgurl(String uheadimgurl) {
		this.uheadimgurl = uheadimgurl;
	}



	public String getUnickname() {
		return unickname;
	}



	public void setUnickname(String unickname) {
		this.unickname = unickname;
	}



	public String getUindate() {
		return uindate;
	}



	public void setUindate(String uindate) {
		this.uindate = uindate;
	}



	public int getUisself() {
		return uisself;
	}



	public void setUisself(int uisself) {
		this.uisself = uisself;
	}



	public String getUshowdate() {
		return ushowdate;
	}



	public void setUshowdate(String ushowdate) {
		this.ushowdate = ushowdate;
	}



	public String getUreplys() {
		return ureplys;
	}



	public void setUreplys(String ureplys) {
		this.ureplys = ureplys;
	}



	public String getUpraises() {
		return upraises;
	}



	public void setUpraises(String upraises) {
		this.upraises = upraises;
	}



	public String getUattachs() {
		return uattachs;
	}



	public void setUattachs(String uattachs) {
		this.uattachs = uattachs;
	}



	public void setUid(String uid) {
		this.uid = uid;
	}
	
	
	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the wire format. The two int fields use writeInt and the rest use
		// writeString, and a null string comes back as null when it is read.
		dest.writeString(uid);
		dest.writeInt(utype);
		dest.writeString(ucontent);
		dest.writeString(uheadimgurl);
		dest.writeString(unickname);
		dest.writeString(uindate);
		dest.writeInt(uisself);
		dest.writeString(ushowdate);
		dest.writeString(ureplys);
		dest.writeString(upraises);
		dest.writeString(uattachs);

	}
	
	/**
	 * Returns the same shared CREATOR instance and does not build a new one.
	 */
	public static final Parcelable.Creator<ZttCircleProfile> getCreator() {
		return CREATOR;
	}
	
	/**
	 * Android looks up a public static field with exactly this name to rebuild instances, so it
	 * must not be renamed.
	 */
	public static final Parcelable.Creator<ZttCircleProfile> CREATOR = new Creator<ZttCircleProfile>() {
		
		@Override
		public ZttCircleProfile[] newArray(int size) {
			return new ZttCircleProfile[size];
		}
		
		@Override
		public ZttCircleProfile createFromParcel(Parcel source) {
			// Fills fields through setters in the write order. Swapping two readString calls would
			// silently put values into the wrong fields, and a readInt in the wrong place would
			// misalign every read after it.
			ZttCircleProfile circle = new ZttCircleProfile();
			circle.setUid(source.readString());
			circle.setUtype(source.readInt());
			circle.setUcontent(source.readString());
			circle.setUheadimgurl(source.readString());
			circle.setUnickname(source.readString());
			circle.setUindate(source.readString());
			circle.setUisself(source.readInt());
			circle.setUshowdate(source.readString());
			circle.setUreplys(source.readString());
			circle.setUpraises(source.readString());
			circle.setUattachs(source.readString());

			return circle;
		}
		
	};

}
