/*
 * Holds one course discussion entry: author, times, read and reply counts, a praise count, and an
 * existself flag that matches EXIT_FALSE or EXIT_TRUE.
 */
package com.torrabex.app.mlc.remote.response;

public class CourseDiscuss {
	public String userid = "";
	public String id = "";
	public String name = "";
	public String time = "";
	public String username = "";
	public String lastuser = "";
	public String lasttime = "";
	public String readnum = "";
	public String replynum = "";
	public String content;
	public String praise;// 赞的数量
	public int existself;// 当前用户是否已点赞(0未点赞、1已点赞)
	public String userheadpic = "";// 用户头像
	/**
	 * A client-side marker held privately. It starts false and changes only through setExp.
	 */
	private boolean isExp = false; // 临时标记
	public final static int EXIT_FALSE = 0; // 表示该用户没有点赞该讨论
	public final static int EXIT_TRUE = 1; // 表示该用户有点赞该讨论

	public boolean isExp() {
		return isExp;
	}

	public void setExp(boolean isExp) {
		this.isExp = isExp;
	}
}
