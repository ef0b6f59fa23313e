/*
 * A FrameLayout row that inflates item_order into itself and exposes setters for its icon, its
 * label and a count badge. The three child views are looked up once after inflation, so the layout
 * must contain views with the ids icon, label and number.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.zhcc.R;

public class MineOrderView extends FrameLayout {
    private ImageView icon;
    private TextView label;
    private TextView number;

    public MineOrderView(@NonNull Context context) {
        super(context);
        init();
    }

    public MineOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MineOrderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaches the inflated layout directly to this view, so it becomes the view's content.
        LayoutInflater.from(getContext()).inflate(R.layout.item_order, this, true);
        initView();
    }

    private void initView() {
        icon = (ImageView) findViewById(R.id.icon);
        label = (TextView) findViewById(R.id.label);
        number = (TextView) findViewById(R.id.number);
    }

    public void setLabel(String label) {
        this.label.setText(label);
    }

    public void setLabel(@StringRes int label) {
        this.label.setText(label);
    }

    public void setIcon(@DrawableRes int icon) {
        this.icon.setImageResource(icon);
    }

    /**
     * Zero or less hides the badge; 1 to 99 show the digits; 100 and above show "99+", e.g. 150
     * displays "99+".
     */
    public void setNumber(int number) {
        if (number <= 0) {
            this.number.setVisibility(GONE);
        } else {
            this.number.setVisibility(VISIBLE);
            this.number.setText(number < 100 ? String.valueOf(number) : "99+");
        }
    }

}
