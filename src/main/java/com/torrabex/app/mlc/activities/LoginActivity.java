/*
 * Provides the login screen with username/password sign-in plus optional QQ, WeChat and Weibo
 * sign-in, registration and password-recovery entries. One click listener dispatches every button
 * by view id. A password login posts a SendLogin request, and its callback stores the returned
 * user info in LocalStore before opening MainActivity through finishActivity. The reLogin flag,
 * read from the starting intent, decides whether back and the top-left button open MainActivity or
 * simply close the screen.
 */
package com.torrabex.app.mlc.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.auth.qq.QQAuthUtil;
import com.torrabex.app.mlc.auth.weibo.WeiboAuthUtil;
import com.torrabex.app.mlc.auth.wx.WXAuthUtil;
import com.torrabex.app.mlc.listener.ActivityFinishListener;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.HandsetInfo;
import com.torrabex.app.mlc.remote.request.SendLogin;
import com.torrabex.app.mlc.remote.response.FriendGroupPraise;
import com.torrabex.app.mlc.remote.response.ResultLoginUserInfo;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.PhoneInfoUtil;
import com.torrabex.app.mlc.util.UserSharedPerferences;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.sc.api.FriendApi;
import com.torrabex.app.sc.api.FriendLoader;
import com.torrabex.app.sc.db.DepartDB;
import com.torrabex.app.sc.db.RosterDb;
import com.torrabex.app.sc.util.CircleDbUtil;

public class LoginActivity extends BaseActivity implements ActivityFinishListener {
	private WXAuthUtil authUtil;
	private WeiboAuthUtil weiboAuthUtil;
	/**
	 * Set from the IS_RELOGIN extra in initViews; when true, leaving this screen opens
	 * MainActivity instead of just closing it.
	 */
	private boolean reLogin = false;
	private Dialog dialog;
	private EditText userName;
	/**
	 * Username remembered from the previous login; after a successful login it is compared with
	 * the new name to decide whether to clear the circle database.
	 */
	private String userNameStr;
	private EditText password;
	private int pageIndex = 0;
	public static final String IS_RELOGIN="is_relogin";
	@Override
	public int loadLayout() {
		return R.layout.activity_login;
	}
	@Override
	public void initViews() {
		Button exit = (Button) findViewById(R.id.topbar_left);
		exit.setOnClickListener(onClickListener);
		// Defaults to false when the extra is absent, so a plain launch closes normally on back.
		reLogin = getIntent().getBooleanExtra(IS_RELOGIN, false);
		authUtil = new WXAuthUtil(this);
		userName = (EditText) findViewById(R.id.user_name);
		password = (EditText) findViewById(R.id.password);
		Button submit = (Button) findViewById(R.id.submit);
		// 用户名
		userNameStr=UserSharedPerferences.getMemoryUserName(this);
		userName.setText(userNameStr);
		submit.setOnClickListener(onClickListener);
		ImageView qqAuthButton = (ImageView) findViewById(R.id.qq_auth);
		qqAuthButton.setOnClickListener(onClickListener);
		ImageView wxAuthButton = (ImageView) findViewById(R.id.wx_auth);
		wxAuthButton.setOnClickListener(onClickListener);
		ImageView weiboAuthButton = (ImageView) findViewById(R.id.weibo_auth);
		weiboAuthButton.setOnClickListener(onClickListener);
		TextView register = (TextView) findViewById(R.id.register);
		TextView forget= (TextView) findViewById(R.id.forget);
		forget.setOnClickListener(onClickListener);
		register.setOnClickListener(onClickListener);
		// 如果是true,那么显示第三方登录，false不显示
		if(!ZttUtils.isShow3pLogin()){
			findViewById(R.id.login3p).setVisibility(View.GONE);
		}
		// 如果是true,那么显示注册按钮，false不显示
		if(!ZttUtils.isShowReg()){
			findViewById(R.id.register).setVisibility(View.GONE);
			findViewById(R.id.register_line).setVisibility(View.GONE);
		}
	}

	private void foget() {
		Intent intent = new Intent(this, ForgetPwdActivity.class);
		startActivity(intent);
	}

