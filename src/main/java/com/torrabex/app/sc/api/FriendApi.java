/*
 * Static helpers that each build a request object, attach the session token from LocalStore, and
 * post it through XUtilsHttpUtil. Most take an XUtilsCallBackListener and give it the request's
 * action before posting, so the response comes back through that listener.
 * Remote_getFriendIconList instead returns the parsed FriendBaseInfoPraise directly, and the
 * deprecated group-list overload handles its own response by saving the rows to DepartDB.
 * delfriend works differently: it removes the roster entry through ChatService and then clears the
 * local chat rows for that JID.
 */
package com.torrabex.app.sc.api;

import android.content.Context;

import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.UserInfoSend;
import com.torrabex.app.mlc.remote.response.FriendBaseInfoPraise;
import com.torrabex.app.mlc.remote.response.FriendGroupPraise;
import com.torrabex.app.mlc.util.ActionMark;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.db.DepartDB;
import com.torrabex.app.sc.model.BaseFriendInfo;
import com.torrabex.app.sc.model.DeptGroup;
import com.torrabex.app.sc.model.DeptInfo;
import com.torrabex.app.sc.model.DeptMember;
import com.torrabex.app.sc.model.GroupBaseInfo;
import com.torrabex.app.sc.model.UpdateDeptMember;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.sc.util.JidUtil;

import java.util.List;

public final class FriendApi {

	/**
	 * Page size for department member lists. FriendLoader divides the stored member count by it to
	 * get the page index, and treats a page at least this long as full, so it fetches another; for
	 * example, 250 stored members give page index 2.
	 */
	public static final int MAX_FRIEND_COUNT = 100;

	/**
	 * 获取本单位所属的部门方法
	 *
	 * @param context
	 */
	public static void remote_obtainFriendGroupList(final Context context,
			XUtilsCallBackListener callBackListener) {
		DeptGroup send = new DeptGroup();
		send.setToken(LocalStore.getInstance().getUserInfo(context).token);
		// The listener takes the request's action before the post is made, the same way as every
		// other listener-based method in this class.
		callBackListener.setAction(send.action);
		XUtilsHttpUtil.doPostHttpRequest(context, send,
				callBackListener);
	}
	/**
	 * This variant needs no listener from the caller: a non-null FriendGroupPraise has its rows
	 * saved in one DepartDB batch, and a null result saves nothing.
	 */
	@Deprecated
	public static void remote_obtainFriendGroupList(final Context context) {
		DeptGroup send = new DeptGroup();
		send.setToken(LocalStore.getInstance().getUserInfo(context).token);
		XUtilsCallBackListener listener = new XUtilsCallBackListener() {
			@Override
			public void refreshUI(Object object) {
				FriendGroupPraise groupres = (FriendGroupPraise) object;
				if (groupres != null) {
					DepartDB departDB = new DepartDB();
					departDB.addDepartBatch(groupres.rows);
				}
			}
		};
		listener.setAction(send.action);
		XUtilsHttpUtil.doPostHttpRequest(context, send,
				listener);
	}

	/**
	 * 根据部门名称批量获取好友信息
	 *
	 * @param context
	 */
	public static void obtainFriendListByDeptName(final Context context,int index,
			String deptName, XUtilsCallBackListener callBackListener) {
		DeptMember send = new DeptMember();
		// This is the only method here that checks for a login first; when logged out, the member
		// request is sent without a token.
		if (LocalStore.getInstance().isLogin(context)) {
			send.setToken(LocalStore.getInstance().getUserInfo(context).token);
		}
		// The page index is sent as a string; FriendLoader passes its stored count divided by
		// MAX_FRIEND_COUNT.
		send.setIndex(String.valueOf(index));
		send.setDept(deptName);
		callBackListener.setAction(send.action);
		XUtilsHttpUtil.doPostHttpRequest(context, send,
				callBackListener);
	}

	/**
	 * 获取好友头像集合
	 *
	 * @param context
	 * @param zttidList
	 * @param callBackListener
	 */
	public static void obtainFriendIconList(Context context,
			List<String> zttidList, XUtilsCallBackListener callBackListener) {
		DeptInfo send = new DeptInfo();
		send.setToken(LocalStore.getInstance().getUserInfo(context).token);
		send.setZttids(zttidList);
		callBackListener.setAction(send.action);
		XUtilsHttpUtil.doPostHttpRequest(context, send,
				callBackListener);
	}

