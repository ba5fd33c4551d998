/*
 * Reads and writes two content-provider tables through one ContentResolver: chat messages under
 * ChatProvider.CONTENT_URI, and contacts and groups under RosterProvider.CONTENT_URI. Outgoing
 * messages are stored with read set to 1 by addSendMessageDB or to 0 by sendOfflineMessageDB.
 * getOfflineMessages turns the read-0 rows into Smack messages, each carrying the values to write
 * back through OfflineMessageMarksentDB. changeMessageDeliveryStatus later updates outgoing rows
 * by packet id. Roster rows are built either from a Smack roster entry plus a remote nickname and
 * icon lookup, or from a FriendMemberInfo, and saved by update-then-insert. The query methods map
 * roster rows back into Friend or FriendMemberInfo objects and derive a numeric or string id from
 * the jid part before '@'.
 */
package com.torrabex.app.sc.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.response.FriendBaseInfo;
import com.torrabex.app.mlc.remote.response.FriendBaseInfoPraise;
import com.torrabex.app.mlc.remote.response.FriendGroupInfo;
import com.torrabex.app.mlc.remote.response.FriendMemberInfo;
import com.torrabex.app.mlc.util.LogUtil;
import com.torrabex.app.sc.api.FriendApi;
import com.torrabex.app.sc.db.helper.TableChat;
import com.torrabex.app.sc.model.Friend;
import com.torrabex.app.sc.util.JidUtil;
import com.torrabex.app.sc.util.StatusMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.DelayInfo;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

public class ChatProviderDB {
    /**
     * Log tag used by the LogUtil calls in the roster-insert and delete methods.
     */
    private static final String TAG = "ChatDB";

    /**
     * Used by every instance method; the static OfflineMessageMarksentDB overload takes its
     * resolver as a parameter instead.
     */
    public final ContentResolver mContentResolver;

    public ChatProviderDB(Context c) {
        // Only the resolver is kept, not the Context.
        mContentResolver = c.getContentResolver();
    }

    public void addChatMessageToDB(int direction, String JID,
                                   String message, int delivery_status, long ts, String packetID, String msgOwner, String msgOwnerJid) {
        // Stores one message with the direction, delivery value and timestamp the caller gives.
        // Unlike addSendMessageDB, it derives msg_type from the body instead of taking it as a
        // parameter.
        ContentValues values = new ContentValues();
        values.put("from_me", direction);
        values.put("jid", JID);
        values.put("message", message);
        // The read column stores delivery_status exactly as passed in.
        values.put("read", delivery_status);
        values.put("date", ts);
        values.put("pid", packetID);
        values.put("msg_owner", msgOwner);
        values.put("msg_owner_jid", msgOwnerJid);
        // The body is scanned as plain text for a JSON type marker: a voice marker gives 1,
        // otherwise a pic marker gives 2, otherwise 0. Voice is tested first, so a body holding
        // both markers is stored as 1. A null message throws here, before anything is inserted.
        if (message.contains("\"type\":\"voice\"")) {
            values.put("msg_type", 1);
        } else if (message.contains("\"type\":\"pic\"")) {
            values.put("msg_type", 2);
        } else {
            values.put("msg_type", 0);
        }
        // The returned row URI is dropped, so callers of this method get no row id.
        mContentResolver.insert(ChatProvider.CONTENT_URI, values);
    }

    public int addSendMessageDB(String toJID, String message, String packetID, int msg_type, String msgOwner, String msgOwnerJid) {
        // Records an outgoing message with from_me 1 and read 1, stamped with the current time.
        // sendOfflineMessageDB stores the same shape, but with read 0 and no pid.
        ContentValues values = new ContentValues();
        values.put("from_me", 1);
        values.put("jid", toJID);
        values.put("message", message);
        values.put("read", 1);
        values.put("date", System.currentTimeMillis());
        values.put("pid", packetID);
        values.put("msg_type", msg_type);
        values.put("msg_owner", msgOwner);
        values.put("msg_owner_jid", msgOwnerJid);
        // insert returns the new row's URI, and its last segment is parsed as the id: a URI ending
        // in /chats/42 gives 42. A URI whose last segment is not numeric makes parseInt throw.
        Uri uri = mContentResolver.insert(ChatProvider.CONTENT_URI, values);
        // return row id of the inserted item
        int id = Integer.parseInt(uri.getLastPathSegment());
        return id;
    }

    /*
     * 修改消息内容及包ID
     */
    public void updateMessageDB(String id, String message, String packetID) {
        // Rows are matched by _id passed as a string, and every other column, including read,
        // keeps its value. When no row has that id, nothing changes and no error is raised.
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("pid", packetID);
        mContentResolver.update(ChatProvider.CONTENT_URI, values,
                "_id = ? ", new String[]{id});
    }


    public void updatePacketIdDB(String id, String packetID) {
        // Changes only pid and leaves read as it was; changeMessageDeliveryStatus matches rows on
        // this pid afterwards.
        ContentValues values = new ContentValues();
        values.put("pid", packetID);
        mContentResolver.update(ChatProvider.CONTENT_URI, values,
                "_id = ? ", new String[]{id});
    }

    public void updateGroupNameByJid(String jid, String groupName) {
        // Writes only alias, for every roster row whose jid equals the argument. When no row
        // matches, nothing is inserted, unlike updateGroupInDB.
        ContentValues values = new ContentValues();
        values.put("alias", groupName);
        mContentResolver.update(RosterProvider.CONTENT_URI, values,
                "jid = ? ", new String[]{jid});
    }

