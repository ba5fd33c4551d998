/*
 * Stores and reads roster entries in the "tb_frend" table, where each row is keyed by a jid that
 * JidUtil derives from a friend's zttid. Every public method opens its own database through
 * getSqLiteDB, runs one insert, delete, update or query, and closes it before returning. The
 * methods are synchronized on the instance, but getFriendDb hands out a new object on each call,
 * so the lock only orders calls made through one instance. The reading methods share initFriend,
 * which copies one cursor row into a Friend and recomputes its zttid from the stored jid.
 */
package com.torrabex.app.sc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.db.base.DBBase;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.sc.db.helper.RosterDatabaseHelper;
import com.torrabex.app.sc.model.Friend;
import com.torrabex.app.sc.util.JidUtil;

import java.util.ArrayList;

public class FriendDb extends DBBase{

	@Override
	public SQLiteDatabase getSqLiteDB() {
		// A new helper is built on every call, from the application context, so no Activity
		// context is held. Each method closes the database it opened.
		final RosterDatabaseHelper h = new RosterDatabaseHelper(MyApplication.getContext());
        SQLiteDatabase database = h.getWritableDatabase();
        return database;
		
	}
	
	private FriendDb() {
	}
	
	/**
	 * Returns a fresh instance on every call; no state is kept between instances.
	 */
	public static FriendDb getFriendDb(){
		return new FriendDb();
	}
	/**
	 * 添加好友
	 * @param friend
	 */
	public synchronized void addFriend(Friend friend){
		
		SQLiteDatabase db = getSqLiteDB();
		ContentValues values = new ContentValues();
		// The stored key is the jid built from zttid, so methods that take a zttid (deleteFriend,
		// updateFriend) must convert it the same way to find this row.
		values.put("jid", JidUtil.getJid(friend.getZttid()));
		values.put("nickname", friend.getNickname());
		values.put("headimgurl", friend.getHeadimgurl());
		values.put("vertime", friend.getVertime());
		values.put("deptfirst", friend.getDeptfrist());
		values.put("deptother", friend.getDeptother());
		values.put("dotype", friend.getDotype());
		values.put("ftype", friend.getFtype());
		values.put("deptname", friend.getDepartment());
		values.put("status", friend.getStatus());
		db.insert("tb_frend", null, values);
		db.close();
	}
	
	/**
	 * 删除好友
	 * @param zttid
	 */
	public synchronized void deleteFriend(String zttid){
		
		SQLiteDatabase db = getSqLiteDB();
		String where = new StringBuffer("jid")
		.append(" = ? ").toString();
		// The zttid goes through the same JidUtil.getJid call used in addFriend, so the row is
		// found only if both give the same string for the same id.
		String[] whereValue = {JidUtil.getJid(zttid)};
		db.delete("tb_frend", where, whereValue);
		db.close();
	}
	
	
	/**
	 * 清空表
	 */
	public synchronized void deleteAllFriends(){
		
		SQLiteDatabase db = getSqLiteDB();
		db.delete("tb_frend", null, null);
		db.close();
	}
	
	/**
	 * 更新好友状态并返回更新后的好友
	 * @param zttid
	 * @param status
	 * @return
	 */
	public synchronized Friend updateFriend(String zttid, int status){
		
		SQLiteDatabase db = getSqLiteDB();
		ContentValues values = new ContentValues();
		values.put("status", status);
		
		String where = new StringBuffer("jid")
		.append(" = ? ").toString();
		String[] whereValue = {JidUtil.getJid(zttid)};
		db.update("tb_frend", values, where, whereValue);
		
		// The row is read back with the same where clause after the update, so the returned Friend
		// carries the stored status; if no row has that jid, the update changes nothing and null
		// is returned. If several rows share the jid, all are updated but only the first is
		// returned.
		Cursor c = db.query("tb_frend", null, where, whereValue, null, null, null);
		Friend friend = null;
		
		if (c.moveToNext()) {
			friend = new Friend();
			initFriend(c, friend);
		}
		c.close();
		db.close();
		
		return friend;  
	}
	
