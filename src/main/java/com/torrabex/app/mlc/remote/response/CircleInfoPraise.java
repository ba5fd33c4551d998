/*
 * Holds one praise on a circle post: the post id, plus the praising user's id and nickname.
 */
package com.torrabex.app.mlc.remote.response;

import java.io.Serializable;

public class CircleInfoPraise extends Result implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cid;
	public String userid;
	public String nickname;
}