    public ContentValues getContentValuesForRosterEntry(
            final RosterEntry entry, Roster mRoster) {
        // Builds a roster row for a Smack roster entry: jid and presence come from the roster,
        // while alias and headimgurl come from a remote lookup.
        final ContentValues values = new ContentValues();

        // jid comes straight from RosterEntry.getUser; updateRosterEntryInDB and entriesAddedDB
        // match on this same value.
        values.put("jid", entry.getUser());

        Presence presence = mRoster.getPresence(entry.getUser());

        // status_mode is the integer StatusMode.getStatusInt derives from the presence, and
        // status_message is the presence's status text, which may be null.
        values.put("status_mode",
                StatusMode.getStatusInt(presence));
        values.put("status_message", presence.getStatus());

        // query the nickname and icon url of the entry's user by zttid
        List<String> friendZttidList = new ArrayList<String>();
        // The user id is reduced to its zttid by JidUtil and sent alone, in a one-element list, to
        // the remote icon lookup.
        String zttid = JidUtil.getZttidStr(entry.getUser());
        friendZttidList.add(zttid);
        FriendBaseInfoPraise praise = FriendApi.Remote_getFriendIconList(
                MyApplication.getContext(), friendZttidList);

        // Only the first returned row is used. When the lookup yields null, no rows or a null
        // first row, alias and headimgurl are left out of the values. An update then keeps the
        // stored ones, and an insert leaves those columns at their table defaults.
        if (praise != null && praise.rows != null && !praise.rows.isEmpty()) {
            FriendBaseInfo tempInfo = praise.rows.iterator().next();
            if (tempInfo != null) {
                values.put("alias", tempInfo.getNickname());
                values.put("headimgurl", tempInfo.getHeadimgurl());
            }
        }
        return values;
    }

    public ContentValues getContentValuesForFriendMember(
            FriendMemberInfo friendInfo) {
        // Maps a FriendMemberInfo onto roster columns. No status columns are set here, so
        // updateFriendMemberInfoInDB keeps an existing status, and addFriendMemberInfoToDB adds
        // status only for new rows.
        final ContentValues values = new ContentValues();

        // The member's department becomes roster_group, the column the department queries below
        // filter and group on.
        values.put("roster_group", friendInfo.getDepartment());

        values.put("alias", friendInfo.getNickname());
        values.put("headimgurl", friendInfo.getHeadimgurl());
        values.put("vertime", friendInfo.getVertime());
        values.put("deptfirst", friendInfo.getDeptfrist());
        values.put("deptother", friendInfo.getDeptother());
        values.put("dotype", friendInfo.getDotype());

        // The jid is the numeric zttid joined to the configured server: zttid 1001 on server S
        // gives 1001@S. It must match the jid that updateFriendMemberInfoInDB builds as its key.
        String jid = friendInfo.getZttid() + "@"
                + ZttUtils.OpenfireConfig.getServer();
        values.put("jid", jid);
        values.put("ftype", friendInfo.getFtype());
        return values;
    }

    public void updateRosterEntryInDB(RosterEntry entry, Roster mRoster) {
        // Update the row with this jid, and insert a new one only when no row was updated.
        final ContentValues values = getContentValuesForRosterEntry(entry, mRoster);
        final int updated = mContentResolver.update(RosterProvider.CONTENT_URI,
                values, "jid = ?",
                new String[]{entry.getUser()});
        if (updated == 0) {
            // On this path addRosterEntryToDB builds the values again, so the remote nickname
            // lookup runs a second time.
            addRosterEntryToDB(entry, mRoster);
        }
    }

    public void updateGroupInDB(String groupJid, String groupName, int ftype,
                                String head) {
        // Writes a group chat as a roster row. Status is fixed at 0 with an empty message, the
        // member-only columns hold empty strings, and roster_group is the application's
        // R.string.ztt_my_groups text.
        final ContentValues values = new ContentValues();
        values.put("jid", groupJid);
        values.put("status_mode", 0);
        values.put("status_message", "");
        values.put("roster_group", MyApplication.getInstance()
                .getString(R.string.ztt_my_groups));
        values.put("alias", groupName);
        values.put("headimgurl", head);
        values.put("vertime", "");
        values.put("deptfirst", "");
        values.put("deptother", "");
        values.put("dotype", "");
        values.put("ftype", ftype);
        // Update first and insert only when zero rows matched, so calling this twice with the same
        // groupJid leaves a single row.
        final int updated = mContentResolver.update(RosterProvider.CONTENT_URI,
                values, "jid = ?", new String[]{groupJid});
        if (updated == 0) {
            mContentResolver.insert(RosterProvider.CONTENT_URI, values);
        }

    }

    public void updateFriendMemberInfoInDB(FriendMemberInfo friendInfo) {
        // Same update-then-insert order as updateRosterEntryInDB, keyed on a jid built the same
        // way as in getContentValuesForFriendMember.
        final ContentValues values = getContentValuesForFriendMember(friendInfo);
        String jid = friendInfo.getZttid() + "@"
                + ZttUtils.OpenfireConfig.getServer();
        final int updated = mContentResolver.update(RosterProvider.CONTENT_URI,
                values, "jid = ?", new String[]{jid});
        if (updated == 0) {
            // The insert path adds status_mode offline and an empty status message; the update
            // path above never writes them.
            addFriendMemberInfoToDB(friendInfo);
        }
    }

