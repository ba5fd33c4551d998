/*
 * Shows a user's profile, fetched by the "zttid" intent extra, and then chooses which actions to
 * offer. The user's own profile gets logout, a pending request gets agree and ignore, a stranger
 * gets add-friend, and an existing friend gets chat and sometimes delete. initViews starts the
 * fetch, and listener fills the views and calls setViewType, which wires the buttons. Chat-server
 * actions go through chatService, which is bound each time the window gains focus and unbound each
 * time it loses it.
 */
package com.torrabex.app.sc.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.app.imageloader.ImageLoader;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.BaseActivity;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.response.ResultUserInfo;
import com.torrabex.app.mlc.remote.response.UserDetailInfo;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.ToastUtil;
import com.torrabex.app.sc.api.FriendApi;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.db.FriendDb;
import com.torrabex.app.sc.model.Friend;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.sc.service.IConnectionStatusCallback;
import com.torrabex.app.sc.util.JidUtil;
import com.torrabex.app.widget.CircleImageView;

public class UserDetailInfoActivity extends BaseActivity {
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected; it stays null until a bind
	 * completes.
	 */
	private ChatService chatService;
	/**
	 * Holds the last profile from the server; agree and ignore read its zttid, and their buttons
	 * only get listeners after refreshUI has stored it.
	 */
	private UserDetailInfo userDetailInfo;
	private Button btnAgree, btnIgnore,btndelefriend;
	private LinearLayout personalStar;
	private TextView praiseNum;
	private TextView userName;

	private CircleImageView headImg;

	private TextView lvText;
	private TextView companyText;
	private TextView departmentText;
	private TextView positionText;
	private TextView mobileText;
	private TextView qqText;
	private TextView mailText;
	/**
	 * Becomes true when setViewType finds the profile is the signed-in user's, which turns the
	 * delete button into logout.
	 */
	private boolean isUser = false;

	/**
	 * Passes only the id, so a later add-friend request finds no "friend" extra and stores nothing
	 * locally.
	 */
	public static void show(Context context, String zttid) {
		Intent intent = new Intent(context, UserDetailInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("zttid", zttid);
		context.startActivity(intent);
	}

	/**
	 * Also passes the Friend, so a successful add request can save it with status 3.
	 */
	public static void show(Context context, Friend friend) {
		Intent intent = new Intent(context, UserDetailInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("zttid", friend.getZttid() + "");
		intent.putExtra("friend", friend);
		context.startActivity(intent);
	}

	/**
	 * A true is_wait_agree makes setViewType offer agree and ignore without checking local
	 * records, unless the profile is the user's own.
	 */
	public static void show(Context context, Friend friend, boolean is_wait_agree) {
		Intent intent = new Intent(context, UserDetailInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("zttid", friend.getZttid() + "");
		intent.putExtra("friend", friend);
		intent.putExtra("is_wait_agree", is_wait_agree);
		context.startActivity(intent);
	}

	@Override
	public int loadLayout() {
		return R.layout.ztt_user_detail_info_layout;
	}

	@Override
	public void initViews() {
		ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// All three buttons start hidden and are revealed only after the profile arrives, so no
		// action can run before userDetailInfo is set. INVISIBLE still keeps their layout space.
		btnAgree = (Button) findViewById(R.id.btnAgree);
		btnAgree.setVisibility(View.INVISIBLE);
		btnIgnore = (Button) findViewById(R.id.btnIgnore);
		btnIgnore.setVisibility(View.INVISIBLE);
		btndelefriend = (Button) findViewById(R.id.btndelefriend);
		btndelefriend.setVisibility(View.INVISIBLE);
		personalStar = (LinearLayout) findViewById(R.id.center_personal_star_view);
		praiseNum = (TextView) findViewById(R.id.center_personal_praise_num);
		userName = (TextView) findViewById(R.id.user_full_name);
		headImg = (CircleImageView) findViewById(R.id.head_img);
		lvText = (TextView) findViewById(R.id.center_personal_lv);

		companyText = (TextView) findViewById(R.id.companyText);
		departmentText = (TextView) findViewById(R.id.departmentText);
		positionText = (TextView) findViewById(R.id.positionText);
		mobileText = (TextView) findViewById(R.id.mobileText);
		qqText = (TextView) findViewById(R.id.qqText);
		mailText = (TextView) findViewById(R.id.mailText);

		// The fetch reports back through listener, which already exists because field initialisers
		// run at construction.
		FriendApi.obtainFriendDetail(this, getIntent().getStringExtra("zttid"), listener);
	}

	private XUtilsCallBackListener listener = new XUtilsCallBackListener() {
		@Override
		public void refreshUI(Object object) {
			// A null result leaves the views empty and every button hidden.
			if (null != object) {
				final UserDetailInfo userInfo = ((ResultUserInfo) object).data;
				userDetailInfo = userInfo;
				// Mail, mobile, qq and nickname are turned into "" when empty; company, department
				// and position are shown as received.
				if (TextUtils.isEmpty(userInfo.getMail())) {
					userInfo.setMail("");
				}
				if (TextUtils.isEmpty(userInfo.getMobile())) {
					userInfo.setMobile("");
				}
				if (TextUtils.isEmpty(userInfo.getQq())) {
					userInfo.setQq("");
				}
				if (TextUtils.isEmpty(userInfo.getNickname())) {
					userInfo.setNickname("");
				}

				ImageLoader.loadIcon(UserDetailInfoActivity.this, headImg, userInfo.getHeadimgurl(), R.drawable.un_load_head);
				setViewType(userInfo);
			}
		}
	};

	private View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener is shared by the three buttons and chooses by view id; the add-friend
			// and chat buttons get their own listeners instead.
			switch (v.getId()) {
			case R.id.btnAgree:
				agree();
				break;
			case R.id.btnIgnore:
				ignore();
				break;
			case R.id.btndelefriend: {
				if(isUser) {
					// For the user's own profile, this clears the local login, returns result code
					// 4098 to the caller and closes.
					LocalStore.getInstance().logout(UserDetailInfoActivity.this);
					UserDetailInfoActivity.this.setResult(4098);
					UserDetailInfoActivity.this.finish();
				}else {
					final String zttid = getIntent().getStringExtra("zttid");
					DialogUtil dialogUtil = new DialogUtil(UserDetailInfoActivity.this);
					// The friend is deleted only on confirm; cancelling does nothing.
					dialogUtil.showConfirmDialog("提示", "您准备抛弃我吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
						@Override
						public void onConfirm() {
							// On success, the "action_add_new_friend_request" broadcast lets
							// registered receivers refresh their friend lists before this screen
							// closes.
							boolean delResult = FriendApi.delfriend(UserDetailInfoActivity.this, zttid);
							if (delResult) {
								Intent updateintent = new Intent();
								updateintent.setAction("action_add_new_friend_request");
								sendBroadcast(updateintent);
								UserDetailInfoActivity.this.finish();
							} else {
								ToastUtil.showShort(UserDetailInfoActivity.this, R.string.ztt_str_del_friend_failed);
							}
						}

						@Override
						public void onCancel() {
						}
					}).show();
				}

			}
				break;
			default:
				break;
			}
		}
	};

