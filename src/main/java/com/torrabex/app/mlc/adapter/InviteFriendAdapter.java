/*
 * Lists friends and group chats, each row with an avatar, nickname, latest-message preview and an
 * optional checkbox for picking people. The list passed in is held by reference and changed in
 * place by the update, add and delete methods, which rebind through notifyDataSetChanged, unlike
 * setFriendList. Checkbox clicks write the choice onto each Friend, and getSelectedFriendList
 * collects the chosen ones. A jid containing "conference" marks a group chat, whose avatar opens
 * UserInfoActivity; other avatars open the user detail page. The preview decodes JSON text
 * messages and shows a fixed label for voice and picture messages.
 */
package com.torrabex.app.mlc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrabex.app.encript.Base64;
import com.torrabex.app.imageloader.ImageLoader;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.response.FriendMemberInfo;
import com.torrabex.app.sc.activity.UserDetailInfoActivity;
import com.torrabex.app.sc.activity.UserInfoActivity;
import com.torrabex.app.sc.model.Friend;
import com.torrabex.app.sc.util.JidUtil;
import com.torrabex.app.sc.util.SmileUtils;
import com.torrabex.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists friends and group chats for inviting. updateChatRecord and updateGroupChatRecord store
 * message text in each Friend's deptother field, which the rows show.
 */
public class InviteFriendAdapter extends BaseAdapter {

    /**
     * Held by reference, so the in-place changes below also change the list the caller passed.
     */
    private List<Friend> friendList;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * When true, rows for friends that are not already present show a checkbox.
     */
    private boolean isShowCbx;

    public InviteFriendAdapter(Context context, List<Friend> friendList) {
        this.context = context;
        isShowCbx = false;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.friendList = friendList;
    }

    public InviteFriendAdapter(Context context, List<Friend> friendList, boolean isShowCbx) {
        this.context = context;
        this.isShowCbx = isShowCbx;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.friendList = friendList;
    }

    /**
     * Swaps the list without notifyDataSetChanged, so rows keep showing old data until something
     * else rebinds them.
     */
    public void setFriendList(List<Friend> friendList) {
        this.friendList = friendList;
    }

    /**
     * Clears the held list and then copies the argument in; if the argument is that same list
     * object, clear empties it first and nothing is copied back.
     */
    public void updateAllFriendList(List<Friend> friendList) {
        this.friendList.clear();
        this.friendList.addAll(friendList);
        notifyDataSetChanged();
    }

    /**
     * Replaces one department's members: each friend whose department equals deptName is removed,
     * then each FriendMemberInfo is appended as a new Friend, so that department moves to the end
     * of the list.
     */
    public void updateFriendList(String deptName, List<FriendMemberInfo> friendList) {
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // would throw ConcurrentModificationException.
        ArrayList<Friend> delFriendList = new ArrayList<>();
        for (Friend friend : this.friendList) {
            if (friend.getDepartment().equals(deptName)) {
                delFriendList.add(friend);
            }
        }
        if (!delFriendList.isEmpty()) {
            for (Friend friend : delFriendList) {
                this.friendList.remove(friend);
            }
        }
        for (FriendMemberInfo memberInfo : friendList) {
            this.friendList.add(new Friend(memberInfo));
        }
        notifyDataSetChanged();
    }