    public ArrayList<FriendMemberInfo> getRecentFriendList() {
        // Recent contacts are the distinct jids found in the chat table, looked up afterwards in
        // the roster table.
        StringBuffer sqlBuffer = new StringBuffer();
        // The selection relies on the provider wrapping it in parentheses. ' 0 = 0) GROUP BY (jid'
        // closes the always-true WHERE and opens a GROUP BY whose closing parenthesis the wrapper
        // supplies, giving one row per jid.
        sqlBuffer.append(" 0 = 0) GROUP BY (");
        sqlBuffer.append("jid");

        String[] projectionChat = new String[]{"jid"};

        Cursor cursorChat = mContentResolver.query(ChatProvider.CONTENT_URI,
                projectionChat, sqlBuffer.toString(), null, null);
        // Despite its name, this list holds full jids read from the chat table.
        ArrayList<String> zttidList = new ArrayList<String>();
        while (cursorChat.moveToNext()) {
            zttidList.add(cursorChat.getString(cursorChat
                    .getColumnIndex("jid")));
        }
        cursorChat.close();

        ArrayList<FriendMemberInfo> mFriendMemberInfos = new ArrayList<FriendMemberInfo>();
        // The early return matters: with no jids the placeholder loop adds nothing, and
        // deleteCharAt would remove the '(' of the IN clause.
        if (zttidList.isEmpty())
            return mFriendMemberInfos;

        sqlBuffer = new StringBuffer();
        sqlBuffer.append("jid");
        sqlBuffer.append(" IN (");
        // Adds one '?' and one comma per jid, then drops the trailing comma. Three jids give 'jid
        // IN (?,?,?)) GROUP BY (jid', again closed by the provider's wrapping parenthesis.
        for (int k = 0; k < zttidList.size(); k++) {
            sqlBuffer.append("?");
            sqlBuffer.append(',');
        }
        sqlBuffer.deleteCharAt(sqlBuffer.length() - 1);
        sqlBuffer.append(")) GROUP BY (");
        sqlBuffer.append("jid");

        // A null projection returns every roster column. A jid that has chat rows but no roster
        // row is absent from the result, and row order is whatever the provider returns.
        Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI,
                null, sqlBuffer.toString(),
                zttidList.toArray(new String[zttidList.size()]), null);

        while (cursor.moveToNext()) {
            FriendMemberInfo friendInfo = new FriendMemberInfo();
            mFriendMemberInfos.add(friendInfo);
            friendInfo.setDepartment(cursor.getString(cursor
                    .getColumnIndex("roster_group")));
            friendInfo.setDeptfrist(cursor.getString(cursor
                    .getColumnIndex("deptfirst")));
            friendInfo.setDeptother(cursor.getString(cursor
                    .getColumnIndex("deptother")));
            friendInfo.setDotype(cursor.getInt(cursor
                    .getColumnIndex("dotype")));
            friendInfo.setFtype(cursor.getInt(cursor
                    .getColumnIndex("ftype")));
            friendInfo.setHeadimgurl(cursor.getString(cursor
                    .getColumnIndex("headimgurl")));
            friendInfo.setNickname(cursor.getString(cursor
                    .getColumnIndex("alias")));
            friendInfo.setVertime(cursor.getString(cursor
                    .getColumnIndex("vertime")));
            String jid = cursor.getString(cursor
                    .getColumnIndex("jid"));
            friendInfo.setJid(jid);
            // Jids containing 'conference' keep their local part as a string id. Every other jid
            // must have a local part that parses as an int, or parseInt throws; for example,
            // 1001@S gives 1001. A jid without '@' makes indexOf return -1, and substring then
            // throws.
            if (jid.contains("conference")) {
                friendInfo.setZttidStr(jid.substring(0, jid.indexOf("@")));
            } else {
                friendInfo.setZttid(Integer.parseInt(jid.substring(0,
                        jid.indexOf("@"))));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return mFriendMemberInfos;
    }

    public ArrayList<Friend> queryFriendByKeyword(String keyword) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("alias");
        sqlBuffer.append(" LIKE ? ");

        // Only the surrounding '%' are added, so '%' or '_' typed in the keyword also act as
        // wildcards. SQLite LIKE by default ignores ASCII case, so 'an' matches both 'Dan' and
        // 'Anna'.
        Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI,
                null, sqlBuffer.toString(), new String[]{"%" + keyword + "%"}, null);

