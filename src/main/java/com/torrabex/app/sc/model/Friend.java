/*
 * Serializable friend record holding profile text, ids, an unread count, a request status and
 * flags for selection and existence. Each constructor sets status to -1, which matches none of the
 * five FRIEND_STATUS codes. The department fields are crossed: the copy constructor stores info's
 * getDepartment in deptfrist and info's getDeptfrist in department, and the accessors read them
 * back the same way. The accessors therefore match FriendMemberInfo, while toString shows the raw
 * fields.
 */
package com.torrabex.app.sc.model;

import android.text.TextUtils;

import com.torrabex.app.mlc.remote.response.FriendMemberInfo;

import java.io.Serializable;

public final class Friend implements Serializable{

	/**
	 * 添加后的初始状态：本人已确定，好友未确定
	 */
	public static final int FRIEND_STATUS_AGREED = 0;
	/**
	 * 选择忽略
	 */
	public static final int FRIEND_STATUS_IGNORED = 1;
	/**
	 * 好友互相添加成功，说明互为良友
	 */
	public static final int FRIEND_STATUS_ADDED = 2;
	/**
	 * 别人加你，等你确认
	 */
	public static final int FRIEND_STATUS_WAIT_VERIFY = 3;
	/**
	 * 你加别人，等对方确认
	 */
	public static final int FRIEND_STATUS_WAIT_AGREE = 4;
	
	/**
	 * Fixed serialization version; changing the fields without changing it can break reading
	 * previously serialized objects.
	 */
	private static final long serialVersionUID = 1L;
	private String nickname;
	private String headimgurl;
	private String department;
	/**
	 * '版本日期'
	 */
	private String vertime;
	/**
	 * Stored separately from zttidStr; nothing here keeps the two in step.
	 */
	private long zttid;
	private String zttidStr;
    private int newMsgNum;
    private String deptfrist;//'第一部门'
	private String deptother;//'第二部门'
	private int dotype;
	private int ftype;// ("0| 群组 1| 个人）"),
	private String jid;
	private int status;
	private boolean isSel;
	private boolean exist;
	
	public Friend() {
		this.status = -1;
    }
	
	/**
	 * Sets only the nickname and the value getDepartment returns; the other fields keep their
	 * defaults.
	 */
	public Friend(String name, String department) {
        this.nickname = name;
        this.deptfrist = department;
        this.status = -1;
    }
	
	/**
	 * Copies each field from info, so getDepartment and getDeptfrist here return what the same
	 * getters on info return. getDepartment falls back to an empty string, and isSel and exist
	 * stay false.
	 */
	public Friend(FriendMemberInfo info) {
		this.department = info.getDeptfrist();
		this.deptfrist = info.getDepartment();
		this.deptother = info.getDeptother();
		this.dotype = info.getDotype();
		this.ftype = info.getFtype();
		this.headimgurl = info.getHeadimgurl();
		this.nickname = info.getNickname();
		this.vertime = info.getVertime();
		this.zttid = info.getZttid();
		this.jid = info.getJid();
		this.zttidStr = info.getZttidStr();
		this.newMsgNum = info.getNewMsgNum();
		this.status = -1;

	}
	

	public int getNewMsgNum() {
		return newMsgNum;
	}

	public void setNewMsgNum(int NewMsgNum) {
		this.newMsgNum = NewMsgNum;
	}

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getZttidStr() {
		return zttidStr;
	}

	public void setZttidStr(String zttidStr) {
		this.zttidStr = zttidStr;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public int getFtype() {
		return ftype;
	}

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

	/**
	 * Reads deptfrist, not department, and returns an empty string instead of null or empty;
	 * setDepartment writes that same field.
	 */
	public String getDepartment() {
		return TextUtils.isEmpty(deptfrist)?"":deptfrist;
	}

	public void setDepartment(String department) {
		this.deptfrist = department;
	}

	public String getVertime() {
		return vertime;
	}

	public void setVertime(String vertime) {
		this.vertime = vertime;
	}

	public long getZttid() {
		return zttid;
	}

	public void setZttid(long zttid) {
		this.zttid = zttid;
	}

	/**
	 * Reads the department field, pairing with getDepartment's use of deptfrist; unlike that
	 * getter it can return null.
	 */
	public String getDeptfrist() {
		return department;
	}

	public void setDeptfrist(String deptfirst) {
		this.department = deptfirst;
	}

	/**
	 * Returns an empty string in place of null or empty.
	 */
	public String getDeptother() {
		return TextUtils.isEmpty(deptother)?"":deptother;
	}

	public void setDeptother(String deptother) {
		this.deptother = deptother;
	}

	public int getDotype() {
		return dotype;
	}

	public void setDotype(int dotype) {
		this.dotype = dotype;
	}

	/**
	 * Returns the same value as getFtype.
	 */
	public int getFype() {
		return ftype;
	}

	public void setFtype(int ftype) {
		this.ftype = ftype;
	}
	
    public void setSel(boolean isSel) {
        this.isSel = isSel;
    }
    
    public boolean isSel() {
        return isSel;
    }
	
    /**
     * Prints the raw fields, so the department label shows getDeptfrist's value, deptfirst shows
     * getDepartment's, and null fields print as "null".
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("nickname=").append(nickname).append(", ");
        sb.append("headimgurl=").append(headimgurl).append(", ");
        sb.append("department=").append(department).append(", ");
        sb.append("vertime=").append(vertime).append(", ");
        sb.append("zttid=").append(zttid).append(", ");
        sb.append("zttidStr=").append(zttidStr).append(", ");
        sb.append("deptfirst=").append(deptfrist).append(", ");
        sb.append("deptother=").append(deptother).append(", ");
        sb.append("dotype=").append(dotype).append(", ");
        sb.append("ftype=").append(ftype).append(", ");
        sb.append("jid=").append(jid).append(", ");
        sb.append("status=").append(status).append(", ");
        sb.append("isSel=").append(isSel).append(", ");
        sb.append("exist=").append(exist).append(", ");
        sb.append("hasNewMsg=").append(newMsgNum);
        return sb.toString();
    }
}
