package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's TextObject (not the real SDK): the text part of a
 * WeiboMultiMessage; WbShareHandler sends its text (the app puts the link in it).
 */
public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
