/*
 * Callbacks through which CommodityPresenter delivers product pages and removes a product whose
 * status changed.
 */
package com.sydato.zhcc.activity.shop.commodity.list;

import android.support.annotation.Nullable;

import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.model.ShopProduct;

import java.util.List;

public interface ICommodityListView extends IBaseView {
    void showDataList(@Nullable List<ShopProduct> list, boolean isMore, boolean hasMore);

    void removeItem(ShopProduct product);
}
