/*
 * Backs a list of friend results in which friends and group headings share one list: an entry
 * whose zttid is -1 is drawn as a disabled heading showing its department, and any other entry as
 * a row with avatar, nickname, deptother text and a status label or agree button. The list passed
 * in is kept by reference and changed in place by updateAllFriendList, updateFriend, delFriend and
 * addNewFriends, each of which then calls notifyDataSetChanged. Tapping agree broadcasts an intent
 * carrying the friend's jid, but only when a network is present.
 */
package com.torrabex.app.mlc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.app.imageloader.ImageLoader;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.util.ToastUtil;
import com.torrabex.app.sc.model.Friend;
import com.torrabex.app.sc.util.JidUtil;
import com.torrabex.app.sc.util.NetUtil;
import com.torrabex.app.widget.CircleImageView;

import java.util.List;

public class AddFriendAdapter extends BaseAdapter {
	/**
	 * Action codes exposed to callers; none of them is read inside this adapter.
	 */
	public final static int ACTION_ADD_FRIEND = 0;
	public final static int ACTION_AGREE_OR_IGNORE_FRIEND = 1;
	public final static int ACTION_INVITE_FRIEND = 2;
	public final static int ACTION_VIEW_FRIEND = 2;
	
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Held by reference, not copied, so the update methods below also change the caller's list.
	 */
	private List<Friend> friendList;
	
	public AddFriendAdapter(Context context, List<Friend> friendList) {
		super();
		this.context = context;
		layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.friendList = friendList;
	}
	
	/**
	 * Only swaps the reference; unlike the other update methods it does not call
	 * notifyDataSetChanged.
	 */
	public void setFriendList(List<Friend> friendList) {
		this.friendList = friendList;
	}
	
	/**
	 * Clears the current list and copies the new entries into it, so the same list object stays
	 * bound. If the argument is that same list, clearing it first leaves it empty.
	 */
	public void updateAllFriendList(List<Friend> friendList) {
		this.friendList.clear();
		this.friendList.addAll(friendList);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Matches by zttid, not by object identity, and removes only the first match. If nothing
	 * matches, the list is unchanged and no redraw is requested. The loop breaks right after
	 * removing, so the cached size is never used on the shorter list.
	 */
	public void updateFriend(Friend friend) {
		final int size = friendList.size();
		final long zttid = friend.getZttid();
		Friend f;
		for (int i = 0; i < size; i++) {
			f = friendList.get(i);
			if (f.getZttid() == zttid) {
				friendList.remove(i);
				// drop a group title left without entries at the top
				if (friendList.size() >= 2 && friendList.get(0).getZttid() == -1 && friendList.get(1).getZttid() == -1)
					friendList.remove(0);
				this.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * The position counts headings too, since it indexes the full list.
	 */
	public void delFriend(int position) {
		friendList.remove(position);
		this.notifyDataSetChanged();
	}
	
	/**
	 * New entries, headings included, go after the existing ones in the order given.
	 */
	public void addNewFriends(List<Friend> newFriends) {
		friendList.addAll(newFriends);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.friendList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.friendList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever entries are removed.
		return position;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Headings (zttid -1) are disabled, so the list view ignores taps on them.
		return this.friendList.get(position).getZttid() == -1 ? false : true;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder;
		// Inflates the row once and caches its child views in a holder stored as the view's tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			holder = new FriendViewHolder();
			convertView = layoutInflater.inflate(R.layout.ztt_add_friend_child_item_layout, null);
			convertView.setTag(holder);
			holder.headIcon = (CircleImageView) convertView.findViewById(R.id.userIcon);
	        holder.nickname = (TextView) convertView.findViewById(R.id.contact_list_item_name);
	        holder.latestInfo = (TextView) convertView.findViewById(R.id.cpntact_list_item_state);
	        holder.groupTitle = (TextView) convertView.findViewById(R.id.groupTitle);
	        holder.friendLayout = (LinearLayout) convertView.findViewById(R.id.friendLayout);
	        holder.btnAgree = (Button) convertView.findViewById(R.id.btnAgree);
	        holder.friendStatus = (TextView) convertView.findViewById(R.id.friendStatus);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		Friend friend = friendList.get(position);
		// Both branches set the avatar, friend layout and heading visibility, because a recycled
		// view may last have shown the other kind of entry.
		if (friend.getZttid() != -1) {
			holder.headIcon.setVisibility(View.VISIBLE);
			holder.friendLayout.setVisibility(View.VISIBLE);
			holder.groupTitle.setVisibility(View.GONE);
			holder.nickname.setText(friend.getNickname());
	        holder.latestInfo.setText(friend.getDeptother());
	        ImageLoader.loadIcon(context, holder.headIcon, friend.getHeadimgurl(), R.drawable.ic_launcher);
	        // Status -1 hides both the agree button and the label; 0, 1, 2 and 3 show a text
	        // label, and only 4 shows the agree button.
	        if (friend.getStatus() != -1) {
	        	int status = friend.getStatus();
	        	if (status == 2) {
	        		holder.btnAgree.setVisibility(View.GONE);
		        	holder.friendStatus.setVisibility(View.VISIBLE);
		        	holder.friendStatus.setText(R.string.ztt_friend_status_added);
	        	} else if (status == 0) {
	        		holder.btnAgree.setVisibility(View.GONE);
		        	holder.friendStatus.setVisibility(View.VISIBLE);
		        	holder.friendStatus.setText(R.string.ztt_friend_status_agreed);
	        	} else if (status == 1) {
	        		holder.btnAgree.setVisibility(View.GONE);
		        	holder.friendStatus.setVisibility(View.VISIBLE);
		        	holder.friendStatus.setText(R.string.ztt_friend_status_ignored);
	        	} else if (status == 4) {
	        		holder.btnAgree.setVisibility(View.VISIBLE);
		        	holder.friendStatus.setVisibility(View.GONE);
		        	// The jid is stored on the button, and the click handler reads it back from
		        	// the clicked view; a new listener is attached on each bind.
		        	holder.btnAgree.setTag(JidUtil.getJid(friend.getZttid()));
		        	holder.btnAgree.setText(R.string.ztt_friend_status_agree);
		        	holder.btnAgree.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Without a network a short toast is shown and no broadcast is sent.
							if (NetUtil.hasNetwork(context)) {
								Intent intent = new Intent("action_add_friend_agree");
								intent.putExtra("jid", (String) v.getTag());
								context.sendBroadcast(intent);
							} else {
								ToastUtil.showShort(context, R.string.http_error);
							}
						}
					});
	        	} else if (status == 3) {
	        		holder.btnAgree.setVisibility(View.GONE);
		        	holder.friendStatus.setVisibility(View.VISIBLE);
		        	holder.friendStatus.setText(R.string.ztt_friend_status_wait_verify);
	        	}
	        } else {
	        	holder.btnAgree.setVisibility(View.GONE);
	        	holder.friendStatus.setVisibility(View.GONE);
	        }
		} else {
			// Headings show only the department text; the nickname, status and button inside
			// friendLayout are hidden with it.
			holder.headIcon.setVisibility(View.GONE);
			holder.friendLayout.setVisibility(View.GONE);
			holder.groupTitle.setVisibility(View.VISIBLE);
			holder.groupTitle.setText(friend.getDepartment());
		}
		return convertView;
	}
	
	private static class FriendViewHolder {
        CircleImageView headIcon;
        TextView nickname;
        TextView latestInfo;
        TextView groupTitle;
        LinearLayout friendLayout;
        Button btnAgree;
        TextView friendStatus;
    }
}
