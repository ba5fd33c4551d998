/*
 * Lets the user pick friends from the local chat database and invite them into a group chat.
 * initViews loads the friend lists on a background task, then builds the adapter on the UI thread,
 * and search text swaps the adapter's list between the full list and filtered results. The chat
 * service is bound while the window has focus, and the shared chatService field is what the
 * confirm button uses. The intent's chatType decides the path: 1 creates a new room, any other
 * value reuses the roomName extra, and 0 also marks friends who are already members.
 */
package com.torrabex.app.sc.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.BaseActivity;
import com.torrabex.app.mlc.adapter.InviteFriendAdapter;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.response.FriendMemberInfo;
import com.torrabex.app.mlc.remote.response.FriendMemberPraise;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.ToastUtil;
import com.torrabex.app.sc.api.FriendApi;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.db.RosterDb;
import com.torrabex.app.sc.model.Friend;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.sc.service.IConnectionStatusCallback;
import com.torrabex.app.sc.util.JidUtil;
import com.torrabex.app.sc.util.NetUtil;
import com.torrabex.app.widget.WindowView;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends BaseActivity {

	private View loading;
	private String roomName;
	private EditText edSearchKey;
	private ListView friendListView;
	private InviteFriendAdapter friendListAdapter;
	/**
	 * allFriendList first holds copies of the database references; once the search box is cleared
	 * it becomes the very same list object as dbFriendList. searchFriendList is one reused buffer.
	 */
	private List<Friend> allFriendList, dbFriendList, searchFriendList;

	@Override
	public int loadLayout() {
		return R.layout.ztt_invite_friend_layout;
	}

	@Override
	public void initViews() {
		initTitleBar();
		loading = findViewById(R.id.loading);
		edSearchKey = (EditText) findViewById(R.id.edSearchKey);
		edSearchKey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The adapter stays null until the background load finishes, so typing before then
				// changes nothing.
				if (friendListAdapter == null) {
					return;
				}
				if (TextUtils.isEmpty(s)) {
					// Both lists hold the same Friend objects, so the exist flags set by
					// filterFriend survive this swap.
					allFriendList = dbFriendList;
					friendListAdapter.updateAllFriendList(allFriendList);
				} else {
					// The buffer is cleared on every change so results from the previous key do
					// not pile up.
					searchFriendList.clear();
					obtainSearchFriendList(searchFriendList,
							edSearchKey.getText().toString());
					friendListAdapter.updateAllFriendList(searchFriendList);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// initData runs the database queries off the main thread; the adapter and loading view are
		// only touched in onPreExecute and onPostExecute, which run on the UI thread.
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected void onPreExecute() {
				loading.setVisibility(View.VISIBLE);
			}

			@Override
			protected Object doInBackground(Object... params) {
				initData();
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				friendListAdapter = new InviteFriendAdapter(
						InviteFriendActivity.this, allFriendList, true);
				friendListView.setAdapter(friendListAdapter);
				loading.setVisibility(View.GONE);
			}
		}.execute();
	}

	private void initData() {
		if (allFriendList == null) {
			allFriendList = new ArrayList<Friend>();
		}
		ChatProviderDB chatDB = new ChatProviderDB(this);
		dbFriendList = chatDB.queryFriendList();
		allFriendList.addAll(dbFriendList);

		if (searchFriendList == null) {
			searchFriendList = new ArrayList<Friend>();
		}

		// onPostExecute sets the adapter on this field, so it must be assigned before that runs.
		friendListView = (ListView) findViewById(R.id.friendListView);
		// A missing chatType extra counts as 1, so only an explicit 0 triggers the membership
		// check.
		if (getIntent().getIntExtra("chatType", 1) == 0) {
			filterFriend();
		}
	}

	/**
	 * Compares every friend against every group member from RosterDb, going through JidUtil.getJid
	 * on both sides. The first match sets exist and breaks out of the inner loop, so a friend with
	 * two matching members is marked once.
	 */
	private void filterFriend() {
		RosterDb rosterDb = new RosterDb();
		ArrayList<FriendMemberInfo> friendList = rosterDb
				.getGroupMemberList(JidUtil.getGroupJid(getIntent()
						.getStringExtra("roomName")));
		for (Friend element : allFriendList) {
			String jid = JidUtil.getJid(element.getZttid());
			for (FriendMemberInfo member : friendList) {
				if (jid.equals(JidUtil.getJid(member.getZttid()))) {
					element.setExist(true);
					break;
				}
			}
		}
	}

	/**
	 * The match is a case-sensitive substring test on nickname or department. For example, the key
	 * "dev" matches the department "devops" but not "Dev". Null fields are skipped, and a null key
	 * adds nothing.
	 */
	private void obtainSearchFriendList(List<Friend> searchFriendList,
			String searchKey) {
		if (searchKey != null) {
			for (Friend element : allFriendList) {
				String nickname = element.getNickname();
				String department = element.getDepartment();
				if ((nickname != null && nickname.contains(searchKey))
						|| (department != null && department
								.contains(searchKey))) {
					searchFriendList.add(element);
				}
			}
		}
	}

	private void initTitleBar() {
		WindowView windowView = (WindowView) findViewById(R.id.windowView);
		windowView.setTitle(R.string.ztt_invite_group_chat);
		windowView.setLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		windowView.setRightButtonVisibility(View.VISIBLE);
		windowView.setRightTextButton(Color.WHITE);
		windowView.setRightButtonText(R.drawable.circle_invite_button_darkgrey,
				R.string.setting_my_download_compelete);
		windowView.setRightTextButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// All four checks must pass, otherwise only the generic failure toast appears.
				if (chatService != null && friendListAdapter != null
						&& NetUtil.hasNetwork(InviteFriendActivity.this)
						&& chatService.isAuthenticated()) {
					InviteFriendAdapter ifaAdapter = (InviteFriendAdapter) friendListView
							.getAdapter();
					ArrayList<Friend> selectedList = ifaAdapter
							.getSelectedFriendList();

					if (!selectedList.isEmpty()) {
						final String zttid = LocalStore.getInstance().getUserInfo(
								InviteFriendActivity.this).zttid;
						final int chatType = getIntent().getIntExtra(
								"chatType", 1);
						// With chatType 1, the friend found by the roomName extra is added to the
						// invitees. A new room is then named from the user's zttid, an underscore
						// and the current millis, e.g. zttid u1 gives "u1_123" when the millis
						// value is 123.
						if (chatType == 1) {
							ChatProviderDB chatDB = new ChatProviderDB(
									InviteFriendActivity.this);
							Friend friend = chatDB.getFriendByJid(getIntent()
									.getStringExtra("roomName"));
							if (friend != null) {
								selectedList.add(friend);
							}

							// 创建
							roomName = zttid + "_" + System.currentTimeMillis();
							chatService.createRoom(JidUtil.getJid(zttid),
									roomName, "");
						} else {
							roomName = getIntent().getStringExtra("roomName");
						}
						// A null result means joining failed, which leads to the failure toast and
						// no invitations.
						MultiUserChat chat = chatService.joinMultiUserChat(
								roomName, "");
						if (chat != null) {

							for (Friend frd : selectedList) {
								chatService.addMulitUser(chat,
										JidUtil.getJid(frd.getZttid()));
							}
							// Once the invitations are sent, the member list is fetched and stored
							// under the group jid. A room refresh is then requested only if the
							// user is still online and authenticated.
							FriendApi.obtainGroupMemberList(
									InviteFriendActivity.this, roomName,
									new XUtilsCallBackListener() {

										@Override
										public void refreshUI(Object result) {
											ArrayList<FriendMemberInfo> mList = ((FriendMemberPraise) result).rows;
											RosterDb mDb = new RosterDb();
											mDb.updateGroupMemberInfoBatch(
													JidUtil.getGroupJid(roomName),
													mList);
											if (NetUtil.hasNetwork(InviteFriendActivity.this)
													&& chatService
															.isAuthenticated()) {
												chatService.sendRoomsRequest();
											}
										}
									});
							// The toast shows straight away, before the member-list callback has
							// run.
							ToastUtil.showShort(InviteFriendActivity.this,
									"邀请好友加入群请求已发送");
							String nickname = "";
							String userIcon = "";
							// For a newly created room, nickname and icon stay empty strings.
							if (chatType != 1) {
								ChatProviderDB chatDB = new ChatProviderDB(
										InviteFriendActivity.this);
								Friend friend = chatDB.getFriendByJid(JidUtil
										.getGroupJid(roomName));
								if (friend != null) {
									nickname = friend.getNickname();
									userIcon = friend.getHeadimgurl();
								}
							}
							ChatActivity.show(InviteFriendActivity.this, roomName,
									String.valueOf(0), nickname, userIcon);
						} else {
							ToastUtil.showShort(InviteFriendActivity.this,
									"邀请好友加入群请求发送失败");
						}
					} else {
						ToastUtil.showShort(InviteFriendActivity.this, "请选择好友");
					}
				} else {
					ToastUtil.showShort(InviteFriendActivity.this,
							"邀请好友加入群请求发送失败");
				}
			}
		});
	}

	/**
	 * The callback is unregistered before unbinding. unbindService throws IllegalArgumentException
	 * when nothing is bound, and that case is ignored.
	 */
	private void unbindXMPPService() {
		if (chatService != null) {
			chatService.unRegisterConnectionStatusCallback();
		}
		try {
			unbindService(mServiceConnection);
		} catch (IllegalArgumentException e) {
			// service was not bound
		}
	}

	private void bindXMPPService() {
		Intent mServiceIntent = new Intent(this, ChatService.class);
		String zttid = LocalStore.getInstance().getUserInfo(this).zttid;
		Uri chatURI = Uri
				.parse(zttid + "@" + ZttUtils.OpenfireConfig.getServer());
		mServiceIntent.setData(chatURI);
		// BIND_AUTO_CREATE starts the service if it is not running. The intent carries the user's
		// address, built from zttid, "@" and the configured server.
		bindService(mServiceIntent, mServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

	protected ChatService chatService;
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder service) {
			chatService = ((ChatService.ChatBinder) service).getService();
			chatService
					.registerConnectionStatusCallback(new IConnectionStatusCallback() {

						@Override
						public void connectionStatusChanged(int connectedState,
								String reason) {
						}
					});
			// When the bound service is not authenticated, login is started here, so the confirm
			// button may still fail until it succeeds.
			if (!chatService.isAuthenticated()) {
				chatService.Login();
			}
		}

		// chatService is cleared so the button handler's null check reports failure while the
		// service is gone.
		public void onServiceDisconnected(ComponentName name) {
			chatService.unRegisterConnectionStatusCallback();
			chatService = null;
		}

	};

	/**
	 * Every focus gain binds and every focus loss unbinds, so the service is held only while the
	 * screen is focused.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			bindXMPPService();
		} else {
			unbindXMPPService();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// If the window already lost focus, onWindowFocusChanged has unbound, so unbinding is
		// repeated only while focus is still held.
		if (hasWindowFocus()) {
			unbindXMPPService();
		}
	}
}
