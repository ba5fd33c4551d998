/*
 * Holds a nickname, gender and figureurl_qq_1 as public string fields, with no accessors.
 */
package com.torrabex.app.mlc.remote.request;

public class QQUserInfo {

	public String nickname;
	public String gender;
	public String figureurl_qq_1;
}
