// Stand-in for the Weibo share SDK's text message part: holds the text to share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
