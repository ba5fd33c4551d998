package com.ralretec.db.base;

/**
 * Exposes the SQL text that a statement callback runs.
 */
public interface ISqlProvider {

	/**
	 * Return the SQL string.
	 */
	String getSql();

}
