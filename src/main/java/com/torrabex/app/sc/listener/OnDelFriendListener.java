/*
 * Callback asked to delete one friend identified by its jid, returning a boolean result.
 */
package com.torrabex.app.sc.listener;

public interface OnDelFriendListener {
    public boolean delFriend(String jid);
}
