/*
 * Holds a department group's name and member count, plus an unread-message count stored on the
 * device. Setting the name looks up that count in NewMsgSharedPrefs. Only membernum and deptname
 * are written to a Parcel, so the count is looked up again when the object is rebuilt.
 */
package com.torrabex.app.mlc.remote.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torrabex.app.shared.prefs.NewMsgSharedPrefs;

/**
 * 好友分组列表信息类
 * 
 */
public class FriendGroupInfo extends Result implements Parcelable {

	private int membernum;
	private String deptname;
	// 扩展字段,未读消息数
	private int newMsgNum;

	/**
	 * Returns the unread count itself as an int, not a yes/no flag.
	 */
	public int isHasNewMsg() {
		return newMsgNum;
	}

	public void setHasNewMsg(int hasNewMsg) {
		this.newMsgNum = hasNewMsg;
	}

	public int getMembernum() {
		return membernum;
	}

	public void setMembernum(int membernum) {
		this.membernum = membernum;
	}

	public String getDeptname() {
		// Maps a null or empty name to an empty string.
		return TextUtils.isEmpty(deptname) ? "" : deptname;
	}

	public void setDeptname(String deptname) {
		this.deptname = deptname;
		newMsgNum = NewMsgSharedPrefs.getDeptNewMsgTips(deptname);
	}

	public static final Parcelable.Creator<FriendGroupInfo> CREATOR = new Parcelable.Creator<FriendGroupInfo>() {

		@Override
		public FriendGroupInfo createFromParcel(Parcel source) {
			FriendGroupInfo groupInfo = new FriendGroupInfo();
			groupInfo.setMembernum(source.readInt());
			// Goes through setDeptname, so newMsgNum is refreshed from preferences instead of
			// being read from the Parcel.
			groupInfo.setDeptname(source.readString());
			return groupInfo;
		}

		@Override
		public FriendGroupInfo[] newArray(int size) {
			return new FriendGroupInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(membernum);
		dest.writeString(deptname);
	}
}
