/*
 * Opens ztt_circle.db at version 1 and leaves creating, upgrading and downgrading its schema to
 * CircleTable.
 */
package com.torrabex.app.sc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 朋友圈离线缓存数据库，表结构由CircleTable维护
 */
public class CreateDB extends SQLiteOpenHelper {
	private static final String DB_NAME = "ztt_circle.db";
	/**
	 * Raising it runs onUpgrade, and lowering it runs the onDowngrade override below instead of
	 * failing to open.
	 */
	private static final int DB_VERSION = 1;

	public CreateDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		CircleTable.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		CircleTable.onUpgrade(db, oldVersion, newVersion);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		CircleTable.onDowngrade(db, oldVersion, newVersion);
	}
}
