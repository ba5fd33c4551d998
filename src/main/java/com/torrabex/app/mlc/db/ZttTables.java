/*
 * Defines the app's SQLite tables and the list ZttDBHelper walks through. Each nested class names
 * its table and builds a CREATE TABLE IF NOT EXISTS statement, taking the other lifecycle methods
 * from AbstractTableInit.
 */
package com.torrabex.app.mlc.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ZttTables {
	/**
	 * Built once on the first call; tables are created in the order test, then notification.
	 */
	private static List<ITableInit> tablelist=null;
	/**
	 * 添加tables
	 */
	public static List<ITableInit> getTableList(){
		if(tablelist==null){
			tablelist=new ArrayList<ITableInit>();
			tablelist.add(new TableTest());
			tablelist.add(new TableNotification());
		}
		return tablelist;
	}

	/**
	 * 消息提醒
	 */
	public static class TableNotification extends AbstractTableInit
	{
		@Override
		public String getTableName() {
			return "notification";
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuffer sql = new StringBuffer();
			// IF NOT EXISTS makes a repeat run harmless when the table is already there.
			sql.append("CREATE TABLE IF NOT EXISTS "+getTableName());
			sql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sql.append("notifactionId INTEGER default 0, ");      //通知ID【资讯ID，圈子ID，测试ID】
            sql.append("title TEXT, ");                   //标题
            sql.append("type INTEGER, ");                 //类型【1圈子，2圈子回复,3试题，4资讯】
            sql.append("num INTEGER, ");	              //数量
            sql.append("content TEXT, ");                 //内容
            // No column default; NotificationDB inserts 1 and setNotificationReaded changes it to
            // 0.
            sql.append("status INTEGER, ");               //状态【0已读，1未读】
            sql.append("indate DateTime)");        //插入时间
			db.execSQL(sql.toString());	
		}

	}

	/**
	 * 试题
	 */
	public static class TableTest extends AbstractTableInit
	{
		@Override
		public String getTableName() {
			return "test";
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuffer sql = new StringBuffer();
			sql.append("CREATE TABLE IF NOT EXISTS " + getTableName());
			sql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sql.append("testid TEXT, ");                //试题ID
            sql.append("title TEXT, ");                 //标题
            sql.append("type INTEGER, ");               //类型【1课前试题，2课后试题,3作业】
            sql.append("time INTEGER, ");	             //总时长
            sql.append("status INTEGER, ");             //状态【0已开始，1已结束，2已交卷】
            sql.append("score INTEGER, ");              //分数
            sql.append("testdate DateTime )");          //时间
			db.execSQL(sql.toString());
		}

	}
	
}
