// Stand-in for the Sina Weibo SDK (cloud sign-in): its error type.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
