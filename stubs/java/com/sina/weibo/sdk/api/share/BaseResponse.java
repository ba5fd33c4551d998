// Stand-in for the Sina Weibo SDK (cloud share): the answer to a share (0 ok, 1 cancel, 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
