package com.umeng.message;

/** Stand-in for the UMeng push SDK's registration callback (see PushAgent). */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
