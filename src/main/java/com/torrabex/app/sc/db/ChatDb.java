/*
 * Reads chat history and roster data from SQLite to build lists for the chat screens: recent
 * contacts with their last message, the last message of each group conversation, message ids of
 * one type from a given id on, and image URLs by message type. Each public method is synchronized
 * on the instance, opens its own helper and readable database, runs a hand-built SQL string,
 * copies the rows into Java collections and closes the database before returning.
 * getChatRecordByJid passes each stored message to getImageUrl, which reads it as JSON.
 */
package com.torrabex.app.sc.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.remote.response.FriendMemberInfo;
import com.torrabex.app.sc.db.helper.RosterDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatDb {
	/**
	 * 获取聊天记录中最近好友列表
	 */
	public synchronized ArrayList<FriendMemberInfo> getRecentFriendList() {
		// Chat rows come from the chat helper's database, while contact details are read from the
		// roster helper's database with a second query per jid.
		ChatProvider.ChatDatabaseHelper mOpenHelper = new ChatProvider.ChatDatabaseHelper(MyApplication.getContext());
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		
		StringBuffer sqlBuffer = new StringBuffer();
		// With MAX(date) as the only aggregate, SQLite fills the bare message column from the row
		// that holds the latest date, so each jid yields its newest message, and ordering by
		// last_date DESC puts the most recent conversation first.
		sqlBuffer.append("SELECT ").append("jid").append(", ").append("message")
		.append(", MAX(").append("date").append(") AS last_date")
		.append(" FROM ").append("chats");
		sqlBuffer.append(" GROUP BY ").append("jid");
		sqlBuffer.append(" ORDER BY ").append("last_date").append(" DESC");
		Cursor cursor = db.rawQuery(sqlBuffer.toString(), null);
		String jid;
		// A LinkedHashMap keeps that newest-first order for the roster loop below, with one entry
		// per jid because the query groups by jid.
		LinkedHashMap<String, String> jidList = new LinkedHashMap<String, String>();
		while(cursor.moveToNext()){
			jid = cursor.getString(cursor.getColumnIndex("jid"));
			String msg = cursor.getString(cursor.getColumnIndex("message"));
			jidList.put(jid, msg);
		}
		if(cursor != null){
			cursor.close();
			db.close();
		}
		
		
		ArrayList<FriendMemberInfo> friendMemberInfos = new ArrayList<FriendMemberInfo>();
		
		// With no chat rows, the roster database is never opened and an empty list is returned.
		if(!jidList.isEmpty()){
			
			StringBuffer sqlBuffer1 = new StringBuffer();
			sqlBuffer1.append("SELECT ");
			sqlBuffer1.append("deptfirst").append(", ");
			sqlBuffer1.append("deptother").append(", ");
			sqlBuffer1.append("dotype").append(", ");
			sqlBuffer1.append("ftype").append(", ");
			sqlBuffer1.append("headimgurl").append(", ");
			sqlBuffer1.append("alias").append(", ");
			sqlBuffer1.append("vertime").append(", ");
			sqlBuffer1.append("jid").append(", ");
			sqlBuffer1.append("unread_num").append(", ");
			sqlBuffer1.append("roster_group");
			sqlBuffer1.append(" FROM ").append("roster");
			sqlBuffer1.append(" WHERE ");
			sqlBuffer1.append("jid").append(" = ? ");
			
			RosterDatabaseHelper mOpenHelper1 = new RosterDatabaseHelper(MyApplication.getContext());
			SQLiteDatabase db1 = mOpenHelper1.getReadableDatabase();
			
			// Each jid gets one parameterised lookup. A jid with no roster row is skipped, so the
			// result can be shorter than the chat list but keeps its order.
			for (String jidStr : jidList.keySet()) {
				Cursor cursor1 = db1.rawQuery(sqlBuffer1.toString(), new String[]{jidStr});
				if(cursor1.moveToNext()){
					FriendMemberInfo friendMemberInfo = new FriendMemberInfo();
					friendMemberInfos.add(friendMemberInfo);
					friendMemberInfo.setDeptfrist(cursor1.getString(cursor1.getColumnIndex("deptfirst")));
					friendMemberInfo.setDepartment(cursor1.getString(cursor1.getColumnIndex("roster_group")));
					friendMemberInfo.setDotype(cursor1.getInt(cursor1.getColumnIndex("dotype")));
					friendMemberInfo.setFtype(cursor1.getInt(cursor1.getColumnIndex("ftype")));
					friendMemberInfo.setHeadimgurl(cursor1.getString(cursor1.getColumnIndex("headimgurl")));
					friendMemberInfo.setNickname(cursor1.getString(cursor1.getColumnIndex("alias")));
					friendMemberInfo.setVertime(cursor1.getString(cursor1.getColumnIndex("vertime")));
					friendMemberInfo.setNewMsgNum(cursor1.getInt(cursor1.getColumnIndex("unread_num")));
					String jidStrFromDb = cursor1.getString(cursor1.getColumnIndex("jid"));
					// deptother holds the conversation's last message in place of the roster
					// column; for example, jid 42@host with last message "hi" gets deptother "hi".
					friendMemberInfo.setDeptother(jidList.containsKey(jidStrFromDb) ? jidList.get(jidStrFromDb) : cursor1.getString(cursor1.getColumnIndex("deptother")));
					friendMemberInfo.setJid(jidStrFromDb);
					// Jids that contain "conference" keep their local part as a string. Other jids
					// need a numeric part before "@", so "1024@host" gives zttid 1024; a jid
					// without "@" or with a non-numeric part throws out of this method.
					if(jidStrFromDb.contains("conference")){
						friendMemberInfo.setZttidStr(jidStrFromDb.substring(0, jidStrFromDb.indexOf("@")));
					}
					else{
						friendMemberInfo.setZttid(Integer.parseInt(jidStrFromDb.substring(0, jidStrFromDb.indexOf("@"))));
					}
				}
				if(cursor1 != null){
					cursor1.close();
				}
			}
			
			if(db1 != null) db1.close();
		}
		
		return friendMemberInfos;
	}
	/**
	 * 获取聊天记录中最近群组列表
	 */
	public synchronized HashMap<String, String> getGroupRecentChatRecords() {
		ChatProvider.ChatDatabaseHelper mOpenHelper = new ChatProvider.ChatDatabaseHelper(MyApplication.getContext());
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("SELECT ").append("jid").append(", ").append("message")
		.append(", MAX(").append("date").append(")")
		.append(" FROM ").append("chats");
		// Only jids that contain "conference" are kept, and MAX(date) again selects the latest
		// message per jid. The HashMap result has no order.
		sqlBuffer.append(" WHERE ").append("jid").append(" LIKE '%conference%'");
		sqlBuffer.append(" GROUP BY ").append("jid");
		
		Cursor cursor = null;
		HashMap<String, String> jidList = new HashMap<String, String>();
		try {
			cursor = db.rawQuery(sqlBuffer.toString(), null);
			String jid;
			while(cursor.moveToNext()){
				jid = cursor.getString(cursor.getColumnIndex("jid"));
				String msg = cursor.getString(cursor.getColumnIndex("message"));
				jidList.put(jid, msg);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null)
			{
				cursor.close();	
			}
			if(db != null) db.close();
		}
		
		
		return jidList;
	}
	
	/**
	 * 获取某条消息之后的语音消息id列表
	 */
	public synchronized ArrayList<Integer> getChatVoiceById(int id, String jid) {
		ChatProvider.ChatDatabaseHelper mOpenHelper = new ChatProvider.ChatDatabaseHelper(MyApplication.getContext());
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("SELECT ").append("_id");
		sqlBuffer.append(" FROM ").append("chats");
		// The starting id is included by >=, so that message is returned when it is itself of type
		// 1 in this chat. With no ORDER BY, the ids come back in whatever order SQLite returns.
		sqlBuffer.append(" WHERE ").append("_id").append(" >= ");
		sqlBuffer.append(id).append(" AND ");
		sqlBuffer.append("msg_type").append(" = ").append(1);
		sqlBuffer.append(" AND ").append("jid").append(" = ?");
		
		Cursor cursor = null;
		ArrayList<Integer> chatList = new ArrayList<Integer>();
		try {
			cursor = db.rawQuery(sqlBuffer.toString(), new String[]{jid});
			while(cursor.moveToNext()){
				chatList.add(cursor.getInt(cursor.getColumnIndex("_id")));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null)
			{
				cursor.close();	
			}
			if(db != null) db.close();
		}
		
		
		return chatList;
	}
	
	/**
	 * 根据消息类型获取消息内容
	 */
	public synchronized ArrayList<String> getChatRecordByJid(int msgType, String jid) {
		ChatProvider.ChatDatabaseHelper mOpenHelper = new ChatProvider.ChatDatabaseHelper(MyApplication.getContext());
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("SELECT ").append("message");
		sqlBuffer.append(" FROM ").append("chats");
		sqlBuffer.append(" WHERE ").append("msg_type").append(" = ");
		sqlBuffer.append(msgType).append(" AND ");
		sqlBuffer.append("jid").append(" = ?");
		Cursor cursor = null;
		
		ArrayList<String> chatList = new ArrayList<String>();
		try {
			cursor = db.rawQuery(sqlBuffer.toString(), new String[]{jid});
			
			while(cursor.moveToNext()){
				// Each stored message is reduced to its content.url, and a row that fails JSON
				// parsing adds an empty string rather than being dropped.
				chatList.add(getImageUrl(cursor.getString(cursor.getColumnIndex("message"))));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null)
			{
				cursor.close();	
			}
			if(db != null) db.close();
		}
		
		
		return chatList;
	}
	
	/**
	 * Expects an object whose "content" object holds "url"; for example,
	 * {"content":{"url":"a.jpg"}} gives a.jpg. A JSONException yields "". A non-object content
	 * throws ClassCastException, which reaches the caller's catch and ends its loop with the URLs
	 * gathered so far.
	 */
	private String getImageUrl(String jsonStr){
		String imgUrl = "";
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			Object content = jsonObject.get("content");
			imgUrl = ((JSONObject)content).getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return imgUrl;
	}
}
