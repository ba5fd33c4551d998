/*
 * Lifecycle contract for one table, letting ZttDBHelper create, upgrade or downgrade every listed
 * table in one loop.
 */
package com.torrabex.app.mlc.db;

import android.database.sqlite.SQLiteDatabase;

public interface ITableInit {
	/**
	 * 获得表名称
	 */
	public String getTableName();
	/**
	 * 创建数据库表
	 */
	public void onCreate(SQLiteDatabase db);
	/**
	 * 版本降级
	 */
	public void	onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
	/**
	 * 版本升级
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
