/*
 * Shows the user's pending friend requests together with friend recommendations, or with keyword
 * search results, in one list. Pending requests come from the local FriendDb; recommendations and
 * search results arrive from FriendApi in pages, and the footer's load-more fetches the next page.
 * Two list/adapter pairs are kept: allFriendList with friendListAdapter for recommendations, and
 * searchFriendList with searchFriendAdapter for search. The ListView swaps between them depending
 * on whether the search box has text. Section headers are Friend rows with zttid -1, which clicks
 * ignore. The chat service is bound only while the window has focus, and a receiver turns agree or
 * refuse broadcasts into chat service calls.
 */
package com.torrabex.app.sc.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.BaseActivity;
import com.torrabex.app.mlc.adapter.AddFriendAdapter;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.response.FriendMemberInfo;
import com.torrabex.app.mlc.remote.response.FriendMemberPraise;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.ToastUtil;
import com.torrabex.app.mlc.view.AutomaticLoadMoreView;
import com.torrabex.app.sc.api.FriendApi;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.db.FriendDb;
import com.torrabex.app.sc.model.Friend;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.sc.service.IConnectionStatusCallback;
import com.torrabex.app.sc.util.JidUtil;
import com.torrabex.app.widget.WindowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加朋友界面
 */
public class AddFriendActivity extends BaseActivity {

	/**
	 * Broadcast actions handled by AddFriendReceiver; each is expected to carry the other user's
	 * jid in the "jid" extra.
	 */
	public static final String ACTION_ADD_FRIEND_AGREE = "action_add_friend_agree";// 同意添加朋友
	public static final String ACTION_ADD_FRIEND_DISAGREE = "action_add_friend_disagree";// 拒绝添加朋友
	private AddFriendReceiver addFriendReceiver;
	private AutomaticLoadMoreView loadMoreView;
	/**
	 * Next recommendation page to request; it only advances when a page returns rows, so an empty
	 * page is not skipped past.
	 */
	private int recPageIndex = 0;// 推荐好友分页序号
	/**
	 * Handles load-more for search results. Unlike the first search page, it appends rows with no
	 * section headers.
	 */
	private XUtilsCallBackListener loadMoreBackListener = new XUtilsCallBackListener() {

		@Override
		public void doFaild(int resCode) {
			super.doFaild(resCode);
			// The page index is not advanced on failure, so the next footer pull asks for the same
			// page again.
			loadMoreView.onFooterRefreshComplete();
		}

		@Override
		public void refreshUI(Object msg) {
			ArrayList<FriendMemberInfo> rows = ((FriendMemberPraise) msg).rows;
			loadMoreView.onFooterRefreshComplete();
			// An empty page is taken as the end of results, so further footer loading is turned
			// off until a new search re-enables it.
			if (!rows.isEmpty()) {
				searchPageIndex++;
				ArrayList<Friend> friends = new ArrayList<Friend>();
				for (FriendMemberInfo row : rows) {
					String memberName = row.getNickname();
					String company = row.getDepartment();
					Friend friend = new Friend(memberName, company);
					friends.add(friend);
					friend.setHeadimgurl(row.getHeadimgurl());
					friend.setZttid(row.getZttid());
					friend.setDeptfrist(row.getDeptfrist());
					friend.setDeptother(row.getDeptother());
				}
				searchFriendList.addAll(friends);
				searchFriendAdapter.addNewFriends(friends);
			} else {
				loadMoreView.setEnablePullLoadMoreDataStatus(false);
			}
		}
	};

	@Override
	public int loadLayout() {
		return R.layout.ztt_search_friend_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so broadcasts are handled for the
		// activity's whole life, even while unfocused.
		registAddFriendReceiver();
	}

	/**
	 * Same as loadMoreBackListener, but it advances recPageIndex and appends to allFriendList and
	 * friendListAdapter.
	 */
	private XUtilsCallBackListener loadMoreRecBackListener = new XUtilsCallBackListener() {

		@Override
		public void doFaild(int resCode) {
			super.doFaild(resCode);
			loadMoreView.onFooterRefreshComplete();
		}

		@Override
		public void refreshUI(Object msg) {
			ArrayList<FriendMemberInfo> rows = ((FriendMemberPraise) msg).rows;
			loadMoreView.onFooterRefreshComplete();
			if (!rows.isEmpty()) {
				recPageIndex++;
				ArrayList<Friend> friends = new ArrayList<Friend>();
				for (FriendMemberInfo row : rows) {
					String memberName = row.getNickname();
					String company = row.getDepartment();
					Friend friend = new Friend(memberName, company);
					friends.add(friend);
					friend.setHeadimgurl(row.getHeadimgurl());
					friend.setZttid(row.getZttid());
					friend.setDeptfrist(row.getDeptfrist());
					friend.setDeptother(row.getDeptother());
				}
				allFriendList.addAll(friends);
				friendListAdapter.addNewFriends(friends);
			} else {
				loadMoreView.setEnablePullLoadMoreDataStatus(false);
			}
		}
	};

