package com.sydato.zhcc.activity.home;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.zhcc.model.AdvertisementGroup;
import com.sydato.zhcc.view.FixedAspectRatioBanner;

/**
 * Banner of advertisements. Its users fill the pages (one image per ad, taps to their own
 * listener) and show the position with their own indicator, so the banner's dots stay hidden.
 */
public class HomeBanner extends FixedAspectRatioBanner<AdvertisementGroup.Advertisement> {

    public HomeBanner(Context context) {
        this(context, null);
    }

    public HomeBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPointViewVisible(false);
    }
}
