/*
 * Builds fixed sample data: recent chats, a name-to-avatar map, a friend list and a
 * department-grouped member map. Avatar paths join the external storage directory, a fixed
 * subfolder and an entry of the names array. Each call returns newly built collections.
 */
package com.torrabex.app.sc.model;

import android.os.Environment;

import com.torrabex.app.mlc.remote.response.FriendMemberInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class TestData {

	private static String[] names = {
		"avatar1.jpg",
		"avatar2.jpg",
		"avatar3.jpg",
		"avatar4.jpg",
		"avatar5.jpg",
		"avatar6.jpg",
		"avatar7.jpg",
		"avatar8.jpg",
	};
	
	/**
	 * Resolved once when the class loads, so it holds the external storage path from that moment.
	 */
	private static String dir = Environment.getExternalStorageDirectory()+"/dir/";
	
	/**
	 * 获取最近聊天模拟数据
	 * @return
	 */
	public static List<RecentChat> getRecentChats() {
		// The eight chats use avatar indexes 0 to 7 in order, one per names entry.
		List<RecentChat> datas = new ArrayList<RecentChat>();
		datas.add(new RecentChat("林晓雨","好好学习天天向上","12:30",dir+names[0]));
		datas.add(new RecentChat("周明轩","好好学习天天向上","16:30",dir+names[1]));
		datas.add(new RecentChat("陈思远","好好学习天天向上","17:30",dir+names[2]));
		datas.add(new RecentChat("赵雅琳","好好学习天天向上","昨天",dir+names[3]));
		datas.add(new RecentChat("吴嘉怡","好好学习天天向上","星期一",dir+names[4]));
		datas.add(new RecentChat("孙若溪","好好学习天天向上","17:30",dir+names[5]));
		datas.add(new RecentChat("何子墨","好好学习天天向上","昨天",dir+names[6]));
		datas.add(new RecentChat("郑可欣","好好学习天天向上","星期一",dir+names[7]));
		return datas;
	}
	
	/**
	 * 获取好友头像路径模拟数据
	 * @return
	 */
	public static HashMap<String, String> getFriends() {
		// Maps each sample name to its avatar path; HashMap keeps no iteration order, so callers
		// cannot rely on the listed order.
		HashMap<String, String> paths = new HashMap<String, String>();
		paths.put("林晓雨", dir+names[0]);
		paths.put("周明轩", dir+names[1]);
		paths.put("陈思远", dir+names[2]);
		paths.put("赵雅琳", dir+names[3]);
		paths.put("吴嘉怡", dir+names[4]);
		paths.put("孙若溪", dir+names[5]);
		paths.put("何子墨", dir+names[6]);
		paths.put("郑可欣", dir+names[7]);
		return paths;
	}
	
	/**
	 * 获取好友列表模拟数据
	 * @return
	 */
	public static List<Friend> getFriendList() {
	    // Uses the two-argument Friend constructor, so only name and department are set and status
	    // is -1.
	    List<Friend> friendList = new ArrayList<Friend>();
	    friendList.add(new Friend("林晓雨", "财务部"));
	    friendList.add(new Friend("周明轩", "技术中心"));
	    friendList.add(new Friend("陈思远", "产品部"));
	    friendList.add(new Friend("赵雅琳", "市场部"));
	    friendList.add(new Friend("吴嘉怡", "法务中心"));
	    friendList.add(new Friend("孙若溪", "金融信息事业服务部"));
	    friendList.add(new Friend("何子墨", "小微事业部"));
	    friendList.add(new Friend("郑可欣", "财务部"));
	    friendList.add(new Friend("张三", "技术中心"));
	    friendList.add(new Friend("李四", "技术中心"));
	    return friendList;
	}


	/**
	 * Builds 20 departments named "部门 1" to "部门 20" with 5 members each, 100 in all, and
	 * LinkedHashMap keeps them in insertion order. Each member's department fields and nickname
	 * all equal its department name.
	 */
	public static LinkedHashMap<String, ArrayList<FriendMemberInfo>> getFriendGroupList() {
		LinkedHashMap<String, ArrayList<FriendMemberInfo>> grouplist = new LinkedHashMap<>();
		for (int i = 0; i < 20; i++) {
			ArrayList<FriendMemberInfo> friendList = new ArrayList<FriendMemberInfo>();
			String deptname = "部门 "+(i+1);
			grouplist.put(deptname,friendList);
			for(int j =0;j<5;j++){
				FriendMemberInfo friendMemberInfo = new FriendMemberInfo();
				friendList.add(friendMemberInfo);
				friendMemberInfo.setDepartment(deptname);
				friendMemberInfo.setDeptfrist(deptname);
				friendMemberInfo.setDeptother(deptname);
				friendMemberInfo.setDotype(1);
				friendMemberInfo.setFtype(1);
				friendMemberInfo.setNickname(deptname);
			}
		}
		return grouplist;
	}

}
