package com.sydato.zhcc.activity.item.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sydato.zhcc.activity.common.BaseFragment;
import com.sydato.zhcc.model.ItemAdditionalDetail;

/**
 * A page of DetailFragment showing part of the item's additional detail. load() runs when the
 * detail is set and again once the view exists, so it must do nothing while either is missing.
 */
public abstract class BaseItemDetailFragment extends BaseFragment {

    private ItemAdditionalDetail itemAdditionalDetail;

    public void setItemAdditionalDetail(ItemAdditionalDetail itemAdditionalDetail) {
        this.itemAdditionalDetail = itemAdditionalDetail;
        load();
    }

    public ItemAdditionalDetail getItemAdditionalDetail() {
        return itemAdditionalDetail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load();
    }

    /**
     * Shows the additional detail in this page's views.
     */
    protected void load() {
    }
}
