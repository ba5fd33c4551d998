// Stand-in for the Tencent QQ open SDK (cloud sign-in/share): an error.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
