/*
 * Request object whose constructor tags it with the department-group action code; it adds only a
 * token field.
 */
package com.torrabex.app.sc.model;

import com.torrabex.app.mlc.remote.request.Send;
import com.torrabex.app.mlc.util.ActionMark;

public class DeptGroup extends Send{

    private String token;

    public DeptGroup() {
        super();
        action = ActionMark.FRIEND_OBTAIN_DEPT_GROUP;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

}
