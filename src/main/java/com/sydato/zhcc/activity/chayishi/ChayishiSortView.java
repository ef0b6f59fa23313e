/*
 * A sort bar that inflates its own layout with three sort options: default, price and service
 * count. Each tap checks one option, sets the arrow icon on the price and service count options,
 * and reports a numeric sort type to an optional listener. A repeat tap on the checked price or
 * service count option flips its direction. Each direction flag is kept while another option is
 * selected.
 */
package com.sydato.zhcc.activity.chayishi;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.sydato.zhcc.R;

public class ChayishiSortView extends LinearLayout implements View.OnClickListener {

    private CheckBox defaultCheckBox;
    private CheckBox priceCheckBox;
    private CheckBox serviceCountCheckBox;

    /**
     * Starts false, so the first price tap reports 4 (ascending); orderByServiceCountDesc starts
     * true, so the first service count tap reports 3 (descending).
     */
    private boolean orderByPriceDesc;
    private boolean orderByServiceCountDesc = true;

    /**
     * Null until the first click, so no first tap on any option can count as a repeat tap.
     */
    private CheckBox previousChecked;

    private OnSortTypeChangedListener sortTypeChangedListener;

    public ChayishiSortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnSortTypeChangedListener(OnSortTypeChangedListener sortTypeChangedListener) {
        this.sortTypeChangedListener = sortTypeChangedListener;
    }

    public ChayishiSortView(Context context) {
        this(context, null);
    }

    public ChayishiSortView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        inflate(getContext(), R.layout.chayishi_sort_view, this);

        defaultCheckBox = (CheckBox) findViewById(R.id.by_default);
        priceCheckBox = (CheckBox) findViewById(R.id.by_price);
        serviceCountCheckBox = (CheckBox) findViewById(R.id.by_service_count);

        defaultCheckBox.setOnClickListener(this);
        // Price and service count react to taps on their container views, while default reacts to
        // its checkbox directly.
        findViewById(R.id.by_price_container).setOnClickListener(this);
        findViewById(R.id.by_service_count_container).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Sort types: 1 default, 2/3 service count asc/desc, 4/5 price asc/desc
        switch (v.getId()) {
            case R.id.by_default:
                setChecked(defaultCheckBox);
                notifySortTypeChanged(1);
                break;
            case R.id.by_price_container:
                // Direction flips only on a repeat tap. Trace: price tap reports 4, price again
                // reports 5, service count reports 3, price again reports 5 because the flag was
                // kept.
                if (previousChecked == priceCheckBox) {
                    orderByPriceDesc = !orderByPriceDesc;
                }
                // Runs after the flag update so the arrow icon shows the direction that is about
                // to be reported.
                setChecked(priceCheckBox);
                notifySortTypeChanged(orderByPriceDesc ? 5 : 4);
                break;
            case R.id.by_service_count_container:
                if (previousChecked == serviceCountCheckBox) {
                    orderByServiceCountDesc = !orderByServiceCountDesc;
                }
                setChecked(serviceCountCheckBox);
                notifySortTypeChanged(orderByServiceCountDesc ? 3 : 2);
                break;
        }
    }

    /**
     * Clears all three boxes and resets both arrows to the unspecified icon, then checks only the
     * chosen box and records it for the repeat-tap test in onClick.
     */
    private void setChecked(CheckBox c) {
        defaultCheckBox.setChecked(false);

        serviceCountCheckBox.setChecked(false);
        serviceCountCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_unspecified, 0);

        priceCheckBox.setChecked(false);
        priceCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_unspecified, 0);

        if (c == serviceCountCheckBox) {
            int drawable = orderByServiceCountDesc ? R.drawable.order_desc : R.drawable.order_asc;
            serviceCountCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        }

        if (c == priceCheckBox) {
            int drawable = orderByPriceDesc ? R.drawable.order_desc : R.drawable.order_asc;
            priceCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        }

        c.setChecked(true);
        previousChecked = c;
    }

    /**
     * The listener is optional, so taps still update the view state when no listener has been set.
     */
    private void notifySortTypeChanged(int type) {
        if (sortTypeChangedListener != null) {
            sortTypeChangedListener.onSortTypeChanged(type);
        }
    }

    public interface OnSortTypeChangedListener {
        void onSortTypeChanged(int type);
    }

}
