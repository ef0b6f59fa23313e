/*
 * A vertical scroll view that stacks two full-height pages in one LinearLayout, snaps to one of
 * them when the finger lifts and reports page changes to a listener. Each layout resizes every
 * page to the view's height and sets the snap threshold to a quarter of that height. A layout with
 * changed bounds returns the view to page one. scrollToPage moves programmatically and does not
 * notify the listener.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PagedScrollView extends ScrollView {

    public interface OnPageSelectedListener {

        void onPageSelected(int index);

    }

    private OnPageSelectedListener listener;

    private int height;
    private int switchPageThreshold;

    /**
     * Which page the view is snapped to; touch handling, layout and scrollToPage keep it in step
     * with the scroll position.
     */
    private boolean isShowingPageOne = true;

    private LinearLayout contentLayout;

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    private void notifyPageSelected(int index) {
        if (listener != null) listener.onPageSelected(index);
    }

    public PagedScrollView(Context context) {
        this(context, null);
    }

    public PagedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The ScrollView's single child, with the pages as its own children stacked vertically.
        LinearLayout contentLayout = new LinearLayout(context);
        FrameLayout.LayoutParams lls = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(lls);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        setContentLayout(contentLayout);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // New bounds make the old page offset invalid, so the view jumps to the top and reports
        // page 0 if it was on page two.
        if (changed) {
            scrollTo(0, 0);
            if (!isShowingPageOne) {
                isShowingPageOne = true;
                notifyPageSelected(0);
            }
        }
        setHeight(getHeight());
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Each page is resized on every layout whose height differs from its own, so a page added
     * later takes the full height at the next layout.
     */
    private void setHeight(int height) {
        if (this.height != height) {
            this.height = height;
            switchPageThreshold = height / 4;
        }
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            if (lp.height != height) {
                lp.height = height;
                child.setLayoutParams(lp);
            }
        }
    }

    private void setContentLayout(LinearLayout contentLayout) {
        this.contentLayout = contentLayout;
        addView(this.contentLayout);
    }

    /**
     * The new page goes in at index 0, and children beyond the first two are removed afterwards.
     */
    public void setPageOne(View view) {
        contentLayout.addView(view, 0);
        if (contentLayout.getChildCount() > 2) {
            contentLayout.removeViews(2, contentLayout.getChildCount() - 2);
        }
    }

    public View getPageOne() {
        // Returns null while no page has been added.
        if (contentLayout.getChildCount() > 0) return contentLayout.getChildAt(0);
        return null;
    }

    public void setPageTwo(View view) {
        // Everything after the first child is removed before appending; on an empty layout the
        // view lands at index 0 and so becomes page one.
        if (contentLayout.getChildCount() > 1) {
            contentLayout.removeViews(1, contentLayout.getChildCount() - 1);
        }
        contentLayout.addView(view);
    }

    public void scrollToPage(int index) {
        // The scroll is posted so it runs after pending layout work and uses the height from the
        // last layout; the flag changes at once, and the listener is not called.
        post(() -> smoothScrollTo(0, height * index));
        isShowingPageOne = index == 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // ACTION_UP never reaches ScrollView's own handling, so only the snap scroll runs on
            // release; all other actions go to the superclass.
            case MotionEvent.ACTION_UP:
                // Example with height 1600 and threshold 400: from page one, lifting at scrollY
                // below 400 returns to 0 and 400 or more moves to page two; from page two, lifting
                // below 1200 returns to page one.
                int scrollY = getScrollY();
                if (isShowingPageOne) {
                    if (scrollY < switchPageThreshold) {
                        smoothScrollTo(0, 0);
                    } else {
                        smoothScrollTo(0, height);
                        isShowingPageOne = false;
                        notifyPageSelected(1);
                    }
                } else {
                    if (height - scrollY > switchPageThreshold) {
                        smoothScrollTo(0, 0);
                        isShowingPageOne = true;
                        notifyPageSelected(0);
                    } else {
                        smoothScrollTo(0, height);
                    }
                }
                requestDisallowInterceptTouchEvent(true);
                break;
            default:
                return super.onTouchEvent(ev);
        }
        return true;
    }

}
