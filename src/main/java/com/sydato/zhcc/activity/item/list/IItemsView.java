/*
 * View contract for the item list screen, covering sifter filters, paged item results, the shop
 * header, property groups and switching between grid and list layouts.
 */
package com.sydato.zhcc.activity.item.list;

import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.model.ItemList;
import com.sydato.zhcc.model.ShopHeaderInfo;

import java.util.List;

public interface IItemsView extends IBaseView {

    void showSifters(List<SifterGroup> sifters);

    void showItems(List<ItemList.Item> items, boolean hasMore, boolean refresh);

    void showShopHeader(ShopHeaderInfo shopHeaderInfo);

    void showPropertyGroup(List<SifterGroup> sifters);

    void viewAsGrid();

    void viewAsList();
}
