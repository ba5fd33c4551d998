/*
 * Creates and versions a SQLite database with one table that records PDF files and their download
 * progress; its columns match the fields of PdfInfo.
 */
package com.torrabex.app.sc.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PdfDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "db_pdf_info";

    private static final int DB_VERSION = 1;

    public static final String TB_PDF_INFO = "tb_pdf_info";

    public PdfDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Lets callers choose the database name, cursor factory and version; a version higher than the
     * one stored on disk triggers onUpgrade.
     */
    public PdfDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table ").append(TB_PDF_INFO).append(
                "(_ID integer primary key autoincrement, pdf_id text, ");
        buffer.append(" pdf_name text, curr_download_length integer, total_length integer, "
                + "icon_path text, pdf_path text, download_state integer);");
        db.execSQL(buffer.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with every saved download row, then rebuilds it empty through
        // onCreate.
        StringBuffer buffer = new StringBuffer();
        buffer.append("DROP TABLE IF EXISTS ").append(TB_PDF_INFO).append(";");
        db.execSQL(buffer.toString());
        onCreate(db);
    }

}
