// Stand-in for the Weibo share SDK's multi-part message: a text part and an image part.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
