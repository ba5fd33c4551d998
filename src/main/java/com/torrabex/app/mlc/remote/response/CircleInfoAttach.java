/*
 * Holds one attachment of a circle post: the post id, thumbnail, url, title and course id. It is
 * serialized along with the post.
 */
package com.torrabex.app.mlc.remote.response;

import java.io.Serializable;

public class CircleInfoAttach extends Result implements Serializable {
	private static final long serialVersionUID = -5166092735167802459L;
	public String cid;
	public String thumbnail;
	public String url;
	public String title;
	public String courseid;
}
