package com.ralretec.db.base;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs inside an open transaction. Only a thrown exception rolls it back.
 */
public interface ITransaction {
	
	/**
	 * 实现此方法处理事务
	 * @param db
	 * @param params
	 * @return
	 * @throws SQLException
	 */
	public boolean doTransaction(SQLiteDatabase db, Object... params) throws SQLException;
}
