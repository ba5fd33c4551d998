/*
 * Request for one other user's friend details; its constructor tags it with an action code, and it
 * carries a token and the target zttid as a string.
 */
package com.torrabex.app.sc.model;

import com.torrabex.app.mlc.remote.request.Send;
import com.torrabex.app.mlc.util.ActionMark;

public class FriendBaseInfo extends Send{

    private String token;

    private String zttid;

    public FriendBaseInfo() {
        super();
        action = ActionMark.FRIEND_OBTAIN_OTHER_FRIEND_DETAIL;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getZttid() {
        return zttid;
    }

    public void setZttid(String zttid) {
        this.zttid = zttid;
    }
}
