/*
 * Same page-dot indicator as ViewPagerIndicator, with oval drawables as the defaults. It reads the
 * ViewPagerIndicator styleable, so it shares that class's attributes. Unlike that class, bind here
 * sets no background on the row. bind builds one dot per page and rewires the pager listener. Each
 * selected page then flows through setSelection, which repaints the dots.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydato.zhcc.R;
import com.sydato.zhcc.util.ViewUtils;

import java.util.ArrayList;

public class ViewPagerIndicatorForMain extends LinearLayout {
    private ArrayList<ImageView> indicators = new ArrayList<>();
    private int indicatorLayoutBackgroundDrawable;
    private int indicatorBackgroundDrawable;
    private int indicatorSelectedBackgroundDrawable;
    private int indicatorMargin;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public ViewPagerIndicatorForMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPadding(
                ViewUtils.pixelOfDp(getContext(), 6),
                ViewUtils.pixelOfDp(getContext(), 3),
                ViewUtils.pixelOfDp(getContext(), 6),
                ViewUtils.pixelOfDp(getContext(), 3)
        );
        // Attributes are read by index 0 to 3. Missing ones fall back to the oval drawables and a
        // 4dp margin.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        indicatorLayoutBackgroundDrawable = ta.getResourceId(0, R.drawable.pager_indicator_layout_background);
        indicatorBackgroundDrawable = ta.getResourceId(1, R.drawable.oval_unselected);
        indicatorSelectedBackgroundDrawable = ta.getResourceId(2, R.drawable.oval_selected);
        indicatorMargin = ta.getDimensionPixelSize(3, ViewUtils.pixelOfDp(getContext(), 4));
        ta.recycle();
    }

    public ViewPagerIndicatorForMain(Context context) {
        this(context, null);
    }

    public ViewPagerIndicatorForMain(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void bind(final ViewPager viewPager) {
        // The pager needs an adapter already set, or getAdapter() returns null and this throws.
        bind(viewPager, viewPager.getAdapter().getCount());
    }

    public void bind(final ViewPager viewPager, final int pageCount) {
        // Removing the old dots makes repeated bind calls replace the row rather than extend it.
        removeAllViews();
        indicators.clear();
        // Half the margin goes on each side of a dot, so 4dp yields 2dp padding and 4dp between
        // dots.
        int padding = indicatorMargin / 2;
        for (int i = 0; i < pageCount; i++) {
            ImageView indicator = new ImageView(getContext());
            indicator.setPadding(padding, 0, padding, 0);
            // The list is empty only on the first iteration, so only dot 0 starts highlighted.
            if (indicators.isEmpty()) {
                indicator.setImageResource(indicatorSelectedBackgroundDrawable);
            } else
                indicator.setImageResource(indicatorBackgroundDrawable);
            indicators.add(indicator);
            addView(indicator);

        }

        // Drops the listener added by any earlier bind so it stops updating with an outdated
        // pageCount.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Wraps positions into the dot range; for example, position 5 with 4 dots selects
                // dot 1. A pageCount of 0 would make this modulo throw.
                setSelection(position % pageCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Resets all dots before highlighting, so an index outside 0 to size-1 clears the highlight
     * entirely.
     */
    public void setSelection(int selection) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(indicatorBackgroundDrawable);
            if (i == selection) {
                indicators.get(i).setImageResource(indicatorSelectedBackgroundDrawable);
            }
        }
    }
}