    public void addNewFriends(List<Friend> friendList) {
        this.friendList.addAll(friendList);
        notifyDataSetChanged();
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public void delFriend(int position) {
        friendList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * The jid is reduced to its zttid string by JidUtil and compared with each friend's zttid as a
     * string; with no match nothing changes and no rebind happens.
     */
    public void updateChatRecord(String jid, String message) {
        for (Friend friend : friendList) {
            // Takes the first friend whose zttid equals the zttid of the jid; only that friend is
            // updated.
            if (JidUtil.getZttidStr(jid).equals(String.valueOf(friend.getZttid()))) {
                friend.setDeptother(message);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 刷新群聊聊天记录跟群组更名
     */
    public void updateGroupChatRecord(HashMap<String, String> jidMap) {
        for (Friend friend : friendList) {
            // Only group chats are touched. A group with no entry or an empty message in the map
            // keeps its previous text.
            if (friend.getJid().contains("conference")) {
                String msg = jidMap.get(friend.getJid());
                friend.setDeptother(TextUtils.isEmpty(msg) ? friend.getDeptother() : msg);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friendList.size();
    }

    @Override
    public Object getItem(int position) {
        return friendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new list on each call, in display order, of friends whose sel flag is set.
     */
    public ArrayList<Friend> getSelectedFriendList
            () {
        ArrayList<Friend> selectedFriendList = new ArrayList<Friend>();
        for (Friend friend : friendList) {
            if (friend.isSel()) {
                selectedFriendList.add(friend);
            }
        }
        return selectedFriendList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        FriendViewHolder friendViewHolder;
        if (convertView == null) {
            friendViewHolder = new FriendViewHolder();
            convertView = layoutInflater.inflate(R.layout.ztt_invite_friend_child_item_layout, null);
            convertView.setTag(friendViewHolder);

            friendViewHolder.headIcon = (CircleImageView) convertView.findViewById(R.id.userIcon);
            friendViewHolder.nickname = (TextView) convertView.findViewById(R.id.contact_list_item_name);
            friendViewHolder.latestInfo = (TextView) convertView.findViewById(R.id.cpntact_list_item_state);
            friendViewHolder.isSel = (CheckBox) convertView.findViewById(R.id.selUser);
        } else {
            friendViewHolder = (FriendViewHolder) convertView.getTag();
        }
        // The position is rewritten on every bind, so the shared-style click handler below finds
        // the friend the recycled row shows now.
        friendViewHolder.isSel.setTag(position);
        Friend friend = friendList.get(position);
        friendViewHolder.isSel.setChecked(friend.isSel());
        // A friend already present gets a visible but disabled checkbox with the exist icon,
        // whatever isShowCbx says.
        if (friend.isExist()) {
            friendViewHolder.isSel.setVisibility(View.VISIBLE);
            friendViewHolder.isSel.setBackgroundResource(R.drawable.ztt_exist_icon);
            friendViewHolder.isSel.setEnabled(false);
        } else {
            // Resetting the background and enabled state clears an exist look left by a recycled
            // row; the box then stays hidden unless isShowCbx is set.
            friendViewHolder.isSel.setBackgroundResource(R.drawable.ztt_checkbox_selector);
            friendViewHolder.isSel.setEnabled(true);
            friendViewHolder.isSel.setVisibility(View.GONE);
            if (isShowCbx) {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                friendViewHolder.isSel.setVisibility(View.VISIBLE);
                friendViewHolder.isSel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The checkbox's new state is written to the Friend, so setChecked above
                        // restores it when the row is bound again.
                        friendList.get((Integer) view.getTag()).setSel(((CheckBox) view).isChecked());
                    }
                });
            }
        }
        friendViewHolder.nickname.setText(friend.getNickname());
        handleTextMessage(friendViewHolder.latestInfo, friend.getDeptother());
        //  获取用户头像
        ImageLoader.loadIcon(context, friendViewHolder.headIcon, friend.getHeadimgurl(), R.drawable.ic_launcher);
        // The jid goes in the plain tag and the nickname under the R.id.btn_more key, so the click
        // handler can read both.
        friendViewHolder.headIcon.setTag(friend.getJid());
        friendViewHolder.headIcon.setTag(R.id.btn_more, friend.getNickname());
        friendViewHolder.headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String jidStr = (String) view.getTag();
                // A group chat opens UserInfoActivity with the jid, chatType 0 and the group name;
                // any other jid opens the detail page for its zttid.
                if (jidStr.contains("conference")) {      //  群聊
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("jid", jidStr);
                    intent.putExtra("chatType", 0);
                    intent.putExtra("name", (String) view.getTag(R.id.btn_more));
                    context.startActivity(intent);
                } else {                                  //  单聊
                	UserDetailInfoActivity.show(context, JidUtil.getZttidStr(jidStr));
                }
            }
        });
        return convertView;
    }

    /**
     * The checks look for substrings of the raw string in order, so a message containing "text" is
     * shown as text even if it also contains "voice"; a null msg throws NullPointerException at
     * the first contains.
     */
    private void handleTextMessage(TextView contentView, String msg) {
        if (msg.contains("text")) {
            Spannable span = SmileUtils.getSmiledText(context, getMsgFromJson(msg));
            contentView.setText(span, TextView.BufferType.SPANNABLE);
        } else if (msg.contains("voice")) {
            contentView.setText("[语音]");
        } else if (msg.contains("pic")) {
            contentView.setText("[图片]");
        } else {
            contentView.setText(msg);
        }
    }

    /**
     * Reads the "content" field of a JSON message and returns it Base64-decoded; a string that is
     * not JSON, or has no such field, is returned unchanged.
     */
    private String getMsgFromJson(String msg) {
        String msgStr = "";
        try {
            JSONObject jsonObject = new JSONObject(msg);
            msgStr = jsonObject.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
            return msg;
        }
        return Base64.decode(msgStr);
    }

    private static class FriendViewHolder {
        CircleImageView headIcon;
        TextView nickname;
        TextView latestInfo;
        CheckBox isSel;
    }
}
