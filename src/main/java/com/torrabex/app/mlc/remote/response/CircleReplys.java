/*
 * A Result subtype that carries a list of CircleInfoReply entries in rows.
 */
package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

public class CircleReplys extends Result {
	public ArrayList<CircleInfoReply> rows;
}
