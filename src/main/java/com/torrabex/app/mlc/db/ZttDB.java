/*
 * Supplies every DBBase subclass with its database: the writable handle from the shared
 * ZttDBHelper built on the application context.
 */
package com.torrabex.app.mlc.db;

import android.database.sqlite.SQLiteDatabase;

import com.ralretec.db.base.DBBase;
import com.torrabex.app.mlc.MyApplication;

public class ZttDB extends DBBase  {
	
	@Override
	public SQLiteDatabase getSqLiteDB() {
		ZttDBHelper helper = ZttDBHelper.getInstance(MyApplication.getContext());
		return helper.getWritableDatabase();
	}

}
