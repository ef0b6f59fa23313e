/*
 * A ScrollView meant to sit inside an outer ScrollView and a ViewPager, deciding per gesture which
 * of them gets the touch stream. On each press it tells the nearest ancestor ScrollView and
 * ViewPager not to intercept. It also records where the press began and whether the content was
 * already at the bottom. During the drag it hands control back: to the ViewPager after a
 * horizontal move of more than 100 pixels, and to the outer ScrollView when the finger moves up
 * more than 20 pixels while this view was and still is at the bottom. onScrollChanged keeps
 * scrollY current for the bottom check.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {

    private float touchEventDownX;
    private float touchEventDownY;
    private int scrollY;
    /**
     * Captured at ACTION_DOWN so a gesture that began mid-content cannot pass scrolling to the
     * parent, even after it reaches the bottom.
     */
    private boolean isScrollAtBottomWhenDown;

    public NestedScrollView(Context context) {
        this(context, null);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                disableParentScrollViewIntercept(true);//将父ScrollView禁止滑动
                disableParentViewPagerIntercept(true);//将ViewPager禁止滑动
                touchEventDownX = ev.getX();
                touchEventDownY = ev.getY();
                isScrollAtBottomWhenDown = isScrollAtBottom();
                break;
            case MotionEvent.ACTION_UP:
                // Release sets both parents back to not intercepting, so the next gesture starts
                // the same way.
                disableParentScrollViewIntercept(true);//将父ScrollView禁止滑动
                disableParentViewPagerIntercept(true);//将ViewPager禁止滑动
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                float distanceY = y - touchEventDownY;

                float x = ev.getX();
                float distanceX = x - touchEventDownX;
                if (Math.abs(distanceX) > 100) {
                    disableParentViewPagerIntercept(false);//将父ViewPager开启滑动
                }
                // A negative distance means the finger moved up, so the content would scroll
                // further down; both bottom checks must hold.
                if (distanceY < -20 && isScrollAtBottomWhenDown && isScrollAtBottom()) {
                    disableParentScrollViewIntercept(false);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    //禁止Android父ScrollView拦截事件
    private void disableParentScrollViewIntercept(boolean disallowIntercept) {
        ScrollView parentScrollView = findParentScrollView();
        if (parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private void disableParentViewPagerIntercept(boolean disallowIntercept) {
        ViewPager parentViewPager = findParentViewPager();
        if (parentViewPager != null) {
            parentViewPager.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private ScrollView findParentScrollView() {
        ScrollView resultScroll = null;
        // Starts from this view's parent, so the view itself, though a ScrollView, is never
        // returned; yields null when no ancestor matches.
        for (ViewParent v = this; v.getParent() != null; v = v.getParent()) {
            if (v.getParent() instanceof ScrollView) {
                resultScroll = (ScrollView) v.getParent();
                break;
            }
        }
        return resultScroll;
    }

    private ViewPager findParentViewPager() {
        ViewPager resultView = null;
        for (ViewParent v = this; v.getParent() != null; v = v.getParent()) {
            if (v.getParent() instanceof ViewPager) {
                resultView = (ViewPager) v.getParent();
                break;
            }
        }
        return resultView;
    }

    private boolean isScrollAtBottom() {
        // Reads the single child a ScrollView holds.
        int contentHeight = getChildAt(0).getHeight();
        final int distance = contentHeight - scrollY;
        // The 10 pixel slack counts near-bottom as bottom; e.g. content 2000, view height 800 and
        // scrollY 1195 give 805, which is at most 810.
        return distance <= (getHeight() + 10);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollY = t;
    }
}
