package com.torrabex.app.mlc.remote.response;

/**
 * 我的考试
 */
public class MyTest {
	public int status;// 是否完成考试0-已完成1-未完成
	public String title;// 标题
	public int score;// 得分
	public String etime;// 考试结束时间
	public String btime;// 考试开始时间
	public String testdate;// 完成时间
	public int isexpired;// 0 - 已过期 1-正在进行 2-未开始
	public String testid;
	public int testnum;// 总时间
	public int type;// 考试或练习类型0-正式1-练习
	public int time;// 考试时间, 秒级返回
	/**
	 * These three cover isexpired values 0, 1 and 2; any other value matches none.
	 */
	public boolean isExpired() {
		return isexpired == 0;
	}
	public boolean isRunning() {
		return isexpired == 1;
	}
	public boolean isNotStart() {
		return isexpired == 2;
	}

}
