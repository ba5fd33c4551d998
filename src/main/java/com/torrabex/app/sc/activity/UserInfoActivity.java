/*
 * Shows the details screen for either a one-to-one chat partner or a group chat, chosen by the
 * "chatType" extra (1 single, 0 group), and offers actions on that conversation. initViews reads
 * the "jid", "name" and "chatType" extras, looks up the matching Friend record and shows or hides
 * layout sections to match. For a group, members are first shown from the local RosterDb cache,
 * then refreshed from FriendApi and written back to the cache, with a trailing "add" tile appended
 * for display. Leaving, renaming and removing members go through chatService, which is bound when
 * the window gains focus and unbound when it loses focus or the activity is destroyed. back()
 * returns the current group name to the caller with result code 200.
 */
package com.torrabex.app.sc.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.app.ZttUtils;
import com.torrabex.app.imageloader.ImageLoader;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.BaseActivity;
import com.torrabex.app.mlc.activities.MainActivity;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.response.FriendMemberInfo;
import com.torrabex.app.mlc.remote.response.FriendMemberPraise;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.ToastUtil;
import com.torrabex.app.sc.api.FriendApi;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.db.FriendDb;
import com.torrabex.app.sc.db.RosterDb;
import com.torrabex.app.sc.model.Friend;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.sc.service.IConnectionStatusCallback;
import com.torrabex.app.sc.util.JidUtil;
import com.torrabex.app.sc.util.NetUtil;
import com.torrabex.app.sc.util.PrefUtils;
import com.torrabex.app.widget.CircleImageView;
import com.torrabex.app.widget.ExpandGridView;
import com.torrabex.app.widget.WindowView;

import java.util.ArrayList;

import org.jivesoftware.smackx.muc.MultiUserChat;

public class UserInfoActivity extends BaseActivity {
	
	private CircleImageView userIcon;
	private TextView nickname;
	private LinearLayout userLayout,groupNameLayout;
	private ImageView addUser;
	private ExpandGridView userIcons;
	private TextView groupName;
	private CheckBox forbitDisturbSwitch;
	private TextView clearChatRecords;
	private TextView reportGroup;
	private Button btnExitGroup;
	private WindowView windowView;
	private UserAdapter userAdapter;
	/**
	 * Record for the conversation's jid; the code below treats null as no record. An ftype of 10
	 * enables renaming the group and deleting members.
	 */
	private Friend friend = null;
	
	// 1 = single chat, 0 = group chat
	private int chatType;
	
	
	@Override
	public int loadLayout() {
		return R.layout.ztt_user_info_layout;
	}

