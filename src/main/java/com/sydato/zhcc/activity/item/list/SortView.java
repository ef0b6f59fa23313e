/*
 * Builds the sort-and-filter bar of an item list by inflating R.layout.sort into itself and
 * turning clicks into callbacks. Each sort click goes through setChecked, which unchecks all three
 * sort boxes and checks one, and then through notifyListener, which passes an integer code to the
 * sort listener. previousChecked and orderByPriceDesc carry state between clicks, so a repeated
 * price click flips the direction and the arrow drawable. setType and setNoFilterAndNoListChange
 * only hide controls and change the weight sum, and they rely on init, which every constructor
 * runs.
 */
package com.sydato.zhcc.activity.item.list;

import android.content.Context;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sydato.zhcc.R;

public class SortView extends LinearLayout implements View.OnClickListener {

    /**
     * Passed to setType. Only TYPE_SHOP and TYPE_SPECIAL change anything there.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SHOP = 1;
    public static final int TYPE_SPECIAL = 2;

    @IntDef({TYPE_NORMAL, TYPE_SHOP, TYPE_SPECIAL})
    @interface Type {

    }

    private OnSortTypeChangedListener sortTypeChangedListener;
    private OnFilterClickedListener filterClickedListener;
    private OnSwitchViewClickedListener onSwitchViewClickedListener;

    private Context context;

    LinearLayout fragment_spu_items_filter_container;
    private CheckBox defaultCheckBox;
    private CheckBox saleCheckBox;
    private CheckBox priceCheckBox;
    private CheckBox filterCheckBox;
    private RelativeLayout saleLayout;
    private RelativeLayout priceLayout;
    private RelativeLayout filterLayout;
    private RelativeLayout list_change;
    private ImageView switchView;

    /**
     * The codes sent are 0 for default, 1 for sales, 3 for price descending and 4 for price
     * ascending.
     */
    public interface OnSortTypeChangedListener {
        void onSortTypeChanged(int sortType);
    }


    public interface OnFilterClickedListener {

        void onFilterClicked();
    }

    public interface OnSwitchViewClickedListener {

        void onSwitchViewClicked(ImageView view);
    }

    /**
     * Stays null until the first sort click, so the first price click never flips the direction.
     */
    private CheckBox previousChecked;
    /**
     * Starts false, so the first price click sends code 4 (ascending).
     */
    private boolean orderByPriceDesc;
    private RelativeLayout filter_container;


    public SortView(Context context) {
        this(context, null);
    }

    public SortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setOnOptionsSelectedListener(OnSortTypeChangedListener listener) {
        this.sortTypeChangedListener = listener;
    }

    public void setOnFilterClickedListener(OnFilterClickedListener listener) {
        this.filterClickedListener = listener;
    }

    public void setOnSwitchViewClickedListener(OnSwitchViewClickedListener listener) {
        this.onSwitchViewClickedListener = listener;
    }

    public void init() {
        inflate(context, R.layout.sort, this);
        fragment_spu_items_filter_container = (LinearLayout) findViewById(R.id.fragment_spu_items_filter_container);
        defaultCheckBox = (CheckBox) findViewById(R.id.by_default);
        saleCheckBox = (CheckBox) findViewById(R.id.by_sale_count);
        priceCheckBox = (CheckBox) findViewById(R.id.by_price);
        filterCheckBox = (CheckBox) findViewById(R.id.filter);
        saleLayout = (RelativeLayout) findViewById(R.id.by_sale_count_container);
        priceLayout = (RelativeLayout) findViewById(R.id.by_price_container);
        filterLayout = (RelativeLayout) findViewById(R.id.filter_container);
        list_change = (RelativeLayout) findViewById(R.id.list_change);
        switchView = (ImageView) findViewById(R.id.switch_view);
        // Uses the same id as filterLayout, so both fields refer to one view.
        filter_container = (RelativeLayout) findViewById(R.id.filter_container);

        // The default sort listens on its checkbox, while sale and price listen on their
        // containers. A tap on the inner checkbox still reaches the handler only if the layout
        // passes it on.
        defaultCheckBox.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        saleLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        switchView.setOnClickListener(this);
    }

    /**
     * Only hides views. Shop hides the filter and keeps weight sum 4. Special also hides the list
     * switch and uses 3. A later call never makes a hidden view visible again.
     */
    public void setType(@Type int type) {
        if(type == TYPE_SHOP) {
            filterLayout.setVisibility(GONE);
        }
        if(type == TYPE_SPECIAL) {
            filterLayout.setVisibility(GONE);
            list_change.setVisibility(GONE);
            fragment_spu_items_filter_container.setWeightSum(3);
        } else {
            fragment_spu_items_filter_container.setWeightSum(4);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only forwards the click. The filter checkbox state is set from outside through
            // setFilterChecked.
            case R.id.filter_container:
                if (filterClickedListener != null) {
                    filterClickedListener.onFilterClicked();
                }
                break;
            case R.id.by_default:
                // A CheckBox toggles itself when clicked, so setChecked forces it back to checked
                // even on a repeated tap.
                setChecked(defaultCheckBox);
                notifyListener(0);
                break;
            case R.id.by_sale_count_container:
                setChecked(saleCheckBox);
                notifyListener(1);
                break;
            case R.id.by_price_container:
                // clicking price again toggles between descending and ascending
                if (previousChecked == priceCheckBox) {
                    orderByPriceDesc = !orderByPriceDesc;
                }
                setChecked(priceCheckBox);
                // Example: price first gives 4. Price again flips the direction and gives 3. Sales
                // then price keeps desc and gives 3, because previousChecked was the sale box.
                notifyListener(orderByPriceDesc ? 3 : 4);
                break;
            case R.id.switch_view:
                if (onSwitchViewClickedListener != null) {
                    onSwitchViewClickedListener.onSwitchViewClicked(switchView);
                }
                break;
        }
    }

    public void setFilterChecked(boolean checked) {
        filterCheckBox.setChecked(checked);
    }

    /**
     * orderByPriceDesc must already be updated before this call, because it picks the arrow shown
     * for the price box.
     */
    private void setChecked(CheckBox checkBox) {
        defaultCheckBox.setChecked(false);
        saleCheckBox.setChecked(false);
        priceCheckBox.setChecked(false);
        // The price arrow is reset to unspecified whenever another sort option wins.
        priceCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_unspecified, 0);
        if (checkBox == priceCheckBox) {
            int drawable = orderByPriceDesc ? R.drawable.order_desc : R.drawable.order_asc;
            priceCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        }
        checkBox.setChecked(true);
        previousChecked = checkBox;
    }

    /**
     * With no listener set, the click only changes the checked state.
     */
    private void notifyListener(int sortType) {
        if (sortTypeChangedListener != null) {
            sortTypeChangedListener.onSortTypeChanged(sortType);
        }
    }

    /**
     * Has the same effect as setType(TYPE_SPECIAL).
     */
    public void setNoFilterAndNoListChange(){
        fragment_spu_items_filter_container.setWeightSum(3);
        list_change.setVisibility(View.GONE);
        filter_container.setVisibility(View.GONE);
    }

}
