package com.ralretec.db.base;

import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;

/**
 * Extractor implementation that iterates over all rows of a Cursor,
 * invoking the specified RowMapper on each row.
 * Returns a List of result objects.
 * 结果集对象的合并值，是为了重新映射到集合
 */
public class RowMapperResultSetExtractor<T> implements IResultSetExtractor<List<T>> {

	private final AbsRowMapper<T> rowMapper;

	private final int rowsExpected;

	/**
	 * Create a new RowMapperResultSetExtractor.
	 * @param rowMapper the RowMapper which creates an object for each row
	 */
	public RowMapperResultSetExtractor(AbsRowMapper<T> rowMapper) {
		this(rowMapper, 0);
	}

	/**
	 * Create a new RowMapperResultSetExtractor.
	 * @param rowMapper the RowMapper which creates an object for each row
	 * @param rowsExpected the number of expected rows
	 * (just used for optimized collection handling)
	 */
	public RowMapperResultSetExtractor(AbsRowMapper<T> rowMapper, int rowsExpected) {
		// A null mapper is only reported here. The extract methods then fail at the first mapper
		// call.
		if (rowMapper == null) {
			System.err.println("RowMapper is required");
		}
		this.rowMapper = rowMapper;
		this.rowsExpected = rowsExpected;
	}
	public List<T> extractData(Cursor rs) throws SQLException {
		// rowsExpected only presizes the list, and zero uses the default capacity.
		List<T> results = (this.rowsExpected > 0 ? new ArrayList<T>(this.rowsExpected) : new ArrayList<T>());
		int rowNum = 0;
		rowMapper.setCursor(rs);
		// Starting before the first row, moveToNext visits every row once. rowNum counts from
		// zero.
		while (rs.moveToNext()) {
			results.add(this.rowMapper.mapRow(rs, rowNum++));
		}
		return results;
	}
	
	/**
	 * 根据数据集，获取一个对象（第一行）
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	public T extractSingleData(Cursor rs) throws SQLException {
		T res = null;
		int rowNum = 0;
		rowMapper.setCursor(rs);
		// Only the first row is read and any further rows are ignored. No row gives null.
		if (rs.moveToNext()) {
			res = this.rowMapper.mapRow(rs, rowNum++);
		}
		return res;
	}

}