	/**
	 * 微博第三方登录
	 */
	private void loginWithWeibo() {
		// A new instance is made on each tap and kept in a field so onActivityResult can forward
		// results to it.
		weiboAuthUtil = new WeiboAuthUtil(this);
		weiboAuthUtil.setFinishListener(this);
		weiboAuthUtil.login();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 4097 is the request code used to start RegisterActivity; that result value leads
		// straight to MainActivity. The Weibo forwarding below still runs afterwards.
		if (resultCode==4097) {
			 finishActivity();
		}
		// Stays null until the Weibo button has been tapped once.
		if (weiboAuthUtil != null) {
			weiboAuthUtil.onActiviytResult(requestCode, resultCode, data);
		}
	}

	
	/**
	 * 联网校验用户登录
	 */
	private void userLogin() {
		final SendLogin send = new SendLogin();
		//校验用户名
		String name=userName.getEditableText().toString();
		String pwd=password.getEditableText().toString();
		// The name is checked before the password, so only one toast shows even when both fields
		// are empty.
		if (TextUtils.isEmpty(name )) {
			Util.showToast(this, R.string.login_input_user_name);
			return ;
		}
		if (TextUtils.isEmpty(pwd)) {
			Util.showToast(this, R.string.register_check_pwd_is_empty);
			return;
		}
		send.setUsername(name);
		// The password is passed through Util.md5 before it is put in the request.
		send.setPassword(Util.md5(pwd));
		send.setImei(PhoneInfoUtil.geiIMEI(this));
		HandsetInfo handsetInfo=new HandsetInfo();
		send.setMobileinfo(handsetInfo);
		handsetInfo.setImei(PhoneInfoUtil.geiIMEI(this));
		handsetInfo.setMac(PhoneInfoUtil.getLocalMacAddress(this));
		handsetInfo.setModel(android.os.Build.MANUFACTURER);
		handsetInfo.setOs("android "+android.os.Build.VERSION.RELEASE);
		handsetInfo.setOstype("1");
		handsetInfo.setVer(android.os.Build.MANUFACTURER+" "+android.os.Build.VERSION.RELEASE);
		// The callback is bound to the request's action.
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
			@Override
			public void refreshUI(Object object) {
				// A null result does nothing, so the user stays on the login screen.
				if (object!=null) {
					ResultLoginUserInfo info=(ResultLoginUserInfo)object;
					
					System.out.println("login.info:"+info);
					LocalStore.getInstance().setUserInfo(LoginActivity.this, info.data);
					//设置下载ID
					LocalStore.getInstance().setDownloadId(LoginActivity.this,
							userName.getEditableText().toString());
					// 登录方式：用户登录
					LocalStore.getInstance().setLoginType(LoginActivity.this,"user");
					LocalStore.getInstance().setUserFirstInstall(LoginActivity.this, false);

					//缓存圈子的用户名
					String newUserName=userName.getEditableText().toString().trim();
					// Clears data only when an earlier name existed and differs. A first login,
					// with an empty stored name, keeps the database; switching from "a" to "b"
					// clears it.
					if(!TextUtils.isEmpty(userNameStr)&&!userNameStr.equals(newUserName)){
						//清空数据库
						CircleDbUtil.ClearAllDB();
					}
					UserSharedPerferences.setMemoryUserName(LoginActivity.this, newUserName);
					// 如果是企业用户，下载部门
					if (!LocalStore.getInstance().isPersonalUsreType(LoginActivity.this)) {
						ZttUtils.println("FriendLoader.企业用户登录.加载部门列表数据");
						FriendApi.remote_obtainFriendGroupList(
								LoginActivity.this, new XUtilsCallBackListener() {
							
							@Override
							public void refreshUI(Object object) {
								FriendGroupPraise groupres = (FriendGroupPraise) object;
								if (groupres != null) {
									DepartDB db = new DepartDB();
									// Saves the fetched departments, then starts FriendLoader. The
									// two member counts are only logged.
									db.addDepartBatch(groupres.rows);

									ZttUtils.println("FriendLoader.企业用户登录.加载部门列表数据.groupres.rows:"
											+ groupres.rows.size());
									long cur_count = new RosterDb()
											.getGroupMemberCount("");
									long allcount = new DepartDB()
											.getGroupMemberCount("");
									ZttUtils.println("FriendLoader.企业用户登录.deptname:"
											+ "" + ",cur_count:" + cur_count + ",allcount:" + allcount);
									FriendLoader.getInstance().load();
								}
							}
						});
					}
					// 跳转到首页
					finishActivity();

				}
			}
		};
		XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
	}
	
	
	@Override
	public void finishActivity() {
		 Intent intent=new Intent(this,MainActivity.class);
		 // CLEAR_TOP reuses an existing MainActivity and removes the activities above it. The
		 // is_login extra is set before this screen is finished.
		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 intent.putExtra("is_login", true);
		 startActivity(intent);
		 finish();
	}
	
 
	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each button shares this listener and is told apart by its view id.
			if(v.getId()==R.id.forget){
				foget();
			}else if (v.getId() == R.id.submit) {
				userLogin();
			} else if (v.getId() == R.id.qq_auth) {
				QQAuthUtil auth = new QQAuthUtil(LoginActivity.this);
				auth.LoginWithQQ(LoginActivity.this);
			} else if (v.getId() == R.id.wx_auth) {
				authUtil.loginWithWeixin();
			} else if (v.getId() == R.id.weibo_auth) {
				loginWithWeibo();
			} else if (v.getId() == R.id.register) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				// Started for a result so onActivityResult can react to the 4097 result from
				// registration.
				startActivityForResult(intent, 4097);
			}else if(v.getId()==R.id.topbar_left){
				// Same rule as the back key: on re-login go to MainActivity, otherwise just close.
				if (reLogin) {
					finishActivity();
				}else {
					finish();
				}
			}
		}
	};
	/**
	 * Back键处理：重新登录时跳转到首页，否则关闭当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean in = false;
		// Only the first back press is handled, not auto-repeats from holding the key. Other keys
		// fall through to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (reLogin) {
				finishActivity();
			}else {
				finish();
			}
			in = true;
		} else {
			in = super.onKeyDown(keyCode, event);
		}
		return in;
	}
}
