/*
 * Banner whose height is derived from its measured width and a ratio read from the
 * FixedAspectRatioView styleable, so its pages keep a fixed width-to-height shape.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.sydato.zhcc.R;

public class FixedAspectRatioBanner<T> extends ConvenientBanner<T> {

    private float aspectRatio;

    public FixedAspectRatioBanner(Context context) {
        this(context, null);
    }

    public FixedAspectRatioBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedAspectRatioBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioView);
        // -1 when the attribute is missing, which turns the fixed ratio off and leaves measuring
        // to the parent class.
        aspectRatio = ta.getFloat(0, -1);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Width divided by ratio, forced exactly: width 1080 with ratio 2.0 gives height 540,
            // and any fraction is truncated.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
