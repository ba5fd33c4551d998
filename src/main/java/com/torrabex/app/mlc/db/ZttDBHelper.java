/*
 * Opens "ztt.db" at version 1 and passes each SQLiteOpenHelper lifecycle callback on to every
 * table from ZttTables.getTableList(). A table added to that list is therefore created with a new
 * database, and migration choices are left to each table. ZttDB reaches it through getInstance.
 */
package com.torrabex.app.mlc.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class ZttDBHelper extends SQLiteOpenHelper {
	/**
	 * Set on the first getInstance call and returned from then on, so the context passed first is
	 * the one kept.
	 */
	private static ZttDBHelper zttDBHelper = null;
	// 数据库版本
	private static final int DATABASE_VERSION = 1;
	// 数据库名称
	private static final String DATABASE_NAME = "ztt.db";
	public ZttDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	/**
	 * 单例模式返回实例化的db操作对象
	 * 
	 * @param context
	 * @return the zttdbHelper which is singleton
	 */
	public static ZttDBHelper getInstance(Context context) {
		if (zttDBHelper == null) {
			zttDBHelper = new ZttDBHelper(context);
		}
		return zttDBHelper;
	}

	public ZttDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public ZttDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the database file does not exist yet, creating the
		// listed tables in list order.
		List<ITableInit> list = ZttTables.getTableList();
		for(ITableInit tbl:list){
			tbl.onCreate(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Called when the stored version is below DATABASE_VERSION; each table decides its own
		// migration.
		List<ITableInit> list = ZttTables.getTableList();
		for(ITableInit tbl:list){
			tbl.onUpgrade(db,oldVersion,newVersion);
		}		
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Called when the stored version is above DATABASE_VERSION.
		List<ITableInit> list = ZttTables.getTableList();
		for(ITableInit tbl:list){
			tbl.onDowngrade(db,oldVersion,newVersion);
		}		
	}

}
