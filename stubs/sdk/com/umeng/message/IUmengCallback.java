package com.umeng.message;

/** Stand-in for the UMeng push SDK's result callback (see PushAgent). */
public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
