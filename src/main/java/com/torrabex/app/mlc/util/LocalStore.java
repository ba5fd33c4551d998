/*
 * Keeps the signed-in user's profile, login type, first-install flag and server addresses in two
 * private SharedPreferences files: one for server addresses, and one for everything about the
 * user. A single shared instance reads and writes them. Getters build fresh objects from the
 * stored values, using defaults for missing keys, and setters commit synchronously. setUserInfo
 * stores the profile and then broadcasts a login action. logout wipes the whole user file, clears
 * the chat, friend, group, department and circle caches, broadcasts an exit action and signs out
 * of the chat service. Login state is judged only by whether a non-empty token is stored.
 */
package com.torrabex.app.mlc.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendUserService;
import com.torrabex.app.mlc.remote.response.AuxServerUrl;
import com.torrabex.app.mlc.remote.response.LoginUserInfo;
import com.torrabex.app.mlc.remote.response.ResultUserService;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.db.DepartDB;
import com.torrabex.app.sc.db.FriendDb;
import com.torrabex.app.sc.db.RosterDb;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.sc.util.CircleDbUtil;
import com.torrabex.app.sc.util.PrefUtils;
import com.torrabex.app.shared.prefs.NewMsgSharedPrefs;
import com.torrabex.app.shared.prefs.SharedPrefs;

/**
 * 本地操作类
 * 
 */
public class LocalStore {
	// 登陆类型
	public static final String LOGIN_TYPE_USER = "user";
	/**
	 * setLoginType stores these values, and LogoutUtil compares the stored type against the QQ,
	 * WeChat and Weibo ones to pick a third-party sign-out; LOGIN_TYPE_USER is not compared there.
	 */
	public static final String LOGIN_TYPE_QQ = "qq";
	public static final String LOGIN_TYPE_WB = "weibo";
	public static final String LOGIN_TYPE_WX = "weixin";

	/**
	 * 登陆信息存储键
	 */
	private static class UserInfoLogin {

		// 软件首次安装标识
		private static final String LOGIN_FIRST_INSTALL = "isFirstInstall";
		// 登陆类型
		private static final String LOGIN_TYPE = "longin_type";
		// 登陆信息
		private static final String LOGIN_USER_INFO = "login_user_info";
		// token令牌
		private static final String LOGIN_USER_TOKEN = "token";
		// 用户名
		private static final String LOGIN_USER_NAME = "username";
		// 昵称
		private static final String LOGIN_USER_NICKNAME = "nickname";
		// 用户key
		private static final String LOGIN_USER_KEY = "userkey";
		// 签到状态
		private static final String LOGIN_USER_CHECKINSTATUS = "checkinstatus";
		// 用户经验值
		private static final String LOGIN_USER_EXP = "exp";
		// 等级
		private static final String LOGIN_USER_LV = "lv";
		// 咨询服务状态
		private static final String LOGIN_USER_SERVICE = "service";
		// 星数
		private static final String LOGIN_USER_STAR = "star";
		// 用户类型
		private static final String LOGIN_USER_TYPE = "type";
		// 咨询权限
		private static final String LOGIN_USER_SERVICETYPE = "servicetype";
		// 发言权限
		private static final String LOGIN_USER_DISCUSSRIGHT = "discussright";
		// 用户头像
		private static final String LOGIN_USER_HEADIMGURL = "headimgurl";
		// 用户积分
		private static final String LOGIN_USER_COIN = "coin";
		// 文件下载服务ID
		private static final String LOGIN_USER_DOWNLOAD_ID = "download_id";
		// 记录登陆用户id
		private static final String LOGIN_USER_ZTTID = "zttid";

		// 用户类型取值
		private static final int LOGIN_USER_TYPE_PERSONAL = 1;
		/**
		 * isPersonalUsreType treats these four codes as non-personal. LOGIN_USER_TYPE_PERSONAL is
		 * never compared, so any other stored value counts as personal, including the -1 read when
		 * the key is missing.
		 */
		private static final int LOGIN_USER_TYPE_ADMIN = 2;
		private static final int LOGIN_USER_TYPE_COMPAYN = 4;
		private static final int LOGIN_USER_TYPE_SYSTEM = 6;
		private static final int LOGIN_USER_TYPE_COMPAY_DM = 8;

	}

	/**
	 * 服务器地址信息
	 * 
	 */
	private static class AuxServerUrl_Info {
		// 服务器地址
		private static final String AuxServerUrl = "AuxServerUrl";

