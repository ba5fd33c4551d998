/*
 * Caches circle posts and their replies, praises and attachments in four tables (CircleTable,
 * Reply, Praises, Attach) through CircleTable, and reads them back a page at a time. Child rows
 * are tied to their post only by a shared cid column. setDate writes a server result, getDBData
 * rebuilds posts with their children, and the delete and update methods keep the four tables
 * consistent for a given cid. The class also holds one shared progress dialog that showDialog
 * opens and closeDialog dismisses.
 */
package com.torrabex.app.sc.util;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.response.CircleInfo;
import com.torrabex.app.mlc.remote.response.CircleInfoAttach;
import com.torrabex.app.mlc.remote.response.CircleInfoPraise;
import com.torrabex.app.mlc.remote.response.CircleInfoReply;
import com.torrabex.app.mlc.remote.response.CirclePraises;
import com.torrabex.app.mlc.remote.response.CircleReplys;
import com.torrabex.app.mlc.remote.response.CircleResultData;
import com.torrabex.app.sc.db.CircleTable;

import java.util.ArrayList;

//离线换存数据
public class CircleDbUtil {
	
	/**
	 * Number of posts per page; getDBData uses it as the LIMIT and multiplies it by the page index
	 * for the OFFSET.
	 */
	public static final int PageSize = 10;
	
