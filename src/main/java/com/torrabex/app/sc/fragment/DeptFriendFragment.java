/*
 * Shows the contacts screen: a pinned-header expandable list of contact groups (recent chats, my
 * friends, my groups and the department groups stored in DepartDB), and a flat keyword-search list
 * that replaces it while the search box holds text. Roster entries are read on a background thread
 * and their ids are sent to FriendApi. The results are written to RosterDb, given their last chat
 * record, and then replace the "my friends" group in the adapter. Pull-to-refresh pages through
 * FriendApi.updateFriendList, with refreshPageIndex and the stored max version time carried
 * between requests. A broadcast receiver, registered in onCreateView and unregistered in
 * onDestroy, and FriendLoader callbacks, added in onResume, reload parts of the list and toggle
 * the connection banner.
 */
package com.torrabex.app.sc.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.PersonalFriendAdapter;
import com.torrabex.app.mlc.fragment.base.BaseFragment;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.response.FriendBaseInfo;
import com.torrabex.app.mlc.remote.response.FriendBaseInfoPraise;
import com.torrabex.app.mlc.remote.response.FriendGroupPraise;
import com.torrabex.app.mlc.remote.response.FriendMemberInfo;
import com.torrabex.app.mlc.remote.response.FriendMemberPraise;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.NotificationUtils;
import com.torrabex.app.mlc.util.ToastUtil;
import com.torrabex.app.sc.activity.AddFriendActivity;
import com.torrabex.app.sc.activity.ChatActivity;
import com.torrabex.app.sc.adapter.PinnedHeaderExpandableAdapter;
import com.torrabex.app.sc.api.FriendApi;
import com.torrabex.app.sc.api.FriendLoader;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.db.DepartDB;
import com.torrabex.app.sc.db.RosterDb;
import com.torrabex.app.sc.listener.OnDelFriendListener;
import com.torrabex.app.sc.listener.OnFriendListListener;
import com.torrabex.app.sc.model.ExpandGroup;
import com.torrabex.app.sc.model.Friend;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.sc.util.ConnectUtils;
import com.torrabex.app.sc.util.JidUtil;
import com.torrabex.app.shared.prefs.SharedPrefs;
import com.torrabex.app.widget.PinnedHeaderExpandableListView;
import com.torrabex.app.widget.PullToRefreshLayout;
import com.torrabex.app.widget.WindowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Implements FriendLoader.ILoaderBackListener so FriendLoader can report load results through
 * LoaderBack, and the fragment can forward new-message and login events to the list.
 */
public class DeptFriendFragment extends BaseFragment implements FriendLoader.ILoaderBackListener {

    private EditText edSearchKey;
    /**
     * Created on the first non-empty search and reused afterwards; later searches only hand it a
     * new result list.
     */
    private PersonalFriendAdapter friendListAdapter;
    /**
     * Replaced by a fresh list on every non-empty text change, so results from earlier keystrokes
     * never pile up.
     */
    private ArrayList<Friend> searchFriendList;
    private ListView searchFriendListView;
    private ImageView imSearchIcon;
    private TextView imSearchText;
    /**
     * Holds the grouped list; its visibility is always the opposite of searchFriendListView while
     * searching.
     */
    private PullToRefreshLayout refresh_view;
    private PinnedHeaderExpandableListView friendListView;
    /**
     * Stays null until the first obtainFriendDatas call creates it, which is why
     * updateRecentChatRecords checks for null.
     */
    private PinnedHeaderExpandableAdapter friendExpendListAdapter;
    private WindowView windowView;
    /**
     * Connection banner; showConnectionTip and hideConnectionTip change it only after checking
     * connectivity.
     */
    private LinearLayout constatebg;

    /**
     * Non-null between registration in onCreateView and unregistration in onDestroy; the null
     * check there stops a second registration of the same fragment.
     */
    private FriendRequestReceiver addFriendRequestReceiver;

    /**
     * Page number sent with each sync request: reset to 0 by a pull and increased by one after
     * each accepted page.
     */
    private int refreshPageIndex = 0;

    private InputMethodManager inputMethodManager;

    /**
     * Leaves the multi-user chat room with the given name. It returns false when ChatService holds
     * no room object for it, so the caller shows the quit-failed toast and keeps the row.
     */
    private OnDelFriendListener quitGroupListener = new OnDelFriendListener() {

        @Override
        public boolean delFriend(String roomName) {
            MultiUserChat mu = ChatService.getInstence().getMultiUserChat(roomName);
            boolean isOK = false;
            if (mu != null) {
                ChatService.getInstence().leaveMulit(mu);
                isOK = true;
            }
            return isOK;
        }
    };

