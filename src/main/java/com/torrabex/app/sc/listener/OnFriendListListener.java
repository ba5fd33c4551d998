/*
 * Callback that requests the caller's group list and answers through the supplied listener.
 */
package com.torrabex.app.sc.listener;

import com.torrabex.app.mlc.remote.XUtilsCallBackListener;

public interface OnFriendListListener {

    public void obtainMyGroupList(XUtilsCallBackListener listener);
}
