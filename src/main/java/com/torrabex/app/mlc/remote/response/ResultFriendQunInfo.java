package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

/**
 * 获取 朋友 接口  显示  朋友群名
 * 
 */
public class ResultFriendQunInfo extends Result{
	
	/**
	 * Friend group names, one FriendQunInfo per row.
	 */
	public ArrayList<FriendQunInfo> rows;
}
