/*
 * Holds the share content set through the fluent IShare setters and exposes it through getters, so
 * each platform subclass only has to implement send(). Every setter stores its argument and
 * returns this, so calls can chain; nothing is checked or copied.
 */
package com.sydato.zhcc.share;

import android.graphics.Bitmap;

abstract class BaseShare implements IShare
{

    private String title;
    private String message;
    private String url;
    private Bitmap icon;
    private Bitmap image;
    private String imageUrl;



    @Override
    public IShare title(String title)
    {
        this.title = title;
        return this;
    }

    @Override
    public IShare message(String msg)
    {
        this.message = msg;
        return this;
    }

    @Override
    public IShare url(String url)
    {
        this.url = url;
        return this;
    }

    @Override
    public IShare icon(Bitmap bitmap)
    {
        this.icon = bitmap;
        return this;
    }

    @Override
    public IShare image(Bitmap bitmap)
    {
        this.image = bitmap;
        return this;
    }

    /**
     * Stores a URL, kept separate from the image bitmap; each subclass decides which of the two it
     * sends.
     */
    @Override
    public IShare image(String url)
    {
        this.imageUrl = url;
        return this;
    }

    public String getTitle()
    {
        return title;
    }

    public String getMessage()
    {
        return message;
    }

    public String getUrl()
    {
        return url;
    }

    public Bitmap getIcon()
    {
        return icon;
    }

    public Bitmap getImage()
    {
        return image;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    /**
     * Leaves out the icon, image and image URL; WeChatShare uses this text as its request
     * transaction.
     */
    @Override
    public String toString()
    {
        return "BaseShare{" +
            "title='" + title + '\'' +
            ", message='" + message + '\'' +
            ", url='" + url + '\'' +
            '}';
    }
}
