/*
 * A Result subtype that carries CircleInfo posts in rows and a Circledata count in data.
 */
package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

public class CircleResultData extends Result {
	public ArrayList<CircleInfo> rows;
	public Circledata data;
}