    /**
     * Passes roster removal to ChatService; the returned boolean decides whether local chat
     * records and the list row are also removed.
     */
    private OnDelFriendListener delFriendListener = new OnDelFriendListener() {
        @Override
        public boolean delFriend(String jid) {
            return ChatService.getInstence().removeRosterItem(jid);
        }
    };

    /**
     * Receives the friend list posted by myFriendBackListener. It fetches the last chat record for
     * every jid in one batch query, stores each record in deptother, and then replaces the "my
     * friends" group in the adapter.
     */
    private Handler myFriendsHandler = new Handler() {
        public void handleMessage(Message msg) {
            ArrayList<FriendMemberInfo> friendList = (ArrayList<FriendMemberInfo>) msg.obj;

            ArrayList<String> jidList = new ArrayList<String>();
            for (FriendMemberInfo memberInfo : friendList) {
                jidList.add(JidUtil.getJid(memberInfo.getZttid()));
            }

            // An empty list skips the database query but still reaches the adapter update below.
            if (!jidList.isEmpty()) {
                ChatProviderDB chatDB = new ChatProviderDB(getActivity());
                HashMap<String, String> msgMap = chatDB.getChatRecords(jidList);

                String chatReocrd;
                for (FriendMemberInfo friendBaseInfo : friendList) {
                    chatReocrd = msgMap.get(JidUtil.getJid(friendBaseInfo.getZttid()));
                    // A missing or empty record is stored as "" so the adapter never receives null
                    // for a friend without chat history.
                    if (TextUtils.isEmpty(chatReocrd)) {
                        chatReocrd = "";
                    }
                    friendBaseInfo.setDeptother(chatReocrd);
                }
            }
            //更新我的好友列表
            friendExpendListAdapter.updateFriendList(getString(R.string.ztt_my_friends), friendList);
        }

        ;
    };

