// Stand-in for the Sina Weibo SDK (cloud share): a single-media message.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