        ArrayList<Friend> mFriendInfos = new ArrayList<Friend>();
        // Same column mapping as getRecentFriendList, but into Friend objects; a row with a null
        // alias never matches the LIKE.
        while (cursor.moveToNext()) {
            Friend friendInfo = new Friend();
            mFriendInfos.add(friendInfo);
            friendInfo.setDepartment(cursor.getString(cursor
                    .getColumnIndex("roster_group")));
            friendInfo.setDeptfrist(cursor.getString(cursor
                    .getColumnIndex("deptfirst")));
            friendInfo.setDeptother(cursor.getString(cursor
                    .getColumnIndex("deptother")));
            friendInfo.setDotype(cursor.getInt(cursor
                    .getColumnIndex("dotype")));
            friendInfo.setFtype(cursor.getInt(cursor
                    .getColumnIndex("ftype")));
            friendInfo.setHeadimgurl(cursor.getString(cursor
                    .getColumnIndex("headimgurl")));
            friendInfo.setNickname(cursor.getString(cursor
                    .getColumnIndex("alias")));
            friendInfo.setVertime(cursor.getString(cursor
                    .getColumnIndex("vertime")));
            String jid = cursor.getString(cursor
                    .getColumnIndex("jid"));
            friendInfo.setJid(jid);
            if (jid.contains("conference")) {
                friendInfo.setZttidStr(jid.substring(0, jid.indexOf("@")));
            } else {
                friendInfo.setZttid(Integer.parseInt(jid.substring(0,
                        jid.indexOf("@"))));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return mFriendInfos;
    }

    /**
     * Maps each jid to its newest message: with MAX(date) in the columns, SQLite takes the message
     * from the row that holds the newest date.
     * list must hold at least one jid: with none, deleting the last character removes the '(' of
     * the IN list.
     */
    public HashMap<String, String> getChatRecords(ArrayList<String> list) {
        HashMap<String, String> mChatMsgList = new HashMap<String, String>();
        String[] projection = new String[]{"jid",
                "message", "MAX(date)"};
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("jid");
        sqlBuffer.append(" IN (");
        for (int k = 0; k < list.size(); k++) {
            sqlBuffer.append("?");
            sqlBuffer.append(',');
        }
        // The loop leaves a trailing comma, so two jids give 'jid IN (?,?,'. Removing the last
        // character gives 'jid IN (?,?' before the closing text is appended.
        sqlBuffer.deleteCharAt(sqlBuffer.length() - 1);
        sqlBuffer.append(")) GROUP BY (");
        sqlBuffer.append("jid");
        Cursor cursor = mContentResolver.query(ChatProvider.CONTENT_URI,
                projection, sqlBuffer.toString(),
                list.toArray(new String[list.size()]), null);
        while (cursor.moveToNext()) {
            String zttid = cursor.getString(cursor
                    .getColumnIndex("jid"));
            String message = cursor.getString(cursor
                    .getColumnIndex("message"));
            // A jid listed twice still yields one grouped row. Jids with no chat rows get no key,
            // so get returns null for them.
            mChatMsgList.put(zttid, message);
        }
        if (cursor != null) {
            cursor.close();
        }
        return mChatMsgList;
    }

    public void addFriendToDB(Friend mFriend) {
        // Converts through the FriendMemberInfo(Friend) constructor and always inserts, without
        // first checking for a row with the same jid.
        FriendMemberInfo info = new FriendMemberInfo(mFriend);
        addFriendMemberInfoToDB(info);
    }


    private void addFriendMemberInfoToDB(FriendMemberInfo friendInfo) {
        final ContentValues values = getContentValuesForFriendMember(friendInfo);
        // status_mode holds the ordinal of StatusMode.offline, so the stored number depends on the
        // enum's declaration order.
        values.put("status_mode", StatusMode.offline.ordinal());
        values.put("status_message", "");
        mContentResolver.insert(RosterProvider.CONTENT_URI, values);
    }

    public String queryFriendNickname(String jid) {
        // Reads roster_group, not alias, from the first row with this jid, and returns an empty
        // string when no row matches.
        String[] projection = new String[]{"roster_group"};
        Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI,
                projection, "jid = ? ", new String[]{jid}, null);
        String nickname = "";
        if (cursor.moveToNext()) {
            nickname = cursor.getString(cursor
                    .getColumnIndex("roster_group"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return nickname;
    }


    public ArrayList<FriendMemberInfo> queryDeptFriendList() {
        // Returns every roster row, groups and contacts alike, with no selection and no sort
        // order.
        Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI,
                null, null, null, null);
        ArrayList<FriendMemberInfo> mFriendMemberInfos = new ArrayList<FriendMemberInfo>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FriendMemberInfo friendInfo = new FriendMemberInfo();
                mFriendMemberInfos.add(friendInfo);
                friendInfo.setDepartment(cursor.getString(cursor
                        .getColumnIndex("roster_group")));
                friendInfo.setDeptfrist(cursor.getString(cursor
                        .getColumnIndex("deptfirst")));
                friendInfo.setDeptother(cursor.getString(cursor
                        .getColumnIndex("deptother")));
                friendInfo.setDotype(cursor.getInt(cursor
                        .getColumnIndex("dotype")));
                friendInfo.setFtype(cursor.getInt(cursor
                        .getColumnIndex("ftype")));
                friendInfo.setHeadimgurl(cursor.getString(cursor
                        .getColumnIndex("headimgurl")));
                friendInfo.setNickname(cursor.getString(cursor
                        .getColumnIndex("alias")));
                friendInfo.setVertime(cursor.getString(cursor
                        .getColumnIndex("vertime")));
                String jid = cursor.getString(cursor
                        .getColumnIndex("jid"));
                friendInfo.setJid(jid);
                if (jid.contains("conference")) {
                    friendInfo.setZttidStr(jid.substring(0, jid.indexOf("@")));
                } else {
                    friendInfo.setZttid(Integer.parseInt(jid.substring(0,
                            jid.indexOf("@"))));
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return mFriendMemberInfos;
    }

    public Friend getFriendByJid(String jid) {
        // Returns null when the cursor is null or no row has this jid; when rows match, only the
        // first is read.
        Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI,
                null, "jid = ? ", new String[]{jid}, null);
        Friend friendInfo = null;
        if (cursor != null && cursor.moveToNext()) {
            friendInfo = new Friend();
            friendInfo.setDepartment(cursor.getString(cursor
                    .getColumnIndex("roster_group")));
            friendInfo.setDeptfrist(cursor.getString(cursor
                    .getColumnIndex("deptfirst")));
            friendInfo.setDeptother(cursor.getString(cursor
                    .getColumnIndex("deptother")));
            friendInfo.setDotype(cursor.getInt(cursor
                    .getColumnIndex("dotype")));
            friendInfo.setFtype(cursor.getInt(cursor
                    .getColumnIndex("ftype")));
            friendInfo.setHeadimgurl(cursor.getString(cursor
                    .getColumnIndex("headimgurl")));
            friendInfo.setNickname(cursor.getString(cursor
                    .getColumnIndex("alias")));
            friendInfo.setVertime(cursor.getString(cursor
                    .getColumnIndex("vertime")));
            // The jid and id come from the argument through JidUtil, not from the row; the jid = ?
            // match makes the two equal.
            friendInfo.setJid(jid);
            if (jid.contains("conference"))
                friendInfo.setZttidStr(JidUtil.getZttidStr(jid));
            else
                friendInfo.setZttid(JidUtil.getZttid(jid));
        }
        if (cursor != null) {
            cursor.close();
        }
        return friendInfo;
    }


    public ArrayList<Friend> queryFriendList() {
        ArrayList<Friend> mFriendMemberInfos = new ArrayList<Friend>();
        StringBuffer buffer = new StringBuffer();
        buffer.append("jid");
        // Excludes every jid containing 'conference.', so mostly individual contacts come back.
        // queryAllFriendList below uses the same mapping without this filter.
        buffer.append(" NOT LIKE '%conference.%'");
        Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI,
                null, buffer.toString(), null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Friend friendInfo = new Friend();
                mFriendMemberInfos.add(friendInfo);
                friendInfo.setDepartment(cursor.getString(cursor
                        .getColumnIndex("roster_group")));
                friendInfo.setDeptfrist(cursor.getString(cursor
                        .getColumnIndex("deptfirst")));
                friendInfo.setDeptother(cursor.getString(cursor
                        .getColumnIndex("deptother")));
                friendInfo.setDotype(cursor.getInt(cursor
                        .getColumnIndex("dotype")));
                friendInfo.setFtype(cursor.getInt(cursor
                        .getColumnIndex("ftype")));
                friendInfo.setHeadimgurl(cursor.getString(cursor
                        .getColumnIndex("headimgurl")));
                friendInfo.setNickname(cursor.getString(cursor
                        .getColumnIndex("alias")));
                friendInfo.setVertime(cursor.getString(cursor
                        .getColumnIndex("vertime")));
                String jid = cursor.getString(cursor
                        .getColumnIndex("jid"));
                friendInfo.setJid(jid);
                if (jid.contains("conference"))
                    friendInfo.setZttidStr(JidUtil.getZttidStr(jid));
                else
                    friendInfo.setZttid(JidUtil.getZttid(jid));
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return mFriendMemberInfos;
    }

    public ArrayList<Friend> queryAllFriendList() {
        ArrayList<Friend> mFriendMemberInfos = new ArrayList<Friend>();
        Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI,
                null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Friend friendInfo = new Friend();
                mFriendMemberInfos.add(friendInfo);
                friendInfo.setDepartment(cursor.getString(cursor
                        .getColumnIndex("roster_group")));
                friendInfo.setDeptfrist(cursor.getString(cursor
                        .getColumnIndex("deptfirst")));
                friendInfo.setDeptother(cursor.getString(cursor
                        .getColumnIndex("deptother")));
                friendInfo.setDotype(cursor.getInt(cursor
                        .getColumnIndex("dotype")));
                friendInfo.setFtype(cursor.getInt(cursor
                        .getColumnIndex("ftype")));
                friendInfo.setHeadimgurl(cursor.getString(cursor
                        .getColumnIndex("headimgurl")));
                friendInfo.setNickname(cursor.getString(cursor
                        .getColumnIndex("alias")));
                friendInfo.setVertime(cursor.getString(cursor
                        .getColumnIndex("vertime")));
                String jid = cursor.getString(cursor
                        .getColumnIndex("jid"));
                friendInfo.setJid(jid);
                if (jid.contains("conference"))
                    friendInfo.setZttidStr(JidUtil.getZttidStr(jid));
                else
                    friendInfo.setZttid(JidUtil.getZttid(jid));
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return mFriendMemberInfos;
    }

    public ArrayList<FriendGroupInfo> queryAllDeptGroup() {
        String[] projection = new String[]{"roster_group"};

        Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI,
                projection, null, null, null);
        // tempList keeps group names in first-seen order so repeats are skipped. A null
        // roster_group is also kept only once, since ArrayList.contains accepts null.
        ArrayList<String> tempList = new ArrayList<String>();
        ArrayList<FriendGroupInfo> mFriendGroupInfoList = new ArrayList<FriendGroupInfo>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String deptName = cursor.getString(cursor
                        .getColumnIndex("roster_group"));
                if (!tempList.contains(deptName)) {
                    tempList.add(deptName);
                    FriendGroupInfo friendInfo = new FriendGroupInfo();
                    friendInfo.setDeptname(deptName);
                    // The member count is always 0 here; this method does not count rows per
                    // group.
                    friendInfo.setMembernum(0);
                    mFriendGroupInfoList.add(friendInfo);
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return mFriendGroupInfoList;
    }

    public ArrayList<FriendMemberInfo> queryFriendList(String deptName) {
        Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI,
                null, "roster_group = ? ",
                new String[]{deptName}, null);
        ArrayList<FriendMemberInfo> mFriendMemberInfos = new ArrayList<FriendMemberInfo>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FriendMemberInfo friendInfo = new FriendMemberInfo();
                mFriendMemberInfos.add(friendInfo);
                friendInfo.setDepartment(cursor.getString(cursor
                        .getColumnIndex("roster_group")));
                friendInfo.setDeptfrist(cursor.getString(cursor
                        .getColumnIndex("deptfirst")));
                friendInfo.setDeptother(cursor.getString(cursor
                        .getColumnIndex("deptother")));
                friendInfo.setDotype(cursor.getInt(cursor
                        .getColumnIndex("dotype")));
                friendInfo.setFtype(cursor.getInt(cursor
                        .getColumnIndex("ftype")));
                friendInfo.setHeadimgurl(cursor.getString(cursor
                        .getColumnIndex("headimgurl")));
                friendInfo.setNickname(cursor.getString(cursor
                        .getColumnIndex("alias")));
                friendInfo.setVertime(cursor.getString(cursor
                        .getColumnIndex("vertime")));
                String jid = cursor.getString(cursor
                        .getColumnIndex("jid"));
                friendInfo.setJid(jid);
                // Unlike the other mappers, this one always parses the local part as an int. Every
                // jid in the group must therefore have an all-digit local part within int range,
                // and a conference jid here throws NumberFormatException.
                friendInfo.setZttid(Integer.parseInt(jid.substring(0,
                        jid.indexOf("@"))));
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return mFriendMemberInfos;
    }

    public String getFriendName(String jid) {
        String name = "";
        String[] projection = new String[]{"alias"};
        Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI,
                projection, "jid = ? ", new String[]{jid}, null);
        // Returns an empty string when nothing matches; a matching row whose alias is null returns
        // null.
        if (cursor != null && cursor.moveToFirst()) {
            name = cursor.getString(cursor
                    .getColumnIndex("alias"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return name;
    }

    public FriendMemberInfo getCustomerService() {
        // Takes the first roster row whose ftype equals 1, in the provider's default order, or
        // returns null when there is none.
        Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI,
                null, "ftype = ? ", new String[]{"1"}, null);
        FriendMemberInfo friendInfo = null;
        if (cursor.moveToNext()) {
            friendInfo = new FriendMemberInfo();
            friendInfo.setDepartment(cursor.getString(cursor
                    .getColumnIndex("roster_group")));
            friendInfo.setDeptfrist(cursor.getString(cursor
                    .getColumnIndex("deptfirst")));
            friendInfo.setDeptother(cursor.getString(cursor
                    .getColumnIndex("deptother")));
            friendInfo.setDotype(cursor.getInt(cursor
                    .getColumnIndex("dotype")));
            friendInfo.setFtype(cursor.getInt(cursor
                    .getColumnIndex("ftype")));
            friendInfo.setHeadimgurl(cursor.getString(cursor
                    .getColumnIndex("headimgurl")));
            friendInfo.setNickname(cursor.getString(cursor
                    .getColumnIndex("alias")));
            friendInfo.setVertime(cursor.getString(cursor
                    .getColumnIndex("vertime")));
            String jid = cursor.getString(cursor
                    .getColumnIndex("jid"));
            friendInfo.setJid(jid);
            if (jid.contains("conference")) {
                friendInfo.setZttidStr(jid.substring(0, jid.indexOf("@")));
            } else {
                friendInfo.setZttid(Integer.parseInt(jid.substring(0,
                        jid.indexOf("@"))));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return friendInfo;
    }

    public String getFriendIconUrl(String jid) {
        String url = "";
        String[] projection = new String[]{"headimgurl"};
        Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI,
                projection, "jid = ? ", new String[]{jid}, null);
        // Same shape as getFriendName: empty when no row matches, and null when the row's
        // headimgurl is null.
        if (cursor != null && cursor.moveToFirst()) {
            url = cursor.getString(cursor.getColumnIndex(
                    "headimgurl"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return url;
    }

    public ArrayList<FriendMemberInfo> queryGroupList(String deptName) {
        Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI,
                null, "roster_group = ? ",
                new String[]{deptName}, null);
        ArrayList<FriendMemberInfo> mFriendMemberInfos = new ArrayList<FriendMemberInfo>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FriendMemberInfo friendInfo = new FriendMemberInfo();
                mFriendMemberInfos.add(friendInfo);
                friendInfo.setDepartment(cursor.getString(cursor
                        .getColumnIndex("roster_group")));
                friendInfo.setDeptfrist(cursor.getString(cursor
                        .getColumnIndex("deptfirst")));
                friendInfo.setDeptother(cursor.getString(cursor
                        .getColumnIndex("deptother")));
                friendInfo.setDotype(cursor.getInt(cursor
                        .getColumnIndex("dotype")));
                friendInfo.setFtype(cursor.getInt(cursor
                        .getColumnIndex("ftype")));
                friendInfo.setHeadimgurl(cursor.getString(cursor
                        .getColumnIndex("headimgurl")));
                friendInfo.setNickname(cursor.getString(cursor
                        .getColumnIndex("alias")));
                friendInfo.setVertime(cursor.getString(cursor
                        .getColumnIndex("vertime")));
                String jid = cursor.getString(cursor
                        .getColumnIndex("jid"));
                friendInfo.setJid(jid);
                // Non-conference ids are parsed as long here, so local parts above the int range
                // work in this method but not in getRecentFriendList or queryFriendList(String).
                if (jid.contains("conference"))
                    friendInfo.setZttidStr(jid.substring(0, jid.indexOf("@")));
                else
                    friendInfo.setZttid(Long.parseLong(jid.substring(0,
                            jid.indexOf("@"))));
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return mFriendMemberInfos;
    }

    public boolean existsRoster(String jabberID) {
        Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI, null,
                "jid = ? ",
                new String[]{jabberID}, null);
        // Returns true when at least one row has this jid; a null cursor counts as absent.
        if (cursor != null) {
            boolean exists = cursor.moveToNext();
            cursor.close();
            return exists;
        } else {
            return false;
        }
    }

    public ArrayList<Friend> queryGroupFriendList(String deptName) {
        Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI,
                null, "roster_group = ? ",
                new String[]{deptName}, null);
        ArrayList<Friend> mFriendMemberInfos = new ArrayList<Friend>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Friend friendInfo = new Friend();
                mFriendMemberInfos.add(friendInfo);
                friendInfo.setDepartment(cursor.getString(cursor
                        .getColumnIndex("roster_group")));
                friendInfo.setDeptfrist(cursor.getString(cursor
                        .getColumnIndex("deptfirst")));
                friendInfo.setDeptother(cursor.getString(cursor
                        .getColumnIndex("deptother")));
                friendInfo.setDotype(cursor.getInt(cursor
                        .getColumnIndex("dotype")));
                friendInfo.setFtype(cursor.getInt(cursor
                        .getColumnIndex("ftype")));
                friendInfo.setHeadimgurl(cursor.getString(cursor
                        .getColumnIndex("headimgurl")));
                friendInfo.setNickname(cursor.getString(cursor
                        .getColumnIndex("alias")));
                friendInfo.setVertime(cursor.getString(cursor
                        .getColumnIndex("vertime")));
                String jid = cursor.getString(cursor
                        .getColumnIndex("jid"));
                friendInfo.setJid(jid);
                // Every row keeps its local part as a string id with no numeric parse, so group
                // and contact jids both work here.
                friendInfo.setZttidStr(jid.substring(0, jid.indexOf("@")));
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return mFriendMemberInfos;
    }

    private void addRosterEntryToDB(RosterEntry entry, Roster mRoster) {
        // Always inserts; updateRosterEntryInDB calls it only after its update matched no row.
        ContentValues values = getContentValuesForRosterEntry(entry, mRoster);
        Uri uri = mContentResolver.insert(RosterProvider.CONTENT_URI, values);
        LogUtil.i(TAG, "addRosterEntryToDB: Inserted " + uri);
    }

    public void entriesAddedDB(Collection<String> addresses, Roster mRoster) {
        LogUtil.i(TAG, "entriesAdded(" + addresses + ")");

        // Collects values for addresses not yet stored, then inserts them all in one bulkInsert
        // call.
        List<ContentValues> listCVss = new ArrayList<ContentValues>();

        for (String address : addresses) {
            // Every address must have an entry in mRoster, since getContentValuesForRosterEntry
            // calls getUser on it. Each address also triggers one remote nickname lookup,
            // including addresses skipped later.
            RosterEntry entry = mRoster.getEntry(address);
            ContentValues cvs = getContentValuesForRosterEntry(entry, mRoster);
            // The existence check runs against the table before anything is inserted, so an
            // address listed twice in the collection is queued twice.
            if (!existsRoster(cvs.getAsString("jid")))
                listCVss.add(cvs);
        }

        int i = 0;
        // Copies the list into an array because bulkInsert takes one; when every address already
        // exists, an empty array is passed.
        ContentValues[] cvs = new ContentValues[listCVss.size()];
        for (ContentValues c : listCVss)
            cvs[i++] = c;
        mContentResolver.bulkInsert(RosterProvider.CONTENT_URI, cvs);
    }

    public void deleteChatsEntryFromDB(String jabberID) {
        String sqlw = "jid = ?";
        // Removes every message of one conversation, both incoming and outgoing.
        int count = mContentResolver.delete(ChatProvider.CONTENT_URI, sqlw,
                new String[]{jabberID});
        LogUtil.i(TAG, "deleteChatsEntryFromDB: Deleted " + count + " entries");
    }

    public void deleteAllChatsFromDB() {
        int count = mContentResolver.delete(ChatProvider.CONTENT_URI, null,
                null);
        LogUtil.i(TAG, "deleteAllChatsFromDB: Deleted " + count + " entries");
    }

    public void deleteAllFriendsFromDB() {
        // Clears the whole roster table, group rows included.
        int count = mContentResolver.delete(RosterProvider.CONTENT_URI, null,
                null);
        LogUtil.i(TAG, "deleteAllFriendsFromDB: Deleted " + count + " entries");
    }

    public void deleteRosterEntryFromDB(String jabberID) {
        String sqlw = "jid = ?";
        int count = mContentResolver.delete(RosterProvider.CONTENT_URI, sqlw,
                new String[]{jabberID});
        LogUtil.i(TAG, "deleteRosterEntryFromDB: Deleted " + count + " entries");
    }

    public void changeMessageDeliveryStatus(String packetID, int new_status) {
        // Sets read on outgoing rows carrying this packet id; from_me = 1 leaves an incoming row
        // with the same pid untouched. Zero matches is a silent no-op.
        ContentValues cv = new ContentValues();
        cv.put("read", new_status);
        // The chats URI is written out literally here and in OfflineMessageMarksentDB instead of
        // using ChatProvider.CONTENT_URI.
        Uri rowuri = Uri.parse("content://com.torrabex.app.sc.Chats/chats");
        String sqlw = "pid = ? AND from_me = 1";
        mContentResolver.update(rowuri, cv, sqlw, new String[]{packetID});
    }

    public void OfflineMessageMarksentDB(String _id, ContentValues mark_sent) {
        // Delegates to the static form, passing this instance's resolver.
        OfflineMessageMarksentDB(mContentResolver, _id, mark_sent);
    }

    public static void OfflineMessageMarksentDB(ContentResolver cr,
                                                String _id, ContentValues mark_sent) {
        // Appending _id addresses a single row by URI, so the update passes no selection; _id 42
        // targets .../chats/42.
        Uri rowuri = Uri.parse("content://com.torrabex.app.sc.Chats/chats/" + _id);
        cr.update(rowuri, mark_sent, null, null);
    }

    public int sendOfflineMessageDB(String toJID, String message, int msg_type, String msgOwner, String msgOwnerJid) {
        // A queued message gets read 0 and no pid, which is exactly what getOfflineMessages
        // selects; its pid is assigned when it is read back.
        ContentValues values = new ContentValues();
        values.put("from_me", 1);
        values.put("jid", toJID);
        values.put("message", message);
        values.put("read", 0);
        values.put("date", System.currentTimeMillis());
        values.put("msg_type", msg_type);
        values.put("msg_owner", msgOwner);
        values.put("msg_owner_jid", msgOwnerJid);
        // Callers need the returned row id later for updateOfflineMessageDB or
        // OfflineMessageMarksentDB.
        Uri uri = mContentResolver.insert(ChatProvider.CONTENT_URI, values);
        // return row id of the inserted item
        int id = Integer.parseInt(uri.getLastPathSegment());
        return id;
    }

    /*
     * 修改离线消息内容，并重置为未发送状态
     */
    public void updateOfflineMessageDB(String id, String message) {
        // Clearing pid to an empty string sends getOfflineMessages into its empty-pid branch,
        // where Smack generates a fresh packet id for the next send.
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("read", 0);
        values.put("pid", "");
        mContentResolver.update(ChatProvider.CONTENT_URI, values,
                "_id = ? ", new String[]{id});
    }

    public void setStatusOffline() {
        // Marks every roster row offline in one update with no selection; status messages are left
        // as they are.
        final ContentValues cv = new ContentValues();
        cv.put("status_mode", StatusMode.offline.ordinal());
        mContentResolver.update(RosterProvider.CONTENT_URI, cv, null, null);
    }

    public List<OfflineMessage> getOfflineMessages() {
        // Turns queued outgoing rows into Smack messages without changing the table; the rows stay
        // at read 0 until their mark_sent values are written back.
        List<OfflineMessage> res = new ArrayList<OfflineMessage>();

        try {
            // Selects outgoing rows with read 0, using TableChat.SEND_OFFLINE_PROJECTION. That
            // projection must include the five columns looked up below, or getColumnIndexOrThrow
            // throws.
            Cursor cursor = mContentResolver.query(ChatProvider.CONTENT_URI,
                    TableChat.SEND_OFFLINE_PROJECTION, "from_me = 1 AND read = 0",
                    null, null);
            // Column indexes are resolved once, before the loop.
            final int _ID_COL = cursor.getColumnIndexOrThrow("_id");
            final int JID_COL = cursor.getColumnIndexOrThrow("jid");
            final int MSG_COL = cursor
                    .getColumnIndexOrThrow("message");
            final int TS_COL = cursor.getColumnIndexOrThrow("date");
            final int PACKETID_COL = cursor
                    .getColumnIndexOrThrow("pid");

            while (cursor.moveToNext()) {
                // Each row gets its own mark_sent values, holding read 1 and, when one is
                // generated below, a pid.
                final ContentValues mark_sent = new ContentValues();
                mark_sent.put("read", 1);
                final int _id = cursor.getInt(_ID_COL);
                final String toJID = cursor.getString(JID_COL);
                final String message = cursor.getString(MSG_COL);
                String packetID = cursor.getString(PACKETID_COL);
                long ts = cursor.getLong(TS_COL);

                OfflineMessage newMessage = new OfflineMessage(toJID);
                newMessage.setBody(message);
                // The stored date becomes the delay stamp in both the DelayInformation extension
                // and the DelayInfo wrapped around it, and a delivery receipt is requested as
                // well.
                DelayInformation delay = new DelayInformation(new Date(ts));
                newMessage.addExtension(delay);
                newMessage.addExtension(new DelayInfo(delay));
                newMessage.addExtension(new DeliveryReceiptRequest());
                // A stored pid is reused so that a later changeMessageDeliveryStatus by that id
                // still finds this row. A null or empty pid is replaced by the id Smack generated
                // for the new message, and that id is saved into mark_sent so the row receives it
                // when marked.
                if (packetID != null && packetID.length() > 0) {
                    newMessage.setPacketID(packetID);
                } else {
                    packetID = newMessage.getPacketID();
                    mark_sent.put("pid", packetID);
                }
                newMessage.setId(_id);
                newMessage.setMark_sent(mark_sent);
                res.add(newMessage);
            }

            cursor.close();
        } catch (Exception e) {
            // Any exception is printed, and the messages collected up to that point are returned.
            e.printStackTrace();
        }

        return res;
    }

    /**
     * A Smack Message that also carries its chat row id and the values to write to that row
     * through OfflineMessageMarksentDB.
     */
    public static class OfflineMessage extends Message {
        private int id;
        /**
         * Set by getOfflineMessages; holds read 1 and, for rows that had no pid, the generated
         * pid.
         */
        private ContentValues mark_sent;

        public OfflineMessage(String toJID) {
            super(toJID);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public ContentValues getMark_sent() {
            return mark_sent;
        }

        public void setMark_sent(ContentValues mark_sent) {
            this.mark_sent = mark_sent;
        }
    }
}
