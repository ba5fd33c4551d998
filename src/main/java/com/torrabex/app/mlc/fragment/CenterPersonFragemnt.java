/*
 * Drives the personal-center screen. onCreateView binds every clickable row to one shared click
 * listener. Each onResume reads the stored login state into isLogin and redraws the header, coin
 * text, check-in button and row visibility. When logged in, it also asks the server whether
 * today's check-in is done, which enables or disables the button. Most rows read isLogin and show
 * a login dialog instead of opening their screen when it is false. A check-in posts to the server,
 * saves the returned user info and updates the coin count. The friend-circle badge count is read
 * from a preference in initView, recvNewMsg and getNewMsgNum.
 */
package com.torrabex.app.mlc.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrabex.app.imageloader.ImageLoader;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.CenterPersonalMyCertificate;
import com.torrabex.app.mlc.activities.CenterPersonalMyService;
import com.torrabex.app.mlc.activities.ClassRoomActivity;
import com.torrabex.app.mlc.activities.LoginActivity;
import com.torrabex.app.mlc.activities.RankingActivity;
import com.torrabex.app.mlc.activities.SettingMyDownLoadActivity;
import com.torrabex.app.mlc.activities.SettingMyTestActivity;
import com.torrabex.app.mlc.activities.SettingsActivity;
import com.torrabex.app.mlc.activities.ZttWebActivity;
import com.torrabex.app.mlc.fragment.base.BaseFragment;
import com.torrabex.app.mlc.listener.DialogCloseListener;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendCheckStatus;
import com.torrabex.app.mlc.remote.request.SendCheckin;
import com.torrabex.app.mlc.remote.response.CheckStatusInfo;
import com.torrabex.app.mlc.remote.response.LoginUserInfo;
import com.torrabex.app.mlc.remote.response.ResultCheckStatus;
import com.torrabex.app.mlc.remote.response.ResultSubmitTest;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.mlc.view.PersonalCenterItem;
import com.torrabex.app.sc.activity.CenterPersionDescActivity;
import com.torrabex.app.sc.activity.CircleActivity;
import com.torrabex.app.sc.util.PrefUtils;
import com.torrabex.app.widget.CircleImageView;

public class CenterPersonFragemnt extends BaseFragment {

	private View contentView;
	public static final String TAG = "center";
	private Button checkInButton;
	private TextView checInText;
	private CircleImageView hearImg;
	private PersonalCenterItem serviceView;//服务
	private PersonalCenterItem myStudy;//我的学习
	private PersonalCenterItem myTest;//我的考试
	private PersonalCenterItem myCert;//我的证书
	private PersonalCenterItem myVote;//我的问卷
	private PersonalCenterItem myShalong;//我的沙龙
	private PersonalCenterItem myCircle;//我的朋友圈
	private PersonalCenterItem mySort;


	private FrameLayout top_bg;
	private Drawable topBgLogin;

	private TextView userFullName;

