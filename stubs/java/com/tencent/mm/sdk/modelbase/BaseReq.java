// Stand-in for the old WeChat SDK (com.tencent.mm.sdk; cloud sign-in/share/pay): a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
