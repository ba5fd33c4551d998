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
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFriendAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;// 实现布局填充
    private List<Friend> friendList;// 好友列表
    private boolean isShowCbx;
    private Context context;

    public PersonalFriendAdapter(Context context, List<Friend> friendList) {
        this.context = context;
        this.isShowCbx = false;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.friendList = friendList;
    }

    public PersonalFriendAdapter(Context context, List<Friend> friendList, boolean isShowCbx) {
        this.context = context;
        this.isShowCbx = isShowCbx;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.friendList = friendList;
    }

    /**
     * Replaces the list without a refresh, so the caller must call notifyDataSetChanged.
     */
    public void setFriendList(List<Friend> friendList) {
        this.friendList = friendList;
    }

    /**
     * Refills the adapter's current list instance, so anything else holding that list sees the
     * change too.
     */
    public void updateAllFriendList(List<Friend> friendList) {
        this.friendList.clear();
        this.friendList.addAll(friendList);
        this.notifyDataSetChanged();
    }

    /**
     * Changes no data. It only refreshes when the first friend with this jid has unread messages.
     */
    public void updateNewMsgTips(String jid, ArrayList<String> deptList) {
        for (Friend friend : friendList) {
            if (jid.equals(friend.getJid())) {
                if (friend.getNewMsgNum() > 0) {
                    this.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void updateGroupName(String groupName, String jid) {
        for (Friend friend : friendList) {
            if (jid.equals(friend.getJid())) {
                friend.setNickname(groupName);
                this.notifyDataSetChanged();
                break;
            }
        }
    }

    public void updateNewMsgTips(String jid) {
        for (Friend friend : friendList) {
            if (jid.equals(friend.getJid())) {
                friend.setNewMsgNum(0);
                this.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Jids containing "conference" are groups. This replaces every non-group entry with the given
     * list and keeps the groups, which end up ahead of the new friends.
     */
    public void updateMyFriendList(List<Friend> friendList) {
        ArrayList<Friend> delFriendList = new ArrayList<>();
        // Removals are collected first because removing inside a for-each over the same list would
        // throw ConcurrentModificationException.
        for (Friend friend : this.friendList) {
            if (!friend.getJid().contains("conference")) {
                delFriendList.add(friend);
            }
        }
        if (!delFriendList.isEmpty()) {
            for (Friend friend : delFriendList) {
                this.friendList.remove(friend);
            }
        }
        this.friendList.addAll(friendList);
        this.notifyDataSetChanged();
    }

    /**
     * Mirror of updateMyFriendList. It drops every group entry and appends the members as new
     * Friend objects after the remaining friends.
     */
    public void updateGroupFriendList(List<FriendMemberInfo> friendList) {
        ArrayList<Friend> delFriendList = new ArrayList<>();
        for (Friend friend : this.friendList) {
            if (friend.getJid().contains("conference")) {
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
        this.notifyDataSetChanged();
    }

    /**
     * 添加新朋友
     */
    public void addNewFriends(List<Friend> list) {
        this.friendList.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * 删除一个朋友
     */
    public void delFriend(int position) {
        // position must be a valid index. This removes by index, not by object.
        friendList.remove(position);
        this.notifyDataSetChanged();
    }

    /**
     * 更新聊天记录
     */
    public void updateChatRecord(String jid, String message) {
        // Matches the friend whose zttid is the local part of jid and stores the message as its
        // department.
        for (Friend friend : friendList) {
            if (JidUtil.getZttidStr(jid).equals(String.valueOf(friend.getZttid()))) {
                friend.setDepartment(message);
                this.notifyDataSetChanged();
                break;
            }
        }
    }

    public void updateGroupChatRecord(HashMap<String, String> jidMap) {
        for (Friend friend : friendList) {
            if (friend.getJid().contains("conference")) {
                String msg = jidMap.get(friend.getJid());
                // A missing or empty map entry keeps the text already stored.
                String department = TextUtils.isEmpty(msg) ? friend.getDepartment() : msg;
                friend.setDepartment(department);
            }
        }
        this.notifyDataSetChanged();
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

    private static class FriendViewHolder {
        ImageView headIcon;// 头像
        TextView nickname;// 昵称
        TextView latestInfo;// 最近信息
        View newMsgTips;
        CheckBox isSel;
    }

    /**
     * 获得当前选择的好友列表
     */
    public ArrayList<Friend> getSelectedFriendList() {
        // This is a new list, but it holds the same Friend objects, so changing them changes the
        // adapter's rows.
        ArrayList<Friend> selectedFriendList = new ArrayList<>();
        for (Friend friend : friendList) {
            if (friend.isSel()) {
                selectedFriendList.add(friend);
            }
        }
        return selectedFriendList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        FriendViewHolder holder;
        if (convertView == null) {
            holder = new FriendViewHolder();
            convertView = layoutInflater.inflate(R.layout.ztt_friend_child_item_layout,
                    null);
            convertView.setTag(holder);

            holder.headIcon = (ImageView) convertView.findViewById(R.id.userIcon);
            holder.nickname = (TextView) convertView.findViewById(R.id.contact_list_item_name);
            holder.latestInfo = (TextView) convertView.findViewById(R.id.cpntact_list_item_state);
            holder.newMsgTips = convertView.findViewById(R.id.newMsgTips);
            holder.isSel = (CheckBox) convertView.findViewById(R.id.selUser);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        // The position is re-tagged on every bind so the click handler updates the row now shown,
        // not the one the view was first built for.
        holder.isSel.setTag(position);//存入视图
        // When isShowCbx is false, the checkbox visibility is left as the layout defines it.
        if (isShowCbx) {
            convertView.setBackgroundColor(Color.TRANSPARENT);
            holder.isSel.setVisibility(View.VISIBLE);
            holder.isSel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    friendList.get((Integer) view.getTag()).setSel(((CheckBox) view).isChecked());
                }
            });
        }
        Friend friend = friendList.get(position);
        if (friend.getNewMsgNum() > 0) {
            holder.nickname.setText(friend.getNickname());
            holder.newMsgTips.setVisibility(View.VISIBLE);
        } else {
            holder.nickname.setText(friend.getNickname());
            holder.newMsgTips.setVisibility(View.GONE);
        }
        // The preview line comes from getDeptother.
        handleTextMessage(holder.latestInfo, friend.getDeptother());
        ImageLoader.loadIcon(context, holder.headIcon, friend.getHeadimgurl(), R.drawable.ic_launcher);
        // 显示用户信息
        holder.headIcon.setTag(friend.getJid());
        // The jid goes in the default tag and the nickname under the btn_more key. The click
        // handler reads both back.
        holder.headIcon.setTag(R.id.btn_more, friend.getNickname());
        holder.headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String jidStr = (String) view.getTag();
                // Group jids open the group info screen with chatType 0. Other jids open the user
                // detail screen by the zttid taken from the jid.
                if (jidStr.contains("conference")) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("jid", jidStr);
                    intent.putExtra("chatType", 0);
                    intent.putExtra("name", (String) view.getTag(R.id.btn_more));
                    context.startActivity(intent);
                } else {
                    UserDetailInfoActivity.show(context, JidUtil.getZttidStr(jidStr));
                }
            }
        });
        return convertView;
    }

    private void handleTextMessage(TextView content, String msg) {
        // msg must not be null. The checks are substring tests in this order, so text wins over
        // voice and voice over pic. Anything else is shown as is.
        if (msg.contains("text")) {
            Spannable span = SmileUtils.getSmiledText(context, getMsgFromJson(msg));
            content.setText(span, TextView.BufferType.SPANNABLE);
        } else if (msg.contains("voice")) {
            content.setText("[语音]");
        } else if (msg.contains("pic")) {
            content.setText("[图片]");
        } else {
            content.setText(msg);
        }
    }

    /**
     * Expects a JSON object whose content field is Base64 text. On a parse error the stack trace
     * is printed and decode still runs on the initial value.
     */
    private String getMsgFromJson(String msg) {
        String msgStr = "";
        try {
            msgStr = new JSONObject(msg).getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Base64.decode(msgStr);
    }
}