	private void agree() {
		// The acceptance is sent through the chat service first. The request is then marked status
		// 0 in FriendDb, and the returned Friend is copied into ChatProviderDB.
		chatService.replyFriendRequest(JidUtil.getJid(userDetailInfo.getZttid()));
		Friend friend = FriendDb.getFriendDb().updateFriend(userDetailInfo.getZttid(), 0);
		ChatProviderDB chatProviderDB = new ChatProviderDB(this);
		chatProviderDB.addFriendToDB(friend);
		Intent intent = new Intent(this, AddFriendActivity.class);
		// CLEAR_TOP returns to an existing AddFriendActivity and removes the activities above it,
		// this one included.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void ignore() {
		// Ignoring only marks the request status 1 locally; nothing is sent to the server.
		FriendDb.getFriendDb().updateFriend(userDetailInfo.getZttid(), 1);
		Intent intent = new Intent(this, AddFriendActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void setViewType(final UserDetailInfo userInfo) {
		userName.setText(userInfo.getNickname());
		
		companyText.setText(userInfo.getCompany());
		departmentText.setText(userInfo.getDepartment());
		positionText.setText(userInfo.getPosition());
		qqText.setText(userInfo.getQq());
		mobileText.setText(userInfo.getMobile());
		mailText.setText(userInfo.getMail());

		addStarWithLayout(personalStar, userInfo.getStar());
		praiseNum.setText(userInfo.getPraisenum() + "");
		lvText.setText(String.format(getString(R.string.center_personal_lv_tip), userInfo.getLv()));
		// 处理界面类型
		if (userInfo.getZttid().equals(LocalStore.getInstance().getUserInfo(UserDetailInfoActivity.this).zttid)) {
			isUser = true;
			btnAgree.setVisibility(View.GONE);
			btnIgnore.setVisibility(View.GONE);
			btndelefriend.setVisibility(View.VISIBLE);
			btndelefriend.setText("退出登陆");
			btndelefriend.setOnClickListener(btnClickListener);
		} else if (getIntent().getBooleanExtra("is_wait_agree", false)) {
			btnIgnore.setVisibility(View.VISIBLE);
			btnIgnore.setOnClickListener(btnClickListener);
			btnAgree.setVisibility(View.VISIBLE);
			btnAgree.setOnClickListener(btnClickListener);
		} else {
			// A ChatProviderDB entry means an existing friend. Otherwise a FriendDb match with 4
			// is treated as a pending request, and no match means a stranger.
			ChatProviderDB chatProviderDB = new ChatProviderDB(this);
			Friend friend = chatProviderDB.getFriendByJid(JidUtil.getJid(getIntent().getStringExtra("zttid")));
			if (friend == null) {
				friend = FriendDb.getFriendDb().getFriendByJid(JidUtil.getJid(getIntent().getStringExtra("zttid")), 4);
				if (friend == null) {
					btnIgnore.setVisibility(View.GONE);
					btnAgree.setVisibility(View.VISIBLE);
					btnAgree.setText(R.string.ztt_add_to_friend);
					btnAgree.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The null check makes an unbound service count as a failed send,
							// which shows the failure toast.
							boolean result = chatService != null && chatService.sendAddFriendRequest(getIntent().getStringExtra("zttid"));
							if (result) {
								Friend friend = (Friend) getIntent().getSerializableExtra("friend");
								if (friend != null) {
									// After a successful send, the Friend passed in the intent is
									// stored with status 3.
									friend.setStatus(3);
									FriendDb.getFriendDb().addFriend(friend);
								}
								ToastUtil.showShort(UserDetailInfoActivity.this, R.string.ztt_add_friend_success);
								UserDetailInfoActivity.this.finish();
							} else {
								ToastUtil.showShort(UserDetailInfoActivity.this, R.string.ztt_add_friend_failed);
							}
						}
					});
				} else {
					btnIgnore.setVisibility(View.VISIBLE);
					btnIgnore.setOnClickListener(btnClickListener);
					btnAgree.setVisibility(View.VISIBLE);
					btnAgree.setOnClickListener(btnClickListener);
				}
			} else {
				btnIgnore.setVisibility(View.GONE);
				// Delete is offered only when the friend's department equals the ztt_my_friends
				// string; other friends get chat alone.
				if(friend.getDepartment().equals(getString(R.string.ztt_my_friends))) {
					btndelefriend.setText(getResources().getString(R.string.ztt_circle_del_friend));
					btndelefriend.setVisibility(View.VISIBLE);
					btndelefriend.setOnClickListener(btnClickListener);
				}
				btnAgree.setVisibility(View.VISIBLE);
				btnAgree.setText(R.string.ztt_start_to_chat);
				btnAgree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the chat with the id from the intent, a type of "1", and the
						// fetched nickname and avatar.
						ChatActivity.show(UserDetailInfoActivity.this, getIntent().getStringExtra("zttid"), String.valueOf(1), userInfo.getNickname(), userInfo.getHeadimgurl());
					}
				});
			}
		}
	}

	/**
	 * Old stars are removed first so repeated calls don't pile up. One star image is added per
	 * count, so 3 gives three stars and 0 or less gives none.
	 */
	private void addStarWithLayout(LinearLayout llLayout, int num) {
		llLayout.removeAllViews();
		for (int i = 0; i < num; i++) {
			ImageView image = new ImageView(this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			image.setLayoutParams(layoutParams);
			image.setBackgroundResource(R.drawable.star);
			llLayout.addView(image);
		}
	}

	private void unbindXMPPService() {
		if (chatService != null) {
			chatService.unRegisterConnectionStatusCallback();
		}
		// unbindService throws IllegalArgumentException when nothing is bound; swallowing it makes
		// a repeated unbind, after focus loss or in onDestroy, harmless.
		try {
			unbindService(mServiceConnection);
		} catch (IllegalArgumentException e) {
		}
	}

	private void bindXMPPService() {
		Intent mServiceIntent = new Intent(this, ChatService.class);
		// The signed-in user's jid is set as the intent data.
		Uri chatURI = Uri.parse(JidUtil.getJid(LocalStore.getInstance().getUserInfo(this).zttid));
		mServiceIntent.setData(chatURI);
		bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Any focus loss, including one to a dialog, unbinds the service, and the next focus gain
		// binds it again.
		if (hasFocus) {
			bindXMPPService();
		} else {
			unbindXMPPService();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds only while focused, because losing focus has already unbound.
		if (this.hasWindowFocus())
			unbindXMPPService();
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires the in-process ChatBinder from ChatService.
			chatService = ((ChatService.ChatBinder) service).getService();
			// The callback ignores status changes; registering it pairs with the unregister call
			// in unbindXMPPService.
			chatService.registerConnectionStatusCallback(new IConnectionStatusCallback() {
				@Override
				public void connectionStatusChanged(int connectedState, String reason) {

				}
			});
			// Logs in if needed, so friend requests and replies can be sent after binding.
			if (!chatService.isAuthenticated()) {
				chatService.Login();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the field makes the add-friend button report failure instead of using a
			// dead service.
			chatService.unRegisterConnectionStatusCallback();
			chatService = null;
		}
	};


}
