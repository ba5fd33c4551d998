package com.ralretec.db.base;

import android.database.Cursor;
import android.database.SQLException;

/**
 * Base class for per-row mappers. The name-based and index-based getters read from the cursor
 * given to setCursor, which must be called before them. mapRow receives that same cursor as its
 * argument.
 */
public abstract class AbsRowMapper<T> {
	
	private Cursor cursor;

	/**
	 * RowMapperResultSetExtractor sets this before iterating. An instance holds one cursor at a
	 * time, so it serves one query at a time.
	 */
	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}
	
	/**
	 * Implementations must implement this method to map each row of data in the Cursor.
	 * This method should not call moveToNext() on the Cursor;
	 * it is only supposed to map values of the current row.
	 * @param cursor the Cursor to map (pre-initialized for the current row)
	 * @param rowNum the number of the current row
	 * @return the result object for the current row
	 * @throws SQLException if a SQLException is encountered getting
	 * column values (that is, there's no need to catch SQLException)
	 */
	public abstract T mapRow(Cursor cursor, int rowNum) throws SQLException;


	/**
	 * 根据字段名取到她在表中的索引
	 * @param columnName
	 * @return
	 */
	public int getColumnIndex(String columnName) {
		// Android returns -1 for a column name the cursor lacks. Every name-based getter below
		// passes that index straight to the cursor.
		return cursor.getColumnIndex(columnName);
	}
	
	/**
	 * 根据字段名取String值
	 * @param columnName
	 * @return
	 */
	public String getString(String columnName) {
		// Each name-based getter repeats the column lookup on every call. Use the index overloads
		// inside tight loops.
		return cursor.getString(getColumnIndex(columnName));
	}
	
	/**
	 * 根据字段索引取String值
	 * @param columnIndex
	 * @return
	 */
	public String getString(int columnIndex) {
		return cursor.getString(columnIndex);
	}
	
	/**
	 * 根据字段名取Long值
	 * @param columnName
	 * @return
	 */
	public long getLong(String columnName) {
		return cursor.getLong(getColumnIndex(columnName));
	}
	
	/**
	 * 根据字段索引取Long值
	 * @param columnIndex
	 * @return
	 */
	public long getLong(int columnIndex) {
		return cursor.getLong(columnIndex);
	}
	
	/**
	 * 根据字段名取Int值
	 * @param columnName
	 * @return
	 */
	public int getInt(String columnName) {
		return cursor.getInt(getColumnIndex(columnName));
	}
	
	/**
	 * 根据字段索引取Int值
	 * @param columnIndex
	 * @return
	 */
	public int getInt(int columnIndex) {
		return cursor.getInt(columnIndex);
	}
	
	/**
	 * 根据字段名取Float值
	 * @param columnName
	 * @return
	 */
	public float getFloat(String columnName) {
		return cursor.getFloat(getColumnIndex(columnName));
	}
	
	/**
	 * 根据字段索引取Float值
	 * @param columnIndex
	 * @return
	 */
	public float getFloat(int columnIndex) {
		return cursor.getFloat(columnIndex);
	}
	
	/**
	 * 根据字段名取byte[]值
	 * @param columnName
	 * @return
	 */
	public byte[] getBlob(String columnName) {
		return cursor.getBlob(getColumnIndex(columnName));
	}
	
	/**
	 * 根据字段索引取byte[]值
	 * @param columnIndex
	 * @return
	 */
	public byte[] getBlob(int columnIndex) {
		return cursor.getBlob(columnIndex);
	}
	
	/**
	 * 根据字段名取Double值
	 * @param columnName
	 * @return
	 */
	public double getDouble(String columnName) {
		return cursor.getDouble(getColumnIndex(columnName));
	}
	
	/**
	 * 根据字段索引取Double值
	 * @param columnIndex
	 * @return
	 */
	public double getDouble(int columnIndex) {
		return cursor.getDouble(columnIndex);
	}
	
	/**
	 * 根据字段名取Short值
	 * @param columnName
	 * @return
	 */
	public short getShort(String columnName) {
		return cursor.getShort(getColumnIndex(columnName));
	}
	
	/**
	 * 根据字段索引取Short值
	 * @param columnIndex
	 * @return
	 */
	public short getShort(int columnIndex) {
		return cursor.getShort(columnIndex);
	}
}
