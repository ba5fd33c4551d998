/*
 * Opens the "sc.db" SQLite database at schema version 4 and passes the create, upgrade and
 * downgrade callbacks to TableRoster's static methods. getInstance builds a new helper on every
 * call instead of reusing one.
 */
package com.torrabex.app.sc.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RosterDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "sc.db";//数据库名称
	/**
	 * Changing this number makes SQLiteOpenHelper call onUpgrade or onDowngrade, and both drop and
	 * rebuild the roster tables, so their rows are lost.
	 */
	private static final int DATABASE_VERSION = 4;

	public RosterDatabaseHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}
	public static RosterDatabaseHelper getInstance(Context context){
		return new RosterDatabaseHelper(context);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {//sqlite  创建数据库的表
		TableRoster.onCreate(db);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {//更新表结构的老版本
		TableRoster.onUpgrade(db, oldVersion, newVersion);
	}
	 @Override
	 public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		TableRoster.onDowngrade(db, oldVersion, newVersion);
	 }
}
