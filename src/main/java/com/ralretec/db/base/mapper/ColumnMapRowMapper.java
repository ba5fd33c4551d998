/*
 * Copies the cursor's current row into a LinkedHashMap from column name to value, in column order;
 * rowNum is not used.
 */
package com.ralretec.db.base.mapper;

import android.database.Cursor;
import android.database.SQLException;

import com.ralretec.db.base.AbsRowMapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 把一行映射为 列名 -> 值 的 Map（按列顺序）
 */
public class ColumnMapRowMapper extends AbsRowMapper<Map<String, Object>> {

	@Override
	public Map<String, Object> mapRow(Cursor cursor, int rowNum) throws SQLException {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			Object value;
			// SQLite INTEGER becomes Long, FLOAT becomes Double, BLOB becomes byte[], TEXT becomes
			// String, and NULL becomes null.
			switch (cursor.getType(i)) {
			case Cursor.FIELD_TYPE_INTEGER:
				value = cursor.getLong(i);
				break;
			case Cursor.FIELD_TYPE_FLOAT:
				value = cursor.getDouble(i);
				break;
			case Cursor.FIELD_TYPE_BLOB:
				value = cursor.getBlob(i);
				break;
			case Cursor.FIELD_TYPE_STRING:
				value = cursor.getString(i);
				break;
			default:
				value = null;
			}
			// If two columns share a name, the later value replaces the earlier one but keeps the
			// first column's position in the map.
			row.put(cursor.getColumnName(i), value);
		}
		return row;
	}
}
