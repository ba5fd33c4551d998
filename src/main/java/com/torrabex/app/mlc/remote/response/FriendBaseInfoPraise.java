/*
 * A Result subtype that carries a list of FriendBaseInfo entries in rows.
 */
package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

public class FriendBaseInfoPraise extends Result {

	public ArrayList<FriendBaseInfo> rows;
}
