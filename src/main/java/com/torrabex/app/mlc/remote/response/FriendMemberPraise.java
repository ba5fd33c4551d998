/*
 * A Result subtype that carries a MaxVersionTime in data and a list of FriendMemberInfo members in
 * rows.
 */
package com.torrabex.app.mlc.remote.response;

import com.torrabex.app.sc.model.MaxVersionTime;

import java.util.ArrayList;

public class FriendMemberPraise extends Result {

	public MaxVersionTime data;
	public ArrayList<FriendMemberInfo> rows;
}
