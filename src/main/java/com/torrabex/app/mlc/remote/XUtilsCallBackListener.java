/*
 * Turns a raw JSON response body into a typed result chosen by the request's action code and hands
 * it to the subclass through refreshUI. XUtilsRequestCallBack calls setResponse once the server
 * envelope reports success, which stores the text and runs recove. recove picks the target class
 * with one switch over action, parses with fastjson, and always ends by calling refreshUI. It
 * passes null when the body is empty, the action has no case or parsing throws. Failures go to
 * doFaild instead, while the three show flags tell the callback whether to show a progress dialog,
 * error toasts and the re-login screen.
 */
package com.torrabex.app.mlc.remote;

import com.alibaba.fastjson.JSONObject;
import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.remote.response.CircleFriendPraise;
import com.torrabex.app.mlc.remote.response.CircleNotices;
import com.torrabex.app.mlc.remote.response.CircleOtherData;
import com.torrabex.app.mlc.remote.response.CirclePraises;
import com.torrabex.app.mlc.remote.response.CircleReplys;
import com.torrabex.app.mlc.remote.response.CircleResultData;
import com.torrabex.app.mlc.remote.response.FriendBaseInfoPraise;
import com.torrabex.app.mlc.remote.response.FriendGroupPraise;
import com.torrabex.app.mlc.remote.response.FriendMemberPraise;
import com.torrabex.app.mlc.remote.response.Result;
import com.torrabex.app.mlc.remote.response.ResultAuxServerUrl;
import com.torrabex.app.mlc.remote.response.ResultCheckStatus;
import com.torrabex.app.mlc.remote.response.ResultCourseDetail;
import com.torrabex.app.mlc.remote.response.ResultCourseDiscuss;
import com.torrabex.app.mlc.remote.response.ResultCourseTest;
import com.torrabex.app.mlc.remote.response.ResultFindInst;
import com.torrabex.app.mlc.remote.response.ResultFriendQunInfo;
import com.torrabex.app.mlc.remote.response.ResultGetUserInfo;
import com.torrabex.app.mlc.remote.response.ResultLoginQQ;
import com.torrabex.app.mlc.remote.response.ResultLoginUserInfo;
import com.torrabex.app.mlc.remote.response.ResultLoginWx;
import com.torrabex.app.mlc.remote.response.ResultLooppic;
import com.torrabex.app.mlc.remote.response.ResultMyCert;
import com.torrabex.app.mlc.remote.response.ResultMyCourse;
import com.torrabex.app.mlc.remote.response.ResultMyProject;
import com.torrabex.app.mlc.remote.response.ResultMyService;
import com.torrabex.app.mlc.remote.response.ResultMyTest;
import com.torrabex.app.mlc.remote.response.ResultPayOrder;
import com.torrabex.app.mlc.remote.response.ResultProjectList;
import com.torrabex.app.mlc.remote.response.ResultRanking;
import com.torrabex.app.mlc.remote.response.ResultSearch;
import com.torrabex.app.mlc.remote.response.ResultSearchTags;
import com.torrabex.app.mlc.remote.response.ResultStartPic;
import com.torrabex.app.mlc.remote.response.ResultSubmitTest;
import com.torrabex.app.mlc.remote.response.ResultUpdate;
import com.torrabex.app.mlc.remote.response.ResultUpdateHead;
import com.torrabex.app.mlc.remote.response.ResultUserFind;
import com.torrabex.app.mlc.remote.response.ResultUserInfo;
import com.torrabex.app.mlc.remote.response.ResultUserService;
import com.torrabex.app.mlc.remote.response.ResultZttVideoInfo;
import com.torrabex.app.mlc.util.ActionMark;
import com.torrabex.app.mlc.util.URLRecord;

public abstract class XUtilsCallBackListener {

    /**
     * Raw body as last passed to setResponse, readable later through getResponse.
     */
    private String response;
    /**
     * Request code that both selects the parse class in recove and looks up the URL printed in the
     * log; it must be set before setResponse runs.
     */
    private int action;