	@Override
	public void initViews() {
		initTitleBar();
		loadMoreView = (AutomaticLoadMoreView) findViewById(R.id.main_pull_refresh_view);
		loadMoreView.setOnFooterRefreshListener(footerRefreshListener);
		loadMoreView.setEnablePullTorefresh(false);

		// Must run before either first-page fetch, because their callbacks read newFriendList and
		// would fail on null.
		loadAddFriendData();

		ImageView imSearchIcon = (ImageView) findViewById(R.id.imSearchIcon);
		imSearchIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(edSearchKey.getText().toString())) {
					ToastUtil.showShort(AddFriendActivity.this, R.string.ztt_input_keyword_tips);
				} else {
					// A new search restarts paging at page 0 and re-enables load-more, which an
					// earlier empty page may have turned off.
					searchFriendList.clear();
					searchPageIndex = 0;
					loadMoreView.setEnablePullLoadMoreDataStatus(true);
					obtainSearchFriendList(edSearchKey.getText().toString());
				}
			}
		});

		edSearchKey = (EditText) findViewById(R.id.edSearchKey);
		edSearchKey.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the box puts the recommendation adapter back, and footer pulls go back
				// to recommendations because the footer listener checks this text.
				if (TextUtils.isEmpty(s)) {
					friendListView.setAdapter(friendListAdapter);
					loadMoreView.setEnablePullLoadMoreDataStatus(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Both lists must exist before any fetch callback appends to them.
		if (allFriendList == null) {
			allFriendList = new ArrayList<Friend>();
		}
		if (searchFriendList == null) {
			searchFriendList = new ArrayList<Friend>();
		}
		friendListView = (ListView) findViewById(R.id.searchFriendListView);
		friendListView.setOnItemClickListener(itemClickListener);
		getRecommendFriendList();
	}

	/**
	 * 加载等待同意加好友的朋友数据
	 */
	private void loadAddFriendData() {
		newFriendList = FriendDb.getFriendDb().queryWaitAgreeFriendList();
	}

	/**
	 * 根据关键字查询搜索朋友信息
	 */
	private void obtainSearchFriendList(String keyword) {
		// Builds the first search page: the pending-request section (if any), a recommendation
		// header, then the returned rows. For example, if page 0 returns rows, searchPageIndex
		// becomes 1 and the next footer pull requests page 1.
		FriendApi.searchFriend(this, keyword, searchPageIndex, new XUtilsCallBackListener() {

			@Override
			public void refreshUI(Object msg) {
				ArrayList<FriendMemberInfo> rows = ((FriendMemberPraise) msg).rows;
				if (!rows.isEmpty()) {
					searchPageIndex++;
				}
				if (!newFriendList.isEmpty()) {
					// 创建显示新的朋友分组
					if (newFriendList.get(0).getZttid() != -1L) {
						Friend groupFriend = new Friend();
						groupFriend.setZttid(-1L);
						groupFriend.setDepartment(getString(R.string.ztt_new_friends));
						newFriendList.add(0, groupFriend);
					}
					searchFriendList.addAll(newFriendList);
				}
				Friend groupFriend = new Friend();
				groupFriend.setZttid(-1L);
				groupFriend.setDepartment(getString(R.string.ztt_friend_circus_recomm));
				searchFriendList.add(groupFriend);
				for (FriendMemberInfo row : rows) {
					String memberName = row.getNickname();
					String company = row.getDepartment();
					Friend friend = new Friend(memberName, company);
					searchFriendList.add(friend);
					friend.setHeadimgurl(row.getHeadimgurl());
					friend.setZttid(row.getZttid());
					friend.setDeptfrist(row.getDeptfrist());
					friend.setDeptother(row.getDeptother());
				}
				// After the first search, the existing adapter is given the rebuilt list rather
				// than being recreated.
				if (searchFriendAdapter == null) {
					searchFriendAdapter = new AddFriendAdapter(AddFriendActivity.this, searchFriendList);
				} else {
					searchFriendAdapter.setFriendList(searchFriendList);
				}
				friendListView.setAdapter(searchFriendAdapter);
			}
		});
	}

	protected ChatService chatService;
	private List<Friend> allFriendList;
	private ListView friendListView;
	private EditText edSearchKey;
	private AddFriendAdapter searchFriendAdapter;
	private List<Friend> searchFriendList;
	private AddFriendAdapter friendListAdapter;
	private List<Friend> newFriendList;
	private int searchPageIndex = 0;// 分页序号

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			@SuppressWarnings("unused")
			int lastVisiblePosition = parent.getLastVisiblePosition();
			Friend item = (Friend) parent.getItemAtPosition(position);
			// Null items and section headers (zttid -1) do not open a detail page.
			if (item == null || item.getZttid() == -1L)
				return;
			// When there are pending requests, newFriendList holds one header plus N requests, so
			// positions 1..N are requests. For example, with 2 requests the size is 3, positions 1
			// and 2 open as waiting requests, position 3 is the recommendation header, and 4
			// onward fall to the else branch.
			if (position <= newFriendList.size()) {
				Intent intentUserDetail = new Intent(AddFriendActivity.this, UserDetailInfoActivity.class);
				intentUserDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentUserDetail.putExtra("zttid", String.valueOf(item.getZttid()));
				intentUserDetail.putExtra("friend", item);
				// Only requests from the pending section are marked as waiting for agreement; the
				// else branch leaves this extra out.
				intentUserDetail.putExtra("is_wait_agree", true);
				startActivity(intentUserDetail);
			} else {
				Friend zttFriend = item;
				Intent intentUserDetail = new Intent(AddFriendActivity.this, UserDetailInfoActivity.class);
				intentUserDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentUserDetail.putExtra("zttid", String.valueOf(zttFriend.getZttid()));
				intentUserDetail.putExtra("friend", zttFriend);
				startActivity(intentUserDetail);
			}
		}
	};

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			chatService = ((ChatService.ChatBinder) service).getService();
			// The callback does nothing; the service is logged in here if it is not already
			// authenticated.
			chatService.registerConnectionStatusCallback(new IConnectionStatusCallback() {
				@Override
				public void connectionStatusChanged(int connectedState, String reason) {

				}
			});

			if (!chatService.isAuthenticated()) {
				chatService.Login();
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clears the service reference so receiver and unbind code see that the service is
			// gone.
			chatService.unRegisterConnectionStatusCallback();
			chatService = null;
		}
	};
	private AutomaticLoadMoreView.OnFooterRefreshListener footerRefreshListener = new AutomaticLoadMoreView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(AutomaticLoadMoreView view) {
			// A non-empty search box means the list shows search results, so the footer pages the
			// search; otherwise it pages recommendations.
			if (!TextUtils.isEmpty(edSearchKey.getText().toString())) {
				loadMoreSearchFriendList(edSearchKey.getText().toString());
			} else {
				loadMoreRecommendFriendList();
			}
		}
	};

	private void loadMoreSearchFriendList(String keyword) {
		// Load-more requests run with no dialog, leaving only the footer's own loading state.
		loadMoreBackListener.setShowDialog(false);
		FriendApi.searchFriend(this, keyword, searchPageIndex, loadMoreBackListener);
	}

	/**
	 * 查询朋友推荐列表
	 */
	private void getRecommendFriendList() {
		// Called once from initViews and fetches the first recommendation page. It uses the same
		// layout as the first search page: pending section, recommendation header, then rows.
		FriendApi.recommendFriend(this, recPageIndex, new XUtilsCallBackListener() {

			@Override
			public void refreshUI(Object msg) {
				ArrayList<FriendMemberInfo> rows = ((FriendMemberPraise) msg).rows;
				if (!rows.isEmpty()) {
					recPageIndex++;
				}
				if (!newFriendList.isEmpty()) {
					// 创建显示新的朋友分组
					if (newFriendList.get(0).getZttid() != -1L) {
						Friend groupFriend = new Friend();
						groupFriend.setZttid(-1L);
						groupFriend.setDepartment(getString(R.string.ztt_new_friends));
						newFriendList.add(0, groupFriend);
					}
					allFriendList.addAll(newFriendList);
				}
				Friend groupFriend = new Friend();
				groupFriend.setZttid(-1L);
				groupFriend.setDepartment(getString(R.string.ztt_friend_circus_recomm));
				allFriendList.add(groupFriend);
				for (FriendMemberInfo row : rows) {
					String memberName = row.getNickname();
					String company = row.getDepartment();
					Friend friend = new Friend(memberName, company);
					allFriendList.add(friend);
					friend.setHeadimgurl(row.getHeadimgurl());
					friend.setZttid(row.getZttid());
					friend.setDeptfrist(row.getDeptfrist());
					friend.setDeptother(row.getDeptother());
				}
				// A new adapter is built over allFriendList; later recommendation pages are
				// appended through this adapter.
				friendListAdapter = new AddFriendAdapter(AddFriendActivity.this, allFriendList);
				friendListView.setAdapter(friendListAdapter);
			}
		});
	}

	private void loadMoreRecommendFriendList() {
		loadMoreRecBackListener.setShowDialog(false);
		FriendApi.recommendFriend(this, recPageIndex, loadMoreRecBackListener);
	}

	private void initTitleBar() {
		WindowView windowView = (WindowView) findViewById(R.id.windowView);
		windowView.setTitle(R.string.ztt_add_friend);
		windowView.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddFriendActivity.this.finish();
			}
		});
	}

	/**
	 * Pairs with bindXMPPService on each focus change.
	 */
	private void unbindXMPPService() {
		if (chatService != null) {
			chatService.unRegisterConnectionStatusCallback();
		}
		try {
			// unbindService throws IllegalArgumentException when no binding exists, for example if
			// focus is lost before a bind. That exception is ignored here.
			unbindService(mServiceConnection);
		} catch (IllegalArgumentException e) {
		}
	}

	private void bindXMPPService() {
		// bind to Service
		Intent mServiceIntent = new Intent(this, ChatService.class);
		// The service is bound with the user's jid, built from the zttid in LocalStore, as its
		// intent data.
		Uri chatURI = Uri.parse(JidUtil.getJid(LocalStore.getInstance().getUserInfo(this).zttid));
		mServiceIntent.setData(chatURI);
		bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Binding follows window focus, so the service is held only while the activity is in
		// front.
		if (hasFocus) {
			bindXMPPService();
		} else {
			unbindXMPPService();
		}
	}

	private void registAddFriendReceiver() {
		addFriendReceiver = new AddFriendReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_ADD_FRIEND_AGREE);
		intentFilter.addAction(ACTION_ADD_FRIEND_DISAGREE);
		// From Android 13 the receiver is registered as not exported, so it only gets broadcasts
		// sent from within this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(addFriendReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(addFriendReceiver, intentFilter);
		}
	}

	private void unRegistAddFriendReceiver() {
		unregisterReceiver(addFriendReceiver);
		addFriendReceiver = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegistAddFriendReceiver();
		// If focus was already lost, the service was unbound then, so it is only unbound here
		// while the window still has focus.
		if (hasWindowFocus())
			unbindXMPPService();
	}

	private class AddFriendReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Agreeing sends the reply through the chat service, then updates the friend in
			// FriendDb with the value 0 and adds the updated friend to ChatProviderDB. This relies
			// on chatService being bound at that time.
			if (action.equals(ACTION_ADD_FRIEND_AGREE)) {
				chatService.replyFriendRequest(intent.getStringExtra("jid"));
				Friend updateFriend = FriendDb.getFriendDb().updateFriend(
						JidUtil.getZttidStr(intent.getStringExtra("jid")), 0);
				ChatProviderDB chatProviderDB=new ChatProviderDB(AddFriendActivity.this);
				chatProviderDB.addFriendToDB(updateFriend);
				// The updated friend goes to whichever adapter is on screen: the search adapter
				// when it exists and the box has text, otherwise the recommendation adapter.
				if (searchFriendAdapter != null && !TextUtils.isEmpty(edSearchKey.getText().toString()))
					searchFriendAdapter.updateFriend(updateFriend);
				else
					friendListAdapter.updateFriend(updateFriend);
			} else if (action.equals(ACTION_ADD_FRIEND_DISAGREE)) {
				// A refusal is only sent through the chat service; the local database and the list
				// are left unchanged.
				chatService.sendRefuseFriend(intent.getStringExtra("jid"));
			}
		}

	}

}
