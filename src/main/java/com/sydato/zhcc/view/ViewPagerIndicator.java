/*
 * Row of dot images that mirrors which page of a ViewPager is selected. The constructor reads
 * drawables and spacing from style attributes, with built-in defaults. bind rebuilds one dot per
 * page with the first dot highlighted. It then swaps in a fresh page-change listener that calls
 * setSelection. setSelection repaints every dot and highlights only the one that matches.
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

public class ViewPagerIndicator extends LinearLayout {
    private ArrayList<ImageView> indicators = new ArrayList<>();
    private int indicatorLayoutBackgroundDrawable;
    private int indicatorBackgroundDrawable;
    private int indicatorSelectedBackgroundDrawable;
    private int indicatorMargin;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPadding(
                ViewUtils.pixelOfDp(getContext(), 6),
                ViewUtils.pixelOfDp(getContext(), 3),
                ViewUtils.pixelOfDp(getContext(), 6),
                ViewUtils.pixelOfDp(getContext(), 3)
        );
        // The attributes are read by index 0 to 3 in styleable order. Any attribute that is absent
        // falls back to the default drawable or to a 4dp margin.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        indicatorLayoutBackgroundDrawable = ta.getResourceId(0, R.drawable.pager_indicator_layout_background);
        indicatorBackgroundDrawable = ta.getResourceId(1, R.drawable.pager_indicator);
        indicatorSelectedBackgroundDrawable = ta.getResourceId(2, R.drawable.pager_indicator_selected);
        indicatorMargin = ta.getDimensionPixelSize(3, ViewUtils.pixelOfDp(getContext(), 4));
        ta.recycle();
    }

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void bind(final ViewPager viewPager) {
        // Takes the dot count from the adapter, so the pager must already have an adapter; a null
        // adapter throws here.
        bind(viewPager, viewPager.getAdapter().getCount());
    }

    public void bind(final ViewPager viewPager, final int pageCount) {
        // Clearing first lets bind be called again without stacking extra dots.
        removeAllViews();
        indicators.clear();
        setBackgroundResource(indicatorLayoutBackgroundDrawable);
        // The margin is split as half-padding on each side of a dot, so neighbours end up a full
        // margin apart. For example, 4dp gives 2dp per side and 4dp between two dots.
        int padding = indicatorMargin / 2;
        for (int i = 0; i < pageCount; i++) {
            ImageView indicator = new ImageView(getContext());
            indicator.setPadding(padding, 0, padding, 0);
            // Only the first pass sees an empty list, so exactly the first dot starts out
            // highlighted.
            if (indicators.isEmpty()) {
                indicator.setImageResource(indicatorSelectedBackgroundDrawable);
            } else
                indicator.setImageResource(indicatorBackgroundDrawable);
            indicators.add(indicator);
            addView(indicator);

        }

        // Detaches the listener from the previous bind, so an old listener holding a stale
        // pageCount no longer fires. On the first call the field is still null.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The modulo folds pager positions beyond the dot count back into range: with
                // pageCount 3, position 7 selects dot 1. With pageCount 0, a page selection would
                // throw ArithmeticException.
                setSelection(position % pageCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Every dot is reset first, so an out-of-range value such as -1 leaves no dot highlighted.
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
