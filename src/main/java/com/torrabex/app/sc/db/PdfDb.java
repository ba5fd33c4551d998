/*
 * Keeps PDF download records in "tb_pdf_info": adding a record, listing records by download state,
 * finding one by pdf_id, and changing its state or progress. Each method builds a PdfDbHelper from
 * the stored Context, opens a writable database, does one operation inside try, and closes the
 * cursor, database and helper in finally, so no connection outlives a call. Exceptions from the
 * operation are caught and printed, not thrown, so callers get whatever partial, empty or null
 * result was reached. State value 2 links three methods: modifyAllPreApps sets every record to 2,
 * obtainAllPreApps reads those records, and obtainAllApps(int) with catalog 0 lists them together
 * with state 0.
 */
package com.torrabex.app.sc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bokecc.model.DownloadInfo;

import com.torrabex.app.sc.helper.PdfDbHelper;
import com.torrabex.app.sc.model.PdfInfo;

import java.util.ArrayList;
import java.util.List;

public class PdfDb {

	/**
	 * Held for the instance's lifetime and passed to a new PdfDbHelper on each call.
	 */
	private Context context;

	private PdfDb(Context c) {
		context = c;
	}

	/**
	 * Returns a new instance per call; nothing is cached between calls.
	 */
	public static PdfDb getPdfDb(Context c) {
		return new PdfDb(c);
	}

	/**
	 * 添加一条PDF记录信息
	 * 
	 * @param appBaseInfo
	 */
	public void addApp(PdfInfo appBaseInfo) {
		// The database is opened before the try, so a failure to open it propagates to the caller
		// instead of being caught and printed.
		PdfDbHelper dbHelper = new PdfDbHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("pdf_id", appBaseInfo.pdfId);
			values.put("pdf_name", appBaseInfo.pdfName);
			values.put("curr_download_length", appBaseInfo.currDownloadLength);
			values.put("total_length", appBaseInfo.totalLength);
			values.put("total_length", appBaseInfo.totalLength);
			values.put("icon_path", appBaseInfo.iconPath);
			values.put("pdf_path", appBaseInfo.pdfPath);
			values.put("download_state", appBaseInfo.downloadState);
			// insert reports a rejected row by returning -1 rather than throwing; that value is
			// not read, so the method returns normally either way.
			db.insert("tb_pdf_info", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (dbHelper != null)
				dbHelper.close();
		}
	}

