/*
 * A Result subtype that wraps one CircleFriend payload in its data field.
 */
package com.torrabex.app.mlc.remote.response;

public class CircleFriendPraise extends Result {
	public CircleFriend data;
}
