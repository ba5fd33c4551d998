/*
 * Gives tables a default migration: any version change, up or down, drops the table named by
 * getTableName and rebuilds it through onCreate, so all its rows are lost.
 */
package com.torrabex.app.mlc.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 表的默认升降级：删表后按 onCreate 重建
 */
public abstract class AbstractTableInit implements ITableInit {

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + getTableName());
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A downgrade is handled exactly like an upgrade.
		onUpgrade(db, oldVersion, newVersion);
	}
}
