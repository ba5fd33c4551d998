/*
 * Holds a single praise count as an int for a circle friend.
 */
package com.torrabex.app.mlc.remote.response;

public class CircleFriend {
	public int praisenum;
}