		/**
		 * getAuxServerUrl and setAuxServerUrl must use the same keys and value types, with ofport
		 * as an int. Otherwise reads fall back to defaults, or a type mismatch throws
		 * ClassCastException.
		 */
		private static final String ofurl = "ofurl";

		private static final String ofhost = "ofhost";

		private static final String ofport = "ofport";

		private static final String ofserver = "ofserver";

		private static final String fileserverurl = "fileserverurl";
	}

	/**
	 * Holds the last profile built by getUserInfo or isLogin; each of those calls replaces it and
	 * logout sets it to null. No method serves later reads from it as a cache.
	 */
	private LoginUserInfo userInfo;

	/**
	 * Created by the first getInstance call and reused by every later call.
	 */
	private static LocalStore instance = null;

	private LocalStore() {
	}

	public static LocalStore getInstance() {
		if (instance == null) {
			instance = new LocalStore();
		}
		return instance;
	}

	private AuxServerUrl auxServerUrl = null;

	/**
	 * 获取服务器地址
	 * 
	 * @param context
	 * @return
	 */
	public AuxServerUrl getAuxServerUrl(Context context) {
		// A new object is built on each call, so a returned object never changes with later saves.
		// When nothing has been saved, the built-in default host is used for every address, with
		// port 5222, and the file server default adds port 3520.
		auxServerUrl = new AuxServerUrl();
		SharedPreferences auxSharedPreferences = context
				.getSharedPreferences(AuxServerUrl_Info.AuxServerUrl,
						Context.MODE_PRIVATE);
		auxServerUrl.ofurl = auxSharedPreferences.getString(
				AuxServerUrl_Info.ofurl, "m.server.example");
		auxServerUrl.ofhost = auxSharedPreferences.getString(
				AuxServerUrl_Info.ofhost, "m.server.example");
		auxServerUrl.ofport = auxSharedPreferences.getInt(
				AuxServerUrl_Info.ofport, 5222);
		auxServerUrl.ofserver = auxSharedPreferences.getString(
				AuxServerUrl_Info.ofserver, "m.server.example");
		auxServerUrl.fileserverurl = auxSharedPreferences.getString(
				AuxServerUrl_Info.fileserverurl, "m.server.example:3520");

		return auxServerUrl;
	}

	/**
	 * 设置服务器地址
	 * 
	 * @param context
	 * @param info
	 */
	public void setAuxServerUrl(Context context, AuxServerUrl info) {
		SharedPreferences auxSharedPreferences = context
				.getSharedPreferences(AuxServerUrl_Info.AuxServerUrl,
						Context.MODE_PRIVATE);
		// All five values go into one editor so that a single commit writes them together. commit
		// is synchronous, so a following getAuxServerUrl sees the new values.
		Editor edit = auxSharedPreferences.edit();
		edit.putString(AuxServerUrl_Info.ofurl, info.ofurl);
		edit.putString(AuxServerUrl_Info.ofhost, info.ofhost);
		edit.putInt(AuxServerUrl_Info.ofport, info.ofport);
		edit.putString(AuxServerUrl_Info.ofserver, info.ofserver);
		edit.putString(AuxServerUrl_Info.fileserverurl, info.fileserverurl);
		ZttUtils.println("setAuxServerUrl:"+info);
		edit.commit();

	}

	// 根据保存信息获取当前登陆的用户信息
	public LoginUserInfo getUserInfo(Context context) {
		// Missing string keys come back as empty strings and missing int keys as -1. Callers must
		// read -1 as unset, not as a real level, score or type.
		userInfo = new LoginUserInfo();
		SharedPreferences userSharedPreferences = context
				.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
						Context.MODE_PRIVATE);
		userInfo.token = userSharedPreferences.getString(
				UserInfoLogin.LOGIN_USER_TOKEN, "");
		userInfo.username = userSharedPreferences.getString(
				UserInfoLogin.LOGIN_USER_NAME, "");
		userInfo.nickname = userSharedPreferences.getString(
				UserInfoLogin.LOGIN_USER_NICKNAME, "");
		userInfo.userkey = userSharedPreferences.getString(
				UserInfoLogin.LOGIN_USER_KEY, "");
		userInfo.checkinstatus = userSharedPreferences.getInt(
				UserInfoLogin.LOGIN_USER_CHECKINSTATUS, -1);
		userInfo.exp = userSharedPreferences.getInt(UserInfoLogin.LOGIN_USER_EXP,
				-1);
		userInfo.lv = userSharedPreferences.getInt(UserInfoLogin.LOGIN_USER_LV,
				-1);
		userInfo.service = userSharedPreferences.getInt(
				UserInfoLogin.LOGIN_USER_SERVICE, -1);
		userInfo.star = userSharedPreferences.getInt(
				UserInfoLogin.LOGIN_USER_STAR, -1);
		userInfo.type = userSharedPreferences.getInt(UserInfoLogin.LOGIN_USER_TYPE,
				-1);
		userInfo.servicetype = userSharedPreferences.getInt(
				UserInfoLogin.LOGIN_USER_SERVICETYPE, -1);
		userInfo.discussright = userSharedPreferences.getInt(
				UserInfoLogin.LOGIN_USER_DISCUSSRIGHT, -1);
		userInfo.headimgurl = userSharedPreferences.getString(
				UserInfoLogin.LOGIN_USER_HEADIMGURL, "");
		userInfo.coin = userSharedPreferences.getInt(UserInfoLogin.LOGIN_USER_COIN,
				-1);
		userInfo.downloadId = userSharedPreferences.getString(
				UserInfoLogin.LOGIN_USER_DOWNLOAD_ID, "");
		userInfo.zttid = userSharedPreferences.getString(
				UserInfoLogin.LOGIN_USER_ZTTID, "");
		
