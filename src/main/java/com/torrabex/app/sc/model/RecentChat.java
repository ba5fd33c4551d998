package com.torrabex.app.sc.model;

/**
 * 最近聊天的一项（模拟数据）：名字、最后一条消息、时间、头像路径
 */
public class RecentChat {
	public String name;
	public String msg;
	public String time;
	public String imgPath;

	public RecentChat(String name, String msg, String time, String imgPath) {
		this.name = name;
		this.msg = msg;
		this.time = time;
		this.imgPath = imgPath;
	}
}
