/*
 * Shows the signed-in user's profile. `initViews` binds the views and calls `getUserInfo`. That
 * method first fills the name, avatar, level text and star row from the locally stored login info.
 * It then requests the profile over HTTP and copies company, department, position, mobile, QQ and
 * mail into the text views through `setViewType`. `getUserInfo` runs again on every `onResume`, so
 * the details refresh each time the screen returns. Tapping the avatar or calling `EditUser` opens
 * the edit screen when logged in, or a login dialog otherwise. `onBack` wipes the local chat,
 * friend and circle data and logs out before finishing.
 */
package com.torrabex.app.sc.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.app.imageloader.ImageLoader;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.BaseActivity;
import com.torrabex.app.mlc.activities.CenterPersonalEditActivity;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendGetPersonalUserInfo;
import com.torrabex.app.mlc.remote.response.LoginUserInfo;
import com.torrabex.app.mlc.remote.response.ResultGetUserInfo;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.db.FriendDb;
import com.torrabex.app.sc.util.CircleDbUtil;
import com.torrabex.app.shared.prefs.NewMsgSharedPrefs;
import com.torrabex.app.shared.prefs.SharedPrefs;
import com.torrabex.app.widget.CircleImageView;

public class CenterPersionDescActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * UI显示类型标识（展示）
	 */
	public static final int VIEW_SHOW = 0; 
	
	private TextView userName;
	private CircleImageView headImg;
	private TextView lvText;
	private LinearLayout starTipView;
	
	private TextView companyText;
	private TextView departmentText;
	private TextView positionText;
	private TextView mobileText;
	private TextView qqText;
	private TextView mailText;
	/**
	 * Latest server response, written only inside the HTTP callback; `setViewType` reads
	 * `userInfo.data` and relies on the callback having already checked it is non-null.
	 */
	private ResultGetUserInfo userInfo;

	@Override
	public int loadLayout() {

		return R.layout.new_fragment_center_person;
	}

	@Override
	public void initViews() {
		ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		userName = (TextView) findViewById(R.id.user_full_name);
		headImg = (CircleImageView) findViewById(R.id.head_img);
		headImg.setOnClickListener(this);
		lvText = (TextView) findViewById(R.id.center_personal_lv);
		starTipView = (LinearLayout) findViewById(R.id.center_personal_star_view);
		companyText = (TextView)findViewById(R.id.companyText);
		departmentText = (TextView)findViewById(R.id.departmentText);
		positionText = (TextView)findViewById(R.id.positionText);
		mobileText = (TextView)findViewById(R.id.mobileText);
		qqText = (TextView)findViewById(R.id.qqText);
		mailText = (TextView)findViewById(R.id.mailText);
		getUserInfo();
	}
	
	public void onBack(View view) {
		// Every local cache of chats, friends, new-message tips and circle data is cleared before
		// logout, and the caller then receives result code 4098.
		SharedPrefs.setFirstObtainDeptFriends(MyApplication.getContext(), true);
		ChatProviderDB chatDB = new ChatProviderDB(this);
		chatDB.deleteAllChatsFromDB();
		chatDB.deleteAllFriendsFromDB();
		NewMsgSharedPrefs.removeAllNewMsgTips();
		FriendDb.getFriendDb().deleteAllFriends();
		CircleDbUtil.ClearAllDB();

		LocalStore.getInstance().logout(this);
		setResult(4098);
		finish();
	}

	public void EditUser(View view) {
		EditUserInfo();
	}
	
	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		boolean isLogin = LocalStore.getInstance().isLogin(this);
		
		if (isLogin ) {
		
			LoginUserInfo info = LocalStore.getInstance().getUserInfo(this);
			String nickName = info.nickname;
			// An empty nickname hides the name with INVISIBLE rather than GONE, so the header
			// layout keeps its space.
			if (TextUtils.isEmpty(nickName)) {
				userName.setVisibility(View.INVISIBLE);
			} else {
				userName.setVisibility(View.VISIBLE);
				userName.setText(nickName);
			}
			ImageLoader.loadIcon(this, headImg, info.headimgurl, R.drawable.account);
			// The level number is substituted into the `center_personal_lv_tip` format string, and
			// `star` decides how many star icons are drawn.
			lvText.setText(String.format(getString(R.string.center_personal_lv_tip),info.lv));
			addStarWithLayout(starTipView, info.star);
			
		} else {
			userName.setText(getResources().getString(R.string.login_top_name));
			userName.setVisibility(View.VISIBLE);
			headImg.setImageResource(R.drawable.un_load_head);
		}
		
		// The request is sent after the local fill, so cached values show first and are then
		// overwritten. The token always comes from the stored login info, in both the logged-in
		// and logged-out branches.
		SendGetPersonalUserInfo send = new SendGetPersonalUserInfo();
		send.setToken(LocalStore.getInstance().getUserInfo(this).token);
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
			@Override
			public void refreshUI(Object object) {
				// A null response does nothing. A response without `data` shows a failure toast
				// and closes the screen.
				if (object != null) {

					userInfo = (ResultGetUserInfo) object;
					if (userInfo != null && userInfo.data != null) {

                        // Null or empty contact fields become "" so their text views show blank.
                        // The avatar is then reloaded from the server's `headpic`, replacing the
                        // locally cached `headimgurl`.
                        if (TextUtils.isEmpty(userInfo.data.mail)) {
                        	userInfo.data.mail = "";
						}
						if (TextUtils.isEmpty(userInfo.data.mobile)) {
							userInfo.data.mobile = "";
						}
						if (TextUtils.isEmpty(userInfo.data.qq)) {
							userInfo.data.qq = "";
						}

						if (TextUtils.isEmpty(userInfo.data.nickname)) {
							userInfo.data.nickname = "";
						}

						if (TextUtils.isEmpty(userInfo.data.mail)) {
							userInfo.data.mail = "";
						}
						ImageLoader.loadIcon(CenterPersionDescActivity.this, headImg, userInfo.data.headpic, R.drawable.account);
						
						setViewType(VIEW_SHOW);
					} else {
						Util.showToast(CenterPersionDescActivity.this, "获取个人信息失败");
						CenterPersionDescActivity.this.finish();
					}

				}
			

			}
		};
       // `refreshUI` is invoked later by the listener, so the profile views stay unfilled until
       // the response arrives.
       XUtilsHttpUtil.doGetHttpRequest(this, send, listener);
	}

	@Override
	protected void onResume() {
		// Because the profile is re-fetched on every resume, changes made on the edit screen
		// appear without any `onActivityResult` handling in this class.
		getUserInfo();
		super.onResume();
	}

	/**
	 * 编辑个人信息
	 */
	private void EditUserInfo() {
		boolean isLogin = LocalStore.getInstance().isLogin(this);
		if (isLogin) {
			
			Intent editIntent = new Intent(this, CenterPersonalEditActivity.class);
			// Request code 4098 is passed, but this class does not override `onActivityResult`, so
			// the refresh comes from `onResume`.
			startActivityForResult(editIntent,4098);
		} else {
			DialogUtil dialog = new DialogUtil(this);
			dialog.showLoginDialog(null, getString(R.string.dialog_content_edit_login));

		}

	}
	
	private void addStarWithLayout(LinearLayout layout , int num) {
		// Old stars are removed first because this runs on every resume. For example, star=3
		// yields exactly three icons, and zero or a negative count yields an empty row.
		layout.removeAllViews();
		for(int i = 0; i <num; i++) {
			ImageView img = new ImageView(this);
			ViewGroup.LayoutParams LP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			img.setLayoutParams(LP);
			img.setBackgroundResource(R.drawable.star);
			layout.addView(img);
		}
	}
	
	
	
	/**
	 * 将用户信息填入显示视图
	 * 
	 * @param type 视图类型：VIEW_SHOW（显示）
	 */
	private void setViewType(int type) {
		
		// The `type` argument is ignored. Company, department and position are shown exactly as
		// received, without the "" normalisation applied to the contact fields.
		companyText.setText(userInfo.data.company);
		departmentText .setText(userInfo.data.department);
		positionText .setText(userInfo.data.position);
		mobileText .setText(userInfo.data.mobile);
		qqText .setText(userInfo.data.qq);
		mailText .setText(userInfo.data.mail);
		
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
	    case R.id.head_img:
			EditUserInfo();
	    	
			break;

		default:
			break;
		}
		
		
	}

}
