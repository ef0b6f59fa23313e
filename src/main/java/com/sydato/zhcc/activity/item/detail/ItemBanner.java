/*
 * A banner of image URL strings that keeps a fixed aspect ratio. Each constructor chains down to
 * the three-argument one, which hides the point indicator.
 */
package com.sydato.zhcc.activity.item.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.zhcc.view.FixedAspectRatioBanner;

public class ItemBanner extends FixedAspectRatioBanner<String> {

    public ItemBanner(Context context) {
        this(context, null);
    }

    public ItemBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setPointViewVisible(false);
    }

}
