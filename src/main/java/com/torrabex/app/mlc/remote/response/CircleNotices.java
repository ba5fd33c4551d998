/*
 * A Result subtype that wraps one CircleNotice payload in its data field.
 */
package com.torrabex.app.mlc.remote.response;

public class CircleNotices extends Result {
	public CircleNotice data;
}
