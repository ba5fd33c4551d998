package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

public class FriendGroupPraise extends Result {

	public ArrayList<FriendGroupInfo> rows;
}
