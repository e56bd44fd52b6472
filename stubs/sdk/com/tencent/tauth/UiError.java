package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK's UiError (not the real SDK): the error the Tencent stand-in
 * reports to an IUiListener (QQ not installed, sign-in screen missing, token not valid).
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
