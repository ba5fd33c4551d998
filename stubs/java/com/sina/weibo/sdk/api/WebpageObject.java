// Stand-in for the Sina Weibo SDK (cloud share): a web page link.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
