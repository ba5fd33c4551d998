/*
 * Runs SQL against a SQLite database that the subclass supplies through getSqLiteDB, covering
 * plain statements, transactions, batches and row-mapped queries. Each public operation fetches a
 * handle, does its work and closes that handle in a finally block, so getSqLiteDB must hand out a
 * handle that may be closed after every call. Most errors are printed and swallowed and reach the
 * caller as false, zero, null or an empty list. Queries wrap an AbsRowMapper in a
 * RowMapperResultSetExtractor, which points the mapper at the cursor before calling mapRow on each
 * row.
 */
package com.ralretec.db.base;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ralretec.db.base.mapper.ColumnMapRowMapper;
import com.ralretec.db.base.mapper.ColumnReflectRowMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class DBBase {
	
	public abstract SQLiteDatabase getSqLiteDB();
	
	private void close(Cursor rs) {
		if(null!=rs){
			rs.close();
		}
	}
	private void close(SQLiteStatement stmt) {
		if(null!=stmt){
			try {
				stmt.close();
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
		}
	}
	private void close(SQLiteDatabase db) {
		if(null!=db){
			try {
				db.close();
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
		}
	}
	/**
	 * 直接执行sql语句
	 * @param sql
	 */
	public boolean execute(String sql, Object... params) {
		boolean success = false;
		SQLiteDatabase db = getSqLiteDB();
		try {
			db.execSQL(sql, params);
			success = true;
		} catch (Exception sqlex) {
			sqlex.printStackTrace();
		} finally {
			close(db);
		}
		return success;
	}
	
	/**
	 * The transaction is marked successful whenever doTransaction returns without throwing, even
	 * if it returns false. The returned boolean therefore does not decide commit or rollback.
	 * endTransaction must run before the handle is closed.
	 */
	public boolean Transaction(ITransaction transaction, Object... params) {
		boolean result = false;
		SQLiteDatabase db = getSqLiteDB();
		try {
		   // 开始事务
		   db.beginTransaction();
		   result=transaction.doTransaction(db, params);
		   // 设置事务成功完成
		   db.setTransactionSuccessful();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
		   db.endTransaction();
		   close(db);
		}
		return result;
	}
	
	/**
	 * 批处理，每组参数都作为String绑定
	 * insert into OA_SCHEDULE(ID,USER_ID,RESUME,REMIND_TIME) VALUES(?,?,?,?)
	 */
	public int[] executeBatch(String sql, List<String[]> params) {
		int[] result=new int[params.size()];
		SQLiteDatabase db = getSqLiteDB();
		SQLiteStatement stmt=null;
		try {
			stmt=db.compileStatement(sql);
			int i=0;
			for (String[] pars : params) {
				// Clearing first stops values from a longer earlier array from staying bound when
				// a later array is shorter.
				stmt.clearBindings();
				stmt.bindAllArgsAsStrings(pars);
				// Stores the number of rows changed by this parameter set. If one set throws, its
				// slot and every later slot stay 0.
				result[i++]=stmt.executeUpdateDelete();
			}
			stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(stmt);;
			close(db);
		}
		return result;
	}
	
	/**
	 * 
	 * @param requiredType 此类型必须满足JavaBean规范
	 * @param sql
	 * @param params
	 * @return
	 */
	public <T> T queryForObject(String sql, Class<T> requiredType, String... params) {
		return queryForObject(sql, new ColumnReflectRowMapper<T>(requiredType), params);
	}
	
	public <T> List<T> queryForList(String sql, Class<T> requiredType, String... params) {
		return queryForList(sql, new ColumnReflectRowMapper<T>(requiredType), params);
	}
	
	/**
	 * 查询第一行第一列的long值
	 * @param sql
	 *            SQL 查询, required
	 * @param params
	 *            查询的参数
	 * @return the result value
	 */
	public long queryForLong(String sql, String... params) {
		Long value = queryForObject(sql, new AbsRowMapper<Long>(){
			@Override
			public Long mapRow(Cursor cursor, int rowNum) throws SQLException {
				return cursor.getLong(0);
			}}, params);
		// No row, or any error, leaves value null, which is reported as 0, so it cannot be told
		// apart from a real zero.
		return null == value ? 0L : value;
	}
	
	public int queryForInt(String sql, String... params) {
		AbsRowMapper<Integer> rowMapper = new AbsRowMapper<Integer>() {
			@Override
			public Integer mapRow(Cursor cursor, int rowNum) throws SQLException {
				return cursor.getInt(0);
			}};
		Integer value = queryForObject(sql, rowMapper, params);
		return null == value ? 0 : value;
	}
	
	public String queryForString(String sql, String... params) {
		return queryForObject(sql, new AbsRowMapper<String>(){
			@Override
			public String mapRow(Cursor cursor, int rowNum) throws SQLException {
				return cursor.getString(0);
			}}, params);
	}
	
	public Double queryForDouble(String sql, String... params) {
		return queryForObject(sql, new AbsRowMapper<Double>(){
			@Override
			public Double mapRow(Cursor cursor, int rowNum) throws SQLException {
				return cursor.getDouble(0);
			}}, params);
	}
	
	public <T> T queryForObject(String sql, AbsRowMapper<T> rowMapper, String... params) {
		RowMapperResultSetExtractor<T> rmrse = new RowMapperResultSetExtractor<T>(rowMapper);
		T res = null;
		SQLiteDatabase db = getSqLiteDB();
		Cursor rs = null;
		try {
			rs = db.rawQuery(sql, params);
			// Only the first row is mapped; any further rows are ignored.
			res = rmrse.extractSingleData(rs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(rs);;
			close(db);
		}
		return res;
	}
	
	public <T> List<T> queryForList(String sql, AbsRowMapper<T> rowMapper, String... params) {
		RowMapperResultSetExtractor<T> rmrse = new RowMapperResultSetExtractor<T>(rowMapper);
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = getSqLiteDB();
		Cursor rs = null;
		try {
			rs = db.rawQuery(sql, params);
			// If the query throws, the empty list created above is returned instead of null.
			list = rmrse.extractData(rs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(rs);;
			close(db);
		}
		return list;
	}
	
	/*################## 分隔符（下）是对数据库方式的处理的模板 重要 #########################*/
	
	public List<Map<String, Object>> queryForList(String sql, String... params) {
		return query(sql, new ColumnMapRowMapper(), params);
	}
	
	public <T> List<T> query(String sql, AbsRowMapper<T> rowMapper, String... params) {
		return query(sql, new RowMapperResultSetExtractor<T>(rowMapper), params);
	}
	
	/**
	 * The local class captures sql, params and rse. It closes the cursor in its own finally,
	 * before the outer execute closes the database.
	 */
	private <T> T query(final String sql, final IResultSetExtractor<T> rse, final String... params) {
		// 这里使用局部类实现回调
		class QueryStatementCallback implements IStatementCallback<T>, ISqlProvider {
			public T doInStatement(SQLiteDatabase db) throws SQLException {
				Cursor rs = null;
				try {
					rs = db.rawQuery(sql, params);
					Cursor rsToUse = rs;
					return rse.extractData(rsToUse);
				} catch (SQLException e) {
					e.printStackTrace();
					// Rethrown so that the outer execute logs it again and returns null for the
					// whole query.
					throw e;
				} finally {
					close(rs);
				}
			}
			public String getSql() {
				return sql;
			}
		}
		return execute(new QueryStatementCallback());
	}

	/**
	 * Only SQLException is caught here, so queryForList(sql, params) returns null on such errors
	 * rather than an empty list. Other runtime exceptions still propagate after the database is
	 * closed.
	 */
	private <T> T execute(IStatementCallback<T> action) {  
		SQLiteDatabase db = getSqLiteDB();
		try{
			return action.doInStatement(db);
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			close(db);
		}
		return null;
	}
}
