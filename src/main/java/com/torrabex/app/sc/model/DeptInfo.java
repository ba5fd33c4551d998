/*
 * Request object whose constructor tags it with the personal-member action code; it carries a
 * token and a comma-separated list of ids.
 */
package com.torrabex.app.sc.model;

import com.torrabex.app.mlc.remote.request.Send;
import com.torrabex.app.mlc.util.ActionMark;

import java.util.List;

public class DeptInfo extends Send{

    private String token;
    private String zttids; // 格式 zttid01,zttid02,zttid03

    public DeptInfo() {
        super();
        action = ActionMark.FRIEND_OBTAIN_PERSONAL_MEMBER;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getZttids() {
        return zttids;
    }

    public void setZttids(String zttids) {
        this.zttids = zttids;
    }

    /**
     * Joins the ids with commas and drops the trailing one, e.g. ["a","b"] gives "a,b"; an empty
     * list gives an empty string rather than null.
     */
    public void setZttids(List<String> ids) {
        StringBuffer sb = new StringBuffer();
        for (String id : ids) {
            sb.append(id).append(",");
        }
        if (sb.length() != 0)
            zttids = sb.deleteCharAt(sb.length() - 1).toString();
        else
            zttids = "";
    }
}
