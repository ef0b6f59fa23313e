/*
 * Callbacks ItemsPresenter uses to deliver a product page with append and error flags, and filter
 * groups for the sifters and property choices.
 */
package com.sydato.zhcc.activity.charenpingxing;

import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.activity.item.list.SifterGroup;
import com.sydato.zhcc.model.ShopProdsPaged;

import java.util.List;

public interface ProdcsItemView extends IBaseView {

    void showItems(List<ShopProdsPaged> list, boolean append, boolean requestError);

    void viewAsGrid();

    void showSifters(List<SifterGroup> list);

    void showPropertyGroup(List<SifterGroup> list);
}
