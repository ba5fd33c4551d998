/*
 * Base request type that carries only the integer action code, which each subclass assigns in its
 * constructor.
 */
package com.torrabex.app.mlc.remote.request;

public class Send {
	/**
	 * 请求操作
	 */
	public int action;
}
