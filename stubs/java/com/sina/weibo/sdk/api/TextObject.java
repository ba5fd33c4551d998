// Stand-in for the Sina Weibo SDK (cloud share): text.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
