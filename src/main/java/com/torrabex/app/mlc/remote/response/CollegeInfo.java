/*
 * Groups a list of ClassInfo courses under one institute id, name, short name and type.
 */
package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

public class CollegeInfo {
	public int instid;
	public ArrayList<ClassInfo> rows;
	public String instname;
	public String type;
	public String shortname;
}
