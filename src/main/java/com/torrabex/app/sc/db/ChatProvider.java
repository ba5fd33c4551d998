/*
 * Exposes the chats table of chat.db as a content provider with a directory URI and a single-row
 * URI. Single-row URIs have their id folded into the selection by where. Every write notifies the
 * content resolver, so cursors returned by query and any other observers reload. The schema and
 * its upgrades come from TableChat through ChatDatabaseHelper.
 */
package com.torrabex.app.sc.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.torrabex.app.sc.db.helper.TableChat;

/**
 * 聊天记录（chats表）。查询经SQLiteQueryBuilder，选择条件被括号包住，调用方借此附加GROUP BY
 */
public class ChatProvider extends ContentProvider {
	public static final String AUTHORITY = "com.torrabex.app.sc.Chats";
	/**
	 * Resolves only when TableChat.TABLE_CHATS equals the "chats" path registered in the matcher
	 * below.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TableChat.TABLE_CHATS);

	private static final int CHATS = 1;
	private static final int CHAT_ID = 2;
	/**
	 * URIs that match neither pattern give NO_MATCH, which where rejects.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		URI_MATCHER.addURI(AUTHORITY, "chats", CHATS);
		URI_MATCHER.addURI(AUTHORITY, "chats/#", CHAT_ID);
	}

	/** 消息内容类型，对应消息JSON的type */
	public enum MsgType {
		/**
		 * The constant names match the type strings found in message JSON, such as "text", "voice"
		 * and "pic".
		 */
		text, voice, pic, push
	}

	private SQLiteOpenHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new ChatDatabaseHelper(getContext());
		return true;
	}

	/** 单条记录的uri把_id并入条件 */
	private static String where(Uri uri, String selection) {
		switch (URI_MATCHER.match(uri)) {
		case CHATS:
			return selection;
		case CHAT_ID:
			// Example: uri chats/7 with selection "jid=?" gives TableChat._ID + "=7 AND (jid=?)";
			// the brackets keep an OR in the caller's selection from escaping the id filter.
			String w = TableChat._ID + "=" + ContentUris.parseId(uri);
			return TextUtils.isEmpty(selection) ? w : w + " AND (" + selection + ")";
		default:
			// Only query, update and delete pass through here, so only those throw for an unknown
			// URI.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TableChat.TABLE_CHATS);
		Cursor c = qb.query(mOpenHelper.getReadableDatabase(), projection, where(uri, selection), selectionArgs,
				null, null, TextUtils.isEmpty(sortOrder) ? TableChat.DEFAULT_SORT_ORDER : sortOrder);
		// The cursor watches the queried uri, so a notifyChange on it, or on a row below it, makes
		// loaders reload.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI other than an item URI, unknown ones included, reports the directory type.
		return URI_MATCHER.match(uri) == CHAT_ID ? TableChat.CONTENT_ITEM_TYPE : TableChat.CONTENT_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The uri is ignored, so every insert goes into the chats table; a failed insert returns
		// -1 and yields null.
		long rowId = mOpenHelper.getWritableDatabase().insert(TableChat.TABLE_CHATS, null, values);
		if (rowId < 0) {
			return null;
		}
		Uri noteUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		// Notifies the new row's URI, which reaches observers registered on CONTENT_URI with
		// descendants enabled.
		getContext().getContentResolver().notifyChange(noteUri, null);
		return noteUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().update(TableChat.TABLE_CHATS, values, where(uri, selection),
				selectionArgs);
		// Notifies even when no row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().delete(TableChat.TABLE_CHATS, where(uri, selection),
				selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	public static class ChatDatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "chat.db";
		/**
		 * Raising this number runs TableChat.onUpgrade when the database is next opened.
		 */
		private static final int DATABASE_VERSION = 5;

		public ChatDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			TableChat.onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			TableChat.onUpgrade(db, oldVersion, newVersion);
		}
	}
}