	@Override
	public void initViews() {
		// A missing extra defaults to 1, so the screen falls back to the single-chat layout.
		chatType = getIntent().getIntExtra("chatType", 1);
		
		friend = new ChatProviderDB(this).getFriendByJid(getIntent().getStringExtra("jid"));
		
		// Must run after chatType is set, because the title is chosen from it; it also assigns
		// windowView, which obtainGroupMembers later writes the member count into.
		initTitleBar();
		
		userLayout = (LinearLayout)findViewById(R.id.userLayout);
		userIcon = (CircleImageView)findViewById(R.id.userIcon);
		nickname = (TextView)findViewById(R.id.nickname);
		addUser = (ImageView)findViewById(R.id.addUser);
		btnExitGroup = (Button)findViewById(R.id.btnExitGroup);
		
		if(chatType == 1) {
			userLayout.setVisibility(View.VISIBLE);
			btnExitGroup.setVisibility(View.GONE);
			if(friend != null) {
				nickname.setText(friend.getNickname());//设置呢称
				ImageLoader.loadIcon(this, userIcon, friend.getHeadimgurl(), R.drawable.un_load_head);
			}
			addUser.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserInfoActivity.this, InviteFriendActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("chatType", chatType);
					// The single-chat path passes the full jid as "roomName", while the group
					// "add" tile passes only getZttidStr(jid).
					intent.putExtra("roomName" , getIntent().getStringExtra("jid"));
					startActivity(intent);
				}
			});
		} else {
			userLayout.setVisibility(View.GONE);
			btnExitGroup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					DialogUtil dialogUtil = new DialogUtil(UserInfoActivity.this);
					dialogUtil.showConfirmDialog(R.string.ztt_str_quit_group, R.string.ztt_quit_group_tips, R.string.dialog_cancel, R.string.dialog_ok, new DialogUtil.OnConfirmListener() {
						
						@Override
						public void onConfirm() {
							String jid = getIntent().getStringExtra("jid");
							// Gets a MultiUserChat handle for the room by its zttid, leaves it,
							// then removes the roster entry, chat entries and friend record
							// locally before returning to MainActivity with CLEAR_TOP.
							MultiUserChat mMultiUserChat = chatService.joinMultiUserChat(JidUtil.getZttidStr(jid), "");
							chatService.leaveMulit(mMultiUserChat);
							ChatProviderDB chatDB = new ChatProviderDB(UserInfoActivity.this);
							chatDB.deleteRosterEntryFromDB(jid);
							chatDB.deleteChatsEntryFromDB(jid);
							FriendDb.getFriendDb().deleteFriend(JidUtil.getZttidStr(jid));
							Intent intent = new Intent(UserInfoActivity.this,MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
						
						@Override
						public void onCancel() {
							
						}
					}).show();
				}
			});
			
		}
		
		userIcons = (ExpandGridView)findViewById(R.id.userIcons);
		groupNameLayout = (LinearLayout)findViewById(R.id.groupNameLayout);
		if(chatType == 1) {
			userIcons.setVisibility(View.GONE);
			
			groupNameLayout.setVisibility(View.GONE);
			findViewById(R.id.goupNameLine).setVisibility(View.GONE);
			
			
			// The friend, possibly null, rides on the view tag so the click handler reads it back
			// and returns early when there is no record.
			userIcon.setTag(friend);
			userIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Friend friend = (Friend)v.getTag();
					if(friend == null) {
						return;
					}
					UserDetailInfoActivity.show(UserInfoActivity.this, String.valueOf(friend.getZttid()));
				}
			});
			
		} else {
			userIcons.setVisibility(View.VISIBLE);
			// Only ftype 10 routes clicks on the group name to the rename dialog; otherwise the
			// row is made inert.
			if(friend != null && friend.getFtype() == 10) {
				groupNameLayout.setOnClickListener(btnClickListener);
			} else {
				groupNameLayout.setEnabled(false);
				groupNameLayout.setClickable(false);
			}
		}
		
		groupName = (TextView)findViewById(R.id.groupName);
		// back() returns this label's text, so a rename made here reaches the calling screen.
		groupName.setText(getIntent().getStringExtra("name"));
		
		forbitDisturbSwitch = (CheckBox)findViewById(R.id.forbitDisturbSwitch);
		forbitDisturbSwitch.setOnClickListener(btnClickListener);
		
		// The do-not-disturb state is stored in preferences keyed by the jid, unset meaning off.
		forbitDisturbSwitch.setChecked(PrefUtils.getPrefBoolean(this, getIntent().getStringExtra("jid"), false));
		
		clearChatRecords = (TextView)findViewById(R.id.clearChatRecords);
		clearChatRecords.setOnClickListener(btnClickListener);
		
		reportGroup = (TextView)findViewById(R.id.reportGroup);
		reportGroup.setOnClickListener(btnClickListener);
		
		if(chatType == 0) {
			reportGroup.setText(R.string.ztt_report_group);
		} else if(chatType == 1) {
			reportGroup.setText(R.string.ztt_report_person);
		}
		
		// Member loading only applies to group chats; a single chat never fills userIcons.
		if(chatType == 0) {
			obtainGroupMembers();
		}
	}
	
	/**
	 * Loads members in two stages: cached RosterDb rows are shown at once, then the FriendApi
	 * response replaces them and refreshes the cache.
	 */
	private void obtainGroupMembers() {
		ArrayList<FriendMemberInfo> friendList = new RosterDb().getGroupMemberList(getIntent().getStringExtra("jid"));
		// The title count is taken before the "add" placeholder is appended, so 5 cached members
		// give "群资料(5)" and a 6-item list.
		if(!friendList.isEmpty()) {
			windowView.setTitle("群资料(" + friendList.size() + ")");
			friendList.add(new FriendMemberInfo(new Friend("Add","")));
			userAdapter =  new UserAdapter(UserInfoActivity.this, friendList);
			userIcons.setAdapter(userAdapter);
			
			// Delete badges are shown only when the conversation's record has ftype 10; setDel
			// also triggers a redraw.
			if(friend != null && friend.getFtype() == 10) {
				((UserAdapter)userIcons.getAdapter()).setDel(true);
			}
		}
		
		String groupZttid = JidUtil.getZttidStr(getIntent().getStringExtra("jid"));
		FriendApi.obtainGroupMemberList(this, groupZttid, new XUtilsCallBackListener() {
			
			@Override
			public void refreshUI(Object object) {
				// A null rows field becomes an empty list, so the title is left unchanged, the
				// cache is updated with no members and the grid shows only the "add" tile.
				ArrayList<FriendMemberInfo> friendList = ((FriendMemberPraise)object).rows;
				if(friendList == null) {
					friendList = new ArrayList<FriendMemberInfo>();
				}
				if(friendList != null && !friendList.isEmpty()) {
					windowView.setTitle("群资料(" + friendList.size() + ")");
				}
				// The cache is written before the placeholder is appended, so the "Add" entry is
				// never stored.
				new RosterDb().updateGroupMemberInfoBatch(getIntent().getStringExtra("jid"), friendList);
				// Trailing placeholder entry rendered as the "add member" button
				friendList.add(new FriendMemberInfo(new Friend("Add","")));
				// With an empty cache no adapter exists yet, so one is created here; the ftype
				// check below reaches it through userIcons.getAdapter().
				if(userAdapter == null) {
					userIcons.setAdapter(new UserAdapter(UserInfoActivity.this, friendList));
				} else {
					// Replaces the adapter's contents in place (clear, then addAll) and redraws.
					userAdapter.updateUserList(friendList);
				}
				
				if(friend != null && friend.getFtype() == 10) {
					((UserAdapter)userIcons.getAdapter()).setDel(true);
				}
			}
		});
	}
	
	
	
	/**
	 * Opens a single chat with the customer-service contact for reporting; if ChatProviderDB has
	 * no such contact, a toast is shown instead.
	 */
	private void reportGroup() {
		ChatProviderDB chatDB = new ChatProviderDB(this);
	FriendMemberInfo friend = chatDB.getCustomerService();
	if(friend == null) {
		ToastUtil.showShort(this, "客服不存在");
		return;
	}
	String jid = friend.getJid();
	String zttid = JidUtil.getZttidStr(jid);
	// A local String "1" (single chat) shadows the int field for the ChatActivity call.
	String chatType = String.valueOf(1);
	ChatActivity.show(this, zttid, chatType, friend.getNickname(), friend.getHeadimgurl());
	}
	
	
	/**
	 * One listener is shared by four views and dispatches on the clicked view's id.
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.groupNameLayout:
				showModifyGroupNameDialog();
				break;
			case R.id.forbitDisturbSwitch:
				settingDontDisturb();
				break;
			case R.id.clearChatRecords:
				showClearChatsInfoDialog();
				break;
			case R.id.reportGroup:
				reportGroup();
				break;
			default:
				break;
			}
		}
	};
	
	private void settingDontDisturb() {
		// isChecked is read after the CheckBox has toggled itself, so the stored value is the new
		// state.
		PrefUtils.setPrefBoolean(this, getIntent().getStringExtra("jid"), forbitDisturbSwitch.isChecked());
	}
	
	private void showClearChatsInfoDialog() {
		DialogUtil dialogUtil = new DialogUtil(this);
		dialogUtil.showConfirmDialog(R.string.ztt_prompt, R.string.ztt_clear_chat_records_tips, R.string.dialog_cancel, R.string.dialog_ok, new DialogUtil.OnConfirmListener() {
			
			@Override
			public void onConfirm() {
				String jid = getIntent().getStringExtra("jid");
				ChatProviderDB chatDB = new ChatProviderDB(UserInfoActivity.this);
				// Only the chat entries for this jid are deleted; unlike leaving the group, the
				// roster entry and friend record stay.
				chatDB.deleteChatsEntryFromDB(jid);
				ToastUtil.showShort(UserInfoActivity.this, R.string.ztt_clear_success);
			}
			
			@Override
			public void onCancel() {
				
			}
		}).show();
	}
	
	private void showModifyGroupNameDialog() {
		DialogUtil dialog = new DialogUtil(this);
		dialog.showModifyGroupNameDialog(new DialogUtil.OnConfirmModifyGroupNameListener() {
			
			@Override
			public void onConfirm(String groupName) {
				// Renaming needs network, a bound service and an authenticated session; otherwise
				// a generic HTTP error toast is shown.
				if(!NetUtil.hasNetwork(UserInfoActivity.this) || chatService == null || !chatService.isAuthenticated()) {
					ToastUtil.showShort(UserInfoActivity.this, R.string.http_error);
					return;
				}
				
				MultiUserChat mMultiUserChat = chatService.joinMultiUserChat(JidUtil.getZttidStr(getIntent().getStringExtra("jid")), "");
				
				// On success the label, the local group name and other listeners (via the
				// "action_update_group_name_request" broadcast carrying groupName and jid) are
				// updated; on failure only a toast is shown.
				boolean result = chatService.changeMultiSubject(mMultiUserChat, groupName);
				if(result) {
					UserInfoActivity.this.groupName.setText(groupName);
					ToastUtil.showShort(UserInfoActivity.this, R.string.str_modify_success);
					//修改数据库中群组的名称
					new ChatProviderDB(UserInfoActivity.this).updateGroupNameByJid(getIntent().getStringExtra("jid"), groupName);
					Intent intent = new Intent("action_update_group_name_request");
					intent.putExtra("groupName", groupName);
					intent.putExtra("jid", getIntent().getStringExtra("jid"));
					sendBroadcast(intent);
				} else {
					ToastUtil.showShort(UserInfoActivity.this, R.string.str_modify_failed);
				}
			}
			
			@Override
			public void onCancel() {
				
			}
		});
	}
	
	private void initTitleBar() {
		windowView = (WindowView) findViewById(R.id.windowView);
		if(chatType ==  0) {
			windowView.setTitle("群资料");
		} else if(chatType == 1) {
			windowView.setTitle("个人资料");
		}
		
		windowView.setLeftButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	
	/**
	 * Used by both the system back key and the title bar's left button, so either way the caller
	 * receives result code 200 with the current "name".
	 */
	private void back() {
		Intent intent = new Intent();
		intent.putExtra("name", groupName.getText().toString());
		setResult(200, intent);
		finish();
	}
	
	/**
	 * Grid adapter where the last list entry is always the "add" placeholder; positions below
	 * size() - 1 are real members.
	 */
	private class UserAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<FriendMemberInfo> friendList;
		private  boolean isDel;
		private LayoutInflater layoutInflater;
		private String userJid;
		
		public UserAdapter(Context context,ArrayList<FriendMemberInfo> friendList) {
			this.context = context;
			isDel = false;
			layoutInflater = LayoutInflater.from(context);
			this.friendList = friendList;
			// The signed-in user's jid, compared with each member so no delete badge appears on
			// the user's own tile.
			userJid = JidUtil.getJid(LocalStore.getInstance().getUserInfo(context).zttid);
		}

		public void updateUserList(ArrayList<FriendMemberInfo> friendList) {
			this.friendList.clear();
			this.friendList.addAll(friendList);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return friendList.size();
		}

		/**
		 * Removes by position; the placeholder stays last because only member positions carry a
		 * delete badge.
		 */
		private void delFriend(int position) {
			friendList.remove(position);
			notifyDataSetChanged();
		}
		
		@Override
		public Object getItem(int position) {
			return friendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public void setDel(boolean isDel) {
			this.isDel = isDel;
			notifyDataSetChanged();
		}
		
		public boolean isDel() {
			return isDel;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// Standard holder reuse; delIconText is found by the view tag "delIconText", not by an
			// id.
			if(convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.ztt_user_icon_item_layout, null);
				convertView.setTag(viewHolder);
				viewHolder.userIcon = (CircleImageView)convertView.findViewById(R.id.userIcon);
				viewHolder.nickname = (TextView)convertView.findViewById(R.id.nickname);
				viewHolder.delIcon = (ImageView)convertView.findViewById(R.id.delIcon);
				viewHolder.delIconText = (TextView)convertView.findViewWithTag("delIconText");
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// With 4 entries, positions 0 to 2 are members and position 3 is the "add" tile.
			if(position < friendList.size() - 1) {
				viewHolder.nickname.setText(friendList.get(position).getNickname());
				
				ImageLoader.loadIcon(context, viewHolder.userIcon, friendList.get(position).getHeadimgurl(), R.drawable.un_load_head);
				
				
				// A recycled view may still carry the add-selector background from the placeholder
				// tile, so it is cleared here.
				viewHolder.userIcon.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.userIcon.setTag(friendList.get(position));
				viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) { 
						FriendMemberInfo friend = (FriendMemberInfo)view.getTag();
						UserDetailInfoActivity.show(UserInfoActivity.this, String.valueOf(friend.getZttid()));
					}
				});
				if(isDel) {
					if(userJid.equals(JidUtil.getJid(friendList.get(position).getZttid()))){//如果这个人是自己,则不用显示删除按钮
						viewHolder.delIcon.setVisibility(View.GONE);
						viewHolder.delIconText.setVisibility(View.GONE);
					} else {
						viewHolder.delIcon.setVisibility(View.VISIBLE);
						viewHolder.delIconText.setVisibility(View.VISIBLE);
						// The position goes in the default tag and the member under the
						// R.id.btn_more key, so the confirm handler reads both from the clicked
						// view rather than from the recycled holder.
						viewHolder.delIcon.setTag(position);
						viewHolder.delIcon.setTag(R.id.btn_more, friendList.get(position));
						viewHolder.userIcon.setVisibility(View.VISIBLE);
						viewHolder.delIcon.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(final View view) {
								DialogUtil dialogUtil = new DialogUtil(UserInfoActivity.this);
								dialogUtil.showConfirmDialog(R.string.ztt_del_friend, R.string.ztt_confirm_friend_tips, R.string.dialog_cancel, R.string.dialog_ok, new DialogUtil.OnConfirmListener() {
									
									@Override
									public void onConfirm() {
										MultiUserChat mMultiUserChat = chatService.joinMultiUserChat(JidUtil.getZttidStr(getIntent().getStringExtra("jid")), "");
										// The member is removed from the room by zttid string;
										// only on success is the cached member deleted by jid and
										// the row dropped from the grid.
										boolean delResult = chatService.removeMulitUser(mMultiUserChat, ((FriendMemberInfo)view.getTag(R.id.btn_more)).getZttid()+"");
										if(delResult) {
											new RosterDb().delGroupMember(JidUtil.getJid(((FriendMemberInfo)view.getTag(R.id.btn_more)).getZttid()));
											delFriend((Integer)view.getTag());
										}else {
											ToastUtil.showShort(UserInfoActivity.this, R.string.ztt_str_del_friend_failed);
										}
									}
									
									@Override
									public void onCancel() {
										
									}
								}).show();
							}
						});
					}
				}else {
					viewHolder.delIcon.setVisibility(View.GONE);
					viewHolder.delIconText.setVisibility(View.GONE);
					viewHolder.userIcon.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.nickname.setText("添加");
				viewHolder.delIcon.setVisibility(View.GONE);
				viewHolder.delIconText.setVisibility(View.GONE);
				viewHolder.userIcon.setVisibility(View.VISIBLE);
				// Clears any member image left on a recycled view so only the add selector shows.
				viewHolder.userIcon.setImageBitmap(null);
				viewHolder.userIcon.setBackgroundResource(R.drawable.ztt_add_user_selector);
				viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(UserInfoActivity.this, InviteFriendActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("chatType", chatType);
						intent.putExtra("roomName" , JidUtil.getZttidStr(getIntent().getStringExtra("jid")));
						startActivity(intent);
					}
				});
			}
			
			return convertView;
		}

		private class ViewHolder {
			CircleImageView userIcon;
			TextView nickname;
			ImageView delIcon;
			TextView delIconText;
		}
	}
	
	/**
	 * 服务连接
	 */
	protected ChatService chatService;
	/**
	 * On connect, takes the ChatService from the binder, registers an empty status callback and
	 * logs in if the session is not authenticated; on disconnect, unregisters the callback and
	 * clears the reference.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			chatService = ((ChatService.ChatBinder) service).getService();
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
			chatService.unRegisterConnectionStatusCallback();
			chatService = null;
		}

	};

	private void unbindXMPPService() {
		if (chatService != null) {
			chatService.unRegisterConnectionStatusCallback();
		}
		// unbindService throws IllegalArgumentException when the connection is not bound, which
		// the focus-driven unbinding can produce.
		try {
			unbindService(mServiceConnection);
		} catch (IllegalArgumentException e) {
			// service was not bound
		}
	}

	private void bindXMPPService() {
		Intent mServiceIntent = new Intent(this, ChatService.class);
		// The binding intent carries the user's zttid joined with "@" and the configured server as
		// its data URI.
		Uri chatURI = Uri.parse(LocalStore.getInstance().getUserInfo(this).zttid + "@" + ZttUtils.OpenfireConfig.getServer());
		mServiceIntent.setData(chatURI);
		bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Binding follows window focus: gaining focus binds and losing it unbinds, so chatService
		// is tied to the focused window.
		if(hasFocus){
			bindXMPPService();
		}else {
			unbindXMPPService();
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds only if the window still has focus, since losing focus has already unbound the
		// service.
		if(this.hasWindowFocus()){
			unbindXMPPService();
		}
		
	}
}
