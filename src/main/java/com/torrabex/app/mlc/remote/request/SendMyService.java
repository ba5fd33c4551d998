/*
 * Request with no parameters whose action is the literal 4168, not an ActionMark constant.
 */
package com.torrabex.app.mlc.remote.request;

/**
 *
 * 我的咨询
 * 
 */
public class SendMyService extends Send {

    public SendMyService() {
        this.action = 4168;
    }
}
