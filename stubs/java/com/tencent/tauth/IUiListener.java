// Stand-in for the Tencent QQ open SDK (cloud sign-in/share): the answer to a call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
