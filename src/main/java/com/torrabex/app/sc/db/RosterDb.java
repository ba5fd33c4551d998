/*
 * Reads and writes the roster and group_member tables. Single statements go through DBBase's
 * execute and queryFor helpers; batch writes use a raw SQLiteDatabase inside a transaction that is
 * committed only after every row succeeds. Each method that takes a database from getSqLiteDB
 * closes it in finally. The synchronized methods lock only this instance, so callers that each
 * create a new RosterDb do not block each other.
 */
package com.torrabex.app.sc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralretec.db.base.DBBase;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.remote.response.FriendMemberInfo;
import com.torrabex.app.sc.db.helper.RosterDatabaseHelper;
import com.torrabex.app.sc.util.JidUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * roster表（联系人、群、部门成员及未读数）和group_member表（群成员）。
 * roster中每个jid只有一行，roster_group为其所在分组。
 */
public class RosterDb extends DBBase {

	@Override
	public SQLiteDatabase getSqLiteDB() {
		// A new helper and a new writable handle are made on every call; callers close the handle
		// they get.
		return new RosterDatabaseHelper(MyApplication.getContext()).getWritableDatabase();
	}

	/** 成员的jid：有jid用jid，否则由zttid拼出 */
	private static String jidOf(FriendMemberInfo info) {
		// The stored jid wins, and the zttid is used only when the jid is null or empty.
		return TextUtils.isEmpty(info.getJid()) ? JidUtil.getJid(info.getZttid()) : info.getJid();
	}

	// ---------------- 未读数 ----------------

	public synchronized void clearUnReadNum(String jid) {
		execute("update roster set unread_num = 0 where jid = ?", jid);
	}

	public synchronized void addUnReadNum(String jid, int n) {
		// ifnull counts a NULL unread_num as 0, so NULL plus 3 stores 3 instead of NULL.
		execute("update roster set unread_num = ifnull(unread_num, 0) + ? where jid = ?", n, jid);
	}

	public synchronized int getUnReadNum() {
		// sum over no rows is NULL, which ifnull turns into 0.
		return queryForInt("select ifnull(sum(unread_num), 0) from roster");
	}

	// ---------------- roster ----------------

	/** 按jid更新，没有则插入；保留未读数；moveGroup为false时只有没有分组的行归入group */
	private static void upsert(SQLiteDatabase db, String jid, String group, FriendMemberInfo info, boolean moveGroup) {
		// unread_num and status_mode are absent from the update values, so an existing row keeps
		// them; only a newly inserted row starts them at 0.
		ContentValues values = new ContentValues();
		values.put("alias", info.getNickname());
		values.put("headimgurl", info.getHeadimgurl());
		values.put("ftype", info.getFtype());
		values.put("vertime", info.getVertime());
		values.put("deptfirst", info.getDeptfrist());
		values.put("deptother", info.getDeptother());
		values.put("dotype", info.getDotype());
		if (moveGroup) {
			values.put("roster_group", group);
		}
		// Update first, then insert when no row matched, which keeps one row per jid without a
		// unique constraint in this code.
		if (db.update("roster", values, "jid = ?", new String[] { jid }) == 0) {
			values.put("jid", jid);
			values.put("roster_group", group);
			values.put("unread_num", 0);
			values.put("status_mode", 0);
			db.insert("roster", null, values);
		} else if (!moveGroup) {
			// 没有分组的行（如收到首条消息时建的）归入该分组
			db.execSQL("update roster set roster_group = ? where jid = ? and ifnull(roster_group, '') = ''",
					new Object[] { group, jid });
		}
	}