    /**
     * Hides the keyboard, then lets handleExpand keep at most one group open.
     */
    private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            hideKeyboard();
            handleExpand(groupPosition);
        }
    };

    /**
     * Only hides the keyboard; lastExpandPosition keeps the collapsed group, so handleExpand may
     * later collapse it again, which has no visible effect.
     */
    private ExpandableListView.OnGroupCollapseListener groupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {
        @Override
        public void onGroupCollapse(int groupPosition) {
            hideKeyboard();

        }
    };

    /**
     * -1 means no group has been expanded yet, so handleExpand has nothing to collapse.
     */
    private int lastExpandPosition = -1;

    /**
     * Drives the paged sync. Each accepted page is stored in RosterDb and may start another
     * request. Every other outcome rebuilds the list from local data and ends the pull: status 0
     * after a completed sync, status 1 otherwise.
     */
    private XUtilsCallBackListener refreshFriendListCallBackListener = new XUtilsCallBackListener() {
        @Override
        public void refreshUI(Object object) {

            if (object != null) {
                FriendMemberPraise friendMemberPraise = (FriendMemberPraise) object;
                // Only rescode 10000 counts as an accepted page. Any other code, like a null
                // response, rebuilds from local data and finishes the refresh with status 1.
                if (friendMemberPraise.rescode == 10000) {
                    refreshPageIndex++;
                    ArrayList<FriendMemberInfo> friendMemberInfos = friendMemberPraise.rows;
                    if (friendMemberInfos != null && !friendMemberInfos.isEmpty()) {
                        // Stored only when the page has rows; refreshFriendList sends this value
                        // with the next request.
                        SharedPrefs.setMaxVersionTime(((FriendMemberPraise) object).data.getMaxvertime());
                        new RosterDb().updateFriendMemberBatch(friendMemberInfos);
                    }

                    // Example: a page of 100 rows calls refreshFriendList again with
                    // refreshPageIndex raised from 0 to 1. A later page of 37 rows ends the loop,
                    // so the lists are rebuilt and the pull finishes with status 0.
                    if (friendMemberInfos != null && friendMemberInfos.size() >= 100 && !friendMemberInfos.isEmpty()) {
                        //代表还有未刷新的数据
                        refreshFriendList();
                    } else {
                        obtainFriendDatas();
                        refresh_view.refreshFinish(0);
                    }
                } else {
                    obtainFriendDatas();
                    refresh_view.refreshFinish(1);
                }
            } else {
                obtainFriendDatas();
                refresh_view.refreshFinish(1);
            }

            // Runs after every response, including rejected ones, but hides the banner only if the
            // device reports a connection.
            hideConnectionTip();
        }

        // A request failure reloads local data, ends the pull with status 1, and shows the banner
        // when offline.
        @Override
        public void doFaild(int resCode) {
            obtainFriendDatas();
            refresh_view.refreshFinish(1);
            showConnectionTip();
        }
    };

    /**
     * Handles the icon lookup started by obtinMyFriendList: it turns each FriendBaseInfo row into
     * a FriendMemberInfo in the "my friends" group, saves the batch, and posts it to
     * myFriendsHandler.
     */
    private XUtilsCallBackListener myFriendBackListener = new XUtilsCallBackListener() {
        @Override
        public void doFaild(int resCode) {
            showConnectionTip();
        }

        @Override
        public void refreshUI(Object object) {
            // The response object is cast without a null check, unlike in
            // refreshFriendListCallBackListener.
            ArrayList<FriendBaseInfo> friendBaseInfos = ((FriendBaseInfoPraise) object).rows;
            if (friendBaseInfos != null && !friendBaseInfos.isEmpty()) {
                ArrayList<FriendMemberInfo> friendBaseInfoList = new ArrayList<FriendMemberInfo>();
                for (FriendBaseInfo friendBaseInfo : friendBaseInfos) {
                    FriendMemberInfo friend = new FriendMemberInfo();
                    friendBaseInfoList.add(friend);
                    friend.setNickname(friendBaseInfo.getNickname());
                    // Long.parseLong throws NumberFormatException for a zttid that isn't a decimal
                    // number, which stops the loop before anything is saved.
                    friend.setZttid(Long.parseLong(friendBaseInfo.getZttid()));
                    friend.setHeadimgurl(friendBaseInfo.getHeadimgurl());
                    friend.setFtype(friendBaseInfo.getFtype());
                    // Every entry gets the "my friends" label as its department, the same name
                    // used to replace that group in RosterDb and in the adapter.
                    friend.setDepartment(getString(R.string.ztt_my_friends));
                    friend.setJid(JidUtil.getJid(friendBaseInfo.getZttid()));
                }

                if (!friendBaseInfoList.isEmpty()) {
                    RosterDb rosterDb = new RosterDb();
                    // The database is updated before the message is posted, so the stored roster
                    // already matches what the handler shows.
                    rosterDb.updateFriendBatchByGroupName(friendBaseInfoList, getString(R.string.ztt_my_friends));
                    Message msg = Message.obtain();
                    msg.obj = friendBaseInfoList;
                    myFriendsHandler.sendMessage(msg);
                }
            }
            hideConnectionTip();
        }
    };

    /**
     * Long-press handling for the grouped list. The fields keep the pressed row's positions, data,
     * group name and dialog until the user picks a menu item in itemClickListener, so one menu is
     * expected to be open at a time.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        private int groupPosition;
        private int childPosition;
        private FriendMemberInfo friendMemberInfo;
        private String deptName;
        private Dialog dialog;

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter sets these view tags on each row. A group header has is_child_item
            // false, skips both branches and leaves the event unconsumed.
            boolean isChild = (boolean) view.getTag(R.id.is_child_item);
            if (isChild) {
                groupPosition = (int) view.getTag(R.id.group_position);
                childPosition = (int) view.getTag(R.id.child_position);
                ExpandGroup friendGroupInfo = (ExpandGroup) friendExpendListAdapter.getGroup(groupPosition);
                friendMemberInfo = (FriendMemberInfo) friendExpendListAdapter.getChild(groupPosition, childPosition);
                deptName = friendGroupInfo.getDeptname();
                ZttUtils.println("deptName:" + deptName + ",groupPosition:" + groupPosition);
                //最近聊天，我的好友，我的群
                if (deptName.equals(getString(R.string.ztt_recent_chat)) || deptName.equals(getString(R.string.ztt_my_groups)) || deptName.equals(getString(R.string.ztt_my_friends))) {
                    DialogUtil dialogUtil = new DialogUtil(getActivity());
                    ArrayList<String> menuList = getMenuList();
                    ZttUtils.println("deptName:" + menuList);
                    dialog = dialogUtil.showMenuDialog(menuList, itemClickListener);
                    dialog.show();
                } else {
                    String jid = friendMemberInfo.getJid();
                    String zttid = JidUtil.getZttidStr(jid);
                    // chatType is "0" when the jid contains "conference" (a group room) and "1"
                    // otherwise; an empty jid also gives "1".
                    String chatType = TextUtils.isEmpty(jid) ? String.valueOf(1) : (jid.contains("conference") ? String.valueOf(0) : String.valueOf(1));
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("zttid", zttid);
                    intent.putExtra("chatType", chatType);
                    intent.putExtra("name", friendMemberInfo.getNickname());
                    intent.putExtra("userIcon", friendMemberInfo.getHeadimgurl());
                    startActivity(intent);
                }
            }

            // The long press is reported as consumed only for a child row.
            return isChild;
        }

        // Always puts "open" at index 0, and at index 1 either "quit group" (a conference jid
        // inside my groups) or "delete". itemClickListener depends on this order.
        private ArrayList<String> getMenuList() {
            ArrayList<String> menuList = new ArrayList<String>();

            menuList.add(getString(R.string.ztt_str_open));
            // getJid() is called without a null check here, although the chat-type line above
            // allows an empty jid.
            if (friendMemberInfo.getJid().contains("conference") && deptName.equals(getString(R.string.ztt_my_groups))) {

                menuList.add(getString(R.string.ztt_str_quit_group));
            } else {
                menuList.add(getString(R.string.ztt_str_del));
            }

            return menuList;
        }

        // Runs when a menu row is chosen; the dialog is dismissed first, whichever item is picked.
        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int posttion, long l) {
                dialog.dismiss();
                if (posttion == 0) {
                    String jid = friendMemberInfo.getJid();
                    String zttid = JidUtil.getZttidStr(jid);
                    String chatType = TextUtils.isEmpty(jid) ? String.valueOf(1) : (jid.contains("conference") ? String.valueOf(0) : String.valueOf(1));
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("zttid", zttid);
                    intent.putExtra("chatType", chatType);
                    intent.putExtra("name", friendMemberInfo.getNickname());
                    intent.putExtra("userIcon", friendMemberInfo.getHeadimgurl());
                    startActivity(intent);
                } else if (posttion == 1) {
                    // Both "quit group" and "delete" sit at index 1, so the row's label text
                    // decides which action runs.
                    TextView menuName = (TextView) view.findViewById(R.id.menuName);
                    if (menuName.getText().toString().equals(getString(R.string.ztt_str_quit_group))) {
                        if (deptName.equals(getString(R.string.ztt_my_groups))) {
                            // The room is left before anything local changes; its chat records and
                            // list row are removed only when leaving succeeds.
                            boolean delResult = quitGroupListener.delFriend(friendMemberInfo.getJid());
                            if (!delResult) {
                                ToastUtil.showShort(getActivity(), R.string.ztt_str_quiit_group_failed);
                            } else {
                                ChatProviderDB chatProviderDB = new ChatProviderDB(getActivity());
                                chatProviderDB.deleteChatsEntryFromDB(friendMemberInfo.getJid());
                                friendExpendListAdapter.delFriend(groupPosition, childPosition);
                            }
                        } else if (deptName.equals(getString(R.string.ztt_recent_chat))) {
                            ChatProviderDB chatProviderDB = new ChatProviderDB(getActivity());
                            chatProviderDB.deleteChatsEntryFromDB(friendMemberInfo.getJid());
                            friendExpendListAdapter.delFriend(groupPosition, childPosition);
                        }
                    } else {
                        //客服不允许删除
                        if (friendMemberInfo.getFtype() == 1) {
                            ToastUtil.showShort(getActivity(), R.string.ztt_str_customer_service_cannot_del);
                        } else if (deptName.equals(getString(R.string.ztt_my_friends))) {
                            //执行删除
                            boolean delResult = delFriendListener.delFriend(friendMemberInfo.getJid());
                            if (delResult) {

                                ChatProviderDB chatProviderDB = new ChatProviderDB(getActivity());
                                chatProviderDB.deleteChatsEntryFromDB(JidUtil.getJid(friendMemberInfo.getZttid()));
                                friendExpendListAdapter.delFriend(groupPosition, childPosition);
                            } else {
                                ToastUtil.showShort(getActivity(), R.string.ztt_str_del_friend_failed);
                            }
                        } else if (deptName.equals(getString(R.string.ztt_recent_chat))) {
                            ChatProviderDB chatProviderDB = new ChatProviderDB(getActivity());
                            chatProviderDB.deleteChatsEntryFromDB(friendMemberInfo.getJid());
                            friendExpendListAdapter.delFriend(groupPosition, childPosition);
                        }
                    }
                }
            }
        };
    };

    /**
     * Opens a chat for a tapped contact when logged in, otherwise prompts for login. It then
     * refreshes the recent-chat records and returns false, so the click is not marked as handled.
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

            if (!LocalStore.getInstance().isLogin(getActivity())) {
                DialogUtil dialog = new DialogUtil(getActivity());
                dialog.showLoginDialog(null, getString(R.string.dialog_content_ranking_login));
            } else {
                FriendMemberInfo friendMemberInfo = (FriendMemberInfo) friendExpendListAdapter.getChild(groupPosition, childPosition);
                String jid = friendMemberInfo.getJid();
                String zttid = JidUtil.getZttidStr(jid);
                String chatType = TextUtils.isEmpty(jid) ? String.valueOf(1) : (jid.contains("conference") ? String.valueOf(0) : String.valueOf(1));
                ChatActivity.show(getActivity(), zttid, chatType, friendMemberInfo.getNickname(), friendMemberInfo.getHeadimgurl());
                friendExpendListAdapter.updateGroupFriendChatRecord();

            }

            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // onCreateView can run again for the same fragment; the null check registers the receiver
        // only once until onDestroy clears it.
        if (addFriendRequestReceiver == null) {
            registerAddFriendRequestReceiver();
        }
        // Cached for hideKeyboard, which the group expand and collapse listeners call.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.ztt_friend_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run here, not in onCreateView, because initTitleBar looks up views through
        // getView(), which returns a value only after onCreateView has returned.
        initTitleBar();

        imSearchIcon = (ImageView) getView().findViewById(R.id.imSearchIcon);
        // Looked up by view tag, not by id.
        imSearchText = (TextView) getView().findViewWithTag("imSearchText");
        edSearchKey = (EditText) getView().findViewById(R.id.edSearchKey);

        searchFriendList = new ArrayList<Friend>();
        searchFriendListView = (ListView) getView().findViewById(R.id.friendListViews);
        // Opens a chat for a tapped search result, using the same login check and chatType rule as
        // the grouped list.
        searchFriendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!LocalStore.getInstance().isLogin(getActivity())) {
                    DialogUtil dialog = new DialogUtil(getActivity());
                    dialog.showLoginDialog(null, getString(R.string.dialog_content_ranking_login));
                } else {
                    Friend friend = (Friend) friendListAdapter.getItem(position);
                    String jid = friend.getJid();
                    String zttid = JidUtil.getZttidStr(jid);
                    String chatType = TextUtils.isEmpty(jid) ? String.valueOf(1) : (jid.contains("conference") ? String.valueOf(0) : String.valueOf(1));
                    ChatActivity.show(getActivity(), zttid, chatType, friend.getNickname(), friend.getHeadimgurl());
                }

            }
        });
        edSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence txtStr, int start, int i2, int count) {
                // Clearing the box restores the search icon and label, disables the icon click and
                // shows the grouped list again.
                if (TextUtils.isEmpty(txtStr)) {
                    imSearchIcon.setClickable(false);
                    imSearchIcon.setImageResource(R.drawable.ztt_search);
                    imSearchText.setText("搜索");
                    refresh_view.setVisibility(View.VISIBLE);
                    searchFriendListView.setVisibility(View.GONE);
                } else {
                    // A trailing single or double quote is removed by resetting the text. That
                    // setText fires this callback again with the shorter text, which runs the
                    // search, so this pass returns early. Example: typing ab' leaves ab, and the
                    // second pass searches "ab".
                    char lastWrod = txtStr.charAt(txtStr.length() - 1);
                    if (lastWrod == '\'' || lastWrod == '\"') {
                        edSearchKey.setText(txtStr.subSequence(0, txtStr.length() - 1));
                        edSearchKey.setSelection(edSearchKey.getText().toString().length());
                        return;
                    }
                    imSearchIcon.setImageResource(R.drawable.ztt_input_del_icon);
                    imSearchText.setText("清除");
                    imSearchIcon.setClickable(true);
                    // The click listener is set again on every change; clearing the text sends the
                    // next callback into the empty-text branch.
                    imSearchIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            edSearchKey.setText("");
                        }
                    });

                    refresh_view.setVisibility(View.GONE);
                    searchFriendListView.setVisibility(View.VISIBLE);

                    // Results come from ChatProviderDB.queryFriendByKeyword with the current box
                    // text.
                    searchFriendList = new ArrayList<Friend>();
                    obtainSearchFriends(searchFriendList, edSearchKey.getText().toString());
                    if (friendListAdapter == null) {
                        friendListAdapter = new PersonalFriendAdapter(getActivity(), searchFriendList);
                        searchFriendListView.setAdapter(friendListAdapter);
                    } else {
                        friendListAdapter.updateAllFriendList(searchFriendList);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            // Appends the keyword matches to the given list; a fresh empty list is passed on each
            // call.
            private void obtainSearchFriends(ArrayList<Friend> friendList, String toString) {
                ChatProviderDB chatDB = new ChatProviderDB(getActivity());
                friendList.addAll(chatDB.queryFriendByKeyword(toString));
            }
        });

        refresh_view = (PullToRefreshLayout) getView().findViewById(R.id.friend_refresh_view);
        // A pull always restarts paging from page 0.
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPageIndex = 0;
                refreshFriendList();
            }
        });

        // The grouped list uses a pinned header view and no default group indicator. Its listeners
        // are set before obtainFriendDatas, so the first automatic expand already goes through
        // groupExpandListener.
        friendListView = (PinnedHeaderExpandableListView) getView().findViewById(R.id.exFriendListView);
        friendListView.setVisibility(View.VISIBLE);
        friendListView.setHeaderView(View.inflate(getActivity(), R.layout.ztt_friend_head_view, null));
        friendListView.setGroupIndicator(null);
        friendListView.setOnGroupExpandListener(groupExpandListener);
        friendListView.setOnGroupCollapseListener(groupCollapseListener);
        friendListView.setOnChildClickListener(childClickListener);
        friendListView.setOnItemLongClickListener(itemLongClickListener);


        // On a non-null response the department groups are saved to DepartDB and the lists
        // rebuilt. A null response leaves the local data loaded by the call below.
        FriendApi.remote_obtainFriendGroupList(getActivity(), new XUtilsCallBackListener() {
            @Override
            public void refreshUI(Object object) {
                FriendGroupPraise groupres = (FriendGroupPraise) object;
                if (groupres != null) {
                    DepartDB db = new DepartDB();
                    db.addDepartBatch(groupres.rows);
                    obtainFriendDatas();
                }
            }
        });

        // Loads local data at once so the list appears before the remote group list arrives.
        obtainFriendDatas();

        constatebg = (LinearLayout) getView().findViewById(R.id.constatebg);
        // Shows the banner at start when there is no connection.
        showConnectionTip();


    }

    /**
     * Starts or continues the paged sync. Only users who are not of the personal type query the
     * server, with the loading dialog turned off. Personal users just finish the pull with status
     * 0.
     */
    private void refreshFriendList() {

        if (!LocalStore.getInstance().isPersonalUsreType(MyApplication.getContext())) {
            refreshFriendListCallBackListener.setShowDialog(false);
            FriendApi.updateFriendList(getActivity(), refreshPageIndex, "", SharedPrefs.getMaxVersionTime(), refreshFriendListCallBackListener);
        } else {
            hideConnectionTip();
            refresh_view.refreshFinish(0);
        }
    }

    /**
     * Starts the async friend fetch and asks ChatService for the room list. The first call creates
     * the adapter and expands group 1 when logged out or group 0 when logged in; later calls only
     * ask the adapter to reload. Any exception is printed and ignored, leaving the list as it was.
     */
    private void obtainFriendDatas() {
        try {
            obtinMyFriendList();

            ChatService.getInstence().sendRoomsRequest();
            if (friendExpendListAdapter == null) {
                friendExpendListAdapter = new PinnedHeaderExpandableAdapter(getActivity(), friendListView);
                friendListView.setAdapter(friendExpendListAdapter);
                if (!LocalStore.getInstance().isLogin(getActivity())) {
                    // expandGroup also calls groupExpandListener, so handleExpand records this
                    // group as the one to collapse when another group opens.
                    friendListView.expandGroup(1);
                } else {
                    friendListView.expandGroup(0);
                    friendExpendListAdapter.setGroupClickStatus(0, 0);
                }
            } else {
                friendExpendListAdapter.updateAllFriend();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the mutual roster entries on a background thread and passes them to a handler. The
     * handler turns each user address into an id and asks FriendApi for icons, with the results
     * going to myFriendBackListener.
     */
    private void obtinMyFriendList() {
        OnFriendListListener myFriendListListener = new OnFriendListListener() {
            private XUtilsCallBackListener callBackListener;

            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    List<RosterEntry> entries = (List<RosterEntry>) msg.obj;
                    if (entries == null || entries.isEmpty()) {
                        return;
                    }
                    String zttid;
                    List<String> zttidList = new ArrayList<String>();
                    for (RosterEntry rosterEntry : entries) {
                        // Users without "@" are skipped; for example "12345@host" gives "12345".
                        if (rosterEntry.getUser().indexOf("@") != -1) {
                            zttid = rosterEntry.getUser().substring(0, rosterEntry.getUser().indexOf("@"));
                            zttidList.add(zttid);
                        }
                    }

                    FriendApi.obtainFriendIconList(getActivity(), zttidList, callBackListener);
                }
            };

            @Override
            public void obtainMyGroupList(XUtilsCallBackListener callBackListener) {
                // Stored before the thread starts, so the handler has the callback when the
                // entries arrive.
                this.callBackListener = callBackListener;

                // The roster is read off the calling thread; a null or empty result ends there
                // with no request and no UI update.
                new Thread() {
                    @Override
                    public void run() {

                        List<RosterEntry> entries = ChatService.getInstence().getBothEntries();

                        if (entries == null || entries.isEmpty()) {
                            return;
                        }

                        Message msg = Message.obtain();
                        msg.obj = entries;
                        handler.sendMessage(msg);
                    }
                }.start();
            }
        };

        myFriendListListener.obtainMyGroupList(myFriendBackListener);
    }

    /**
     * Collapses the previously expanded group when a different one opens. Example:
     * lastExpandPosition 0 and a tap on group 2 collapses group 0 and stores 2; tapping group 2
     * again collapses nothing.
     */
    private void handleExpand(int tappedGroup) {
        if (this.lastExpandPosition > -1 && this.lastExpandPosition != tappedGroup) {
            friendListView.collapseGroup(this.lastExpandPosition);
        }
        this.lastExpandPosition = tappedGroup;
    }

    /**
     * Forwards a new message for one jid to the adapter; the adapter must already exist.
     */
    public void updateChatRecord(String jid, String message) {
        friendExpendListAdapter.updateChatRecord(jid, message);
    }


    private void initTitleBar() {
        windowView = (WindowView) getView().findViewById(R.id.windowView);

        // The red dot follows the stored pending-request flag each time the title bar is built.
        windowView.setRedCircusVisibility(SharedPrefs.hasAddFriendRequest() ? View.VISIBLE : View.GONE);

        windowView.setTitle(R.string.radio_main_contactlist);
        windowView.setLeftButtonVisibility(View.INVISIBLE);
        windowView.setRightButtonVisibility(View.VISIBLE);
        windowView.setRightButtonSelector(R.drawable.ztt_add_friend_selector);
        ((TextView) windowView.findViewById(R.id.btnRightImg)).setText("添加");
        windowView.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When logged in, the red dot and the stored flag are cleared before
                // AddFriendActivity opens, so the dot stays hidden when the user comes back.
                if (!LocalStore.getInstance().isLogin(getActivity())) {
                    DialogUtil dialog = new DialogUtil(getActivity());
                    dialog.showLoginDialog(null, getString(R.string.dialog_content_ranking_login));
                } else {

                    windowView.setRedCircusVisibility(View.GONE);
                    SharedPrefs.setHasAddFriendRequest(false);
                    Intent intent = new Intent(getActivity(), AddFriendActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Hides the keyboard only when the window's soft input mode is not already "hidden" and
        // some view has focus to give a window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Checks for null because callers such as onResume and recvNewMsg can run before
     * obtainFriendDatas has created the adapter.
     */
    public void updateRecentChatRecords() {
        if (friendExpendListAdapter != null) {
            friendExpendListAdapter.updateGroupFriendChatRecord();
        }
    }

    public void onResume() {
        super.onResume();

        updateRecentChatRecords();

        // Added on every resume and removed in onDestroy.
        FriendLoader.getInstance().addLoaderBackListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreateView.
        unregisterAddFriendRequestReceiver();
        FriendLoader.getInstance().removeLoaderBackListener(this);
    }

    /**
     * 註冊添加好友廣播接收者
     */
    private void registerAddFriendRequestReceiver() {
        // A single receiver handles all four actions; onReceive tells them apart by action string.
        this.addFriendRequestReceiver = new FriendRequestReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_add_friend_request");
        intentFilter.addAction("action_update_my_group");
        intentFilter.addAction("action_add_new_friend_request");
        intentFilter.addAction("action_update_group_name_request");
        getActivity().registerReceiver(addFriendRequestReceiver, intentFilter);
    }

    private void unregisterAddFriendRequestReceiver() {
        // Setting the field to null lets a later onCreateView register a new receiver.
        getActivity().unregisterReceiver(addFriendRequestReceiver);
        addFriendRequestReceiver = null;
    }

    private class FriendRequestReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("action_add_friend_request")) {
                // A new add-friend request only turns on the red dot; the flag itself is stored
                // elsewhere.
                windowView.setRedCircusVisibility(View.VISIBLE);
            } else if (action.equals("action_update_my_group")) {
                // Reloads my groups from RosterDb, uses the latest chat record where one exists
                // and keeps the stored deptother otherwise, then replaces that group in the
                // adapter. Does nothing before the adapter exists.
                if (friendExpendListAdapter != null) {
                    RosterDb rosterDb = new RosterDb();
                    ArrayList<FriendMemberInfo> friendList = rosterDb.getFriendList(getString(R.string.ztt_my_groups));
                    ArrayList<String> jidList = new ArrayList<String>();
                    for (FriendMemberInfo memberInfo : friendList) {
                        jidList.add(memberInfo.getJid());
                    }

                    ChatProviderDB chatProviderDB = new ChatProviderDB(getActivity());
                    HashMap<String, String> jidMap = chatProviderDB.getChatRecords(jidList);

                    for (FriendMemberInfo memberInfo : friendList) {
                        String msg = jidMap.get(memberInfo.getJid());
                        memberInfo.setDeptother(TextUtils.isEmpty(msg) ? memberInfo.getDeptother() : msg);
                    }

                    friendExpendListAdapter.updateFriendList(getString(R.string.ztt_my_groups), friendList);
                }
            } else if (action.equals("action_add_new_friend_request")) {
                // A new friend starts the whole roster and icon fetch again.
                obtinMyFriendList();
            } else if (action.equals("action_update_group_name_request")) {
                // Renames a group row using the "groupName" and "jid" extras.
                friendExpendListAdapter.updateGroupName(intent.getStringExtra("groupName"), intent.getStringExtra("jid"));
            }
        }

    }

    /**
     * Shows the banner only when there is no connection; when connected it leaves the banner as it
     * is.
     */
    private void showConnectionTip() {
        if (!ConnectUtils.IsConnection(getActivity())) {
            constatebg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the banner only when connected, so a failed check leaves it visible.
     */
    private void hideConnectionTip() {
        if (ConnectUtils.IsConnection(getActivity())) {
            constatebg.setVisibility(View.GONE);
        }
    }

    /**
     * FriendLoader callback: a finished load rebuilds the lists, and the success flag alone
     * decides whether the banner is hidden or shown.
     */
    @Override
    public void LoaderBack(boolean isfinshed, boolean isSuccess, int resultCode) {
        if (isfinshed) {
            obtainFriendDatas();
        }

        if (isSuccess) {
            hideConnectionTip();
        } else {
            showConnectionTip();
        }
    }

    @Override
    public void recvNewMsg() {
        updateRecentChatRecords();
    }

    @Override
    public int getNewMsgNum() {
        // The badge count comes from NotificationUtils, not from this fragment's data.
        return NotificationUtils.getFriendNotificationNum();
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back-button handling to the caller.
        return false;
    }

    @Override
    public void onExit() {
        // Logging out rebuilds the lists from local data.
        obtainFriendDatas();
    }

    @Override
    public void onLogin() {
        // Logging in rebuilds the lists; the initial group choice in obtainFriendDatas applies
        // only when the adapter is first created.
        obtainFriendDatas();
    }

    @Override
    public int beforeActived() {
        // Always returns 0.
        return 0;
    }


}
