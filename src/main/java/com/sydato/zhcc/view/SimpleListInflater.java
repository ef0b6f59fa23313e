package com.sydato.zhcc.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Fills a LinearLayout with one row per item, for short lists that need no scrolling or
 * recycling. Each inflate replaces the rows the layout held before.
 */
public abstract class SimpleListInflater<T> {

    public void inflate(Context context, LinearLayout layout, List<T> items) {
        layout.removeAllViews();
        int dividerHeight = getDividerHeight(context);
        for (int i = 0; i < items.size(); i++) {
            // The gap goes only between rows, in the layout's direction.
            if (i > 0 && dividerHeight > 0) {
                View divider = new View(context);
                boolean vertical = layout.getOrientation() == LinearLayout.VERTICAL;
                layout.addView(divider, new LinearLayout.LayoutParams(
                        vertical ? ViewGroup.LayoutParams.MATCH_PARENT : dividerHeight,
                        vertical ? dividerHeight : ViewGroup.LayoutParams.MATCH_PARENT));
            }
            layout.addView(getView(context, layout, i, items.get(i)));
        }
    }

    /**
     * Builds the row for one item, not attached; the layout is given for its layout params.
     */
    protected abstract View getView(Context context, ViewGroup parent, int position, T item);

    /**
     * Pixels of empty space between two rows; none by default.
     */
    protected int getDividerHeight(Context context) {
        return 0;
    }
}
