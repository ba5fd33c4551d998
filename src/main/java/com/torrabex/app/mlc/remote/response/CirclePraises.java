/*
 * A Result subtype that carries a list of CircleInfoPraise entries in rows.
 */
package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

public class CirclePraises extends Result {
	public ArrayList<CircleInfoPraise> rows;
}
