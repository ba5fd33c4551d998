/*
 * Exposes the roster table through a content provider backed by RosterDatabaseHelper. No URI is
 * parsed: every call works on the whole table, selection is passed through as given, and the uri
 * is used only for change notifications. Inserts, updates and deletes notify the resolver so that
 * cursors from query reload.
 */
package com.torrabex.app.sc.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.torrabex.app.sc.db.helper.RosterDatabaseHelper;
import com.torrabex.app.sc.db.helper.TableRoster;

/**
 * 联系人（sc.db的roster表）。查询经SQLiteQueryBuilder，选择条件被括号包住，调用方借此附加GROUP BY
 */
public class RosterProvider extends ContentProvider {
	public static final String AUTHORITY = "com.torrabex.app.sc.Roster";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TableRoster.TABLE_ROSTER);

	private SQLiteOpenHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new RosterDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TableRoster.TABLE_ROSTER);
		// An item URI such as .../5 is not narrowed to that row; only selection filters the rows.
		Cursor c = qb.query(mOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null,
				TextUtils.isEmpty(sortOrder) ? TableRoster.DEFAULT_SORT_ORDER : sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports the directory type.
		return TableRoster.CONTENT_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The uri is ignored; a failed insert returns -1 and yields null.
		long rowId = mOpenHelper.getWritableDatabase().insert(TableRoster.TABLE_ROSTER, null, values);
		if (rowId < 0) {
			return null;
		}
		Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		getContext().getContentResolver().notifyChange(rowUri, null);
		return rowUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().update(TableRoster.TABLE_ROSTER, values, selection,
				selectionArgs);
		// Notifies the given uri even when no row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection makes SQLiteDatabase.delete remove every row.
		int count = mOpenHelper.getWritableDatabase().delete(TableRoster.TABLE_ROSTER, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