	/**
	 * Written only in initView, so between resumes it reflects the login state at the last
	 * onResume; the click listener and onBackPressed read it.
	 */
	private boolean isLogin =false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_center_person, null);
		contentView.findViewById(R.id.setting_download).setOnClickListener(onClickListener);
		contentView.findViewById(R.id.center_personal_setting).setOnClickListener(onClickListener);
		top_bg=(FrameLayout) contentView.findViewById(R.id.top_bg);
		// Keeps the layout's original header background so a logged-in refresh can restore it
		// after the logged-out branch replaced it.
		topBgLogin = top_bg.getBackground();
		// Returning true consumes every touch that reaches the header background itself, so those
		// touches are not handled elsewhere.
		top_bg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		hearImg=(CircleImageView) contentView.findViewById(R.id.head_img);
		hearImg.setOnClickListener(onClickListener);
		ImageView editButton=(ImageView) contentView.findViewById(R.id.center_person_edit);
		editButton.setOnClickListener(onClickListener);
		userFullName=(TextView) contentView.findViewById(R.id.user_full_name);
		userFullName.setOnClickListener(onClickListener);
		checkInButton=(Button) contentView.findViewById(R.id.check_in_button);
		checkInButton.setOnClickListener(onClickListener);
		checInText=(TextView) contentView.findViewById(R.id.check_in_txt);
		// The button starts disabled and stays that way until initView enables it (logged out) or
		// the check-status reply says the user has not checked in.
		changeButtonEnable(checkInButton,false);
		serviceView=(PersonalCenterItem) contentView.findViewById(R.id.center_personal_service);
		myCert=(PersonalCenterItem) contentView.findViewById(R.id.setting_cert);
		myCert.setOnClickListener(onClickListener);
		serviceView.setOnClickListener(onClickListener);
		myStudy=(PersonalCenterItem) contentView.findViewById(R.id.center_personal_study);
		myStudy.setOnClickListener(onClickListener);
		myTest=(PersonalCenterItem) contentView.findViewById(R.id.center_personal_test);
		myTest.setOnClickListener(onClickListener);
		myVote = (PersonalCenterItem) contentView.findViewById(R.id.center_personal_my_vote);
		myVote.setOnClickListener(onClickListener);
		myShalong = (PersonalCenterItem) contentView.findViewById(R.id.center_personal_my_shalong);
		myShalong.setOnClickListener(onClickListener);
		myCircle = (PersonalCenterItem) contentView.findViewById(R.id.center_personal_circle);
		myCircle.setOnClickListener(onClickListener);
		mySort = (PersonalCenterItem) contentView.findViewById(R.id.center_personal_my_sort);
		mySort.setOnClickListener(onClickListener);


		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreateView means returning from login, profile edit or
		// settings screens redraws the header with current data.
		initView();
	}

	private void initView() {

		//初始化消息数
		int num = PrefUtils.getPrefInt(getActivity(), "action_friend_circle_new_msg",0);
		myCircle.showNewMsgNum(num);

		//个人注册用户显示我的服务并隐藏我的证书，否则显示我的证书并隐藏我的服务
		if(LocalStore.getInstance().isPersonalUsreType(getActivity())){
			myCert.setVisibility(View.GONE);
			serviceView.setVisibility(View.VISIBLE);
		}else{
			serviceView.setVisibility(View.GONE);
			myCert.setVisibility(View.VISIBLE);
		}

		isLogin = LocalStore.getInstance().isLogin(getActivity());
		if(isLogin){
			LoginUserInfo info = LocalStore.getInstance().getUserInfo(getActivity());
			// Restores the background saved in onCreateView, undoing the logged-out background
			// from an earlier resume.
			top_bg.setBackgroundDrawable(topBgLogin);
			String nickName = info.nickname;
			if (TextUtils.isEmpty(nickName)) {
				userFullName.setVisibility(View.INVISIBLE);
			} else {
				userFullName.setVisibility(View.VISIBLE);
				userFullName.setText(nickName);
			}

			ImageLoader.loadIcon(getActivity(),hearImg,info.headimgurl,R.drawable.un_load_head);

			// The status text is a format string filled with the stored coin count; the logged-out
			// branch fills it with 0.
			checInText.setText(String.format(getString(R.string.center_personal_status_txt),info.coin));
			// The button keeps its previous state until this asynchronous reply arrives.
			checkStatus();
		}else {
			userFullName.setText(getActivity().getString(R.string.login_top_name));
			userFullName.setVisibility(View.VISIBLE);
			checInText.setText(String.format(getString(R.string.center_personal_status_txt),0));
			// Logged out, the button is enabled so that a tap reaches the check_in_button case and
			// shows the login dialog.
			changeButtonEnable(checkInButton,true);
			hearImg.setImageResource(R.drawable.un_load_head);
			top_bg.setBackgroundResource(R.drawable.icon_center_person_top_bg_nologin);
		}
	}
	/**
	 * Dispatches by view id. Most cases stop with showLoginTips when isLogin is false; head_img
	 * and center_person_edit instead query LocalStore directly, and settings needs no login.
	 */
	private final View.OnClickListener onClickListener =new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.head_img:
					if(LocalStore.getInstance().isLogin(getActivity())) {
						Intent editIntent =new Intent(getActivity(),CenterPersionDescActivity.class);
						getActivity().startActivity(editIntent);
					}else {
						Intent loginIntent =new Intent(getActivity(),LoginActivity.class);
						getActivity().startActivity(loginIntent);
					}
					break;
				// Only acts when logged out; tapping the name while logged in does nothing.
				case R.id.user_full_name:
					if(!isLogin) {
						Intent loginIntent2 =new Intent(getActivity(),LoginActivity.class);
						getActivity().startActivity(loginIntent2);
					}
					break;
				case R.id.center_person_edit:
					if(LocalStore.getInstance().isLogin(getActivity())) {
						Intent editIntent =new Intent(getActivity(),CenterPersionDescActivity.class);
						getActivity().startActivity(editIntent);
					}else {
						// Unlike showLoginTips, this dialog is shown with a null close listener.
						DialogUtil dialog = new DialogUtil(getActivity());
						dialog.showLoginDialog(null, getString(R.string.dialog_content_ranking_login));
					}
					break;
				case R.id.check_in_button:
					if(!isLogin) {
						showLoginTips();
						break;
					}
					checkIn();
					break;
				case R.id.center_personal_study:
					if(!isLogin) {
						showLoginTips();
						break;
					}
					Intent intent = new Intent(getActivity(), ClassRoomActivity.class);
					getActivity().startActivity(intent);
					break;
				case R.id.center_personal_test:
					if(!isLogin) {
						showLoginTips();
						break;
					}
					Intent intent1 = new Intent(getActivity(), SettingMyTestActivity.class);
					getActivity().startActivity(intent1);
					break;
				case R.id.setting_cert:
					if(!isLogin) {
						showLoginTips();
						break;
					}
					Intent intent2 = new Intent(getActivity(), CenterPersonalMyCertificate.class);
					getActivity().startActivity(intent2);
					break;
				case R.id.center_personal_my_sort:
					if(!isLogin) {
						showLoginTips();
						break;
					}
					showMySortScreen();
					break;
				case R.id.center_personal_my_vote:
					if(!isLogin) {
						showLoginTips();
						break;
					}
					ZttWebActivity.show(getActivity(), "我的问卷", "http://www.portal.example/mh5/vote/votequestions");
					break;
				case R.id.center_personal_my_shalong:
					if(!isLogin) {
						showLoginTips();
						break;
					}
					ZttWebActivity.show(getActivity(), "我的沙龙", "http://www.portal.example/mh5/shalong/shalonglist");
					break;
				case R.id.center_personal_circle:
					if(!isLogin) {
						showLoginTips();
						break;
					}
					Intent intent3 = new Intent(getActivity(), CircleActivity.class);
					getActivity().startActivity(intent3);
					break;
				case R.id.setting_download:
					if(!isLogin) {
						showLoginTips();
						break;
					}
					Intent intent4 = new Intent(getActivity(), SettingMyDownLoadActivity.class);
					getActivity().startActivity(intent4);
					break;
				case R.id.center_personal_service:
					if(!isLogin) {
						showLoginTips();
						break;
					}
					Intent intent5 = new Intent(getActivity(), CenterPersonalMyService.class);
					getActivity().startActivity(intent5);
					break;

				// Settings opens whether or not the user is logged in.
				case R.id.center_personal_setting:
					Intent intent6 = new Intent(getActivity(), SettingsActivity.class);
					getActivity().startActivity(intent6);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Passed to the login dialog by showLoginTips; closing the dialog triggers no action here.
	 */
	private DialogCloseListener dialogCloseListener = new DialogCloseListener() {
		
		@Override
		public void dilogClose() {
			
		}
	};

	

	/**
	 * 改变签到按钮状态
	 */
	private void changeButtonEnable(Button button,boolean isEnable)
	{
		if(isEnable) {
			button.setText(getString(R.string.sign_in));
			button.setEnabled(true);
			button.setClickable(true);
			button.setBackgroundResource(R.drawable.button_bg_orange);
		}else {
			button.setText(getString(R.string.sign_in_over));
			button.setBackgroundResource(R.drawable.button_bg_uncheck_orange);
			button.setEnabled(false);
			button.setClickable(false);
		}
	}
	
	public void showLoginTips() {
		DialogUtil dialogUtil = new DialogUtil(getActivity());
		dialogUtil.showLoginDialog(dialogCloseListener,getString(R.string.dialog_content_ranking_login));
	}


	/**
	 * 查看我的排序
	 */
	private void showMySortScreen() {
		// Launched from the fragment itself rather than through getActivity(), with
		// FLAG_ACTIVITY_CLEAR_TOP set.
		Intent intent =new Intent(getActivity(),RankingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
	}
	
	
	/**
	 * Only called from the logged-in branch of initView, so the stored user info is expected to be
	 * present for the token.
	 */
	private void checkStatus() {
		SendCheckStatus send = new SendCheckStatus();
		send.setToken(LocalStore.getInstance().getUserInfo(getActivity()).token);
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {

			@Override
			public void refreshUI(Object object) {
				if(object!=null) {
					ResultCheckStatus data = (ResultCheckStatus) object;
					// Only CHECK_NO enables the button; any other checkin value, such as already
					// checked in, leaves it disabled.
					if(data.data.checkin==CheckStatusInfo.CHECK_NO) {
						changeButtonEnable(checkInButton,true);
					}else {
						changeButtonEnable(checkInButton,false);
					}


				}
			}
		};
		// The status check runs silently, with no progress dialog and no toast, since it fires on
		// every resume.
		listener.setShowDialog(false);
		listener.setShowToast(false);
		XUtilsHttpUtil.doPostHttpRequest(getActivity(), send, listener);
	}
	
	/**
	 * Reached only when isLogin is true; it uses the stored token like checkStatus.
	 */
	private void checkIn() {
		SendCheckin send = new SendCheckin();
		send.setToken(LocalStore.getInstance().getUserInfo(getActivity()).token);
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {

			@Override
			public void refreshUI(Object object) {
				if(object!=null) {
					ResultSubmitTest info = (ResultSubmitTest) object;
					// The response carries updated user info, which is saved before the coin text
					// is redrawn from that same info.data.
					Util.saveUserinfoChange(getActivity(), info.data);
					changeButtonEnable(checkInButton,false);
					checInText.setText(String.format(getString(R.string.center_personal_status_txt),info.data.coin));
					Util.showToast(getActivity(), "签到成功!");
				}
			}
		};
		// Uses the listener's default dialog and toast settings, unlike the silent status check.
		XUtilsHttpUtil.doPostHttpRequest(getActivity(), send, listener);
	}


	@Override
	public void onExit() {
		
	}

	@Override
	public void onLogin() {
		
	}

	@Override
	public int beforeActived() {
		// Always returns 0.
		return 0;
	}

	/**
	 * Re-reads the same preference key as initView through the application context and updates the
	 * friend-circle badge.
	 */
	@Override
	public void recvNewMsg() {
		int num = PrefUtils.getPrefInt(MyApplication.getContext(), "action_friend_circle_new_msg",0);
		myCircle.showNewMsgNum(num);
	}

	@Override
	public int getNewMsgNum() {
		return PrefUtils.getPrefInt(MyApplication.getContext(), "action_friend_circle_new_msg",0);
	}

	/**
	 * Returns the login state recorded at the last initView, not a fresh LocalStore query.
	 */
	@Override
	public boolean onBackPressed() {
		return isLogin;
	}
}
