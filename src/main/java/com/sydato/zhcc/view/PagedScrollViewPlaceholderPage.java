/*
 * A WebView used as a page inside a ScrollView ancestor such as PagedScrollView. When a touch
 * starts it keeps the drag for itself. It gives the drag back to the ancestor only when the finger
 * moves down while its own content is scrolled to the top. onScrollChanged records the vertical
 * offset that this check reads.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ScrollView;

public class PagedScrollViewPlaceholderPage extends WebView {

    /**
     * Y of the last ACTION_DOWN, compared with later moves to tell the drag direction.
     */
    private float touchEventDownY;
    private int scrollY;

    public PagedScrollViewPlaceholderPage(Context context) {
        this(context, null);
    }

    public PagedScrollViewPlaceholderPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedScrollViewPlaceholderPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadData("", "", "");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Blocking the ancestor's interception at the start of each gesture lets the web
                // content scroll instead of the ancestor.
                disableParentScrollViewIntercept(true);
                touchEventDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                disableParentScrollViewIntercept(true);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // Example: down at y 300 and a move to y 340 with the content at its top hands the
                // gesture back to the ancestor, while a move to y 260 stays with this view.
                if (y - touchEventDownY > 0 && scrollY == 0) {
                    disableParentScrollViewIntercept(false);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void disableParentScrollViewIntercept(boolean disallowIntercept) {
        ScrollView scrollView = findParentScrollView();
        if (scrollView != null) {
            scrollView.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Walks up the parent chain and returns the nearest ScrollView ancestor, or null when there is
     * none.
     */
    private ScrollView findParentScrollView() {
        ScrollView scrollView = null;
        ViewParent parent = this;
        while (parent.getParent() != null) {
            if (parent.getParent() instanceof ScrollView) {
                scrollView = (ScrollView) parent.getParent();
                break;
            }
            parent = parent.getParent();
        }
        return scrollView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollY = t;
    }

}
