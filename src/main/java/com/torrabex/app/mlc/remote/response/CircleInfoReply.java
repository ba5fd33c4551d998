/*
 * Holds one reply on a circle post: the replier, the user being replied to, and the reply text.
 */
package com.torrabex.app.mlc.remote.response;

import java.io.Serializable;

public class CircleInfoReply extends Result implements Serializable {
	private static final long serialVersionUID = 1L;
	public String rid;
	public String cid;
	public String userid;
	public String nickname;
	public String touserid;
	public String tonickname;
	public String content;
}
