/*
 * Work run against an open database, returning its computed result.
 */
package com.ralretec.db.base;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public interface IStatementCallback<T> {

	T doInStatement(SQLiteDatabase db) throws SQLException;

}
