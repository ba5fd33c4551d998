/*
 * Maps an integer action code to the full HTTP endpoint string the app requests. Most endpoints
 * are relative paths that getUrlByAction appends to ROOT_URL. A few constants are already absolute
 * and replace the root outright, and two cases also append the current user's token read from
 * LocalStore. Callers pass an ActionMark value plus a Context and get back a ready address, which
 * is logged before it is returned.
 */
package com.torrabex.app.mlc.util;

import android.content.Context;
import android.util.Log;

import com.torrabex.app.ZttUtils;

/**
 *  URL 工具类
 */
public class URLRecordTest {

	/**
	 * Base for the relative paths below; it has no trailing slash, so each relative constant must
	 * begin with "/" to form a valid URL when concatenated.
	 */
	public static final String ROOT_URL = "http://192.168.1.116:8080/m";
	// 注册部分--------------------------------------------------------------
	public static final String REGISTER_GET_ACTIVITION_CODE = "http://192.168.1.116:8080/m/sms/activecode";
	public static final String REGISTER_BY_PHONE = "/reg/mobile";// 领取注册码
	public static final String REGISTER_BY_MAIL = "/reg/mail";
	public static final String USER_LOGIN = "/login";		// 用户登录
	public static final String USER_FIND = "/find";			// 找回密码
	public static final String GET_USER_INFO = "/userinfo"; // 找回个人信息
	public static final String FIND_INST = "/find/inst"; 	// find inst

	public static final String LEARN_RECORD = "/learn/record"; //学习栏目

	/**
	 * Request method names, not paths; getUrlByAction never concatenates them into a URL.
	 */
	public static final String POST = "post"; // post 请求
	public static final String GET = "get"; // get 请求
	
	public static final String USER_ARGREEMENT_RUL="http://www.learning-portal.example/reg/agreement";			

	// 我的课程部分--------------------------------------------------------------
	public static final String MY_COURSE = "/mycourse";

	// 课程部分
	public static final String COURSE_DETAIL = "/course/detail";
	public static final String COURSE_DOWN_ADD = "/course/downadd"; // 下载完成增加次数
	public static final String COURSE_DOWN_UPDATE = "http://192.168.1.116:8080/mcourse/downupdate"; // 下载完成更新URL
	public static final String COURSE_FREE_OPEN = "/course/freetopn";
	public static final String COURSE_ADD = "/course/add";

	// 考试部分--------------------------------------------------
	public static final String COURSE_TEST = "/course/test"; // 考试地址
	/**
	 * Ends in "?token=" so the token value can be appended directly; the SUBMIT_TEST case adds it
	 * after ROOT_URL and this path.
	 */
	public static final String SUBMIT_TEST = "/course/test/submit?token="; // 提交考试地址

	// 讨论部分--------------------------------------------------
	public static final String COURSE_DISCUSS = "/course/discuss";
	public static final String DISCUSS_ADD = "/discuss/add";

	// 搜索部分------------------------------------------------------
	public static final String SEARCH_TAGS = "/course/search/tags";
	public static final String SEARCH = "/course/search";

	public static final String LOGIN_QQ = "/login/qq"; // QQ登录。注册地址
	public static final String LOGIN_WEIBO = "/login/xinlangweibo"; // 微博登陆/注册  地址 

	// 排名部分---------------------------------------------------
	public static final String RANKING_PROJECT = "/ranking/project";
	public static final String RANKING_COMPANY = "/ranking/company";
	public static final String RANKING_PLATFORM = "/ranking/platform";

	// 签到部分--------------------------------------------------
	public static final String CHECK_STATUS = "/checkin/status";
	public static final String CHECKIN = "/checkin"; // 点击签到

	// 意见反馈 更新部分---------------------------------------------------------
	public static final String UPDATE = "/update";
	public static final String FEED_BACK = "/feedback";

	// 支付 -----------------------------------
	public static final String PAY_ORDER = "/pay/order";
	/**
	 * Absolute and ending in "?token=": case 4146 replaces the root with it and then appends the
	 * user token.
	 */
	public static final String PAY_SUBMIT = "http://192.168.1.116:8080/m/pay/order/submit?token=";

	// 广播部分-----------------------------------
	public static final String LOOPPIC = "/looppic";
	public static final String START_PIC = "/startpic"; // 启动页

	// 证书部分-----------------------------------
	public static final String MY_CERT = "/mycert";
	public static final String MY_CERT_GET = "/mycert/get";

	// 项目部分 ---------------------------------------------------
	public static final String PROJECT_LIST = "/project/courselist";
	public static final String MY_PROJECT = "/myproject";

	// 修改头像
	public static final String UPDATE_HEAD = "/user/alterheadpic";
	
	// 找回密码---------------------------------------------------------
		public static final String FIND_BY_MAI = "/findpw/mail"; // 通过邮箱找回

