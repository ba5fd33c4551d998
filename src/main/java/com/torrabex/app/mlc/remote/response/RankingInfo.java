/*
 * Holds a ranking's position and name, plus its RankingItem entries in orderlist.
 */
package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

public class RankingInfo{
	public String position;
	public String name;
	public ArrayList<RankingItem> orderlist;
}
