/*
 * Keeps download records in one SQLite table keyed by owner, videoId and definition, plus an
 * in-memory list for the current owner. init opens the database and loads that owner's rows oldest
 * first. saveData rewrites all of the owner's rows in one transaction and replaces the list, while
 * the progress and status savers change a single column of one row. Every public method is
 * synchronized on the class, and each writer runs init first if no helper exists.
 */
package bokecc.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bokecc.model.DownloadInfo;

import com.torrabex.app.mlc.util.LocalStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 下载记录持久化，按当前登录用户的下载id分开保存
 */
public class DataSet {
	private static final String TABLE = "downloadinfo";
	private static SQLiteOpenHelper helper;
	private static Context appContext;
	private static String owner = "";
	private static ArrayList<DownloadInfo> infos = new ArrayList<DownloadInfo>();

	/**
	 * 读取当前用户的下载记录，每条记录带自己的下载监听器
	 */
	public static synchronized void init(Context context) {
		// The helper is rebuilt when none exists or when a different application context is passed
		// in, and the old one is closed first.
		if (helper == null || appContext != context.getApplicationContext()) {
			if (helper != null) {
				helper.close();
			}
			appContext = context.getApplicationContext();
			helper = new SQLiteOpenHelper(appContext, "ztt_download.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE " + TABLE + " (owner TEXT, videoId TEXT, definition INTEGER,"
							+ " title TEXT, progress INTEGER, status INTEGER, createTime INTEGER, thumbUrl TEXT,"
							+ " chapterid TEXT, format INTEGER, fileUrl TEXT, PRIMARY KEY (owner, videoId, definition))");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		// owner is read again on every init, so calling init after a user change points all later
		// reads and writes at that user's rows.
		owner = LocalStore.getInstance().getDownloadId(context);
		infos = new ArrayList<DownloadInfo>();
		Cursor c = helper.getReadableDatabase().query(TABLE, null, "owner=?", new String[] { owner },
				null, null, "createTime");
		try {
			while (c.moveToNext()) {
				DownloadInfo info = new DownloadInfo(context);
				info.setVideoId(c.getString(c.getColumnIndex("videoId")));
				info.setDefinition(c.getInt(c.getColumnIndex("definition")));
				info.setTitle(c.getString(c.getColumnIndex("title")));
				info.setProgress(c.getLong(c.getColumnIndex("progress")));
				info.setStatus(c.getInt(c.getColumnIndex("status")));
				// createTime is stored as epoch milliseconds. A record saved without a createTime
				// was written as 0, so it comes back as new Date(0).
				info.setCreateTime(new Date(c.getLong(c.getColumnIndex("createTime"))));
				info.setThumbUrl(c.getString(c.getColumnIndex("thumbUrl")));
				info.setChapterid(c.getString(c.getColumnIndex("chapterid")));
				info.setFormat(c.getInt(c.getColumnIndex("format")));
				info.setFileUrl(c.getString(c.getColumnIndex("fileUrl")));
				infos.add(info);
			}
		} finally {
			c.close();
		}
	}

	public static synchronized ArrayList<DownloadInfo> getDownloadInfos() {
		// Returns a copy of the list, so callers can add or remove entries freely. The
		// DownloadInfo objects themselves are shared with the cached list.
		return new ArrayList<DownloadInfo>(infos);
	}

	/**
	 * 用map中的记录替换当前用户的全部记录
	 */
	public static synchronized void saveData(Context context, HashMap<String, DownloadInfo> map) {
		if (helper == null) {
			init(context);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Delete-then-insert means any record missing from map is dropped from the database
			// for this owner.
			db.delete(TABLE, "owner=?", new String[] { owner });
			for (DownloadInfo info : map.values()) {
				ContentValues v = new ContentValues();
				v.put("owner", owner);
				v.put("videoId", info.getVideoId());
				v.put("definition", info.getDefinition());
				v.put("title", info.getTitle());
				v.put("progress", info.getProgress());
				v.put("status", info.getStatus());
				v.put("createTime", info.getCreateTime() == null ? 0 : info.getCreateTime().getTime());
				v.put("thumbUrl", info.getThumbUrl());
				v.put("chapterid", info.getChapterid());
				v.put("format", info.getFormat());
				v.put("fileUrl", info.getFileUrl());
				// Two values with the same videoId and definition would clash on the primary key.
				// SQLiteDatabase.insert reports that by returning -1 rather than throwing, so the
				// transaction still commits.
				db.insert(TABLE, null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// The cached list takes the map's iteration order, not the createTime order that init
		// produces.
		infos = new ArrayList<DownloadInfo>(map.values());
	}

	public static synchronized void saveDownloadInfoProgress(Context context, DownloadInfo info) {
		ContentValues v = new ContentValues();
		v.put("progress", info.getProgress());
		update(context, info, v);
	}

	public static synchronized void saveDownloadInfoStatus(Context context, DownloadInfo info) {
		ContentValues v = new ContentValues();
		v.put("status", info.getStatus());
		update(context, info, v);
	}

	/**
	 * Not synchronized itself; it is only reached from the two synchronized savers.
	 */
	private static void update(Context context, DownloadInfo info, ContentValues v) {
		if (helper == null) {
			init(context);
		}
		// If no row matches owner, videoId and definition, nothing is changed or inserted. The
		// cached list is left as it is either way.
		helper.getWritableDatabase().update(TABLE, v, "owner=? AND videoId=? AND definition=?",
				new String[] { owner, info.getVideoId(), String.valueOf(info.getDefinition()) });
	}
}
