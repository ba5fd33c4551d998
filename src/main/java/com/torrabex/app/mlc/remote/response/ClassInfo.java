/*
 * Describes one course with its progress, experience, duration, exam and format fields. Strings
 * default to empty and ints to zero, so fields absent from a response are never null. hasExam
 * compares the hasexam flag with HAS_EXAM, and getOutLine turns the Base64 outline into readable
 * text.
 */
package com.torrabex.app.mlc.remote.response;

import android.text.TextUtils;
import android.util.Base64;

import java.io.Serializable;

public class ClassInfo implements Serializable {

	private static final long serialVersionUID = -8413167328263473459L;

	public String title = "";
	public int grade = 0;
	public int coursenum = 0;
	public int finishnum = 0;
	public String instname = "";
	public String ccid = "";
	public int exp = 0;
	public String courseid = "";
	public int instid = 0;
	public int curexp = 0;
	public String chaptertitle = "";
	public String chapterid = "";
	public String picurl = "";
	public int learnnum = 0;
	public String outline = "";
	public int durtion;// 总时长
	public int curdurtion;// 当前时长
	public String hasexam = "";// 是否有考试(1-有 0-没有)
	public static final String HAS_EXAM = "1"; // 是否有考试：1-有 0-没有
	public int btnstatus; // 按钮启用状态(0-禁用 1-启用可点击)

	public int format = 0; // format=0:原来的播放列表 format=1:播放文档
	public String docurl = "";// 文档地址

	/**
	 * Calls equals on the constant, so a null hasexam gives false instead of throwing.
	 */
	public boolean hasExam() {
		return HAS_EXAM.equals(hasexam);
	}

	/**
	 * Returns an empty string for a null or empty outline. Otherwise it decodes with
	 * Base64.DEFAULT and builds a String with the platform default charset. Malformed Base64 makes
	 * Base64.decode throw IllegalArgumentException.
	 */
	public String getOutLine() {
		String outline = "";
		if (!TextUtils.isEmpty(this.outline)) {
			byte[] bt = Base64.decode(this.outline, Base64.DEFAULT);
			outline = new String(bt);
		}
		return outline;
	}

	@Override
	public String toString() {
		return "ClassInfo [title=" + title + ", grade=" + grade
				+ ", coursenum=" + coursenum + ", finishnum=" + finishnum
				+ ", instname=" + instname + ", ccid=" + ccid + ", exp=" + exp
				+ ", courseid=" + courseid + ", instid=" + instid + ", curexp="
				+ curexp + ", chaptertitle=" + chaptertitle + ", chapterid="
				+ chapterid + ", picurl=" + picurl + ", learnnum=" + learnnum
				+ ", outline=" + outline + ", durtion=" + durtion
				+ ", curdurtion=" + curdurtion + ", hasexam=" + hasexam
				+ ", btnstatus=" + btnstatus + ", format=" + format
				+ ", docurl=" + docurl + "]";
	}

}
