/*
 * Holds the four Weibo profile fields the app uses; parse fills them from a JSON response string.
 */
package com.torrabex.app.mlc.auth.weibo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户信息
 */
public class User {
	public String id;
	public String screen_name;
	/** m：男、f：女、n：未知 */
	public String gender;
	public String avatar_large;

	public static User parse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			User user = new User();
			// Prefers the string "idstr" and falls back to "id" as text; optString yields "" when
			// both keys are absent.
			user.id = obj.optString("idstr", obj.optString("id"));
			user.screen_name = obj.optString("screen_name");
			user.gender = obj.optString("gender");
			user.avatar_large = obj.optString("avatar_large");
			return user;
		} catch (JSONException e) {
			e.printStackTrace();
			// Invalid JSON returns null, so callers must check before use.
			return null;
		}
	}
}