	/**
	 * 按状态获取PDF记录信息（状态为0时也包含状态为2的记录）
	 * 
	 * @return
	 */
	public List<DownloadInfo> obtainAllApps(int catalog) {
		// Returns records newest first (_ID descending), each wrapped in a DownloadInfo. Example:
		// catalog 1 gives the where clause " download_state = ? " with argument "1", while catalog
		// 0 takes the other branch.
		PdfDbHelper dbHelper = new PdfDbHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = null;
		PdfInfo apk = null;
		List<DownloadInfo> appList = null;
		try {
			appList = new ArrayList<DownloadInfo>();
			

			// With catalog 0 the arguments are {"0", "2"}, so records reset to 2 by
			// modifyAllPreApps show up in the same list as state 0 records.
			if (catalog == 0) {
				
				c = db.query("tb_pdf_info", null, " download_state = ? or download_state = ? ",
						new String[] { String.valueOf(catalog), String.valueOf(2) }, null, null, " _ID DESC ");
				while (c != null && c.moveToNext()) {
					apk = new PdfInfo();
					apk.pdfId = c.getString(c.getColumnIndex("pdf_id"));
					apk.pdfName = c.getString(c.getColumnIndex("pdf_name"));
					apk.currDownloadLength = c.getInt(c.getColumnIndex("curr_download_length"));
					apk.totalLength = c.getInt(c.getColumnIndex("total_length"));
					apk.iconPath = c.getString(c.getColumnIndex("icon_path"));
					apk.pdfPath = c.getString(c.getColumnIndex("pdf_path"));
					apk.downloadState = c.getInt(c.getColumnIndex("download_state"));
					
					// Each row gets its own new PdfInfo, so the list holds one distinct
					// DownloadInfo per row.
					appList.add(new DownloadInfo(apk));
				}
			} else {
				c = db.query("tb_pdf_info", null,
						" download_state = ? ", new String[] { String.valueOf(catalog) }, null, null, " _ID DESC ");
				while (c != null && c.moveToNext()) {
					apk = new PdfInfo();
					apk.pdfId = c.getString(c.getColumnIndex("pdf_id"));
					apk.pdfName = c.getString(c.getColumnIndex("pdf_name"));
					apk.currDownloadLength = c.getInt(c.getColumnIndex("curr_download_length"));
					apk.totalLength = c.getInt(c.getColumnIndex("total_length"));
					apk.iconPath = c.getString(c.getColumnIndex("icon_path"));
					apk.pdfPath = c.getString(c.getColumnIndex("pdf_path"));
					apk.downloadState = c.getInt(c.getColumnIndex("download_state"));
					appList.add(new DownloadInfo(apk));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
			if (dbHelper != null)
				dbHelper.close();
		}
		// If an exception stops the loop, the rows read so far are returned; the list is created
		// as the first statement in the try, so a normal return never gives null.
		return appList;
	}

	
	/**
	 * 查询PDF记录信息
	 * 
	 * @return
	 */
	public PdfInfo obtainAppById(String appId) {
		// Returns the first row whose pdf_id equals appId, or null when none matches or the query
		// fails.
		PdfDbHelper dbHelper = new PdfDbHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = null;
		PdfInfo appBaseInfo = null;
		try {
			c = db.query("tb_pdf_info", null, " pdf_id = ? ",
					new String[] { appId }, null, null, null);

			// Only the first matching row is read; any further rows with the same pdf_id are
			// ignored.
			if (c != null && c.moveToNext()) {
				appBaseInfo = new PdfInfo();
				appBaseInfo.pdfId = c.getString(c.getColumnIndex("pdf_id"));
				appBaseInfo.pdfName = c.getString(c.getColumnIndex("pdf_name"));
				appBaseInfo.currDownloadLength = c.getInt(c.getColumnIndex("curr_download_length"));
				appBaseInfo.totalLength = c.getInt(c.getColumnIndex("total_length"));
				appBaseInfo.iconPath = c.getString(c.getColumnIndex("icon_path"));
				appBaseInfo.pdfPath = c.getString(c.getColumnIndex("pdf_path"));
				appBaseInfo.downloadState = c.getInt(c.getColumnIndex("download_state"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
			if (dbHelper != null)
				dbHelper.close();
		}
		return appBaseInfo;
	}

	/**
	 * 获取所有的PDF记录信息
	 * 
	 * @return
	 */
	public List<PdfInfo> obtainAllApps() {
		PdfDbHelper dbHelper = new PdfDbHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = null;
		PdfInfo appBaseInfo = null;
		List<PdfInfo> appList = null;
		try {
			appList = new ArrayList<PdfInfo>();
			// No selection and no ordering: every record comes back in the order SQLite yields it,
			// and an empty table gives an empty list.
			c = db.query("tb_pdf_info", null, null, null, null, null, null);
			while (c != null && c.moveToNext()) {
				appBaseInfo = new PdfInfo();
				appBaseInfo.pdfId = c.getString(c.getColumnIndex("pdf_id"));
				appBaseInfo.pdfName = c.getString(c.getColumnIndex("pdf_name"));
				appBaseInfo.currDownloadLength = c.getInt(c.getColumnIndex("curr_download_length"));
				appBaseInfo.totalLength = c.getInt(c.getColumnIndex("total_length"));
				appBaseInfo.iconPath = c.getString(c.getColumnIndex("icon_path"));
				appBaseInfo.pdfPath = c.getString(c.getColumnIndex("pdf_path"));
				appBaseInfo.downloadState = c.getInt(c.getColumnIndex("download_state"));
				appList.add(appBaseInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
			if (dbHelper != null)
				dbHelper.close();
		}
		return appList;
	}

	/**
	 * 获取下载状态为2的PDF信息列表
	 * 
	 * @return
	 */
	public List<PdfInfo> obtainAllPreApps() {
		PdfDbHelper dbHelper = new PdfDbHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = null;
		PdfInfo appBaseInfo = null;
		List<PdfInfo> appList = null;
		try {
			appList = new ArrayList<PdfInfo>();
			// Selects the same rows as obtainAllApps(2) but returns plain PdfInfo objects with no
			// ordering.
			c = db.query("tb_pdf_info", null, 
					" download_state = ? ", 
					new String[] { String.valueOf(2) }, 
					null, null, null);
			
			while (c != null && c.moveToNext()) {
				appBaseInfo = new PdfInfo();
				appBaseInfo.pdfId = c.getString(c.getColumnIndex("pdf_id"));
				appBaseInfo.pdfName = c.getString(c.getColumnIndex("pdf_name"));
				appBaseInfo.currDownloadLength = c.getInt(c.getColumnIndex("curr_download_length"));
				appBaseInfo.totalLength = c.getInt(c.getColumnIndex("total_length"));
				appBaseInfo.iconPath = c.getString(c.getColumnIndex("icon_path"));
				appBaseInfo.pdfPath = c.getString(c.getColumnIndex("pdf_path"));
				appBaseInfo.downloadState = c.getInt(c.getColumnIndex("download_state"));
				appList.add(appBaseInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
			if (dbHelper != null)
				dbHelper.close();
		}
		return appList;
	}
	

	/**
	 * 将所有PDF记录的下载状态修改为2
	 */
	public void modifyAllPreApps() {
		PdfDbHelper dbHelper = new PdfDbHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("download_state", 2);
			// A null where clause updates every row, whatever its current state.
			db.update("tb_pdf_info", values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (dbHelper != null)
				dbHelper.close();
		}
	}


	/**
	 * 删除指定的PDF信息
	 */
	public void deleteAppInfo(String appId) {
		PdfDbHelper dbHelper = new PdfDbHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// String.valueOf turns a null appId into the text "null", so a null argument matches
			// only a pdf_id stored as that text.
			db.delete("tb_pdf_info", "pdf_id = ?", new String[] { String.valueOf(appId) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (dbHelper != null)
				dbHelper.close();
		}
	}

	/**
	 * 更新指定PDF下载状态
	 */
	public void modifyAppState(String appId, int state) {
		PdfDbHelper dbHelper = new PdfDbHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("download_state", state);
			// Here appId is bound unchanged; a null value makes the binding throw, and the catch
			// below prints it.
			db.update("tb_pdf_info", values, "pdf_id = ?", new String[] { appId });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (dbHelper != null)
				dbHelper.close();
		}
	}

	/**
	 * 更新PDF下载进度信息
	 */
	public void modifyAppProgress(String appId, int totalLength, int currDownloadLength) {
		PdfDbHelper dbHelper = new PdfDbHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			// Both lengths are written in one update, so total and current progress change
			// together for that pdf_id; neither value is checked against the other.
			values.put("curr_download_length", currDownloadLength);
			values.put("total_length", totalLength);
			db.update("tb_pdf_info", values, "pdf_id = ?", new String[] { String.valueOf(appId) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (dbHelper != null)
				dbHelper.close();
		}
	}

}
