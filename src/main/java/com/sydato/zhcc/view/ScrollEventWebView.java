/*
 * Passes every scroll change of the WebView on to at most one listener, after the WebView itself
 * has handled it. Setting a listener replaces the previous one, and setting null stops the
 * reports.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scroll position changes to a listener.
 */
public class ScrollEventWebView extends WebView {

    private OnScrollListener onScrollListener;

    public ScrollEventWebView(Context context) {
        super(context);
    }

    public ScrollEventWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEventWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Called after super, so the listener sees the position the WebView has already moved to.
        if (onScrollListener != null) {
            onScrollListener.onScroll(x, y, oldX, oldY);
        }
    }

    /**
     * x and y are the new scroll offsets in pixels, oldX and oldY the ones before.
     */
    public interface OnScrollListener {
        void onScroll(int x, int y, int oldX, int oldY);
    }
}