	/**
	 * Only one dialog exists at a time; it keeps the Context it was built with until closeDialog
	 * drops it.
	 */
	private static Dialog dialog;
	/**
	 * Does nothing while a dialog is already showing, so repeated calls before closeDialog do not
	 * stack dialogs.
	 */
	public static void showDialog(Context context) {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.DialogStyle);
			dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.remote_alert_view, null));
			dialog.setCancelable(true);
			dialog.show();
		}
	}
	public static void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field lets the next showDialog build a new dialog on the caller's
			// Context.
			dialog = null;
		}
	}
	
	
	/**
	 * Inserts one CircleTable row per post, then its child rows; nothing is deleted first, so
	 * callers wanting a fresh cache clear it with ClearAllDB or DeleReport before calling.
	 */
	public static void setDate(CircleResultData datas){
		for (CircleInfo info : datas.rows) {
			ContentValues values = new ContentValues();
			values.put("cid", info.id);
			values.put("type", info.type);
			values.put("content", info.content);
			values.put("headimgurl", info.headimgurl);
			values.put("nickname", info.nickname);
			values.put("indate", info.indate);
			values.put("isself", info.isself);
			values.put("showdate", info.showdate);
			values.put("userid", info.Userid);
			values.put("rescode", info.rescode);
			CircleTable.insert(values, "CircleTable");
			
			// The replys, praises and attachs lists must be non-null; an empty list simply adds no
			// child rows.
			if (info.replys.size() > 0) {
				for (CircleInfoReply reply : info.replys) {		
					ContentValues valuesreply = new ContentValues();
					valuesreply.put("content", reply.content);
					valuesreply.put("nickname", reply.nickname);
					valuesreply.put("userid", reply.userid);
					// Child rows take cid from the child object itself rather than from info.id,
					// so the two must match for getDBData to find them again.
					valuesreply.put("cid", reply.cid);
					valuesreply.put("touserid", reply.touserid);
					valuesreply.put("tonickname", reply.tonickname);
					CircleTable.insert(valuesreply, "Reply");
				}
			}
			
			if (info.praises.size() > 0) {
				for (CircleInfoPraise praise : info.praises) {
					ContentValues valuespraise = new ContentValues();
					valuespraise.put("nickname", praise.nickname);
					valuespraise.put("userid", praise.userid);
					valuespraise.put("cid", praise.cid);
					CircleTable.insert(valuespraise, "Praises");
				}
			}
			
			if (info.attachs.size() > 0) {
				for (CircleInfoAttach attach : info.attachs) {
					ContentValues valuesattath = new ContentValues();
					valuesattath.put("title", attach.title);
					valuesattath.put("url", attach.url);
					valuesattath.put("thumbnail", attach.thumbnail);
					valuesattath.put("cid", attach.cid);
					valuesattath.put("courseid", attach.courseid);
					CircleTable.insert(valuesattath, "Attach");
				}
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	public static ArrayList<CircleInfo> getDBData(int pageID){
		// Example: pageID 2 gives LIMIT 10 OFFSET 20, which is rows 21 to 30. The query has no
		// ORDER BY, so pages follow the table's stored row order.
		Cursor cursor =  CircleTable.rawQuery("select * from CircleTable Limit " + String.valueOf(PageSize) + " Offset " + String.valueOf(pageID * PageSize), null);
		if (cursor != null && cursor.getCount() < 0) {
			cursor.close();
			cursor = null;
		}
		ArrayList<CircleInfo> circlelists = new ArrayList<CircleInfo>();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			CircleInfo circleInfo = new CircleInfo();
			// The stored cid becomes the post id and is the key used for the three child lookups
			// below.
			circleInfo.setId(cursor.getString(cursor.getColumnIndex("cid")));
			circleInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
			circleInfo.setContent(cursor.getString(cursor.getColumnIndex("content")));
			circleInfo.setHeadimgurl(cursor.getString(cursor.getColumnIndex("headimgurl")));
			circleInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
			circleInfo.setIndate(cursor.getString(cursor.getColumnIndex("indate")));
			circleInfo.setIsself(cursor.getString(cursor.getColumnIndex("isself")));
			circleInfo.setShowdate(cursor.getString(cursor.getColumnIndex("showdate")));
			circleInfo.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
			
			//获取回复内容数据
			String sel="cid =?";
			// Each post costs three extra queries, one per child table, all filtered by this
			// post's cid.
			Cursor replycursor = CircleTable.QueryReport("Reply", CircleTable.DBColReply,sel, new String[] { circleInfo.getId() }, null); 
			// A cursor count is never negative, so this branch always runs and the post gets a
			// list, empty when it has no replies.
			if (replycursor.getCount() >= 0) {
				ArrayList<CircleInfoReply> replys = new ArrayList<CircleInfoReply>();
				for (replycursor.moveToFirst(); !replycursor.isAfterLast(); replycursor.moveToNext()) {
					CircleInfoReply reply = new CircleInfoReply();
					reply.cid = replycursor.getString(replycursor.getColumnIndex("cid"));
					reply.userid = replycursor.getString(replycursor.getColumnIndex("userid"));
					reply.touserid = replycursor.getString(replycursor.getColumnIndex("touserid"));
					reply.content = replycursor.getString(replycursor.getColumnIndex("content"));
					reply.nickname = replycursor.getString(replycursor.getColumnIndex("nickname"));
					reply.tonickname = replycursor.getString(replycursor.getColumnIndex("tonickname"));
					replys.add(reply);
				}
				// Each child cursor is closed in both branches before the next query, so only the
				// page cursor stays open across the loop.
				circleInfo.setReplys(replys);
				replycursor.close();
			}else {
				replycursor.close();
			}
			
			//获取赞数据
			String sel2="cid =?";
			Cursor praisecursor = CircleTable.QueryReport("Praises", CircleTable.DBColPraise,sel2, new String[] { circleInfo.getId() }, null); 
			if (praisecursor.getCount() >= 0) {
				ArrayList<CircleInfoPraise> praises = new ArrayList<CircleInfoPraise>();
				for (praisecursor.moveToFirst(); !praisecursor.isAfterLast(); praisecursor.moveToNext()) {
					CircleInfoPraise praise = new CircleInfoPraise();
					praise.cid = praisecursor.getString(praisecursor.getColumnIndex("cid"));
					praise.userid = praisecursor.getString(praisecursor.getColumnIndex("userid"));
					praise.nickname = praisecursor.getString(praisecursor.getColumnIndex("nickname"));
					praises.add(praise);
				}
				circleInfo.setPraises(praises);
				praisecursor.close();
			}else {
				praisecursor.close();
			}
			
			//获取附件数据
			String sel3="cid =?";
			Cursor attachcursor = CircleTable.QueryReport("Attach", CircleTable.DBColAttath,sel3, new String[] { circleInfo.getId() }, null);
			if (attachcursor.getCount() >= 0) {
				ArrayList<CircleInfoAttach> attachs = new ArrayList<CircleInfoAttach>();
				for (attachcursor.moveToFirst(); !attachcursor.isAfterLast(); attachcursor.moveToNext()) {
					CircleInfoAttach attach = new CircleInfoAttach();
					attach.cid = attachcursor.getString(attachcursor.getColumnIndex("cid"));
					attach.courseid = attachcursor.getString(attachcursor.getColumnIndex("courseid"));
					attach.title = attachcursor.getString(attachcursor.getColumnIndex("title"));
					attach.url = attachcursor.getString(attachcursor.getColumnIndex("url"));
					attach.thumbnail = attachcursor.getString(attachcursor.getColumnIndex("thumbnail"));
					attachs.add(attach);
				}
				circleInfo.setAttachs(attachs);
				attachcursor.close();
			}else {
				attachcursor.close();
			}
			
			circlelists.add(circleInfo);
			
		}
		// The page cursor is closed only after every post and its children have been read.
		cursor.close();
		return circlelists;
	}
	//清空数据
	public static void ClearAllDB()  {
		// A null where clause removes every row, and all four tables are emptied.
		CircleTable.DeleteReport("CircleTable",null,null);
		CircleTable.DeleteReport("Attach",null,null);
		CircleTable.DeleteReport("Praises",null,null);
		CircleTable.DeleteReport("Reply",null,null);
	}
	//删除说说
	public static void DeleReport(String cid){
		// Removes the post together with every reply, praise and attachment that shares its cid.
		CircleTable.DeleteReport("CircleTable","cid =?", new String[] {cid});
		CircleTable.DeleteReport("Attach","cid =?", new String[] {cid});
		CircleTable.DeleteReport("Praises","cid =?", new String[] {cid});
		CircleTable.DeleteReport("Reply","cid =?", new String[] {cid});
	}
	
	//更新回复记录
	public static void UpdataReplysReport(String cid,CircleReplys replys){
		// Replaces rather than merges: the old replies for cid are deleted first, and a null rows
		// list leaves the post with no replies.
		CircleTable.DeleteReport("Reply", "cid =?", new String[] { cid });
		if (replys.rows != null) {
			for (CircleInfoReply reply : replys.rows) {
				ContentValues valuesreply = new ContentValues();
				valuesreply.put("content", reply.content);
				valuesreply.put("nickname", reply.nickname);
				valuesreply.put("userid", reply.userid);
				// The cid argument is stored instead of reply.cid, so every new row attaches to
				// this post.
				valuesreply.put("cid", cid);
				valuesreply.put("touserid", reply.touserid);
				valuesreply.put("tonickname", reply.tonickname);
				CircleTable.insert(valuesreply, "Reply");
			}
		}
	}
	//更新点赞数据
	public static void UpdataPraisesReport(String cid,CirclePraises Praises){
		// Same delete-then-insert replacement as UpdataReplysReport, here applied to the praise
		// rows.
		CircleTable.DeleteReport("Praises", "cid =?", new String[] { cid });
		if (Praises.rows != null) {
			for (CircleInfoPraise praise : Praises.rows) {
				ContentValues valuespraise = new ContentValues();
				valuespraise.put("nickname", praise.nickname);
				valuespraise.put("userid", praise.userid);
				valuespraise.put("cid", cid);
				CircleTable.insert(valuespraise, "Praises");
			}
		}
	}
	
	//获取说说数量
	public static int GetreportCount()  {
		int dbcount = 0;
		// Counts every cached post, because the query below has no filter.
		Cursor cur = ReadFromDB(-1);
		if (cur != null) {
			dbcount = cur.getCount();
			cur.close();
		}
		return dbcount;
	}
	//读取说说
	private static Cursor ReadFromDB(int pageId)  {
		String where = null;
		String[] wherecase = null;
		// Queries the post table with the columns in CircleTable.DBCol and no selection, grouping
		// or order.
		return CircleTable.QueryReport("CircleTable",CircleTable.DBCol,where,wherecase,null);
	}
	
}
