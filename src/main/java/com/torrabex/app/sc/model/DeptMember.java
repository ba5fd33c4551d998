/*
 * Request for the members of one department; its constructor tags it with an action code, and it
 * carries a token, an index and a department name.
 */
package com.torrabex.app.sc.model;

import com.torrabex.app.mlc.remote.request.Send;
import com.torrabex.app.mlc.util.ActionMark;

public class DeptMember extends Send{
    /**
     * Starts as an empty string, while index and dept stay null until set.
     */
    private String token = "";
    private String index;
    private String dept;

    public DeptMember() {
        super();
        action = ActionMark.FRIEND_OBTAIN_DEPT_MEMBER;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }
}