	/**
	 * 通过Jid查询好友
	 * @param jid
	 * @return
	 */
	public synchronized Friend getFriendByJid(String jid){
		
		SQLiteDatabase db = getSqLiteDB();
		String where = new StringBuffer("jid")
		.append(" = ? ").toString();
		// Unlike deleteFriend and updateFriend, the argument is matched as a jid directly, with no
		// JidUtil conversion.
		String[] whereValue = {jid};
		Cursor c = db.query("tb_frend", null, where, whereValue, null, null, null);
		Friend friend = null;
		
		if (c.moveToNext()) {
			friend = new Friend();
			initFriend(c, friend);
		}
		c.close();
		db.close();
			
		return friend;  
	}
	
	public synchronized Friend getFriendByJid(String jid, int status){
		
		SQLiteDatabase db = getSqLiteDB();
		StringBuffer  sbf  = new StringBuffer();
		sbf.append("jid").append(" = ? AND ")
		.append("status").append(" = ? ");
		// Both conditions must hold; the int status is bound as its decimal string, for example 4
		// becomes "4". The first matching row is returned, or null.
		String[] whereValue = {jid, String.valueOf(status)};
		Cursor c = db.query("tb_frend", null, sbf.toString(), whereValue, null, null, null);
		Friend friend = null;
		
		if (c.moveToNext()) {
			friend = new Friend();
			initFriend(c, friend);
		}
		c.close();
		db.close();
			
		return friend;  
	}
	
	/**
	 * Returns every row in the order the query yields, since no ordering is given; an empty table
	 * gives an empty list, not null.
	 */
	public synchronized ArrayList<Friend> queryFriendList(){
		SQLiteDatabase db = getSqLiteDB();
		Cursor cursor = db.query("tb_frend", 
				null, null, null, null, null, null);
		ArrayList<Friend> friendList = new ArrayList<Friend>();
        while (cursor.moveToNext()) {
        	Friend friend = new Friend();
        	// The Friend is added before it is filled; the list holds the same reference, so the
        	// values set by initFriend are visible through the list.
        	friendList.add(friend);
        	initFriend(cursor, friend);
        }
        cursor.close();
        db.close();
		return friendList;
	}
	
	/**
     * 等待同意好友
     * @return
     */
    public synchronized ArrayList<Friend> queryWaitAgreeFriendList(){
        
        SQLiteDatabase db = getSqLiteDB();
        String where = new StringBuffer("status")
        .append(" = ? ").toString();
        // Only rows with status 4 are returned, the value the method's own doc ties to friends
        // awaiting agreement.
        String[] whereValue = {String.valueOf(4)};
        Cursor cursor = db.query("tb_frend", 
                null, where, whereValue, null, null, null);
        ArrayList<Friend> friendList = new ArrayList<Friend>();
        while (cursor.moveToNext()) {
            Friend friend = new Friend();
            friendList.add(friend);
            initFriend(cursor, friend);
        }
        cursor.close();
        db.close();
        return friendList;
    }
	
	/**
	 * Columns are looked up by name, so their order in the table does not matter. zttid is not a
	 * column: it is rebuilt from the jid with JidUtil.getZttid, which is why jid must be set
	 * first.
	 */
	private void initFriend(Cursor c, Friend friend){
		
		
		String deptname =  c.getString(c.getColumnIndex("deptname"));
		friend.setDepartment(deptname);
		
		String deptfirst = c.getString(c.getColumnIndex("deptfirst"));
		friend.setDeptfrist(deptfirst);
		
		String deptother = c.getString(c.getColumnIndex("deptother"));
		friend.setDeptother(deptother);
		
		int dotype = c.getInt(c.getColumnIndex("dotype"));
		friend.setDotype(dotype);
		
		int ftype = c.getInt(c.getColumnIndex("ftype"));
		friend.setFtype(ftype);
		
		String headimgurl = c.getString(c.getColumnIndex("headimgurl"));
		friend.setHeadimgurl(headimgurl);
		
		String jid = c.getString(c.getColumnIndex("jid"));
		friend.setJid(jid);
		
		String nickName = c.getString(c.getColumnIndex("nickname"));
		friend.setNickname(nickName);
		
		int status =c.getInt(c.getColumnIndex("status"));
		friend.setStatus(status);
		
		String vertime = c.getString(c.getColumnIndex("vertime"));
		friend.setVertime(vertime);
		
		long zttid = JidUtil.getZttid(friend.getJid());
		friend.setZttid(zttid);
	}

    

}
