/*
 * Request object whose constructor tags it with the FRIEND_QUN_LIST action; it adds only a token
 * field.
 */
package com.torrabex.app.sc.model;

import com.torrabex.app.mlc.remote.request.Send;
import com.torrabex.app.mlc.util.ActionMark;

public class FriendQunInfo extends Send {

    private String token;

    public FriendQunInfo() {
        super();
        action = ActionMark.FRIEND_QUN_LIST;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
