/*
 * Creates a new instance of the mapped class through its public no-argument constructor. Each
 * non-null column is then passed to a matching public one-argument setter. Any failure, whether in
 * instantiation, conversion or the setter itself, is rethrown as SQLException naming the row
 * number and class.
 */
package com.ralretec.db.base.mapper;

import android.database.Cursor;
import android.database.SQLException;

import com.ralretec.db.base.AbsRowMapper;

import java.lang.reflect.Method;

/**
 * 按列名把一行映射到 JavaBean：列 name 写入 setName(..)，没有对应 setter 的列忽略
 */
public class ColumnReflectRowMapper<T> extends AbsRowMapper<T> {

	private final Class<T> mappedClass;

	public ColumnReflectRowMapper(Class<T> mappedClass) {
		this.mappedClass = mappedClass;
	}

	@Override
	public T mapRow(Cursor cursor, int rowNum) throws SQLException {
		try {
			T bean = mappedClass.newInstance();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				Method setter = findSetter(cursor.getColumnName(i));
				// Columns with no setter are skipped, and so are NULL columns, leaving those
				// fields at the bean's defaults.
				if (setter != null && !cursor.isNull(i)) {
					setter.invoke(bean, getValue(cursor, i, setter.getParameterTypes()[0]));
				}
			}
			return bean;
		} catch (Exception e) {
			throw new SQLException("cannot map row " + rowNum + " to " + mappedClass.getName() + ": " + e);
		}
	}

	private Method findSetter(String column) {
		// Underscores are dropped and the name is compared ignoring case. For example, column
		// chapter_id gives "setchapterid", which matches setChapterId.
		String name = "set" + column.replace("_", "");
		for (Method m : mappedClass.getMethods()) {
			// getMethods includes inherited public methods, and its order is unspecified, so with
			// overloaded setters the one chosen is not fixed.
			if (m.getParameterTypes().length == 1 && m.getName().equalsIgnoreCase(name)) {
				return m;
			}
		}
		return null;
	}

	private static Object getValue(Cursor cursor, int i, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(i);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(i);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(i);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(i);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(i);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(i);
		} else if (type == boolean.class || type == Boolean.class) {
			// Any non-zero integer maps to true.
			return cursor.getInt(i) != 0;
		} else if (type == byte[].class) {
			return cursor.getBlob(i);
		}
		// A setter taking, say, a Date lands here, and mapRow turns this into an SQLException.
		throw new IllegalArgumentException("unsupported type " + type.getName());
	}
}
