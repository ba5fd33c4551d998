package com.ralretec.db.base;

import android.database.Cursor;
import android.database.SQLException;

/**
 * 用于处理结果集，该接口给定一个Cursor全部结果，处理它
 * note:可以是集合类型，也可以是单个实体对象类型
 */
public interface IResultSetExtractor<T> {

	/**
	 * 实现此接口必须实现这个方法来处理整个Cursor
	 * @param rs the Cursor to extract data from. Implementations should
	 * not close this: it will be closed by the caller.
	 * @return an arbitrary result object, or {@code null} if none
	 * @throws SQLException if an SQLException is encountered getting
	 * column values (that is, there's no need to catch SQLException)
	 */
	T extractData(Cursor rs) throws SQLException;

}
