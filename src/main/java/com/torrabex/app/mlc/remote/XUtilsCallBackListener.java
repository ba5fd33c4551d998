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
import com.torrabex.app.mlc.util.URLRecord;

public abstract class XUtilsCallBackListener {

    private String response;
    private int action;

    private boolean isShowDialog = true;

    private boolean isShowToast = true;

    private boolean isShowReLogin = true;
    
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

	public void setResponse(String response) {
		this.response = response;
		recove(response);
	}

	private void recove(String response) {
		Object data = null;
		ZttUtils.println(URLRecord.getUrlByAction(MyApplication.getContext(), action)+" -- json = "+response);
		if(response != null && response.length() > 0){
			try {
				switch (action) {
				case 4097:
					data = JSONObject.parseObject(response, ResultLoginUserInfo.class);
					break;
				case 4099:
					data = JSONObject.parseObject(response, ResultLoginUserInfo.class);
					break;
				case 4100:
					data = JSONObject.parseObject(response, ResultLoginUserInfo.class);
					break;
				case 4101:
					data = JSONObject.parseObject(response, ResultUserFind.class);
					break;
				case 4102:
					data = JSONObject.parseObject(response, ResultGetUserInfo.class);
					break;
				case 4103:
					data = JSONObject.parseObject(response, ResultFindInst.class);
					break;
				case 4104:
					data = JSONObject.parseObject(response, ResultMyCourse.class);
					break;
				case 4105:
					data = JSONObject.parseObject(response, ResultCourseDetail.class);
					break;
				case 4112:
					data = JSONObject.parseObject(response, ResultCourseDiscuss.class);
					break;
				case 4113:
					data = JSONObject.parseObject(response, ResultLoginQQ.class);
					break;
				case 4114:
				case 4115:
				case 4116:
					data = JSONObject.parseObject(response, ResultRanking.class);
					break;
				case 4117:
				case 4120:
				case 4147:
					data = JSONObject.parseObject(response, ResultSubmitTest.class);
					break;
				case 4118:
					data = JSONObject.parseObject(response, ResultSearch.class);
					break;
				case 4119:
					data = JSONObject.parseObject(response, ResultCourseTest.class);
					break;
				case 4121:
					data = JSONObject.parseObject(response, ResultSearchTags.class);
					break;
				case 4128:
					data = JSONObject.parseObject(response, ResultCheckStatus.class);
					break;
				case 4129:
					data = JSONObject.parseObject(response, ResultSubmitTest.class);
					break;
				case 4130:
					data = JSONObject.parseObject(response, ResultUpdate.class);
					break;
				case 4131:
					data = JSONObject.parseObject(response, Result.class);
					break;
				case 4132:
					data = JSONObject.parseObject(response, ResultPayOrder.class);
					break;
				case 4133:
					data = JSONObject.parseObject(response, ResultLooppic.class);
					break;
				case 4134:
					data = JSONObject.parseObject(response, ResultMyCert.class);
					break;
				case 4135:
					data = JSONObject.parseObject(response, Result.class);
					break;
				case 4136:
					data = JSONObject.parseObject(response, ResultProjectList.class);
					break;
				case 4137:
					data = JSONObject.parseObject(response, ResultMyProject.class);
					break;
				case 4144:
					data = JSONObject.parseObject(response, ResultLoginUserInfo.class);
					break;
				case 4145:
					data = JSONObject.parseObject(response, ResultUpdateHead.class);
					break;
				case 4146:
					data = JSONObject.parseObject(response, Result.class);
					break;
				case 4148:
				case 4149:
					data = JSONObject.parseObject(response, Result.class);
					break;
				case 4150:
					data = JSONObject.parseObject(response, Result.class);
					break;
				case 4151:
					data = JSONObject.parseObject(response, ResultCourseDetail.class);
					break;
				case 4152:
					data = JSONObject.parseObject(response, Result.class);
					break;
				case 4153:
					data = JSONObject.parseObject(response, ResultStartPic.class);
					break;
				case 4160:
					data = JSONObject.parseObject(response, ResultUserService.class);
					break;
				case 4161:
					data = JSONObject.parseObject(response, ResultLoginWx.class);
					break;
				case 4162:
				case 4163:
				case 4165:
				case 4166:
				case 4167:
					data = JSONObject.parseObject(response, Result.class);
					break;
				case 4168:
					data = JSONObject.parseObject(response, ResultMyService.class);
					break;
				case 4169:
					data = JSONObject.parseObject(response, CircleResultData.class);
					break;
				case 4176:
				case 4179:
				case 4181:
					data = JSONObject.parseObject(response, Result.class);
					break;
				case 4177:
				case 4185:
					data = JSONObject.parseObject(response, CircleReplys.class);
					break;
				case 4178:
				case 4184:
					data = JSONObject.parseObject(response, CirclePraises.class);
					break;
				case 4180:
					data = JSONObject.parseObject(response, CircleNotices.class);
					break;
				case 4182:
					data = JSONObject.parseObject(response, CircleFriendPraise.class);
					break;
				case 4183:
					data = JSONObject.parseArray(response);
					break;
				case 4424:
					data = JSONObject.parseObject(response, ResultMyTest.class);
					break;
				case 8192:
					data = JSONObject.parseObject(response, FriendGroupPraise.class);
					break;
				case 8193:
					data = JSONObject.parseObject(response, FriendMemberPraise.class);
					break;
				case 8194:
					data = JSONObject.parseObject(response, FriendBaseInfoPraise.class);
					break;
				case 8195:
					data = JSONObject.parseObject(response, FriendMemberPraise.class);
					break;
				case 8196:
					data = JSONObject.parseObject(response, FriendMemberPraise.class);
					break;
				case 8197:
					data = JSONObject.parseObject(response, CircleOtherData.class);
					break;
				case 8198:
					data = JSONObject.parseObject(response, ResultFriendQunInfo.class);
					break;
				case 8199:
					data = JSONObject.parseObject(response, ResultUserInfo.class);
					break;
				case 8200:
					data = JSONObject.parseObject(response, FriendMemberPraise.class);
					break;
				case 8201:
					data = JSONObject.parseObject(response, FriendMemberPraise.class);
					break;
				case 12289:
					data = JSONObject.parseObject(response, ResultAuxServerUrl.class);
					break;
				case 12290:
					data = JSONObject.parseObject(response, ResultZttVideoInfo.class);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				ZttUtils.println("XUtilsHttpUtil response: "+response);
				e.printStackTrace();
			}
		}
		refreshUI(data);
	}

    public void doFaild(int resCode) {
    }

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