	/**
	 *  获取 完整的URL
	 * @param action 动作id
	 */
	public static String getUrlByAction(Context context,int action) {
		// Start from the root; each case either appends its relative path or overwrites url with
		// an absolute constant. An action that matches no case falls to default and returns
		// ROOT_URL alone. For example, ActionMark.USER_LOGIN yields ROOT_URL followed by "/login".
		String url = ROOT_URL;
		switch (action) {

		case ActionMark.REGISTER_BY_PHONE:
			url += REGISTER_BY_PHONE;
			break;

		case ActionMark.GET_ACTIVITION_CODE:// 领取验证码
			url = REGISTER_GET_ACTIVITION_CODE;
			break;

		case ActionMark.REGISTER_BY_MAIL:
			url += REGISTER_BY_MAIL;
			break;


		case ActionMark.USER_LOGIN:
			url += USER_LOGIN;
			break;

		case ActionMark.FIND:

			url += USER_FIND;
			break;

		case ActionMark.GET_USER_UIFO:
			url += GET_USER_INFO;
			break;

		case ActionMark.FIND_INST:
			url += FIND_INST;
			break;

		case ActionMark.MY_COURSE:
			url += MY_COURSE;
			break;

		case ActionMark.COURSE_DETAIL:
			url += COURSE_DETAIL;
			break;

		case ActionMark.COURSE_DISCUSS:
			url += COURSE_DISCUSS;
			break;

		case ActionMark.LOGIN_QQ: // qq 登录注册地址
			url += LOGIN_QQ;
			break;

		case ActionMark.RANKING_PROJECT:
			url += RANKING_PROJECT;
			break;

		case ActionMark.RANKING_COMPANY:
			url += RANKING_COMPANY;
			break;

		case ActionMark.RANKING_PLATFORM:
			url += RANKING_PLATFORM;
			break;

		case ActionMark.DISCUSS_ADD:
			url += DISCUSS_ADD;
			break;

		case ActionMark.SEARCH:
			url += SEARCH;
			break;
		case ActionMark.COURSE_TEST:
			url += COURSE_TEST;
			break;
			
		case ActionMark.SUBMIT_TEST: // 提交考试
			// The token is read from LocalStore's stored user info at call time; with token "abc"
			// the result is ROOT_URL + "/course/test/submit?token=abc".
			url += SUBMIT_TEST+ LocalStore.getInstance().getUserInfo(context).token;
			break;
			
		case ActionMark.SEARCH_TAG: // 搜索标签
			url += SEARCH_TAGS;
			break;
			
		case ActionMark.CHECK_STATUS: //  签到状态
			url += CHECK_STATUS;
			break;
		case ActionMark.CHECKIN: //  签到
			url += CHECKIN;
			break;
		case ActionMark.UPDATE: // 更新
			url += UPDATE;
			break;
		case ActionMark.FEED_BACK: // 反馈
			url += FEED_BACK;
			break;
		// Matched by a literal rather than an ActionMark constant; Java rejects duplicate case
		// labels, so no ActionMark value used in this switch may equal 4132, 4146 or 4151.
		case 4132: // 支付宝签名
			url += PAY_ORDER;
			break;
		case ActionMark.LOOPPIC://  广播通知
			 url += LOOPPIC;
			break;
		case ActionMark.MY_CERT: //  证书内容
			url += MY_CERT;
			break;
		case ActionMark.MY_CERT_GET: // 取得领取证书后的数值
			url += MY_CERT_GET;
			break;
		case ActionMark.PROJECT_LIST: // 项目列表内容
			url += PROJECT_LIST;
			break;
		case ActionMark.MY_PROJECT: // 我的项目列表
			url += MY_PROJECT;
			break;
		case ActionMark.LOGIN_WEIBO://  微博登陆
			url += LOGIN_WEIBO;
			break;
		case ActionMark.UPDATE_HEAD: // 修改头像
			url += UPDATE_HEAD;
			break;
		case 4146:
			// Assignment, not +=, because PAY_SUBMIT already holds the full address; the token is
			// appended after its "?token=" suffix.
			url = PAY_SUBMIT+ LocalStore.getInstance().getUserInfo(context).token;
			break;
		case ActionMark.LEARN_RECORDD:
			url += LEARN_RECORD;
			break;
		case ActionMark.COURSE_DOWN_ADD: // 下载完成后
			url += COURSE_DOWN_ADD;
			break;
		case ActionMark.COURSE_DOWN_UPDATE: // 下载后更新url
			// Also replaces the whole URL, since COURSE_DOWN_UPDATE is absolute.
			url = COURSE_DOWN_UPDATE;
			break;
		case ActionMark.COURSE_ADD:
			url += COURSE_ADD;
			break;
		case 4151:
			url += COURSE_FREE_OPEN;
			break;
		case ActionMark.FIND_BY_MAIL: // 通过邮箱找回密码
			url += FIND_BY_MAI;
			break;
		case ActionMark.START_PIC: // 启动页
			url += START_PIC;
			break;
		default:
			break;
		}
		// The final URL, including any token appended above, is written both through
		// ZttUtils.println and to logcat under the XUtilsHttpUtil tag.
		ZttUtils.println("url:" + url);
		Log.d("XUtilsHttpUtil", "url --------> " + url);
		return url;
	}
}