	/**
	 * 用list替换分组groupName的成员：不在list中的删掉，已有的更新（部门成员留在原部门），新的插入
	 */
	public synchronized void updateFriendBatchByGroupName(ArrayList<FriendMemberInfo> list, String groupName) {
		// Example: the group holds A and B and list has B and C. A's row is deleted, B is updated
		// and C is inserted; everything is rolled back if any step throws.
		SQLiteDatabase db = getSqLiteDB();
		try {
			db.beginTransaction();
			HashSet<String> jids = new HashSet<String>();
			for (FriendMemberInfo info : list) {
				jids.add(jidOf(info));
			}
			Cursor c = db.rawQuery("select jid from roster where roster_group = ?", new String[] { groupName });
			while (c.moveToNext()) {
				if (!jids.contains(c.getString(0))) {
					// The whole row is deleted by jid, not just its group membership.
					db.delete("roster", "jid = ?", new String[] { c.getString(0) });
				}
			}
			c.close();
			for (FriendMemberInfo info : list) {
				// moveGroup is false, so a member already filed under another group stays there
				// and is not listed under groupName.
				upsert(db, jidOf(info), groupName, info, false);
			}
			// Without this call endTransaction rolls back, so a failure leaves the table as it
			// was.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/** 部门成员：分组为成员的部门 */
	public synchronized void addFriendMemberInfoBatch(ArrayList<FriendMemberInfo> list) {
		updateFriendMemberBatch(list);
	}

	/** 增量更新的部门成员（8200）：按jid更新或插入，分组为成员的部门 */
	public synchronized void updateFriendMemberBatch(ArrayList<FriendMemberInfo> list) {
		// A null list does nothing; an empty list commits an empty transaction.
		if (list == null) {
			return;
		}
		SQLiteDatabase db = getSqLiteDB();
		try {
			db.beginTransaction();
			for (FriendMemberInfo info : list) {
				// moveGroup is true, so an existing row moves to the member's department.
				upsert(db, jidOf(info), info.getDepartment(), info, true);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	private static FriendMemberInfo rosterRow(Cursor c) {
		FriendMemberInfo info = new FriendMemberInfo();
		String jid = c.getString(c.getColumnIndex("jid"));
		info.setJid(jid);
		info.setNickname(c.getString(c.getColumnIndex("alias")));
		info.setHeadimgurl(c.getString(c.getColumnIndex("headimgurl")));
		info.setFtype(c.getInt(c.getColumnIndex("ftype")));
		info.setDepartment(c.getString(c.getColumnIndex("roster_group")));
		info.setVertime(c.getString(c.getColumnIndex("vertime")));
		info.setDeptfrist(c.getString(c.getColumnIndex("deptfirst")));
		info.setDeptother(c.getString(c.getColumnIndex("deptother")));
		info.setDotype(c.getInt(c.getColumnIndex("dotype")));
		info.setNewMsgNum(c.getInt(c.getColumnIndex("unread_num")));
		// Conference jids keep a string id; for others the zttid is parsed from the jid, and the
		// raw jid is stored as a string when parsing throws.
		if (jid.contains("conference")) {
			info.setZttidStr(JidUtil.getZttidStr(jid));
		} else {
			try {
				info.setZttid(JidUtil.getZttid(jid));
			} catch (RuntimeException e) {
				info.setZttidStr(jid);
			}
		}
		return info;
	}

	/** 分组成员，按_id顺序 */
	public synchronized ArrayList<FriendMemberInfo> getFriendList(String groupName) {
		SQLiteDatabase db = getSqLiteDB();
		ArrayList<FriendMemberInfo> res = new ArrayList<FriendMemberInfo>();
		try {
			// _id order is insertion order, which DeptMemberLoader uses to skip the rows a group
			// already shows.
			Cursor c = db.rawQuery("select * from roster where roster_group = ? order by _id", new String[] { groupName });
			while (c.moveToNext()) {
				res.add(rosterRow(c));
			}
			c.close();
		} finally {
			db.close();
		}
		return res;
	}

	/** 部门成员数；""为所有部门（不含最近、我的好友、我的群） */
	public synchronized long getGroupMemberCount(String deptname) {
		if (TextUtils.isEmpty(deptname)) {
			// A null or empty name counts every row outside the three literal group names listed
			// here; rows with a NULL group are not counted, because NOT IN against NULL is not
			// true.
			return queryForLong("select count(*) from roster where roster_group not in (?, ?, ?)", "最近", "我的好友",
					"我的群");
		}
		return queryForLong("select count(*) from roster where roster_group = ?", deptname);
	}

	public synchronized String getNickname(String jid) {
		return queryForString("select alias from roster where jid = ?", jid);
	}

	public synchronized void delAllRoster() {
		// Clears unread counts too, since they are stored on roster rows.
		execute("delete from roster");
	}

	// ---------------- group_member ----------------

	public synchronized void addGroupMemberInfoBatch(String gid, ArrayList<FriendMemberInfo> list) {
		SQLiteDatabase db = getSqLiteDB();
		try {
			db.beginTransaction();
			// Appends to any rows this gid already has; updateGroupMemberInfoBatch is the method
			// that replaces them.
			insertMembers(db, gid, list);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	private static void insertMembers(SQLiteDatabase db, String gid, List<FriendMemberInfo> list) {
		// A null list inserts nothing.
		if (list == null) {
			return;
		}
		for (FriendMemberInfo info : list) {
			ContentValues values = new ContentValues();
			values.put("gid", gid);
			values.put("jid", jidOf(info));
			values.put("nickname", info.getNickname());
			values.put("headimgurl", info.getHeadimgurl());
			values.put("ftype", info.getFtype());
			db.insert("group_member", null, values);
		}
	}

	/** 替换群gid的成员 */
	public synchronized void updateGroupMemberInfoBatch(String gid, ArrayList<FriendMemberInfo> list) {
		SQLiteDatabase db = getSqLiteDB();
		try {
			db.beginTransaction();
			// The delete and the inserts share one transaction, so a failure keeps the old
			// members.
			db.delete("group_member", "gid = ?", new String[] { gid });
			insertMembers(db, gid, list);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	private synchronized ArrayList<FriendMemberInfo> queryMembers(String where, String... args) {
		SQLiteDatabase db = getSqLiteDB();
		ArrayList<FriendMemberInfo> res = new ArrayList<FriendMemberInfo>();
		try {
			// where is put into the SQL as text and args are bound to its placeholders; rows come
			// back in _id order.
			Cursor c = db.rawQuery("select * from group_member where " + where + " order by _id", args);
			while (c.moveToNext()) {
				FriendMemberInfo info = new FriendMemberInfo();
				String jid = c.getString(c.getColumnIndex("jid"));
				info.setJid(jid);
				info.setNickname(c.getString(c.getColumnIndex("nickname")));
				info.setHeadimgurl(c.getString(c.getColumnIndex("headimgurl")));
				info.setFtype(c.getInt(c.getColumnIndex("ftype")));
				// The group id is stored in the department field of each result.
				info.setDepartment(c.getString(c.getColumnIndex("gid")));
				try {
					info.setZttid(JidUtil.getZttid(jid));
				} catch (RuntimeException e) {
					info.setZttidStr(jid);
				}
				res.add(info);
			}
			c.close();
		} finally {
			db.close();
		}
		return res;
	}

	public ArrayList<FriendMemberInfo> getGroupMemberList(String gid) {
		return queryMembers("gid = ?", gid);
	}

	public FriendMemberInfo getGroupMember(String gid, String memberJid) {
		ArrayList<FriendMemberInfo> list = queryMembers("gid = ? and jid = ?", gid, memberJid);
		// The first match in _id order, or null when the member is not in that group.
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized String getGroupMemberNickname(String memberJid) {
		// A jid can belong to several groups, so only the first row's nickname is taken.
		return queryForString("select nickname from group_member where jid = ? limit 1", memberJid);
	}

	public synchronized void delGroupMember(String memberJid) {
		// Removes the member from every group, not from one gid.
		execute("delete from group_member where jid = ?", memberJid);
	}

	public synchronized void delAllGroupMember() {
		execute("delete from group_member");
	}
}
