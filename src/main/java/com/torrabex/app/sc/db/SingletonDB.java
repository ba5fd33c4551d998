/*
 * Holds one shared SQLiteDatabase opened through CreateDB on first request. Both getters return
 * that same object, so whichever runs first decides whether it was opened writable or readable;
 * closeSingleDB closes and clears it, and the next call reopens it.
 */
package com.torrabex.app.sc.db;

import android.database.sqlite.SQLiteDatabase;

import com.torrabex.app.mlc.MyApplication;

public class SingletonDB {

	private SingletonDB() {
	}

	private static SQLiteDatabase mDB = null;

	public static synchronized SQLiteDatabase getSingleWritDB() {
		if (mDB == null) {
			CreateDB mDBHelper = new CreateDB(MyApplication.getInstance());
			mDB = mDBHelper.getWritableDatabase();
		}
		return mDB;
	}

	public static synchronized SQLiteDatabase getSingleReadDB() {
		if (mDB == null) {
			CreateDB mDBHelper = new CreateDB(MyApplication.getInstance());
			mDB = mDBHelper.getReadableDatabase();
		}
		return mDB;
	}

	public static synchronized void closeSingleDB() {
		if (mDB != null) {
			mDB.close();
			mDB = null;
		}
	}

}