    /**
     * Read by XUtilsRequestCallBack in its constructor to decide whether a progress dialog is
     * created, and again on each show and dismiss.
     */
    private boolean isShowDialog = true;

    /**
     * When false, XUtilsRequestCallBack skips its network-error toast and its generic failure
     * toast; the toast for rescode 50003 is shown regardless.
     */
    private boolean isShowToast = true;

    /**
     * When false, a rescode 20002 reply is ignored: no logout and no jump to LoginActivity.
     */
    private boolean isShowReLogin = true;
    
    /**
     * Leaves action at its default 0, so setAction has to supply the real code before the reply
     * arrives.
     */
    public XUtilsCallBackListener() {

    }

    public XUtilsCallBackListener(int action) {
    	this.action = action;
    
    }

    public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getResponse() {
		return response;
	}

	/**
	 * Called by XUtilsRequestCallBack only for a rescode 10000 envelope; parsing and the refreshUI
	 * call happen synchronously inside this setter, on the caller's thread.
	 */
	public void setResponse(String response) {
		this.response = response;
		recove(response);
	}

	/**
	 * Maps action to a response class and parses the whole body into it; actions that share a body
	 * shape share a class, for example REGISTER_BY_PHONE, REGISTER_BY_MAIL, USER_LOGIN and
	 * LOGIN_WEIBO all yield ResultLoginUserInfo.
	 */
	private void recove(String response) {
		Object data = null;
		// Logs the URL that URLRecord maps this action to next to the body, before any parsing, so
		// malformed replies still appear in the log.
		ZttUtils.println(URLRecord.getUrlByAction(MyApplication.getContext(), action)+" -- json = "+response);
		// A null or empty body skips parsing but still reaches refreshUI with data null.
		if(response != null && response.length() > 0){
			try {
				switch (action) {
				case ActionMark.REGISTER_BY_PHONE:
					data = JSONObject.parseObject(response, ResultLoginUserInfo.class);
					break;
				case ActionMark.REGISTER_BY_MAIL:
					data = JSONObject.parseObject(response, ResultLoginUserInfo.class);
					break;
				case ActionMark.USER_LOGIN:
					data = JSONObject.parseObject(response, ResultLoginUserInfo.class);
					break;
				case ActionMark.FIND:
					data = JSONObject.parseObject(response, ResultUserFind.class);
					break;
				case ActionMark.GET_USER_UIFO:
					data = JSONObject.parseObject(response, ResultGetUserInfo.class);
					break;
				case ActionMark.FIND_INST:
					data = JSONObject.parseObject(response, ResultFindInst.class);
					break;
				case ActionMark.MY_COURSE:
					data = JSONObject.parseObject(response, ResultMyCourse.class);
					break;
				case ActionMark.COURSE_DETAIL:
					data = JSONObject.parseObject(response, ResultCourseDetail.class);
					break;
				case ActionMark.COURSE_DISCUSS:
					data = JSONObject.parseObject(response, ResultCourseDiscuss.class);
					break;
				case ActionMark.LOGIN_QQ:
					data = JSONObject.parseObject(response, ResultLoginQQ.class);
					break;
				// All three ranking requests return the same ResultRanking shape.
				case ActionMark.RANKING_PROJECT:
				case ActionMark.RANKING_COMPANY:
				case ActionMark.RANKING_PLATFORM:
					data = JSONObject.parseObject(response, ResultRanking.class);
					break;
				// These acknowledgement replies, and CHECKIN below, are read as ResultSubmitTest.
				case ActionMark.DISCUSS_ADD:
				case ActionMark.SUBMIT_TEST:
				case ActionMark.LEARN_RECORDD:
					data = JSONObject.parseObject(response, ResultSubmitTest.class);
					break;
				case ActionMark.SEARCH:
					data = JSONObject.parseObject(response, ResultSearch.class);
					break;
				case ActionMark.COURSE_TEST:
					data = JSONObject.parseObject(response, ResultCourseTest.class);
					break;
				case ActionMark.SEARCH_TAG:
					data = JSONObject.parseObject(response, ResultSearchTags.class);
					break;
				case ActionMark.CHECK_STATUS:
					data = JSONObject.parseObject(response, ResultCheckStatus.class);
					break;
				case ActionMark.CHECKIN:
					data = JSONObject.parseObject(response, ResultSubmitTest.class);
					break;
				case ActionMark.UPDATE:
					data = JSONObject.parseObject(response, ResultUpdate.class);
					break;
				case ActionMark.FEED_BACK:
					data = JSONObject.parseObject(response, Result.class);
					break;
				// Raw numeric action values are matched the same way as the named ActionMark
				// constants.
				case 4132:
					data = JSONObject.parseObject(response, ResultPayOrder.class);
					break;
				case ActionMark.LOOPPIC:
					data = JSONObject.parseObject(response, ResultLooppic.class);
					break;
				case ActionMark.MY_CERT:
					data = JSONObject.parseObject(response, ResultMyCert.class);
					break;
				case ActionMark.MY_CERT_GET:
					data = JSONObject.parseObject(response, Result.class);
					break;
				case ActionMark.PROJECT_LIST:
					data = JSONObject.parseObject(response, ResultProjectList.class);
					break;
				case ActionMark.MY_PROJECT:
					data = JSONObject.parseObject(response, ResultMyProject.class);
					break;
				case ActionMark.LOGIN_WEIBO:
					data = JSONObject.parseObject(response, ResultLoginUserInfo.class);
					break;
				case ActionMark.UPDATE_HEAD:
					data = JSONObject.parseObject(response, ResultUpdateHead.class);
					break;
				case 4146:
					data = JSONObject.parseObject(response, Result.class);
					break;
				case ActionMark.COURSE_DOWN_ADD:
				case ActionMark.COURSE_DOWN_UPDATE:
					data = JSONObject.parseObject(response, Result.class);
					break;
				case ActionMark.COURSE_ADD:
					data = JSONObject.parseObject(response, Result.class);
					break;
				case 4151:
					data = JSONObject.parseObject(response, ResultCourseDetail.class);
					break;
				case ActionMark.FIND_BY_MAIL:
					data = JSONObject.parseObject(response, Result.class);
					break;
				case ActionMark.START_PIC:
					data = JSONObject.parseObject(response, ResultStartPic.class);
					break;
				case 4160:
					data = JSONObject.parseObject(response, ResultUserService.class);
					break;
				case ActionMark.LOGIN_WX:
					data = JSONObject.parseObject(response, ResultLoginWx.class);
					break;
				case ActionMark.FORGET_PHONE:
				case ActionMark.FORGET_MAIL:
				case ActionMark.DISCUSS_PRAISE:
				case ActionMark.USERINFO_ALERT:
				case ActionMark.PUSH_CHANNEL:
					data = JSONObject.parseObject(response, Result.class);
					break;
				case 4168:
					data = JSONObject.parseObject(response, ResultMyService.class);
					break;
				case ActionMark.CIRCLE_DATA:
					data = JSONObject.parseObject(response, CircleResultData.class);
					break;
				case ActionMark.CIRCLE_ADD:
				case ActionMark.CIRCLE_DELE:
				case ActionMark.CIRCLE_SET_NOTICE:
					data = JSONObject.parseObject(response, Result.class);
					break;
				case ActionMark.CIRCLE_REPLY:
				case ActionMark.CIRCLE_CANCELREPLY:
					data = JSONObject.parseObject(response, CircleReplys.class);
					break;
				case ActionMark.CIRCLE_PRAISE:
				case ActionMark.CIRCLE_UNPRAISE:
					data = JSONObject.parseObject(response, CirclePraises.class);
					break;
				case ActionMark.CIRCLE_NOTICE:
					data = JSONObject.parseObject(response, CircleNotices.class);
					break;
				case ActionMark.CIRCLE_SET_PRAISEFRIEND:
					data = JSONObject.parseObject(response, CircleFriendPraise.class);
					break;
				// The only case that yields an untyped array: parseArray returns a fastjson
				// JSONArray, so refreshUI receives that instead of a Result subclass.
				case ActionMark.CIRCLE_BBS_UPLOADFILESERVER:
					data = JSONObject.parseArray(response);
					break;
				case ActionMark.MY_TEST:
					data = JSONObject.parseObject(response, ResultMyTest.class);
					break;
				case ActionMark.FRIEND_OBTAIN_DEPT_GROUP:
					data = JSONObject.parseObject(response, FriendGroupPraise.class);
					break;
				case ActionMark.FRIEND_OBTAIN_DEPT_MEMBER:
					data = JSONObject.parseObject(response, FriendMemberPraise.class);
					break;
				case ActionMark.FRIEND_OBTAIN_PERSONAL_MEMBER:
					data = JSONObject.parseObject(response, FriendBaseInfoPraise.class);
					break;
				case ActionMark.FRIEND_RECOMMEND_FRIEND:
					data = JSONObject.parseObject(response, FriendMemberPraise.class);
					break;
				case ActionMark.FRIEND_SEARCH_FRIEND:
					data = JSONObject.parseObject(response, FriendMemberPraise.class);
					break;
				case ActionMark.FRIEND_OBTAIN_OTHER_FRIEND_DETAIL:
					data = JSONObject.parseObject(response, CircleOtherData.class);
					break;
				case ActionMark.FRIEND_QUN_LIST:
					data = JSONObject.parseObject(response, ResultFriendQunInfo.class);
					break;
				case ActionMark.FRIEND_ADDR_UINFO:
					data = JSONObject.parseObject(response, ResultUserInfo.class);
					break;
				case ActionMark.FRIEND_UPDATE_DEPT_MEMBER:
					data = JSONObject.parseObject(response, FriendMemberPraise.class);
					break;
				case ActionMark.FRIEND_OBTAIN_GROUP_MEMBER:
					data = JSONObject.parseObject(response, FriendMemberPraise.class);
					break;
				case ActionMark.AUX_SERVER_URL:
					data = JSONObject.parseObject(response, ResultAuxServerUrl.class);
					break;
				case ActionMark.ZTT_VIDEO_INFO:
					data = JSONObject.parseObject(response, ResultZttVideoInfo.class);
					break;
				// An action without a case leaves data null, and refreshUI is still called with
				// null.
				default:
					break;
				}
			} catch (Exception e) {
				// Any parse error, including a JSON shape that does not fit the class, is logged
				// with the body and swallowed; since the assignment never completes, data stays
				// null.
				ZttUtils.println("XUtilsHttpUtil response: "+response);
				e.printStackTrace();
			}
		}
		// Runs on every path, so implementations must treat null as an unparsed or unrecognised
		// reply.
		refreshUI(data);
	}

    /**
     * Empty by default; XUtilsRequestCallBack passes ResponseUtil.HTTP_ERROR on a network failure,
     * the server rescode for an unsuccessful envelope, or the HTTP status code for an empty or
     * non-JSON body.
     */
    public void doFaild(int resCode) {
    }

    /**
     * Receives the object built by recove, whose runtime type depends on action: a Result
     * subclass, a JSONArray, or null.
     */
    public abstract void refreshUI(Object data);

    public void setShowToast(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setShowDialog(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    public boolean isShowToast() {
        return isShowToast;
    }

    public boolean isShowReLogin() {
        return isShowReLogin;
    }

    public void setShowReLogin(boolean isShowReLogin) {
        this.isShowReLogin = isShowReLogin;
    }
}
