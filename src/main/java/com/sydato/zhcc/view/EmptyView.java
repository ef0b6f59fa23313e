/*
 * Inflates its own layout into itself, stacked vertically and centred, and looks up the action
 * button once. Callers then show or hide that button and attach its click handler through the two
 * setters.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.sydato.zhcc.R;

/**
 * Shown in place of an empty list: a hint and an action button below it.
 */
public class EmptyView extends LinearLayout {

    private final View action;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.views_empty_view, this);
        // The layout must contain this id; otherwise action is null and both setters throw.
        action = findViewById(R.id.views_empty_action);
    }

    public void setOnActionClickListener(@Nullable OnClickListener listener) {
        action.setOnClickListener(listener);
    }

    public void setActionVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the remaining content re-centres without the button's
        // space.
        action.setVisibility(visible ? VISIBLE : GONE);
    }
}