		// Only whether a token exists is logged, never the token itself.
		ZttUtils.println("token set:"+!TextUtils.isEmpty(userInfo.token));

		return userInfo;
	}

	/**
	 * 登陆时用户信息保存本地
	 * 
	 * @param context
	 * @param info
	 */
	public void setUserInfo(Context context, LoginUserInfo info) {
		SharedPreferences userSharedPreferences = context
				.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
						Context.MODE_PRIVATE);
		// The download id and login type are not written here, so they keep whatever setDownloadId
		// and setLoginType stored earlier.
		Editor edit = userSharedPreferences.edit();
		ZttUtils.println("token set:"+!TextUtils.isEmpty(info.token));
		edit.putString(UserInfoLogin.LOGIN_USER_TOKEN, info.token);
		edit.putString(UserInfoLogin.LOGIN_USER_NAME, info.username);
		edit.putString(UserInfoLogin.LOGIN_USER_KEY, info.userkey);
		edit.putString(UserInfoLogin.LOGIN_USER_NICKNAME, info.nickname);
		edit.putInt(UserInfoLogin.LOGIN_USER_CHECKINSTATUS, info.checkinstatus);
		edit.putInt(UserInfoLogin.LOGIN_USER_EXP, info.exp);
		edit.putInt(UserInfoLogin.LOGIN_USER_LV, info.lv);
		edit.putInt(UserInfoLogin.LOGIN_USER_SERVICE, info.service);
		edit.putInt(UserInfoLogin.LOGIN_USER_STAR, info.star);
		edit.putInt(UserInfoLogin.LOGIN_USER_TYPE, info.type);
		edit.putInt(UserInfoLogin.LOGIN_USER_SERVICETYPE, info.servicetype);
		edit.putInt(UserInfoLogin.LOGIN_USER_DISCUSSRIGHT, info.discussright);
		edit.putString(UserInfoLogin.LOGIN_USER_HEADIMGURL, info.headimgurl);
		edit.putInt(UserInfoLogin.LOGIN_USER_COIN, info.coin);
		edit.putString(UserInfoLogin.LOGIN_USER_ZTTID, info.zttid);
		

		//记录圈用户id
		PrefUtils.setCircleUserid(context, info.zttid);
		
		// The commit finishes before the login broadcast is sent, so receivers that call
		// getUserInfo or isLogin already see the new token.
		edit.commit();

		// 发送登录成功广播
		SendLoginBroadcast(context);
	}

	// 退出登录
	public void logout(Context context) {

		SharedPreferences userSharedPreferences = context
				.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
						Context.MODE_PRIVATE);
		// clear() empties the whole user file, which also removes the login type and the
		// first-install flag. After logout, getLoginType returns an empty string and
		// isFirstInstall returns true again.
		userSharedPreferences.edit().clear().commit();
		userInfo = null;

		// Exceptions from cache clearing or the chat logout are only printed. If a cache step
		// throws, the steps after it are skipped, including the exit broadcast and the chat
		// logout, even though the stored profile is already gone.
		try {
			// 清除关于用户的一些缓存
			ClearCache(context);
			
			// 退出聊天服务
			ChatService.getInstence().logout();
			
		} catch (Exception e) {
			e.printStackTrace();
			ZttUtils.println("logout 4:");
		}
	}

	// 清除关于用户的一些缓存
	private void ClearCache(Context context) {
		
		// 重置首次获取部门与好友标识
		SharedPrefs.setFirstObtainDeptFriends(MyApplication.getContext(), true);


		// 清除聊天数据及未读消息等
		ChatProviderDB chatDB = new ChatProviderDB(context);
		// Chat rows and friend rows are removed from the chat provider first, then unread-message
		// tips. The friend, group member, group, department and circle stores follow, and the exit
		// broadcast is sent only once all of these have returned.
		chatDB.deleteAllChatsFromDB();
		chatDB.deleteAllFriendsFromDB();
		NewMsgSharedPrefs.removeAllNewMsgTips();
		// 删除好友缓存
		FriendDb.getFriendDb().deleteAllFriends();
		// 删除群成员缓存
		new RosterDb().delAllGroupMember();
		// 删除群缓存
		new RosterDb().delAllRoster();
		// 删除部门缓存
		new DepartDB().delAllGroup();
		CircleDbUtil.ClearAllDB();
		
		// 发送退出登陆广播
		SendExitBroadcast(context);
	}

	/**
	 * 发送退出登陆广播
	 */
	private void SendExitBroadcast(Context context) {
		Intent intent = new Intent("action_userinfo_exit");
		// The intent carries only its action, with no extras.
		context.sendBroadcast(intent);
	}

	/**
	 * 发送登录成功广播
	 */
	private void SendLoginBroadcast(Context context) {
		Intent intent = new Intent("action_user_login");
		context.sendBroadcast(intent);
	}

	/**
	 * 询问是否登陆
	 * 
	 * @param context
	 * @return
	 */
	public boolean isLogin(Context context) {

		// Rereads the whole profile on each call, so the answer reflects the latest commit. An
		// empty or missing token means not logged in.
		userInfo = getUserInfo(context);
		return !TextUtils.isEmpty(userInfo.token);
	}

	/**
	 * 签到提交后，更新星数与等级
	 * 
	 * @param context
	 * @param star
	 * @param lv
	 */
	public void setSartAndLv(Context context, int star, int lv) {
		SharedPreferences userSharedPreferences = context
				.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
						Context.MODE_PRIVATE);
		Editor edit = userSharedPreferences.edit();
		// Only star and level change; every other profile field keeps its stored value.
		edit.putInt(UserInfoLogin.LOGIN_USER_STAR, star);
		edit.putInt(UserInfoLogin.LOGIN_USER_LV, lv);
		edit.commit();
	}

	/**
	 * 课程提交后，更新exp经验值
	 * 
	 * @param context
	 * @param exp
	 */
	public void setEXP(Context context, int exp) {
		SharedPreferences userSharedPreferences = context
				.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
						Context.MODE_PRIVATE);
		userSharedPreferences.edit().putInt(UserInfoLogin.LOGIN_USER_EXP, exp)
				.commit();
	}

	/**
	 * 课程提交后，更新coin积分值
	 * 
	 * @param context
	 * @param coin
	 */
	public void setCoin(Context context, int coin) {
		SharedPreferences userSharedPreferences = context
				.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
						Context.MODE_PRIVATE);
		userSharedPreferences.edit().putInt(UserInfoLogin.LOGIN_USER_COIN, coin)
				.commit();
	}

	/**
	 * 保存登陆类型
	 * 
	 * @param context
	 * @param loginType
	 */
	public void setLoginType(Context context, String loginType) {
		SharedPreferences userSharedPreferences = context
				.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
						Context.MODE_PRIVATE);

		userSharedPreferences.edit()
				.putString(UserInfoLogin.LOGIN_TYPE, loginType).commit();
	}

	/**
	 * 获取登陆类型
	 * 
	 * @param context
	 * @return
	 */
	public String getLoginType(Context context) {

		SharedPreferences userSharedPreferences = context
				.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
						Context.MODE_PRIVATE);
		// Returns an empty string when no type was saved or after logout, which matches none of
		// the LOGIN_TYPE constants.
		return userSharedPreferences.getString(UserInfoLogin.LOGIN_TYPE, "");
	}

	/**
	 * 判断用户类型是否为个人
	 * 
	 * @param context
	 * @return
	 */
	public boolean isPersonalUsreType(Context context) {

		SharedPreferences userSharedPreferences = context
				.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
						Context.MODE_PRIVATE);

		// For example, a stored type of 1, or a missing key read as -1, gives true; 2, 4, 6 or 8
		// gives false.
		int lv = userSharedPreferences.getInt(UserInfoLogin.LOGIN_USER_TYPE, -1);
		ZttUtils.println("isPersonalUsreType:"+lv);
		return UserInfoLogin.LOGIN_USER_TYPE_ADMIN != lv
				&& UserInfoLogin.LOGIN_USER_TYPE_COMPAYN != lv 
				&& UserInfoLogin.LOGIN_USER_TYPE_COMPAY_DM != lv
				&& UserInfoLogin.LOGIN_USER_TYPE_SYSTEM != lv;
	}

	public void setUserHeadPic(Context context, String headUrl) {
		SharedPreferences userSharedPreferences = context
				.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
						Context.MODE_PRIVATE);

		userSharedPreferences.edit()
				.putString(UserInfoLogin.LOGIN_USER_HEADIMGURL, headUrl)
				.commit();
	}

	/**
	 * 软件首次安装标识
	 * 
	 * @param context
	 * @param isFistInstall
	 */
	public void setUserFirstInstall(Context context, boolean isFistInstall) {
		SharedPreferences userSharedPreferences = context
				.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
						Context.MODE_PRIVATE);

		userSharedPreferences.edit()
				.putBoolean(UserInfoLogin.LOGIN_FIRST_INSTALL, isFistInstall)
				.commit();
	}

	/**
	 * 获得软件首次安装标识
	 * 
	 * @param context
	 */
	public boolean isFirstInstall(Context context) {
		SharedPreferences userSharedPreferences = context
				.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
						Context.MODE_PRIVATE);

		// Defaults to true when the flag was never written.
		return userSharedPreferences.getBoolean(
				UserInfoLogin.LOGIN_FIRST_INSTALL, true);
	}

	/**
	 * Caches the last value read or written by getUserService or setUserService. Both methods use
	 * the application context rather than a caller's context.
	 */
	private int userService = 0;

	/**
	 * 获取用户咨询服务状态
	 * 
	 * @return
	 */
	public int getUserService() {
		// A missing key reads as 0 here, while getUserInfo reports -1 for the same missing key.
		userService = MyApplication.getContext()
				.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
						Context.MODE_PRIVATE)
				.getInt(UserInfoLogin.LOGIN_USER_SERVICE, 0);

		return userService;
	}

	public void setUserService(int userService) {
		MyApplication
				.getContext()
				.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
						Context.MODE_PRIVATE).edit()
				.putInt(UserInfoLogin.LOGIN_USER_SERVICE, userService).commit();
		this.userService = userService;
	}

	/**
	 * 该用户服务功能生效
	 * 
	 * @return
	 */
	public boolean isServiceEff() {
		// True only when the stored value is exactly 2; a missing key reads as 0 and gives false.
		return getUserService() == 2;
	}

	public void setNickName(Context context, String nickName) {
		context.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
				Context.MODE_PRIVATE).edit()
				.putString(UserInfoLogin.LOGIN_USER_NICKNAME, nickName).commit();
	}

	public void setDownloadId(Context context, String downloadId) {
		context.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
				Context.MODE_PRIVATE).edit()
				.putString(UserInfoLogin.LOGIN_USER_DOWNLOAD_ID, downloadId)
				.commit();

		// The broadcast follows the commit, so a receiver that calls getDownloadId gets the new
		// id.
		Intent intent = new Intent("download_receive_ztt");
		context.sendBroadcast(intent);
	}

	/**
	 * @param context
	 * @return 文件Download Server id
	 */
	public String getDownloadId(Context context) {
		return context.getSharedPreferences(UserInfoLogin.LOGIN_USER_INFO,
				Context.MODE_PRIVATE).getString(
				UserInfoLogin.LOGIN_USER_DOWNLOAD_ID, "");
	}

	/**
	 * 更新登陆用户咨询服务类型
	 * 
	 * @param context
	 */
	public void checkLoginUserServiceStatus(Context context) {

		// Any exception while building or sending the request is swallowed, leaving the stored
		// service value unchanged.
		try {
			// getUserInfo always returns a new object, and isLogin reads the preferences again and
			// requires a non-empty token. Without a token, no request is sent.
			LoginUserInfo userInfo = LocalStore.getInstance().getUserInfo(
					context);
			if (null != userInfo && isLogin(context)) {
				SendUserService send = new SendUserService();
				send.setToken(userInfo.token);
				XUtilsCallBackListener xUtilsCallBackListener = new XUtilsCallBackListener(
						send.action) {

					// A non-null result has its service field committed through setUserService; a
					// null result leaves the stored value as it was.
					@Override
					public void refreshUI(Object result) {
						if (null != result) {
							ResultUserService data = (ResultUserService) result;

							LocalStore.getInstance().setUserService(
									data.data.service);

						}
					}

				};
				XUtilsHttpUtil.doPostHttpRequest(context, send,
						xUtilsCallBackListener);
			}

		} catch (Exception e) {
		}

	}

}
