/*
 * Holds the manager view passed in and adds no further behaviour.
 */
package com.sydato.zhcc.activity.shop.commodity;

public class CommodityManagerPresenter {

    private final ICommodityManagerView view;

    public CommodityManagerPresenter(ICommodityManagerView view) {
        this.view = view;
    }

}
