package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK's IUiListener (not the real SDK): the callback the app hands to
 * the Tencent stand-in for sign-in, user info and share results.
 */
public interface IUiListener {
    void onComplete(Object o);

    void onError(UiError uiError);

    void onCancel();
}
