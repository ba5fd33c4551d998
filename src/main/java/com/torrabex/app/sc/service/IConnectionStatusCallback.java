package com.torrabex.app.sc.service;

/**
 * 连接状态callback
 *
 */
public interface IConnectionStatusCallback {

    /**
     * Connection status changed.
     *
     * @param connectedState the new connection state.
     * @param reason         a string message if phone connection state changed, empty
     *                        if not know what's the reason.
     */
    public void connectionStatusChanged(int connectedState, String reason);

}
