/*
 * Holds a friend's id, nickname, avatar url and ftype, and moves them through an Android Parcel
 * using CREATOR and writeToParcel. Both must keep the same field order (zttid, nickname,
 * headimgurl, ftype), because a Parcel returns values in the order they were written. Fields
 * inherited from Result are not parcelled.
 */
package com.torrabex.app.mlc.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 好友基本信息类
 * 
 */
public class FriendBaseInfo extends Result implements Parcelable {
	private String nickname;

	private String headimgurl;
	private int ftype;
	private String zttid;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getZttid() {
		return zttid;
	}

	public void setZttid(String zttid) {
		this.zttid = zttid;
	}

	public int getFtype() {
		return ftype;
	}

	public void setFtype(int ftype) {
		this.ftype = ftype;
	}

	public static Parcelable.Creator<FriendBaseInfo> getCreator() {
		return CREATOR;
	}

	/**
	 * Rebuilds an instance through the setters in the same order writeToParcel writes. A new field
	 * must be added at the same position in both places.
	 */
	public static final Parcelable.Creator<FriendBaseInfo> CREATOR = new Parcelable.Creator<FriendBaseInfo>() {

		@Override
		public FriendBaseInfo createFromParcel(Parcel source) {
			FriendBaseInfo groupInfo = new FriendBaseInfo();
			groupInfo.setZttid(source.readString());
			groupInfo.setNickname(source.readString());
			groupInfo.setHeadimgurl(source.readString());
			groupInfo.setFtype(source.readInt());
			return groupInfo;
		}

		@Override
		public FriendBaseInfo[] newArray(int size) {
			return new FriendBaseInfo[size];
		}
	};

	/**
	 * Returns 0 because no file descriptors are written to the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(zttid);
		dest.writeString(nickname);
		dest.writeString(headimgurl);
		dest.writeInt(ftype);
	}
}