	/**
	 * 获取好友头像集合
	 *
	 * @param context
	 * @param zttidList
	 */
	public static FriendBaseInfoPraise Remote_getFriendIconList(
			Context context, List<String> zttidList) {
		DeptInfo send = new DeptInfo();
		send.setToken(LocalStore.getInstance().getUserInfo(context).token);
		send.setZttids(zttidList);

		// The overload that takes a response class returns the parsed object to the caller instead
		// of passing it to a listener.
		FriendBaseInfoPraise baseInfoPraise = XUtilsHttpUtil.doPostHttpRequest(
				context, send, FriendBaseInfoPraise.class);

		return baseInfoPraise;
	}

	/**
	 * 搜索好友
	 *
	 * @param context
	 * @param userKey
	 * @param callBackListener
	 */
	public static void searchFriend(final Context context,String userKey,int index,
			XUtilsCallBackListener callBackListener){
		BaseFriendInfo send = new BaseFriendInfo();
		// search and recommend use the same BaseFriendInfo request, and this override of the
		// action is what makes this call a search; recommendFriend keeps the class's default
		// action.
		send.action = ActionMark.FRIEND_SEARCH_FRIEND;
		send.setToken(LocalStore.getInstance().getUserInfo(context).token);
		send.setIndex(String.valueOf(index));
		send.setKey(userKey);
		callBackListener.setAction(send.action);
		XUtilsHttpUtil.doPostHttpRequest(context, send, callBackListener);
	}

	/**
	 * 推荐好友
	 *
	 * @param context
	 * @param callBackListener
	 */
	public static void recommendFriend(final Context context, int index,
			XUtilsCallBackListener callBackListener) {
		// No key is set and the default action is kept, so only the token and page index are sent.
		BaseFriendInfo send = new BaseFriendInfo();
		send.setToken(LocalStore.getInstance().getUserInfo(context).token);
		send.setIndex(String.valueOf(index));
		callBackListener.setAction(send.action);
		XUtilsHttpUtil.doPostHttpRequest(context, send,
				callBackListener);
	}
	/**
	 * 获取联系人详情
	 *
	 * @param context
	 * @param zttid
	 */
	public static void obtainFriendDetail(final Context context, String zttid,
			XUtilsCallBackListener callBackListener) {
		UserInfoSend send = new UserInfoSend();
		send.setToken(LocalStore.getInstance().getUserInfo(context).token);
		send.setZttid(zttid);
		callBackListener.setAction(send.action);
		XUtilsHttpUtil.doPostHttpRequest(context, send,
				callBackListener);
	}
	/**
	 * 好友更新状态
	 *
	 * @param context
	 * @param index
	 * @param keyword
	 * @param maxvertime
	 * @param callBackListener
	 */
	public static void updateFriendList(Context context, int index,
			String keyword, String maxvertime,
			XUtilsCallBackListener callBackListener) {
		UpdateDeptMember send = new UpdateDeptMember();
		send.setToken(LocalStore.getInstance().getUserInfo(context).token);
		send.setIndex(String.valueOf(index));
		// The keyword goes into the request's dept field, next to the max version time given by
		// the caller.
		send.setDept(keyword);
		send.setMaxvertime(maxvertime);
		callBackListener.setAction(send.action);
		XUtilsHttpUtil.doPostHttpRequest(context, send,
				callBackListener);
	}
	/**
	 * 获取群成员
	 *
	 * @param context
	 * @param groupJidList
	 * @param callBackListener
	 */
	public static void obtainGroupMemberList(final Context context,
			String groupJidList, XUtilsCallBackListener callBackListener) {
		GroupBaseInfo send = new GroupBaseInfo();
		send.setToken(LocalStore.getInstance().getUserInfo(context).token);
		// The group identifier string is passed through as given, without JID conversion.
		send.setZtt_qunid(groupJidList);
		callBackListener.setAction(send.action);
		XUtilsHttpUtil.doPostHttpRequest(context, send,
				callBackListener);
	}

	/**
	 * 删除好友
	 *
	 * @param Zttid
	 */

	public static boolean delfriend(Context context, String Zttid) {
		// Local chat rows are deleted only if removing the roster item returns true; when it
		// returns false nothing local changes and false is returned. Both steps use the same JID
		// from JidUtil.getJid.
		boolean delResult = ChatService.getInstence().removeRosterItem(
				JidUtil.getJid(Zttid));
		if (delResult) {
			ChatProviderDB chatProviderDB = new ChatProviderDB(context);
			chatProviderDB
					.deleteChatsEntryFromDB(JidUtil.getJid(Zttid));
		}
		return delResult;
	}

}
