/*
 * Request for group members; its constructor tags it with an action code, and it carries a token
 * and one or more group ids in ztt_qunid.
 */
package com.torrabex.app.sc.model;

import com.torrabex.app.mlc.remote.request.Send;
import com.torrabex.app.mlc.util.ActionMark;

import java.util.ArrayList;

public class GroupBaseInfo extends Send {

    private String token;

    private String ztt_qunid;

    public GroupBaseInfo() {
        super();
        action = ActionMark.FRIEND_OBTAIN_GROUP_MEMBER;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getZtt_qunid() {
        return ztt_qunid;
    }

    public void setZtt_qunid(String ztt_qunid) {
        this.ztt_qunid = ztt_qunid;
    }

    /**
     * 支持多个群信息获取
     */
    public void addZttId(ArrayList<String> zttids) {
        // Joins the ids with commas, trims the trailing one and overwrites any earlier ztt_qunid;
        // e.g. ["7","9"] gives "7,9", and an empty list gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (String zttid : zttids) {
            sb.append(zttid).append(",");
        }
        if (sb.length() != 0)
            sb.deleteCharAt(sb.length() - 1);
        ztt_qunid = sb.toString();
    }
}
