// Stand-in for the ConvenientBanner SDK, which can't be had here: the banner's ViewPager, whose
// adapter is the banner's and whose swiping can be turned off.
package com.bigkoo.convenientbanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BannerViewPager extends ViewPager {
    private boolean pageable = true;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BannerPagerAdapter<?> getAdapter() {
        return (BannerPagerAdapter<?>) super.getAdapter();
    }

    void setPageable(boolean pageable) {
        this.pageable = pageable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves taps to the pages when swiping is off.
        return pageable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pageable && super.onTouchEvent(ev);
    }
}
