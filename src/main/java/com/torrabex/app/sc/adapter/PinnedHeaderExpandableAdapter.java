/*
 * Builds the contact group list from the department groups in DepartDB and adds a "my friends"
 * group when it is missing. Each group's members are filled by its name: the recent group comes
 * from ChatDb, the my groups and my friends groups come from RosterDb with each member's last chat
 * message put in deptother, and every other group is paged through a DeptMemberLoader. Update
 * methods change the shared groups list or its members, then call notifyDataSetChanged. Rendering
 * drives paging: expanding an empty group, or showing the last child of a group that has a loader,
 * calls loadmore. The loader's callbacks then refresh the list.
 */
package com.torrabex.app.sc.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrabex.app.encript.Base64;
import com.torrabex.app.imageloader.ImageLoader;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.response.FriendMemberInfo;
import com.torrabex.app.sc.db.ChatDb;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.db.DepartDB;
import com.torrabex.app.sc.db.RosterDb;
import com.torrabex.app.sc.model.ExpandGroup;
import com.torrabex.app.sc.util.SmileUtils;
import com.torrabex.app.widget.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 联系人分组列表：最近、我的好友、我的群和各部门（部门成员分页加载）
 */
public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements
		PinnedHeaderExpandableListView.HeaderAdapter {
	private Context context;
	private PinnedHeaderExpandableListView listView;
	/**
	 * Replaced as a whole by each loadGroups call, so ExpandGroup objects held from an earlier
	 * load go stale after updateAllFriend.
	 */
	private List<ExpandGroup> groups = new ArrayList<ExpandGroup>();
	private SparseIntArray groupStatusMap = new SparseIntArray();

	public PinnedHeaderExpandableAdapter(Context context, PinnedHeaderExpandableListView listView) {
		this.context = context;
		this.listView = listView;
		loadGroups();
	}

	private String recent() {
		return context.getString(R.string.ztt_recent_chat);
	}

	private String myFriends() {
		return context.getString(R.string.ztt_my_friends);
	}

	private String myGroups() {
		return context.getString(R.string.ztt_my_groups);
	}

	/** 部门列表不含“我的好友”，补在“最近”之后 */
	private void loadGroups() {
		// The previous list is kept only so the "my friends" group can reuse the members it
		// already holds instead of querying again.
		List<ExpandGroup> old = groups;
		groups = new DepartDB().getDeparts();
		boolean hasFriends = false;
		for (ExpandGroup g : groups) {
			// Uses |= so any matching group sets the flag; the loop does not stop at the first
			// match.
			hasFriends |= myFriends().equals(g.getDeptname());
		}
		if (!hasFriends) {
			ExpandGroup g = new ExpandGroup();
			g.setDeptname(myFriends());
			// Goes in after whatever group comes first, or at 0 when there are none: for example
			// [Recent, Sales] becomes [Recent, My friends, Sales].
			groups.add(groups.isEmpty() ? 0 : 1, g);
		}
		for (ExpandGroup g : groups) {
			String name = g.getDeptname();
			if (recent().equals(name)) {
				g.setMemberInfos(new ChatDb().getRecentFriendList());
			} else if (myGroups().equals(name)) {
				g.setMemberInfos(withChatRecords(new RosterDb().getFriendList(name)));
			} else if (myFriends().equals(name)) {
				// On the first load old is the empty initial list, so find returns null and the
				// roster is read; on later reloads the earlier member list is carried over
				// unchanged.
				ExpandGroup prev = find(old, name);
				g.setMemberInfos(prev != null ? prev.getMemberInfos()
						: withChatRecords(new RosterDb().getFriendList(name)));
			} else {
				// Department groups get no members here; the loader adds them page by page once
				// the group is expanded or scrolled to its end.
				g.memberloader = new DeptMemberLoader();
			}
		}
	}

	/**
	 * Returns the first group whose name equals name, or null; name must not be null because
	 * equals is called on it.
	 */
	private static ExpandGroup find(List<ExpandGroup> list, String name) {
		for (ExpandGroup g : list) {
			if (name.equals(g.getDeptname())) {
				return g;
			}
		}
		return null;
	}

	/** 最后一条聊天记录放在deptother中显示 */
	private ArrayList<FriendMemberInfo> withChatRecords(ArrayList<FriendMemberInfo> list) {
		// The jids are collected first so that all last messages come from one ChatProviderDB
		// query.
		ArrayList<String> jids = new ArrayList<String>();
		for (FriendMemberInfo m : list) {
			jids.add(m.getJid());
		}
		// An empty roster list skips the query and is returned as is.
		if (!jids.isEmpty()) {
			HashMap<String, String> records = new ChatProviderDB(context).getChatRecords(jids);
			for (FriendMemberInfo m : list) {
				String msg = records.get(m.getJid());
				// A member with no record, or an empty one, gets "" rather than null, so the child
				// view shows a blank line.
				m.setDeptother(TextUtils.isEmpty(msg) ? "" : msg);
			}
		}
		return list;
	}

	/** 部门成员：先取本地，不足时经FriendLoader远程分页 */
	private class DeptMemberLoader implements ExpandGroup.IMemberLoaderListener {
		/**
		 * Remembered from the latest loadLocalMember call so that onRemoteMemberLoaded knows which
		 * group to extend.
		 */
		private ExpandGroup group;
		/**
		 * How many roster rows the latest local read found beyond those the group already shows; 0
		 * means nothing new.
		 */
		private int added;

		@Override
		public ArrayList<FriendMemberInfo> loadLocalMember(ExpandGroup expandGroup) {
			group = expandGroup;
			ArrayList<FriendMemberInfo> all = new RosterDb().getFriendList(expandGroup.getDeptname());
			// Relies on getFriendList returning rows in _id order, so the rows already shown are
			// the first have rows. Example: 25 rows and 20 held gives added 5 and rows 20 to 24.
			int have = expandGroup.getRealChildrenCount();
			// max keeps added at 0 when the group holds more than the roster, for example after a
			// local delete, so subList is never called with a start past the end.
			added = Math.max(0, all.size() - have);
			return added > 0 ? new ArrayList<FriendMemberInfo>(all.subList(have, all.size()))
					: new ArrayList<FriendMemberInfo>();
		}

		@Override
		public void onLoadStart() {
			// Refreshes so the group can show its loading state before any rows arrive.
			notifyDataSetChanged();
		}

		@Override
		public void onLoadedLocal() {
			// Skips the redraw when the local read added nothing.
			if (added > 0) {
				notifyDataSetChanged();
			}
		}

		@Override
		public void onRemoteMemberLoaded() {
			// Appends the newly stored rows only when the group no longer reports a load in
			// progress; the refresh below runs either way.
			if (group != null && !group.isIsloading()) {
				group.getMemberInfos().addAll(loadLocalMember(group));
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the members of the named group; an unknown name changes nothing and does not
	 * refresh.
	 */
	public void updateFriendList(String deptName, ArrayList<FriendMemberInfo> list) {
		ExpandGroup g = find(groups, deptName);
		if (g != null) {
			g.setMemberInfos(list);
			notifyDataSetChanged();
		}
	}

	public void delFriend(int groupPos, int childPos) {
		ExpandGroup g = groups.get(groupPos);
		// Removes from a copy and sets the copy, so the old list object is left untouched;
		// childPos must be a valid index.
		ArrayList<FriendMemberInfo> list = new ArrayList<FriendMemberInfo>(g.getMemberInfos());
		list.remove(childPos);
		g.setMemberInfos(list);
		// Only department groups have membernum lowered; the recent, my groups and my friends
		// groups keep their count.
		if (!recent().equals(g.getDeptname()) && !myGroups().equals(g.getDeptname())
				&& !myFriends().equals(g.getDeptname())) {
			g.setMembernum(g.getMembernum() - 1);
		}
		notifyDataSetChanged();
	}

	/** 重新读取最近聊天（含未读数） */
	public void updateGroupFriendChatRecord() {
		// With no recent group nothing is reloaded, but the list is still refreshed.
		ExpandGroup g = find(groups, recent());
		if (g != null) {
			g.setMemberInfos(new ChatDb().getRecentFriendList());
		}
		notifyDataSetChanged();
	}

	public void setGroupClickStatus(int groupPos, int status) {
		groupStatusMap.put(groupPos, status);
	}

	/** 重新读取分组；“我的好友”保留已取得的列表 */
	public void updateAllFriend() {
		// Every department group is rebuilt with a new loader and no loaded members, so department
		// paging starts again from the first page.
		loadGroups();
		notifyDataSetChanged();
	}

	public void updateChatRecord(String jid, String message) {
		for (ExpandGroup g : groups) {
			// A jid can sit in several groups, and every copy is updated.
			for (FriendMemberInfo m : g.getMemberInfos()) {
				if (jid.equals(m.getJid())) {
					m.setDeptother(message);
				}
			}
		}
		notifyDataSetChanged();
	}

	public void updateGroupName(String groupName, String jid) {
		for (ExpandGroup g : groups) {
			for (FriendMemberInfo m : g.getMemberInfos()) {
				// A null jid matches nothing, but the list is still refreshed.
				if (jid != null && jid.equals(m.getJid())) {
					m.setNickname(groupName);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getMemberInfos().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getMemberInfos().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions; together with hasStableIds false, the list cannot track rows across
		// data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// A member whose jid is "-1" cannot be selected; every other child can.
		return !"-1".equals(((FriendMemberInfo) getChild(groupPosition, childPosition)).getJid());
	}

	private String groupTitle(ExpandGroup g) {
		g.getMemberInfos(); // creates the list of a group not loaded yet
		// The new-message count is recomputed before it is read, so every title render shows the
		// current value. Example: "Sales (12)" with 3 new messages renders as "Sales (12) [3]".
		g.setHasNewMsg();
		String title = g.getDeptname() + " (" + g.getMembernum() + ")";
		return g.isHasNewMsg() > 0 ? title + " [" + g.isHasNewMsg() + "]" : title;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled views are reused; every field is reset below, so nothing from an earlier
			// group carries over.
			convertView = View.inflate(context, R.layout.ztt_friend_group_view, null);
		}
		ExpandGroup g = groups.get(groupPosition);
		((TextView) convertView.findViewById(R.id.group_name)).setText(groupTitle(g));
		((ImageView) convertView.findViewById(R.id.group_indicator)).setImageResource(isExpanded ? R.drawable.ztt_friend_down
				: R.drawable.ztt_friend_right);
		// The tags let click handlers tell group rows from child rows; a group row carries child
		// position -1.
		convertView.setTag(R.id.is_child_item, false);
		convertView.setTag(R.id.group_position, groupPosition);
		convertView.setTag(R.id.child_position, -1);
		// The first page is requested only when an expanded group has no real children yet; later
		// pages come from the last-child check in getChildView.
		if (isExpanded && g.getRealChildrenCount() == 0) {
			g.loadmore();
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ztt_friend_child_item_layout, null);
		}
		ExpandGroup g = groups.get(groupPosition);
		FriendMemberInfo m = g.getMemberInfos().get(childPosition);
		((TextView) convertView.findViewById(R.id.contact_list_item_name)).setText(m.getNickname());
		showMessage((TextView) convertView.findViewById(R.id.cpntact_list_item_state), m.getDeptother());
		convertView.findViewById(R.id.newMsgTips).setVisibility(m.getNewMsgNum() > 0 ? View.VISIBLE : View.GONE);
		// The selection marker in this shared layout is always hidden in this list.
		convertView.findViewById(R.id.selUser).setVisibility(View.GONE);
		ImageLoader.loadIcon(context, (ImageView) convertView.findViewById(R.id.userIcon), m.getHeadimgurl(),
				R.drawable.ic_launcher);
		convertView.setTag(R.id.is_child_item, true);
		convertView.setTag(R.id.group_position, groupPosition);
		convertView.setTag(R.id.child_position, childPosition);
		// 显示到最后一个时加载下一页
		if (isLastChild && g.memberloader != null) {
			g.loadmore();
		}
		return convertView;
	}

	/** 聊天消息JSON显示为文字（表情）、[语音]或[图片] */
	private void showMessage(TextView view, String msg) {
		// A null or empty message clears the text, because the view may be recycled.
		if (TextUtils.isEmpty(msg)) {
			view.setText("");
			return;
		}
		try {
			JSONObject json = new JSONObject(msg);
			String type = json.optString("type");
			if ("text".equals(type)) {
				// For text messages the content is Base64-decoded first, and smiley codes in it
				// are then turned into image spans.
				Spannable span = SmileUtils.getSmiledText(context, Base64.decode(json.getString("content")));
				view.setText(span, TextView.BufferType.SPANNABLE);
			} else if ("voice".equals(type)) {
				view.setText("[语音]");
			} else if ("pic".equals(type)) {
				view.setText("[图片]");
			} else {
				// JSON of any other type is shown as its raw text.
				view.setText(msg);
			}
		} catch (Exception e) {
			// Text that is not JSON, or a text message whose content is missing or cannot be
			// decoded, falls back to showing the raw message.
			view.setText(msg);
		}
	}

	/**
	 * The pinned header shows the same title as the group row, including the freshly computed
	 * new-message count.
	 */
	@Override
	public void configureHeader(View header, int groupPosition) {
		((TextView) header.findViewById(R.id.group_name)).setText(groupTitle(groups.get(groupPosition)));
	}
}
