// Stand-in for the old WeChat SDK (cloud share): a web page link.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
